/*
 * Lists the special items with display text, an icon name and a purchase key. The index selects
 * the item's slot in SpecialInventory's count array, so the indexes here run 0 to 3 in declaration
 * order; the key is what findItem matches, ignoring case, and what startPurchase sends.
 */
package com.caltadex.popper.level;

public enum SpecialItem {
	SINGLE_POP(0, "Pop a Single Item", "special_sword", "If you select this the next individual item you click on will pop by itself.", "special_single_pop"),
	REMOVE_ROW(1, "Remove a Row", "special_cannon", "If you select this you will remove the entire row you click on next.", "special_remove_row"),
	MORE_MOVES(2, "Add 5 Extra Moves", "special_time", "If you select this you will be given 5 extra moves to use.", "special_extra_moves"),
	DOUBLE_POINTS(3, "Next Pop Double Points", "special_treasure", "If you select this the next pop that you make will count for double the points.", "special_double_points")
	;
	
	private SpecialItem(int index, String title, String icon, String desc, String key)
	{
		this.index = index;
		this.title = title;
		this.icon = icon;
		this.description = desc;
		this.key = key;
	}
	private String title;
	private String icon;
	private String description;
	private int index;
	private String key;
	
	public int getIndex()
	{
		return index;
	}

	public String getTitle()
	{
		return title;
	}

	public String getDescription()
	{
		return description;
	}

	public String getIcon()
	{
		return icon;
	}
	
	public String getKey()
	{
		return key;
	}
}
