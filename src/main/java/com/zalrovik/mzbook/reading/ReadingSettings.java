/*
 * Reader display preferences as public fields. The constructor sets the starting values; fields it
 * skips keep Java defaults (0, false, null).
 */
package com.zalrovik.mzbook.reading;

public class ReadingSettings {
	public String backgroundPath;
	public int brightness;
	public int pageMode;
	public int backgroundColor;
	public int textColor;
	public int theme;
	public int orientation;
	public long updatedAt;
	public String fontPath;
	public String fontName;
	public int fontSize;
	public String fontFamily;
	public boolean showTitle;
	public boolean showClock;
	public boolean nightMode;
	public int lineSpacing;
	public int paddingLeft;
	public int paddingRight;
	public int paddingTop;

	public ReadingSettings() {
		this.textColor = 0;
		this.backgroundColor = 0;
		this.brightness = 0;
		this.theme = 0;
		this.pageMode = 0;
		// Orientation starts at -1, unlike the other ints, which start at 0. fontPath and fontName
		// start empty rather than null.
		this.orientation = -1;
		this.fontPath = "";
		this.fontName = "";
		this.showTitle = true;
		this.showClock = true;
		this.nightMode = false;
	}
}
