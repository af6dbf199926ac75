package model;

public class Stats {
	public long id;
	public int count;
	public int type;
	public String name;
}
