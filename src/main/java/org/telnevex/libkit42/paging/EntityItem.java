package org.telnevex.libkit42.paging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** An image of the chapter, scaled to the width it is given, in a paragraph of its own. */
class EntityItem extends LayoutItem {
    private final Bitmap bitmap;
    final int width;

    EntityItem(ParagraphLayout paragraph, int paraIdx, Bitmap bitmap, int width, int height) {
        // start and end are 0, so an image adds no characters to page offsets.
        super(paragraph, paraIdx, 0, 0, height);
        this.bitmap = bitmap;
        this.width = width;
    }

    @Override
    float getWidth() {
        return width;
    }

    @Override
    void draw(Canvas canvas, int color) {
        int left = x + (int) dx;
        // A null source rect draws the whole bitmap, stretched into the given width and height.
        canvas.drawBitmap(bitmap, null, new Rect(left, y, left + width, y + getHeight()), null);
    }
}
