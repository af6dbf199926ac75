package model;

import java.util.ArrayList;

/** Run sessions of one app. */
public class UsageLog {
	public String name;
	public ArrayList<UsageSession> sessions = new ArrayList<UsageSession>();
}
