/*
 * Exercises the HTTP request classes against an embedded server on a free loopback port. One
 * handler records what each request carried: path, Range and X-Ask headers, and body. It answers
 * with the status and bytes a test set in code and reply beforehand. run attaches a listener, runs
 * the request on the test thread and keeps the outcome in ok and result. Tests cover get, post,
 * cancelling, retrying against a closed port, checksum-checked and resumed downloads with
 * unzipping, and persisted requests kept in the Track folder until answered.
 */
package com.cydenia.http;

import static org.junit.Assert.*;

import com.cydenia.StoragePaths;
import com.cydenia.plugin.CallbackStatus;
import com.cydenia.plugin.CydeNiaCallbackContext;
import com.cydenia.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lorravik.tools.crypto.Md5Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
	/**
	 * A fresh folder per test holds download targets and track files, and is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	HttpServer server;
	String url;
	// 服务器的应答与它收到的请求
	int code = 200;
	byte[] reply = new byte[0];
	/**
	 * Counts requests that reached the server; download tests use it to tell a reused file from a
	 * new fetch.
	 */
	int hits;
	String path, range, asked, body;
	// 回调收到的结果
	Boolean ok;
	Object result;
	CydeNiaCallbackContext.Status status;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which is read back into url after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			hits++;
			path = ex.getRequestURI().toString();
			range = ex.getRequestHeaders().getFirst("Range");
			asked = ex.getRequestHeaders().getFirst("X-Ask");
			body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			ex.getResponseHeaders().add("X-Token", "abc");
			// For sendResponseHeaders, -1 means no body, so an empty reply sends none; otherwise
			// the length is fixed to the reply's size.
			ex.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Only the last status is kept; results sent through this context are ignored.
	 */
	CydeNiaCallbackContext context = new CydeNiaCallbackContext() {
		public void sendStatus(Status s) {
			status = s;
		}

		public void sendResult(int resultCode, Object r) {
		}
	};

	JSONObject run(BaseRequest request) {
		// Reset so that a request which never calls the listener leaves ok null; result keeps its
		// previous value.
		ok = null;
		request.setOnResponseListener(new ResponseListener() {
			public void onResponseSuccess(BaseRequest r, Object object) {
				ok = true;
				result = object;
			}

			public void onResponseFail(BaseRequest r, Object object) {
				ok = false;
				result = object;
			}
		});
		request.run();
		return (JSONObject) result;
	}

	@Test
	public void getReturnsStateBodyAndAskedHeaders() throws Exception {
		reply = "héllo".getBytes(StandardCharsets.UTF_8);
		// The header list names the response headers to copy into the result. The reply has only
		// X-Token, so X-None does not appear in PARAM_RESPONSE_HEADERS.
		JSONObject head = BaseRequest.getResponseHeader(new JSONArray("[\"X-Token\",\"X-None\"]"));
		// The JSON object's entries are sent as request headers, which is how the server sees
		// X-Ask.
		JSONObject json = run(new GetRequest(null, url + "/g", new JSONObject("{\"X-Ask\":\"1\"}"), 100, true, 5, head, "UTF-8"));
		assertTrue(ok);
		assertEquals("1", asked);
		assertEquals(200, json.getInt("stateCode"));
		assertEquals("héllo", json.getString("response"));
		assertEquals("{\"X-Token\":\"abc\"}", json.getJSONObject(BaseRequest.PARAM_RESPONSE_HEADERS).toString());
		// With 404 the result still carries stateCode, but neither the body nor the asked headers.
		code = 404;
		json = run(new GetRequest(null, url, null, 100, true, 5, null, "UTF-8"));
		assertEquals(404, json.getInt("stateCode"));
		assertFalse(json.has("response") || json.has(BaseRequest.PARAM_RESPONSE_HEADERS));
	}

	@Test
	public void refusedOrCancelledEndsInError() throws Exception {
		GetRequest cancelled = new GetRequest(context, url, null, 100, false, 5, null, "UTF-8");
		// Cancelled before run, so no request reaches the server (hits stays 0) and the context
		// gets STATUS_ERROR.
		cancelled.cancel();
		run(cancelled);
		assertSame(CallbackStatus.STATUS_ERROR, status);
		assertEquals(0, hits);
		status = null;
		// Binding port 0 and closing the socket yields a port with nothing listening, so every
		// attempt is refused at once.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		PersistentGetRequest refused = new PersistentGetRequest(context, "http://127.0.0.1:" + socket.getLocalPort(), null, 200, false, 5, false, null, 2, "UTF-8");
		refused.mRequestInterval = 1000;
		long start = System.currentTimeMillis();
		run(refused);
		// 重试 2 次, 共 3 次请求, 每次失败后等待 1 秒
		assertEquals(3, (System.currentTimeMillis() - start) / 1000);
		assertSame(CallbackStatus.STATUS_ERROR, status);
		assertFalse(ok);
	}

	@Test
	public void postSendsDataInUtf8() {
		// Non-ASCII data checks that the body is sent as UTF-8 bytes the server decodes back
		// unchanged.
		run(new PostRequest(url, "数据=ü"));
		assertTrue(ok);
		assertEquals("数据=ü", body);
	}

	@Test
	public void downloadChecksMd5AndReusesFile() throws Exception {
		File save = new File(tmp.getRoot(), "d/f.bin");
		File part = new File(save.getPath() + ".tmp");
		reply = "content".getBytes();
		// A checksum that does not match leaves neither the target nor its .tmp file behind.
		run(new DownloadRequest(url, save.getPath(), "ABC", false));
		assertFalse(ok || save.exists() || part.exists());
		// The checksum is passed in upper-case hex and still accepted.
		String md5 = Md5Util.bytesMd5Hex(reply).toUpperCase();
		run(new DownloadRequest(url, save.getPath(), md5, false));
		assertTrue(ok);
		assertEquals("content", FileUtils.readText(save));
		assertFalse(part.exists());
		// Without a checksum, an existing target is reused: hits stays 2.
		run(new DownloadRequest(url, save.getPath()));
		assertTrue(ok);
		assertEquals(2, hits);
		// Passing true makes it fetch again even though the file exists: hits becomes 3.
		run(new DownloadRequest(url, save.getPath(), true));
		assertEquals(3, hits);
		// 错误应答不保存为文件
		code = 404;
		File missing = new File(tmp.getRoot(), "d/missing.bin");
		run(new DownloadRequest(url, missing.getPath()));
		assertFalse(ok || missing.exists());
		assertEquals(404, ((JSONObject) result).getInt("stateCode"));
	}

	@Test
	public void downloadResumesAndUnzips() throws Exception {
		File save = new File(tmp.getRoot(), "f.txt");
		File part = new File(save.getPath() + ".tmp");
		// A 3-byte partial file makes the request ask for "bytes=3-". The 206 body is appended,
		// giving "abcdef" in the target.
		FileUtils.writeText(part, "abc", false);
		code = 206;
		reply = "def".getBytes();
		run(new DownloadRequest(url, save.getPath()));
		assertEquals("bytes=3-", range);
		assertEquals("abcdef", FileUtils.readText(save));
		save.delete();
		// The server answers 200 although a range was asked. The old partial "xyz" is discarded,
		// and only the whole body ends up in the target.
		FileUtils.writeText(part, "xyz", false);
		code = 200;
		reply = "whole".getBytes();
		run(new DownloadRequest(url, save.getPath()));
		assertEquals("whole", FileUtils.readText(save));

		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("z/in.txt"));
		out.write("zipped".getBytes());
		out.close();
		reply = zip.toByteArray();
		File zipFile = new File(tmp.getRoot(), "p/a.zip");
		// With EXTRA_ZIP the archive is unpacked into the zip path's folder, keeping entry paths:
		// "z/in.txt" lands at p/z/in.txt.
		run(new DownloadRequest(null, url, null, zipFile.getPath(), 300, false, 5, DownloadRequest.EXTRA_ZIP, null, null, "UTF-8"));
		assertTrue(ok);
		assertEquals("zipped", FileUtils.readText(new File(tmp.getRoot(), "p/z/in.txt")));
	}

	@Test
	public void trackedRequestsStayUntilAnswered() throws Exception {
		// rootPath is set with a trailing separator; track files are then expected in its Track
		// subfolder.
		StoragePaths.rootPath = tmp.getRoot().getPath() + File.separator;
		File track = new File(tmp.getRoot(), "Track");
		// Status 500 counts as unanswered, so all three requests stay tracked.
		code = 500;
		run(new PersistentGetRequest(null, url + "/t?a=1", null, 200, false, 5, true, null, 0, "UTF-8"));
		// 多行的与空的 post 数据
		run(new PersistentPostRequest(null, url + "/p", null, "x=1\r\ny=2", 200, false, 5, true, null, 0, "UTF-8"));
		run(new PersistentPostRequest(null, url + "/e", null, "", 200, false, 5, true, null, 0, "UTF-8"));
		File[] files = track.listFiles();
		// One file per request, including the post with empty data.
		assertEquals(3, files.length);
		code = 200;
		for (File file : files) {
			// Post track files hold the URL, a CRLF, then the data verbatim. Empty data leaves
			// just the URL and CRLF.
			if (file.getName().endsWith("_post.dat")) {
				String text = FileUtils.readText(file);
				assertTrue(text.equals(url + "/p\r\nx=1\r\ny=2") || text.equals(url + "/e\r\n"));
				// Rebuilding from the file resends the stored request; the path and body the
				// server got must reproduce the file.
				run(new PersistentPostRequest(file, 0, 0));
				assertEquals(text, url + path + "\r\n" + body);
			} else {
				assertEquals(url + "/t?a=1", FileUtils.readText(file));
				run(new PersistentGetRequest(file, 0, 0));
				assertEquals("/t?a=1", path);
			}
			// Once answered with 200, the track file is deleted.
			assertFalse(file.exists());
		}
	}
}
