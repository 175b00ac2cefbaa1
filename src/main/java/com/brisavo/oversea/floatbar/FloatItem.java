/*
 * Holds the display data for one floating bar entry: title, text and background colors, icon and
 * optional dot text. Equality and hashing use the title alone, so items with the same title
 * collide in sets and maps.
 */
package com.brisavo.oversea.floatbar;

import android.graphics.Bitmap;

/**
 * 浮层Item 
 * 
 */
public class FloatItem{
	public String title;
	/**
	 * These initial values are always replaced by the only constructor's arguments.
	 */
	public int titleColor = 0xFF000000;
	public int bgColor = 0xFFFFFFFF;
	public Bitmap icon;
	public String dotNum = null;

	public FloatItem(String title, int titleColor, int bgColor, Bitmap icon, String dotNum) {
		this.title = title;
		this.titleColor = titleColor;
		this.bgColor = bgColor;
		this.icon = icon;
		this.dotNum = dotNum;
	}

	public String getDotNum() {
		return dotNum;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Compares only titles. If the other item's title is null, this throws a NullPointerException.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj instanceof FloatItem) {
			return ((FloatItem) obj).title.equals(title);
		} else {
			return false;
		}
	}

	/**
	 * Kept consistent with equals by hashing only the title, so a null title throws here.
	 */
	@Override
	public int hashCode() {
		return title.hashCode();
	}

	@Override
	public String toString() {
		return "FloatItem{" +
				"title='" + title + '\'' +
				", titleColor=" + titleColor +
				", bgColor=" + bgColor +
				", icon=" + icon +
				", dotNum='" + dotNum + '\'' +
				'}';
	}
}
