package com.cyroza.classiclauncher.data;

/**
 * One row of TAB_TILE_INFO: the tile number, the name shown on the tile and its "|"-separated
 * package or "activity##package" candidates.
 */
public class ShortcutItem {
	private int tileNo;
	private String appName;
	private String packageName;

	public int getTileNo() {
		return tileNo;
	}

	public void setTileNo(int tileNo) {
		this.tileNo = tileNo;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
