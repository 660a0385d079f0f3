/*
 * Extracts a zip file by streaming its entries one by one into a target directory. Each entry's
 * path is checked against the canonical output directory before anything is written.
 */
package com.belsavex.ehome.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压缩 zip 文件
 */
public class ZipToFile {

	private ZipToFile() {
	}

	/**
	 * 解压 zip 到指定目录
	 * <p>
	 * Folders in the zip are recreated under outPathString and existing files are overwritten.
	 *
	 * @param zipFileString 压缩包路径
	 * @param outPathString 解压目录，不存在时创建
	 */
	public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
		// The directory is created first, so its canonical path refers to a real folder.
		File outDir = new File(outPathString);
		if (!outDir.exists()) {
			outDir.mkdirs();
		}
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
		try {
			ZipEntry zipEntry;
			byte[] buffer = new byte[8192];
			while ((zipEntry = inZip.getNextEntry()) != null) {
				File target = new File(outDir, zipEntry.getName());
				// A trailing separator is appended so that "/out2" does not count as inside
				// "/out". An entry such as "../x" resolves outside the directory and aborts the
				// extraction.
				if (!(target.getCanonicalPath() + File.separator).startsWith(outDir.getCanonicalPath() + File.separator)) {
					throw new java.io.IOException("Zip entry outside target directory: " + zipEntry.getName());
				}
				if (zipEntry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Entries can arrive without their own directory entries, so the parent folders
				// are created here.
				File parent = target.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(target);
				try {
					int len;
					// After getNextEntry, read returns -1 at the end of the current entry, not at
					// the end of the file.
					while ((len = inZip.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.flush();
				} finally {
					out.close();
				}
			}
		} finally {
			inZip.close();
		}
	}
}
