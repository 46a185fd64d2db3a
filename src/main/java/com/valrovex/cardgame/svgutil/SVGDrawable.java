/*
 * Draws a Picture stretched to fill the drawable's bounds, each axis scaled on its own; alpha and
 * color filter are applied through an offscreen layer when set.
 */
package com.valrovex.cardgame.svgutil;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a parsed SVG picture scaled to its bounds.
 */
public class SVGDrawable extends Drawable {
    private final Picture image;
    private final Paint paint = new Paint();

    public SVGDrawable(Picture _image) {
        image = _image;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Empty bounds or a picture with no size draw nothing, which also keeps the scale below
        // from dividing by zero.
        if (bounds.isEmpty() || image.getWidth() <= 0 || image.getHeight() <= 0) return;
        // A layer only when the picture is faded or filtered.
        int save = (paint.getAlpha() < 255 || paint.getColorFilter() != null)
                ? canvas.saveLayer(bounds.left, bounds.top, bounds.right, bounds.bottom, paint)
                : canvas.save();
        canvas.translate(bounds.left, bounds.top);
        // A 200×300 picture in 100×150 bounds scales by 0.5 each way; its aspect is not kept.
        canvas.scale(bounds.width() / (float) image.getWidth(), bounds.height() / (float) image.getHeight());
        canvas.drawPicture(image);
        // Undoes the translate, the scale and any layer together.
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return image.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return image.getHeight();
    }
}
