/*
 * File helpers over plain streams: file MD5, zip extraction, UTF-8 text reading and writing, and
 * deletion. Every stream opened here is closed in a finally block through
 * StreamUtils.closeQuietly, so close errors are dropped while read and write IOExceptions reach
 * the caller. The private copy method moves bytes through a 4096-byte buffer and serves both unzip
 * and readText.
 */
package com.cydenia.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.lorravik.tools.crypto.Md5Util;

public class FileUtils {

	// 文件的md5 (十六进制), 文件不存在时为 null
	public static String md5(String path) {
		return Md5Util.fileMd5(new File(path));
	}

	// 把 zip 解压到 folder 下
	public static void unzip(File zip, File folder) throws IOException {
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// Entry names are resolved under folder together with their directory parts.
				File file = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Creates the parent directories, because a file entry can appear without a
				// separate directory entry before it.
				file.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(file);
				try {
					// The zip stream reports end of input at the end of the current entry, so copy
					// writes exactly one entry's bytes into this file.
					copy(zis, fos);
				} finally {
					StreamUtils.closeQuietly(fos);
				}
			}
		} finally {
			StreamUtils.closeQuietly(zis);
		}
	}

	public static String readText(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			copy(fis, bos);
			return bos.toString("UTF-8");
		} finally {
			StreamUtils.closeQuietly(fis);
		}
	}

	public static void writeText(File file, String text, boolean append) throws IOException {
		FileOutputStream fos = new FileOutputStream(file, append);
		try {
			fos.write(text.getBytes("UTF-8"));
		} finally {
			StreamUtils.closeQuietly(fos);
		}
	}

	public static void deleteFile(File file) {
		// A null file is ignored, and delete's false result for a missing or locked file is not
		// reported.
		if (file != null) {
			file.delete();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		// read returns -1 only at the end; a short read is written with its actual length len.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
