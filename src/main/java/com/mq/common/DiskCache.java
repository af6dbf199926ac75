/*
 * Stores and loads text files in a directory tree per book and per article: cache files go under
 * AppUtils.cacheDir/<bid>/<articleid>/ and named files under AppUtils.booksDir/<articleid>/. Each
 * writer creates the directory, deletes any old file and creates it again. It restricts the file
 * with chmod 600 when the SD card is not mounted, then overwrites it with the content's bytes.
 * Each reader checks that the file exists and is not empty, reads it in one call and decodes it as
 * UTF-8. It returns null for a missing, empty or blank file. Errors are printed and swallowed, so
 * a failure shows up only as null or as a file that was not written.
 */
package com.mq.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public final class DiskCache {
	
	/**
	 * Builds cacheDir + bid + separator + articleid with no trailing separator. For example, bid 3
	 * and articleid 42 give cacheDir + "3/42" on Unix, which is the directory the date and cache
	 * writers use.
	 */
	public static String getDirPath(int bid,long articleid) {
		String dirPath = "";
		String dirTmp = AppUtils.cacheDir+bid+File.separator;
		dirPath = dirTmp+articleid;
		return dirPath;
	} 

	/**
	 * Reads booksDir/<articleid>/<filename>, the same path that writeNamedFile writes to.
	 */
	public static String readFile(long articleid, String filename) {
		StringBuffer filecontent = new StringBuffer();
		String pathHead = AppUtils.booksDir;
		String abPath = new StringBuilder(25).append(pathHead).append(articleid).append(File.separator).append(filename).toString();
		if (FileUtils.fileExists(abPath) && FileUtils.getFileSize(abPath) > 0) {
			File rFile = new File(abPath);
			FileInputStream instream = null;
			try {
				instream = new FileInputStream(rFile);
				if (instream != null) {
					// The buffer is sized from available() and filled by a single read call, so
					// the result is whatever that one read returns.
					byte[] buffer = new byte[instream.available()];
					int readsize = instream.read(buffer);
					if (readsize > 0) {
						String message = "readsize:" + readsize;
						AppUtils.debugOutput();
						// Blank decoded text is not appended, which makes the method return null
						// below.
						String content = EncodingUtils.getString(buffer, "UTF-8");
						if (!AppUtils.isBlank(content)) filecontent.append(content);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (instream != null) {
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		String content = filecontent.toString();
		// Null, never an empty string, stands for a file that is missing, empty, blank or
		// unreadable.
		return (AppUtils.isBlank(content)?null:content);
	}

	/**
	 * Writes content to the fixed file name "date" in the article's cache directory, replacing any
	 * earlier file; readDateFile reads it back.
	 */
	public static void writeDateFile(int bid,long articleid,String content) {
		String dirPath = AppUtils.cacheDir+bid+File.separator;
		dirPath += articleid + File.separator;
		String filePath = dirPath + "date";
		// The directories must exist before createNewFile, which otherwise throws, leaving rFile
		// absent and nothing written.
		FileUtils.makeDirs(dirPath);
		if(FileUtils.fileExists(filePath)){
			FileUtils.deleteFile(filePath);
		}
		File rFile = new File(filePath);
		try {
			rFile.createNewFile();
			// Only when the SD card is not mounted is a chmod process started to limit the file to
			// owner read and write; the process is not waited on.
			if(!AppUtils.isSdCardMounted()){
				ProcessBuilder chmodBuilder = new ProcessBuilder(new String[]{"chmod", "600", rFile.getAbsolutePath()});
				try {
					chmodBuilder.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If creation failed, the write is skipped without any signal to the caller.
		if (rFile.exists()) {
			// getBytes() with no argument encodes in the platform default charset; a null content
			// throws NullPointerException here, outside any try.
			byte[] buffer = content.getBytes();
			FileOutputStream fops = null;
			try {
				// Opening with append false truncates, so only the new content remains.
				fops = new FileOutputStream(rFile, false);
				fops.write(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fops != null) {
					try {
						fops.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Builds the same path as writeDateFile and returns null when the file is missing, empty or
	 * blank.
	 */
	public static String readDateFile(int bid, long articleid) {
		StringBuffer filecontent = new StringBuffer();
		String pathHead = AppUtils.cacheDir;
		String dirPath = pathHead+bid+File.separator;
		dirPath += articleid + File.separator;
		String filePath = dirPath + "date";
		if (FileUtils.fileExists(filePath) && FileUtils.getFileSize(filePath) > 0) {
			File rFile = new File(filePath);
			FileInputStream instream = null;
			try {
				instream = new FileInputStream(rFile);
				if (instream != null) {
					byte[] buffer = new byte[instream.available()];
					int readsize = instream.read(buffer);
					if (readsize > 0) {
						String message = "readsize:" + readsize;
						AppUtils.debugOutput();
						String content = EncodingUtils.getString(buffer, "UTF-8");
						if (!AppUtils.isBlank(content)) filecontent.append(content);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (instream != null) {
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		String content = filecontent.toString();
		return (AppUtils.isBlank(content)?null:content);
	}
	
	/**
	 * Same steps as writeDateFile, but the file name is the caller's intro string, appended
	 * directly to the article directory.
	 */
	public static void writeCacheFile(int bid,long articleid,String intro,String content) {
		String dirPath = AppUtils.cacheDir+bid+File.separator;
		dirPath += articleid + File.separator;
		String filePath = dirPath + intro;
		FileUtils.makeDirs(dirPath);
		if(FileUtils.fileExists(filePath)){
			FileUtils.deleteFile(filePath);
		}
		File rFile = new File(filePath);
		try {
			rFile.createNewFile();
			if(!AppUtils.isSdCardMounted()){
				ProcessBuilder chmodBuilder = new ProcessBuilder(new String[]{"chmod", "600", rFile.getAbsolutePath()});
				try {
					chmodBuilder.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (rFile.exists()) {
			byte[] buffer = content.getBytes();
			FileOutputStream fops = null;
			try {
				fops = new FileOutputStream(rFile, false);
				fops.write(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fops != null) {
					try {
						fops.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Reads the file that writeCacheFile writes for the same bid, articleid and intro, with the
	 * same null-on-blank result.
	 */
	public static String readCacheFile(int bid, long articleid, String intro) {
		StringBuffer filecontent = new StringBuffer();
		String pathHead = AppUtils.cacheDir;
		String dirPath = pathHead+bid+File.separator;
		dirPath += articleid + File.separator;
		String filePath = dirPath + intro;
		if (FileUtils.fileExists(filePath) && FileUtils.getFileSize(filePath) > 0) {
			File rFile = new File(filePath);
			FileInputStream instream = null;
			try {
				instream = new FileInputStream(rFile);
				if (instream != null) {
					byte[] buffer = new byte[instream.available()];
					int readsize = instream.read(buffer);
					if (readsize > 0) {
						String message = "readsize:" + readsize;
						AppUtils.debugOutput();
						String content = EncodingUtils.getString(buffer, "UTF-8");
						if (!AppUtils.isBlank(content)) filecontent.append(content);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (instream != null) {
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		String content = filecontent.toString();
		return (AppUtils.isBlank(content)?null:content);
	}

	/**
	 * Writes to booksDir/<articleid>/<intro> with no bid level, the path that readFile reads;
	 * otherwise it takes the same delete, create, chmod and overwrite steps as the cache writers.
	 */
	public static void writeNamedFile(long articleid,String intro,String content) {
		String dirPath = AppUtils.booksDir;
		dirPath += articleid + File.separator;
		String filePath = dirPath + intro;
		FileUtils.makeDirs(dirPath);
		if(FileUtils.fileExists(filePath)){
			FileUtils.deleteFile(filePath);
		}
		File rFile = new File(filePath);
		try {
			rFile.createNewFile();
			if(!AppUtils.isSdCardMounted()){
				ProcessBuilder chmodBuilder = new ProcessBuilder(new String[]{"chmod", "600", rFile.getAbsolutePath()});
				try {
					chmodBuilder.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (rFile.exists()) {
			byte[] buffer = content.getBytes();
			FileOutputStream fops = null;
			try {
				fops = new FileOutputStream(rFile, false);
				fops.write(buffer);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fops != null) {
					try {
						fops.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
