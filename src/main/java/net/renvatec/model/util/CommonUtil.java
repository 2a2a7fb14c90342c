package net.renvatec.model.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Helpers for the Bo requests' item lists, and for installing downloaded plugin archives. */
public class CommonUtil {
	/** The request items in order, as SkySerialUtil.writeStreamData writes them. */
	public static List<Object> add(Object... items) {
		return new ArrayList<Object>(Arrays.asList(items));
	}

	/** The text, or "" for null. */
	public static String null2String(String text) {
		return text == null ? "" : text;
	}

	/** Deletes a file or a whole folder; true when nothing of it is left. */
	public static boolean deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete() || !file.exists();
	}

	/** Unpacks the zip archive into outDir, keeping its folders. */
	public static void unZipFolder(String zipPath, String outDir) throws IOException {
		File root = new File(outDir);
		try (ZipFile zip = new ZipFile(zipPath)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(root, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				}
			}
		}
	}
}
