/*
 * Holds one paragraph's text, style and layout items, with its own Paint set to the style's size,
 * bold and typeface; layout stacks the items top to bottom.
 */
package org.telnevex.libkit42.paging;

import android.graphics.Paint;

import org.telnevex.libkit42.a.StyleAttributes;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件段落的排版
 */
public class ParagraphLayout {
    List<LayoutItem> items = new ArrayList<LayoutItem>();
    Paint paint;
    String text;
    /** The audio a line of its own names, or null. */
    String media;
    private StyleAttributes style;

    ParagraphLayout(StyleAttributes style, Paint paint, String text) {
        this.style = style;
        // The Paint is copied so the style settings below leave the caller's Paint unchanged.
        this.paint = new Paint(paint);
        this.paint.setTextSize(style.getFontSize());
        this.paint.setFakeBoldText(style.isBold());
        this.paint.setTypeface(style.getTypeface());
        this.text = text;
    }

    StyleAttributes getStyle() {
        return style;
    }

    void layout(int startX) {
        // Y positions are relative to the paragraph top, each item starting where the previous
        // one's height ends.
        int currentY = 0;
        for (LayoutItem item : items) {
            item.setPosition(startX, currentY);
            currentY += item.getHeight();
        }
    }

    boolean hasSingleEntity() {
        return items.size() == 1 && items.get(0) instanceof EntityItem;
    }

    EntityItem getEntity() {
        return (EntityItem) items.get(0);
    }
}
