package com.cyroza.classiclauncher.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the song list: "#" and A to Z drawn one under another down the
 * view's height. Touching or dragging over it reports the letter under the finger each time it
 * changes.
 */
public class SongListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    OnTouchingLetterChangedListener listener;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The index of the letter last reported, or -1 while no finger is down.
    int touchedIndex = -1;

    public SongListView(Context context) {
        super(context);
        paint.setColor(Color.DKGRAY);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Each letter gets an equal share of the height and is centred in it. A height of 1620 gives
     * cells of 60 px and letters 40 px tall.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(cellHeight * 2 / 3);
        float x = getWidth() / 2f;
        // Moves the baseline down so each letter is centred vertically in its cell.
        float baselineShift = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], x, cellHeight * i + cellHeight / 2 + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) Math.floor(event.getY() / getHeight() * LETTERS.length);
                // A finger dragged above or below the view picks nothing.
                if (index != touchedIndex && index >= 0 && index < LETTERS.length) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The next touch reports its letter even when it is the same one again.
                touchedIndex = -1;
                break;
        }
        // The whole gesture is kept, so dragging along the index keeps reporting letters.
        return true;
    }
}
