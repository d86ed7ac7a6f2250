/*
 * A cache directory with a size cap and an age limit. listCacheFiles returns only the regular
 * files directly inside it, and isExpired compares a file's age with maxAge. trim passes this
 * cache to CacheTrimTask and runs it on the calling thread.
 */
package net.lorravik.tools.cache;

import java.io.File;
import java.io.FileFilter;

/**
 * 磁盘缓存目录：按过期时间和总大小清理
 */
public class DiskCache {

	final File cacheDir;
	// 总大小上限（字节），0 或负数表示不限大小
	final long maxSize;
	// 文件最长保留时间（毫秒，从最后修改算起），0 或负数表示不过期
	final long maxAge;

	public DiskCache(File cacheDir, long maxSize, long maxAge) {
		this.cacheDir = cacheDir;
		this.maxSize = maxSize;
		this.maxAge = maxAge;
	}

	File[] listCacheFiles() {
		return cacheDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isFile();
			}
		});
	}

	boolean isExpired(File file) {
		// Example with maxAge 60000: a file modified 61000 ms ago is expired, but one modified
		// exactly 60000 ms ago is not, because the test is strictly greater.
		return maxAge > 0 && System.currentTimeMillis() - file.lastModified() > maxAge;
	}

	/**
	 * 在当前线程执行清理：先删过期文件，再从最旧的文件删起，直到总大小不超过 maxSize
	 */
	public void trim() {
		new CacheTrimTask(this).run();
	}
}
