/*
 * Writes a folder and everything under it into a new zip file by walking the tree recursively,
 * naming each entry by its path under the folder's own name.
 */
package valsadex.BasicHandleRelated.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder (the log folder) into one file.
 */
public class WiFiZipUtil {

	public static void zipFolder(String srcPath, String zipPath) throws IOException {
		File src = new File(srcPath);
		// try-with-resources closes the zip and writes its directory, even when reading a file
		// fails.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
			// Entries start with the folder's name, so unzipping recreates it, e.g. logs/a.txt and
			// logs/sub/b.txt.
			addEntry(out, src, src.getName());
		}
	}

	private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// An empty folder, or one that cannot be listed, still gets an entry ending in "/", so
			// it is kept in the zip.
			if (children == null || children.length == 0) {
				out.putNextEntry(new ZipEntry(name + "/"));
				out.closeEntry();
				return;
			}
			for (File child : children) {
				addEntry(out, child, name + "/" + child.getName());
			}
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		byte[] buf = new byte[8192];
		try (InputStream in = new FileInputStream(file)) {
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		}
		out.closeEntry();
	}
}
