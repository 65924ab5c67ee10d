package com.cyroza.classiclauncher.music;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a song's album art scaled into the drawable's bounds.
 */
public class AlbumArtDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect source;

    /**
     * The whole bitmap is the source. A null bitmap (art that did not decode) throws here, so
     * Launcher.loadAlbumArt falls back to the music note.
     */
    public AlbumArtDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, source, getBounds(), paint);
    }

    /**
     * The bitmap's own size, so an ImageView can keep the art's proportions when it scales it.
     */
    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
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
}
