package com.cyroza.classiclauncher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.widget.RelativeLayout;

/**
 * The top band of the home page: a ring in the given colour around its centre, where the clock and
 * date sit. Drawn into a bitmap once, then reused.
 */
public class ColorRingLayout extends RelativeLayout {

	Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Bitmap bitmap = null;
	Canvas bitmapCanvas = null;
	String ringColor = "00FF00";

	public ColorRingLayout(Context context, String ringColor) {
		super(context);
		this.ringColor = ringColor;
		// A layout draws nothing of its own unless told to.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = this.getWidth();
		int height = this.getHeight();

		if (width == 0 || height == 0) {
			return;
		}

		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
			bitmapCanvas = new Canvas(bitmap);
			bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			// A width of 1080 gives a 27 px stroke. The ring fits the shorter side, less the
			// stroke, so it is never cut at the edges.
			int stroke = width / 40;
			int radius = (width < height ? width : height) / 2 - stroke;

			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(stroke);
			// ringColor must be six hex digits without '#', or Color.parseColor throws.
			ringPaint.setColor(Color.parseColor("#" + ringColor));

			bitmapCanvas.drawCircle(width / 2, height / 2, radius, ringPaint);

			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		} else {
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		}
	}

}
