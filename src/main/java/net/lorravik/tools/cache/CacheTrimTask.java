/*
 * Cleans up a disk cache folder in one pass. It creates the folder if it is missing and deletes
 * expired files. When the size limit is above zero, it then deletes files in
 * LastModifiedComparator order until their total length fits the limit. Every error is swallowed.
 */
package net.lorravik.tools.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 执行缓存清理任务
 */
class CacheTrimTask implements Runnable {

	final DiskCache cache;

	CacheTrimTask(DiskCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		try {
			File cacheDir = cache.cacheDir;
			if (!cacheDir.exists()) {
				if (!cacheDir.mkdirs()) {
					return;
				}
			}
			File[] files = cache.listCacheFiles();
            if (files == null) {
                return;
            }
			List<File> sortedDir = new ArrayList<File>();
			long cacheSize = 0;
			for (int i = 0; i < files.length; i++) {
				File cacheFile = files[i];
				if (cache.isExpired(cacheFile)) {
					cacheFile.delete();
				} else {
					if (!cacheFile.exists()) {
						continue;
					}
					// Files are collected only when the limit is above 0. With 0 or -1 the list
					// stays empty, so only expired files are deleted.
					if (cache.maxSize > -1) {
						if (cache.maxSize > 0) {
							cacheSize += cacheFile.length();
							sortedDir.add(cacheFile);
						}
					}
				}
			}
			Collections.sort(sortedDir, new LastModifiedComparator(cache));
			Iterator<File> it = sortedDir.iterator();
			// This caps the deletion loop at 10001 passes per run.
			int index = 10000;
			while (cacheSize > cache.maxSize && it.hasNext()) {
				try {
					File f = it.next();
					it.remove();
					cacheSize -= f.length();
					f.delete();
				} catch (Throwable e) {
				}
				index--;
				if(index<0) {
					break;
				}
			}
		} catch (Throwable e) {
		}
	}

}
