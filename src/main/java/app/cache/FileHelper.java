/*
 * Reads and writes small UTF-8 text files holding run statistics, app id lists and per-app usage
 * sessions, plus basic file checks used elsewhere, such as by the image cache. Each write method
 * builds the whole text in memory and passes it to writeFile. The matching read method loads the
 * file with readFileText, splits it by '#' sections or newlines, and appends parsed objects to the
 * caller's lists. Readers skip the first line or section, which is where writers put the optional
 * header. A parse exception in any reader deletes the file, so a corrupt file is dropped instead
 * of being read again.
 */
package app.cache;

import model.DownloadRecord;
import model.Stats;
import model.UsageLog;
import model.UsageSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public final class FileHelper {
	// 文件操作
	/** 写入文件 */
	private static void writeFile(String path, String str, boolean append) {
		try {
			FileOutputStream fout = new FileOutputStream(path, append);
			try {
				byte[] bytes = str.getBytes("UTF-8");
				fout.write(bytes);
			} finally {
				fout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取文件 */
	public static void readRunApps(String path, ArrayList<Stats> array) {
		if (path == null || array == null)
			return;

		long get_read_time = AndroidUtils.getCurrentMillis();
		String res = readFileText(path);
		if (!AndroidUtils.isEmpty(res)) {
			long get_split_time = AndroidUtils.getCurrentMillis();
			// 按行处理运行程序信息
			try {
				String[] lines = res.split("\n");
				if (lines != null && lines.length > 0) {
					// Starts at 1 to skip the header line that writeRunApps puts first.
					for (int i = 1; i < lines.length; i++) {
						String[] fields = lines[i].split(",");
						// Rejects lines with fewer than four comma fields, which also covers blank
						// lines.
						if (fields == null || 3 >= fields.length) {
							continue;
						}
						Stats stats = new Stats();
						stats.id = Long.parseLong(fields[0].trim());
						stats.count = Integer.parseInt(fields[1].trim());
						stats.type = Integer.parseInt(fields[2].trim());
						stats.name = fields[3].trim();
						array.add(stats);
					}
				}
			} catch (Exception e) {
				// Records parsed before the failure stay in array; the whole file is then removed.
				deleteFile(path);
			}
			AndroidUtils.log('i', "ReadRunAppFromFile,readTime=" + (get_split_time - get_read_time) + ",split_time"
					+ (AndroidUtils.getCurrentMillis() - get_split_time));
		}
	}

	/** 保存运行程序信息 */
	public static void writeRunApps(String path, ArrayList<Stats> array, String head) {

		if (array != null) {
			StringBuffer sb = new StringBuffer();
			if (!AndroidUtils.isEmpty(head)) {
				sb.append(head);
				sb.append("\n");
			}
			// 保存统计日志
			int count = array.size();
			for (int i = 0; i < count; i++) {
				Stats stats = array.get(i);
				sb.append(stats.id).append(",");
				sb.append(stats.count).append(",");
				sb.append(stats.type).append(",");
				sb.append(stats.name).append("\n");
			}
			// 写入文件
			writeFile(path, sb.toString(), false);
		}
	}

	// 文件操作
	/** 读取文件 */
	public static void readAppIds(String path, ArrayList<DownloadRecord> installs, ArrayList<DownloadRecord> runs,
			ArrayList<DownloadRecord> filters) {
		if (path == null || installs == null || runs == null || filters == null)
			return;
		long get_read_time = AndroidUtils.getCurrentMillis();
		String res = readFileText(path);
		if (!AndroidUtils.isEmpty(res)) {
			long get_split_time = AndroidUtils.getCurrentMillis();
			// 按段落解析id信息
			try {
				// paras[0] is the text before the first '#', i.e. the header, and is ignored.
				String[] paras = res.split("#");
				if (paras != null) {
					if (1 < paras.length) {
						String[] ids = paras[1].split("\n");
						for (int i = 0; i < ids.length; i++) {
							if (AndroidUtils.isEmpty(ids[i])) {
								continue;
							}
							parseIdPairs(installs, ids[i]);
						}
					}
					if (2 < paras.length) {
						String[] ids = paras[2].split("\n");
						for (int i = 0; i < ids.length; i++) {
							if (AndroidUtils.isEmpty(ids[i])) {
								continue;
							}
							parseIdPairs(runs, ids[i]);
						}
					}
					if (3 < paras.length) {
						String[] ids = paras[3].split("\n");
						for (int i = 0; i < ids.length; i++) {
							if (AndroidUtils.isEmpty(ids[i])) {
								continue;
							}
							parseIdPairs(filters, ids[i]);
						}
					}
				}
			} catch (Exception e) {
				deleteFile(path);
			}
			AndroidUtils.log('i', "ReadAppIdFromFile,readTime=" + (get_split_time - get_read_time) + ",split_time"
					+ (AndroidUtils.getCurrentMillis() - get_split_time));
		}
	}

	/** 保存程序id信息 */
	public static void writeAppIds(String path, ArrayList<DownloadRecord> array, boolean b_append, String head) {
		if (array != null) {
			int count = array.size();
			StringBuffer sb = new StringBuffer();
			if (!b_append && !AndroidUtils.isEmpty(head)) {
				sb.append(head);
				sb.append("\n");
			}
			sb.append("#");
			for (int i = 0; i < count; i++) {
				DownloadRecord app = array.get(i);
				sb.append(app.id).append(",");
				sb.append(app.name).append("\n");
			}
			// 写入文件
			writeFile(path, sb.toString(), b_append);
		}
	}

	/** 处理 id,name 对 , 填入string数组 */
	private static void parseIdPairs(ArrayList<DownloadRecord> idstrs, String text) {
		if (idstrs == null || text == null)
			return;
		String[] infos = text.split(",");
		if (infos != null) {
			for (int i = 0; i < infos.length; i = i + 2) {
				DownloadRecord appid = new DownloadRecord();
				appid.id = Long.parseLong(infos[i].trim());
				appid.name = infos[i + 1].trim();
				idstrs.add(appid);
			}
		}
	}

	/** 文件夹操作 */
	public static boolean ensureDirectory(String path) {
		File d = new File(path);
		boolean isMk = false;
		if (!d.exists()) {
			try {
				isMk = d.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isMk;
	}

	/** 判断文件是否存在(TRUE:存在) */
	public static boolean fileExists(String path, String name) {
		// path and name are joined directly, so path must already end with a separator.
		File f = new File(path + name);
		return f.exists();
	}

	// 手机运行日志

	/** 读取文件 */
	public static void readMobileRunApps(final String path, final ArrayList<UsageLog> array) {
		if (path == null || array == null)
			return;
		long get_read_time = AndroidUtils.getCurrentMillis();
		final String res = readFileText(path);
		if (!AndroidUtils.isEmpty(res)) {
			long get_split_time = AndroidUtils.getCurrentMillis();
			// 按段落解析运行日志
			try {
				String[] paras = res.split("#");
				if (paras != null && paras.length > 0) {
					// Starts at 1 because the text before the first '#' is the header.
					for (int i = 1; i < paras.length; i++) {
						String[] sections = paras[i].split("\n");
						if (sections == null || sections.length <= 0) {
							continue;
						}
						UsageLog ulog = new UsageLog();
						ulog.name = sections[0].trim();
						// Session lines begin after the name line; blank ones are skipped.
						for (int k = 1; k < sections.length; k++) {
							if (AndroidUtils.isEmpty(sections[k]))
								continue;
							String[] items = sections[k].split(",");
							UsageSession session = new UsageSession();
							session.startTime = Long.parseLong(items[0].trim());
							session.endTime = Long.parseLong(items[1].trim());
							session.count = Integer.parseInt(items[2].trim());
							ulog.sessions.add(session);
						}
						array.add(ulog);
					}
				}
			} catch (Exception e) {
				deleteFile(path);
			}
			AndroidUtils.log('i', "ReadMobileRunAppFromFile,readTime=" + (get_split_time - get_read_time) + ",split_time"
					+ (AndroidUtils.getCurrentMillis() - get_split_time));
		}
	}

	/** 保存运行程序信息 */
	public static void writeMobileRunApps(String path, ArrayList<UsageLog> array, String head) {
		if (array != null) {
			StringBuffer sb = new StringBuffer();
			if (!AndroidUtils.isEmpty(head)) {
				sb.append(head);
				sb.append("\n");
			}
			// 保存统计日志
			int count = array.size();
			for (int i = 0; i < count; i++) {
				UsageLog usageLog = array.get(i);
				sb.append("#");
				sb.append(usageLog.name).append("\n");
				int sessionCount = usageLog.sessions.size();
				for (int j = 0; j < sessionCount; j++) {
					UsageSession session = usageLog.sessions.get(j);
					sb.append(session.startTime).append(",");
					sb.append(session.endTime).append(",");
					sb.append(session.count).append("\n");
				}
			}
			// 写入文件
			writeFile(path, sb.toString(), false);
		}
	}

	/** 删除文件 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
			AndroidUtils.log('e', "删除文件：" + path);
			return true;
		}
		return false;
	}

	/** 创建文件 */
	public static boolean createFileWithSuffix(String path, String suffix) {
		if (!path.endsWith(suffix)) {
			path += suffix;
		}
		File file = new File(path);
		boolean result = false;
		try {
			result = file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 删除文件 */
	public static boolean deleteFileWithSuffix(String path, String suffix) {
		if (!path.endsWith(suffix)) {
			path += suffix;
		}
		return deleteFile(path);
	}

	/** 读取文本文件第一行 */
	public static String readFirstLine(String path) {
		File f = new File(path);
		if (f.exists()) {
			FileReader in = null;
			BufferedReader br = null;
			try {
				in = new FileReader(f);
				br = new BufferedReader(in);
				String value = br.readLine();
				br.close();
				in.close();
				return value;
			} catch (Exception e) {
			} finally {
				try {
					// Closing the BufferedReader also closes the FileReader it wraps, so only one
					// close is needed.
					if (br != null) {
						br.close();
					} else if (in != null) {
						in.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Returns null on any error such as a missing file; the byte count from available() sets the
	 * buffer size and the bytes are decoded as UTF-8.
	 */
	public static String readFileText(String path) {
		String res = null;
		try {
			FileInputStream fin = new FileInputStream(path);
			try {
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				res = EncodingUtils.getString(buffer, "UTF-8");
			} finally {
				fin.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
