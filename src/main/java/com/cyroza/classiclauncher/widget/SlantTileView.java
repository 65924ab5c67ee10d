/*
 * Draws a dark gray tile with rounded corners, a slanted left edge and a white circle near its
 * left side. The drawing goes into a bitmap sized to the view on the first draw with a nonzero
 * size, and later draws reuse that bitmap.
 */
package com.cyroza.classiclauncher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.widget.RelativeLayout;

public class SlantTileView extends RelativeLayout {

	Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Bitmap bitmap = null;
	Canvas bitmapCanvas = null;
	Path path = new Path();
	Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlantTileView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = this.getWidth();
		int height = this.getHeight();
		// A width of 230 gives offset 10. The tile then spans y=5 to height-5, its bottom-left
		// corner sits at x=-30, and the circle has radius 20 and is centred at x=28.
		int offset = width / 23;

		if (width == 0 || height == 0) {
			return;
		}

		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
			bitmapCanvas = new Canvas(bitmap);
			bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			strokePaint.setColor(Color.DKGRAY);
			strokePaint.setStrokeWidth(4);

			// With FILL_AND_STROKE, the stroke of width 4 widens the filled shape by about 2 px
			// beyond the path on every side.
			strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			strokePaint.setDither(true); // set the dither to true

			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setPathEffect(new CornerPathEffect(25));
			strokePaint.setAntiAlias(true);
			path.moveTo(0, offset / 2);
			path.lineTo(width, offset / 2);
			path.lineTo(width, height - offset / 2);
			path.lineTo(-offset * 3, height - offset / 2);

			bitmapCanvas.drawPath(path, strokePaint);
			// Only the colour changes, so the circle is drawn with the same fill-and-stroke
			// settings, on top of the tile.
			strokePaint.setColor(Color.WHITE);
			bitmapCanvas.drawCircle(width / 8, height / 2, offset * 2,
					strokePaint);

			canvas.drawBitmap(bitmap, 0, 0, fillPaint);
		} else {
			canvas.drawBitmap(bitmap, 0, 0, fillPaint);
		}

	}

}
