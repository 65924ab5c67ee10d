/*
 * Paints a band in a caller-given colour along the top and bottom edges of the view, with a
 * translucent dark strip showing just below the top band. The drawing goes into an offscreen
 * bitmap on the first draw with a nonzero size, and every later draw copies that same bitmap.
 */
package com.cyroza.classiclauncher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

public class GradientOverlayView extends RelativeLayout {

	Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint overlayPaint;

	Bitmap bitmap = null;
	Canvas bitmapCanvas = null;
	Path path;
	RectF rect;

	/**
	 * Replaced by the constructor argument, which must be six hex digits with no '#', because
	 * "#E6" is put in front of it for Color.parseColor.
	 */
	String overlayColor = "7DD2D9";
	int width;
	int height;
	
	public GradientOverlayView(Context context, String overlayColor) {
		super(context);
		this.overlayColor = overlayColor;
		rect = new RectF();
		overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = this.getWidth();
		height = this.getHeight();

		// Both sizes scale with width. A width of 600 gives offset 10 and corner 15, so the dark
		// strip is 20 px tall and each coloured band is 10 px.
		int offset = width / 60;
		int corner = width / 40;

		if (corner < 0) {
			corner = 2;
		}

		if (width == 0 || height == 0) {
			return;
		}

		// The bitmap is sized to the first nonzero width and height, and later draws reuse it
		// unchanged.
		if (bitmap == null) {

			// Draw this view with a software layer
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
			bitmapCanvas = new Canvas(bitmap);
			bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			overlayPaint.setStrokeWidth(corner / 3);
			overlayPaint.setStyle(Paint.Style.FILL);
			overlayPaint.setColor(Color.parseColor("#66000000"));

			path.moveTo(0, 0);
			path.lineTo(width, 0);
			path.lineTo(width, offset * 2);
			path.lineTo(0, offset * 2);
			path.lineTo(0, 0);

			// The dark strip is drawn first, so the coloured band covers its upper half and only
			// its lower offset pixels stay visible.
			bitmapCanvas.drawPath(path, overlayPaint);
			
			path.reset();
			// The E6 prefix supplies the alpha byte, so the theme colour is drawn slightly
			// translucent.
			overlayPaint.setColor(Color.parseColor("#E6"+overlayColor));
			
			path.moveTo(0, 0);
			path.lineTo(width, 0);
			path.lineTo(width, offset);
			path.lineTo(0, offset);
			path.lineTo(0, 0);

			bitmapCanvas.drawPath(path, overlayPaint);
			
			path.reset();
			
			// The bottom band mirrors the top band at the same height but has no dark strip under
			// it.
			path.moveTo(0, height);
			path.lineTo(width, height);
			path.lineTo(width, (height-offset));
			path.lineTo(0, (height-offset));
			path.lineTo(0, height);

			bitmapCanvas.drawPath(path, overlayPaint);
			
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

		} else {
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		}

	}

}
