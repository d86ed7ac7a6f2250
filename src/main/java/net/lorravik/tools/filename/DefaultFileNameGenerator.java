/*
 * Gives one shared FileNameGenerator that ignores the URL and returns the file name already set on
 * the request. getInstance creates the instance lazily while holding the class lock.
 */
package net.lorravik.tools.filename;

import net.lorravik.tools.core.common.loader.request.DownloadRequest;

public class DefaultFileNameGenerator extends FileNameGenerator {

	private static DefaultFileNameGenerator instance;

	public static DefaultFileNameGenerator getInstance() {
		synchronized (DefaultFileNameGenerator.class) {
			if (instance == null) {
				instance = new DefaultFileNameGenerator();
			}
			return instance;
		}
	}

	@Override
	public String generateName(DownloadRequest request, String url) {
		return request.getFileName();
	}

}
