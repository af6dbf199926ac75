/*
 * Static integer tables for eight tabs: icon ids, text ids and a selected id. In idGroups only
 * entry 7 is filled, with the text ids; the others stay null.
 */
package com.eldarex.adapter;

public final class ResourceIds 
{
	// resource array map
	public static int[] tabIconIds = {0, 0, 0, 0, 2130903153, 2130903154, 2130903155, 2130903156};
	public static int[] tabTextIds = {2131165666, 2131165668, 2131165673, 2131165675,
			                            2131165680, 2131165693, 2131165709, 2131165703};
	public static int selectedId = 2131165677;
	public static int[][] idGroups = new int[8][];
	static
	{
		idGroups[7] = tabTextIds;
	}	
}
