package model;

import java.util.ArrayList;

/** Apps whose detail screen was opened: from the app grid (records) and from a push (recentItems). */
public final class RecordStore {
	public static ArrayList<DownloadRecord> records = new ArrayList<DownloadRecord>();
	public static ArrayList<DownloadRecord> recentItems = new ArrayList<DownloadRecord>();
}
