/*
 * Packs a string into a zip archive built in memory with a single entry named "0". It returns the
 * archive Base64-encoded by Base64Util; null input or an IOException gives null.
 */
package com.mq.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
	
	public static final String compress(final String str) {
		String output = null;
		if (str!=null) {
			byte[] result = null;
			ZipOutputStream zipout = null;
			ByteArrayOutputStream bos = null;
			try {
				bos = new ByteArrayOutputStream();
				zipout = new ZipOutputStream(bos);
				zipout.putNextEntry(new ZipEntry("0"));
				// getBytes() uses the platform default charset, so the same charset is needed to
				// read the text back.
				zipout.write(str.getBytes());
				zipout.closeEntry();
				// finish() writes the zip's central directory, so the bytes taken next form a
				// complete archive.
				zipout.finish();
				result = bos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (zipout != null) {
					try {
						zipout.close();
					} catch (IOException e) {}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {}
				}
			}
			if (result!=null) output = Base64Util.encode(result);
		}
		return output;
	}
}
