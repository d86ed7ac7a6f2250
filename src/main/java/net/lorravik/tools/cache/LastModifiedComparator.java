/*
 * Orders files by ascending lastModified with Long.compare, so equal times compare as 0 and no
 * subtraction can overflow.
 */
package net.lorravik.tools.cache;

import java.io.File;
import java.util.Comparator;

/**
 * 按最后修改时间排序，最旧的在前
 */
class LastModifiedComparator implements Comparator<File> {

	LastModifiedComparator(DiskCache cache) {
	}

	@Override
	public int compare(File a, File b) {
		return Long.compare(a.lastModified(), b.lastModified());
	}
}
