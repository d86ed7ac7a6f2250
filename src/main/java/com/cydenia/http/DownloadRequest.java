/*
 * Downloads a URL into a file, resuming from a partial temp file beside it, with an optional MD5
 * check and unzip. run skips the network when the target exists and flush is off. Otherwise the
 * inherited run calls createHttpRequest, which records in mIsNeedRange whether a Range was sent;
 * handleResponse later reads that flag. handleResponse appends the body to the temp file and
 * renames it onto the target, then reports code 1 or 9 with a stateCode.
 */
package com.cydenia.http;

import android.text.TextUtils;

import com.cydenia.plugin.CydeNiaCallbackContext;
import com.cydenia.util.FileUtils;
import com.cydenia.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

public class DownloadRequest extends GetRequest {

	public static final int EXTRA_ZIP = 1;
	public static final int EXTRA_NONE = 0;

	public static final String PARAM_EXTRA = "extra";
	public static final String PARAM_LOCAL_PATH = "localPath";

	// 是否需要断点续传
	protected boolean mIsNeedRange = false;
	// 已缓存的文件字节数
	protected long mCacheLength;
	// 下载完成后的处理方式（EXTRA_ZIP 为解压）
	protected int mExtra = EXTRA_NONE;
	// 下载路径
	protected File mSaveFile;
	// 临时下载路径
	protected File mTempFile;
	// 是否忽略已存在的文件重新下载
	protected boolean mFlush = false;

	// 保存下载的文件的md5码 用来校验 md5为空时不校验
	protected String mMd5;

	public DownloadRequest(CydeNiaCallbackContext callbackContext, String url, JSONObject requestHeader, String savePath, int priority,
			boolean returnResponses, int timeout, int extra, JSONObject head, String md5, String charset) {
		this(callbackContext, url, requestHeader, savePath, priority, returnResponses, timeout, extra, head, md5, charset, false);
	}

	public DownloadRequest(CydeNiaCallbackContext callbackContext, String url, JSONObject requestHeader, String savePath, int priority,
			boolean returnResponses, int timeout, int extra, JSONObject head, String md5, String charset, boolean flush) {
		super(callbackContext, url, requestHeader, priority, returnResponses, timeout, head, charset);
		mExtra = extra;
		mSaveFile = new File(savePath);
		// Partial data lives in savePath plus ".tmp": a/b.zip downloads into a/b.zip.tmp. The
		// presence of this file triggers a resume.
		mTempFile = new File(mSaveFile.getParent(), mSaveFile.getName() + ".tmp");
		mMd5 = md5;
		mFlush = flush;
		if (!mSaveFile.getParentFile().exists()) {
			mSaveFile.getParentFile().mkdirs();
		}
	}

	public DownloadRequest(String url, String filePath) {
		// Defaults: no callback context, priority 300, timeout 5 s, no extra processing.
		this(null, url, null, filePath, 300, false, 5, 0, null, null, "UTF-8", false);
	}

	public DownloadRequest(String url, String filePath, boolean flush) {
		this(null, url, null, filePath, 300, false, 5, 0, null, null, "UTF-8", flush);
	}

	public DownloadRequest(String url, String savePath, String md5, boolean flush) {
		this(null, url, null, savePath, 300, false, 5, 0, null, md5, "UTF-8", flush);
	}

	@Override
	public HttpRequestBase createHttpRequest() {
		HttpRequestBase get = super.createHttpRequest();

		if (mTempFile.exists()) {
			mIsNeedRange = true;
			mCacheLength = mTempFile.length();
			// Asks only for the bytes not yet cached; a 1024-byte temp file gives bytes=1024-.
			get.setHeader("Range", String.format("bytes=%d-", mCacheLength));
		} else {
			mIsNeedRange = false;
		}
		return get;
	}

	@Override
	public void handleResponse(HttpResponse response) {
		boolean isSuccess = false;
		JSONObject json = new JSONObject();
		if (response != null) {
			StatusLine status = response.getStatusLine();
			int statusCode = status.getStatusCode();
			HttpEntity resEntity = response.getEntity();
			InputStream inputStream = null;
			FileOutputStream fos = null;
			try {
				json.put("stateCode", statusCode);
				// 错误应答的内容不作为下载文件保存
				if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
					// Any other status fails, and the failure path deletes the temp file, so the
					// next attempt starts from byte 0.
					throw new RuntimeException("download file fail");
				}
				if (!mTempFile.exists()) {
					mTempFile.createNewFile();
				}
				// 删除原来不符合的文件
				if (!mIsNeedRange || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {

				} else {
					// A Range was sent but the server answered 200 with the whole file. The cached
					// part is discarded so the full body is not appended after it.
					mTempFile.delete();
					mTempFile.createNewFile();
				}
				inputStream = resEntity.getContent();
				// 追加写入, 断点续传时保留已缓存的部分
				fos = new FileOutputStream(mTempFile, true);
				byte[] blockByte = new byte[4096];
				int len = 0;
				// 按字节收集, 全部读完再解码, 多字节字符不会被分块截断
				ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
				// Each block goes to the file and, when a response is wanted, also to memory;
				// decoding waits for the full body.
				while ((len = inputStream.read(blockByte)) != -1) {
					fos.write(blockByte, 0, len);
					if (mReturnResponses) {
						responseBytes.write(blockByte, 0, len);
					}
				}
				fos.flush();

				boolean isRename = false;
				// When an MD5 is given, a mismatch leaves isRename false and ends as a failure.
				// Without one, the temp file is moved unconditionally.
				if (!TextUtils.isEmpty(mMd5)) {
					String md5 = FileUtils.md5(mTempFile.getAbsolutePath());
					if (mMd5.equalsIgnoreCase(md5)) {
						// MD5校验
						mSaveFile.delete();
						// The old target is deleted first so the rename does not collide with it.
						isRename = mTempFile.renameTo(mSaveFile);
					}
				} else {
					mSaveFile.delete();
					isRename = mTempFile.renameTo(mSaveFile);
				}

				if (isRename) {
					// 处理response
					if (mExtra == EXTRA_ZIP) {
						FileUtils.unzip(mSaveFile, mSaveFile.getParentFile());
					}

					if (mReturnResponses) {
						// On 206 the collected bytes are only the resumed tail, so text is
						// returned only for a full 200 download.
						if (statusCode == HttpStatus.SC_OK) {
							json.put("response", new String(responseBytes.toByteArray(), mCharset));
						}
					}

					setResponseHeader(json, response.getAllHeaders());

					isSuccess = true;
				} else {
					// Replaces the real status, so a checksum mismatch or failed rename reports
					// 400.
					json.put("stateCode", HttpStatus.SC_BAD_REQUEST);
					throw new RuntimeException("download file fail");
				}
			} catch (Exception e) {
				isSuccess = false;
			} finally {
				StreamUtils.closeQuietly(inputStream);
				StreamUtils.closeQuietly(fos);
			}
		}
		if (!isSuccess) {
			// Any failure, including a null response, throws away the partial data.
			mTempFile.delete();
		}
		// 1: 成功, 9: 失败
		notifyResponse(isSuccess ? 1 : 9, json);
	}

	@Override
	public void run() {
		// An existing file short-circuits the request. Its modification time is refreshed and
		// stateCode 200 is reported, with its text when mReturnResponses is set. A read failure
		// reports 9 instead.
		if (!mFlush && mSaveFile.exists()) {
			mSaveFile.setLastModified(System.currentTimeMillis());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("stateCode", HttpStatus.SC_OK);
				if (mReturnResponses) {
					jsonObject.put("response", FileUtils.readText(mSaveFile));
				}
			} catch (Exception e) {
				// 已存在的文件读取失败
				notifyResponse(9, jsonObject);
				return;
			}
			notifyResponse(1, jsonObject);
		} else {
			super.run();
		}
	}
}
