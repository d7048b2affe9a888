/*
 * Keeps every stroke as its own Path, with a Paint built when the finger goes down, in two
 * parallel lists that always grow and clear together. onDraw redraws all strokes in order each
 * time. The setters only change what the next stroke uses.
 */
package com.miritor.abcflashcardsforkids.colormodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the finger's strokes over the figure. Each stroke keeps the color and brush size it was
 * started with.
 */
public class DrawingView extends View {
    /**
     * paths.get(i) is drawn with paints.get(i). clearDrawing empties both lists together.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private float brushSize;
    private int color;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setColor(String newColor) {
        // Color.parseColor takes strings such as "#RRGGBB" and throws on text it cannot parse.
        color = Color.parseColor(newColor);
    }

    public void clearDrawing() {
        paths.clear();
        paints.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(color);
                paint.setStrokeWidth(brushSize);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                Path path = new Path();
                path.moveTo(x, y);
                paths.add(path);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Moves and the final up both extend the newest stroke.
                paths.get(paths.size() - 1).lineTo(x, y);
                break;
            default:
                // Returning false for other actions, such as a second pointer, leaves them
                // unhandled here.
                return false;
        }
        invalidate();
        return true;
    }
}
