/*
 * Turns one style's property map into typed values for layout: a font size scaled from a base
 * size, a text alignment, a bold flag and a typeface. The typeface is picked once in the
 * constructor from font-family, and alignment is worked out on first request and then cached. Font
 * size and bold are read from the map on every call.
 */
package org.telnevex.libkit42.a;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.zalrovik.mzbook.BookPageViewActivity;

import java.util.Map;

/** 从解析后的Rule生成易于读写的样式。*/
public class StyleAttributes
{
	/** 文本对齐方式 */
	public enum TextAlign { Left, Right, Center, Justify, Unknown } 
	
	private Map<String, String> attributes;
	private float baseFontSize;
    private Typeface typeface;

	public StyleAttributes(Map<String, String> attrs, float baseFontSize)
	{
		// The map is kept as given, so later changes to it still show in getFontSize and isBold.
		this.attributes = attrs;
		this.baseFontSize = baseFontSize;
        String family = attributes.get("font-family");
        // TextUtils.isEmpty treats null and "" alike, so a missing family gets the default
        // typeface.
        if (!TextUtils.isEmpty(family) && family.contains("FZKai-Z03S")) {
            this.typeface = BookPageViewActivity.kaiTypeface;
        } else {
            this.typeface = BookPageViewActivity.defaultTypeface;
        }
    }
	
	/** 获取字体大小 */
	public float getFontSize()
	{
		String size = attributes.get("font-size");
		if (size == null)
			return baseFontSize;
		try {
			// An em value in any letter case is scaled by the base size, e.g. "1.5em" with base 16
			// gives 24.
			if (size.endsWith("em") || size.endsWith("EM") || size.endsWith("Em") || size.endsWith("eM"))
				return Float.parseFloat(size.substring(0, size.length() - 2).trim()) * baseFontSize;
			else if (size.endsWith("%"))
				return Float.parseFloat(size.substring(0, size.length() - 1).trim()) * baseFontSize / 100;
			// Any other unit, such as "12px", falls back to the base size.
			return baseFontSize;
        } catch (NumberFormatException e) {
			return baseFontSize;
		}
	}
	
	/**
	 * Unknown marks "not yet computed"; getTextAlign never stores Unknown, so each later call
	 * returns the cached value.
	 */
	private TextAlign textAlign = TextAlign.Unknown;
	
	/** 获取文本对齐方式 */
	public TextAlign getTextAlign()
	{
		if (textAlign != TextAlign.Unknown)
			return textAlign;
		String align = attributes.get("text-align"); 
		// A missing value, or one not recognised below, gives Left.
		if (align == null || align.equalsIgnoreCase("left"))
			return textAlign = TextAlign.Left;
		if (align.equalsIgnoreCase("right"))
			return textAlign = TextAlign.Right;
		if (align.equalsIgnoreCase("center"))
			return textAlign = TextAlign.Center;
		if (align.equalsIgnoreCase("justify"))
			return textAlign = TextAlign.Justify;
		return textAlign = TextAlign.Left;
	}
	
	/** 获取是否是粗体 */
	public boolean isBold()
	{
		String weight = attributes.get("font-weight");
		// Only the word "bold" counts, so numeric weights such as "700" give false.
		return weight != null && weight.equalsIgnoreCase("bold");
	}

    public Typeface getTypeface() {
        return this.typeface;
    }
}
