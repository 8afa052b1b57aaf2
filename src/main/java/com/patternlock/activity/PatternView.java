package com.patternlock.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import fabia.dev.safeapp.R;

/**
 * A 3x3 grid of dots. Cells are numbered 0..8 row by row; cell i is centred at
 * (width * (2 * (i % 3) + 1) / 6, height * (2 * (i / 3) + 1) / 6). A stroke (down, moves, up)
 * records each cell the finger comes near, once; when a stroke that touched a cell ends, the
 * listener gets the pattern, e.g. "01258".
 */
public class PatternView extends View {

    public interface OnPatternListener {
        void onPatternDone(String pattern);
    }

    private String pattern = "";
    private OnPatternListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternView(Context context) {
        super(context);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public String getPattern() {
        return pattern;
    }

    public void clear() {
        pattern = "";
        invalidate();
    }

    private float cellX(int cell) {
        return getWidth() * (2 * (cell % 3) + 1) / 6f;
    }

    private float cellY(int cell) {
        return getHeight() * (2 * (cell / 3) + 1) / 6f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 12f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern = "";
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (pattern.length() > 0 && listener != null) {
                    listener.onPatternDone(pattern);
                }
                break;
        }
        return true;
    }

    // A cell counts when the finger is within 1.5 times the drawn dot's radius of its centre.
    private void addCellAt(float x, float y) {
        float hit = radius() * 1.5f;
        for (int i = 0; i < 9; i++) {
            String cell = String.valueOf(i);
            if (Math.hypot(x - cellX(i), y - cellY(i)) <= hit && !pattern.contains(cell)) {
                pattern = pattern + cell;
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        paint.setColor(getResources().getColor(R.color.locks_dot_selected));
        paint.setStrokeWidth(r / 2);
        for (int i = 1; i < pattern.length(); i++) {
            int from = pattern.charAt(i - 1) - '0';
            int to = pattern.charAt(i) - '0';
            canvas.drawLine(cellX(from), cellY(from), cellX(to), cellY(to), paint);
        }
        for (int i = 0; i < 9; i++) {
            boolean selected = pattern.contains(String.valueOf(i));
            paint.setColor(getResources().getColor(selected ? R.color.locks_dot_selected : R.color.locks_dot));
            canvas.drawCircle(cellX(i), cellY(i), r, paint);
        }
    }
}
