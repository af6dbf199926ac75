package model;

import java.util.ArrayList;

/**
 * One push message. versionCode is its type (0 web page, 1 image, 2 app list); description is
 * its title, downloadUrl the page, iconUrl the image and packageName the image text.
 */
public class AppGroup {
	public long id;
	public int versionCode;
	public ArrayList<AppInfo> items = new ArrayList<AppInfo>();
	public String downloadUrl;
	public String iconUrl;
	public String description;
	public String packageName;
	/** when set, the screen showing the message frees it and releases its record on close */
	public boolean cleared;
	/** the message's key in GoogleService.pushStore */
	public long sizeBytes;

	public void clear() {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).clear();
		}
		items.clear();
	}
}
