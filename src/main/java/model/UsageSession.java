package model;

public class UsageSession {
	public long startTime;
	public long endTime;
	public int count;
}
