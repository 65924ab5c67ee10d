/*
 * Text view that shows the time in "h:mm" form and updates once a second while attached. Each
 * attach creates a new Handler and ClockTicker and runs the first tick at once; the ticker then
 * reposts itself. Detaching sets a flag that the next tick checks before it stops.
 */
package com.cyroza.classiclauncher.clock;

import android.content.Context;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

/**
 * Text widget showing the current time, refreshed every second.
 */
public class ClockView extends AppCompatTextView {

    Runnable tickRunnable;
    String format = "h:mm";
    Calendar calendar;
    Handler handler;

    /** Set once the view has been detached from its window. **/
    boolean detached = false;

    public ClockView(Context context) {
        super(context);
        initCalendar(context);
    }

    @Override
      protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();

        handler = new Handler();
        tickRunnable = new ClockTicker(this);
        tickRunnable.run();
    }

    @Override
      protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        detached = true;
    }

    private void initCalendar(Context context) {
        context.getResources();
        if (calendar == null)
            calendar = Calendar.getInstance();
    }
}
