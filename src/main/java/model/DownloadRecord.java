package model;

/** An app id and name, as the stats files store them. */
public class DownloadRecord {
	public long id;
	public String name;
}
