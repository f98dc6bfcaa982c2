// What the served Volley lacks: the round NetworkImageView the app's lists show avatars and icons in.
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

public class RoundNetworkImageView extends NetworkImageView {
    private final Path circle = new Path();

    public RoundNetworkImageView(Context context) {
        super(context);
    }

    public RoundNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        super.onDraw(canvas);
    }
}
