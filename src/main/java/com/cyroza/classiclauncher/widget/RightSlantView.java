/*
 * Fills a dark gray shape with rounded corners and a slanted right edge into a bitmap the size of
 * the whole screen, taken from Launcher.screenWidth and screenHeight, and draws it at the view's
 * origin. It mirrors LeftSlantView: the bitmap is built on the first draw after those sizes are
 * nonzero, and then reused.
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

import com.cyroza.classiclauncher.Launcher;

public class RightSlantView extends RelativeLayout {

	Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Bitmap bitmap = null;
	Canvas bitmapCanvas = null;
	Path path = new Path();

	Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public RightSlantView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		// A width of 450 gives offset 10. The shape then runs from y=20 to height-20, and its
		// bottom-right corner sits at x=width+30.
		int offset = width / 45;
		
		// This waits until Launcher has recorded the screen size. The view's own width and height
		// are not checked here.
		if (Launcher.screenWidth == 0 || Launcher.screenHeight == 0) {
			return;
		}
		
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(Launcher.screenWidth, Launcher.screenHeight, Config.ARGB_4444);
			bitmapCanvas = new Canvas(bitmap);
			bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			strokePaint.setColor(Color.DKGRAY);
			strokePaint.setStrokeWidth(offset/4);
			strokePaint.setStyle(Paint.Style.FILL);
			strokePaint.setDither(true); // set the dither to true

			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			// Radius 15 rounds each corner of the filled path.
			strokePaint.setPathEffect(new CornerPathEffect(15));
			strokePaint.setAntiAlias(true);
			
			path.moveTo(width, offset*2);
			path.lineTo(0, offset*2);
			path.lineTo(0, height - offset*2);
			// The path is left open, and the fill closes it from (width+offset*3, bottom) back to
			// (width, offset*2). That closing line forms the slanted right edge.
			path.lineTo(width + offset * 3, height - offset*2);

			bitmapCanvas.drawPath(path, strokePaint);

			canvas.drawBitmap(bitmap, 0, 0, fillPaint);
		} else {
			canvas.drawBitmap(bitmap, 0, 0, fillPaint);
		}
		
	}

}
