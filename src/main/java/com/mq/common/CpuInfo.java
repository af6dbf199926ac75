/*
 * Reads the first two lines of /proc/cpuinfo into a two-element array; an IOException is swallowed
 * and whatever was built so far is returned.
 */
package com.mq.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class CpuInfo {
	
	public static String[] readCpuInfo() {
		String[] cpuInfo = {"", ""};
		String[] fields;
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader reader = new BufferedReader(fr, 8192);
			fields = reader.readLine().split("\\s+");
			// Fields from index 2 on are joined with a trailing space, so the line "a b c d" gives
			// "c d ".
			for (int i = 2; i < fields.length; i++) {
				cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
			}
			String line = reader.readLine();
			// Only the text after the first colon is kept, trimmed; with no colon, indexOf gives
			// -1 and the whole line is kept.
			cpuInfo[1] += line.substring(line.indexOf(':') + 1).trim();
			reader.close();
		} catch (IOException e) {
		}
		return cpuInfo;
	}
}
