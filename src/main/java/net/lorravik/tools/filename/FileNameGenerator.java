/*
 * Subclasses derive a file name from a download request and a URL.
 */
package net.lorravik.tools.filename;

import net.lorravik.tools.core.common.loader.request.DownloadRequest;

public abstract class FileNameGenerator {

	public abstract String generateName(DownloadRequest request, String url);

}
