/*
 * Paints the whole view in a caller-given theme colour with rounded corners, then a dark gray band
 * near the top with a slanted left end and a white circle over it. The drawing goes into a bitmap
 * built on the first draw with a nonzero size, and later draws reuse it. themeColor must be six
 * hex digits with no '#'.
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

public class ThemedTileView extends RelativeLayout {

	Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Bitmap bitmap = null;
	Canvas bitmapCanvas = null;
	Path path;
	String themeColor = "00FF00";
	String label = "";
	
	public ThemedTileView(Context context, String themeColor, String label) {
		super(context);
		this.themeColor = themeColor;
		this.label = label;
		path = new Path();
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = this.getWidth();
		int height = this.getHeight();
		// With width and height both 200, offset is 10. The band spans y=10 to 50, and its left
		// end reaches x=-11. The circle has radius 20 and is centred at (25, 31).
		int offset = width / 20;

		if (width == 0 || height == 0) {
			return;
		}

		if (bitmap == null) {
			
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
			bitmapCanvas = new Canvas(bitmap);
			bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

			// Color.parseColor throws IllegalArgumentException if themeColor is not a valid
			// colour, and the draw then fails.
			strokePaint.setColor(Color.parseColor("#"+themeColor));

			strokePaint.setStyle(Paint.Style.FILL);
			strokePaint.setDither(true); // set the dither to true

			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setPathEffect(new CornerPathEffect(25));
			strokePaint.setAntiAlias(true);
			
			
			path = new Path();
			path.moveTo(0, 0);
			path.lineTo(width, 0);
			path.lineTo(width, height);
			path.lineTo(0, height);
			path.lineTo(0, 0);
			path.lineTo(width, 0);

			bitmapCanvas.drawPath(path, strokePaint);

			path.reset();
			
			// A radius of 0 turns off corner rounding, so the band's corners stay sharp while the
			// background keeps its rounded ones.
			strokePaint.setPathEffect(new CornerPathEffect(0));
			strokePaint.setColor(Color.DKGRAY);

			path.moveTo(0, offset);
			path.lineTo(width, offset);
			path.lineTo(width, offset+height/5);
			path.lineTo((-offset-(offset/6)), offset+height/5);

			bitmapCanvas.drawPath(path, strokePaint);

			// The circle is drawn last, so it sits on top of both the background and the band.
			strokePaint.setColor(Color.WHITE);
			
			bitmapCanvas.drawCircle(width / 8, height/7+offset/3, width/10,
					strokePaint);
			
			
			
			canvas.drawBitmap(bitmap, 0, 0, fillPaint);
		} else {
			
			canvas.drawBitmap(bitmap, 0, 0, fillPaint);
			
		}

	}

	/**
	 * Takes effect only if called before the first draw with a nonzero size, because the bitmap is
	 * built once with the colour held at that moment.
	 */
	public void setThemeColor(String color){
		themeColor = color;
		
	}
	
}
