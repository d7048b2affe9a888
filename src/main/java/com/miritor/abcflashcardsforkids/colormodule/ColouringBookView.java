/*
 * Holds the user's drawing as a mutable bitmap and draws it together with any stroke in progress.
 * The bitmap is created white at view size on first use. Touches are routed by tool: ZOOM1X pans
 * and pinch-scales this view together with ColoringBook.pictureView, FILL starts a background
 * flood fill bounded by the outline bitmap, and every other tool builds a path that is written
 * into the bitmap when the finger lifts. Before each stroke or fill, the current bitmap is copied
 * onto a bounded undo list. FillTaskState.running blocks a second fill until the first has posted
 * back.
 */
package com.miritor.abcflashcardsforkids.colormodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

/**
 * The canvas under ColoringBook's picture view: a drawing bitmap on white that the tools paint
 * into, and the picture's outline, whose dark pixels stop a fill.
 */
public class ColouringBookView extends View {
    public enum DrawingTool {
        DRAW, ERASE, FILL, DOTDRAW, WHITEBOARD_MARKER, FELTTIP_MARKER, AIRBRUSH_MARKER, AIRBRUSH_MARKER_2,
        FOUNTAINPEN_MARKER, FOUNTAINPEN_MARKER_2, ZOOM1X
    }

    /**
     * ARGB_8888 keeps 4 bytes per pixel with alpha, so each undo copy costs width times height
     * times 4 bytes.
     */
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * At most five undo copies are kept. The sixth save drops the oldest one.
     */
    private static final int UNDO_LIMIT = 5;

    public AsyncTask<Void, Void, Void> fillTask;
    private DrawingTool tool = DrawingTool.FILL;
    private int color = Color.RED;
    /**
     * Base stroke width in pixels. updatePaint scales it for each tool.
     */
    private float pencilSize = 10.0f;
    private Bitmap drawing;
    private Bitmap outline;
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private final ArrayList<Bitmap> undoList = new ArrayList<>();
    private ColoringBook coloringBook;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Last raw touch position, used to turn ZOOM1X moves into pan deltas.
     */
    private float lastX;
    private float lastY;

    public ColouringBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale so that pinches compound. zoom clamps the result.
                zoom(getScaleX() * detector.getScaleFactor(), getTranslationX(), getTranslationY());
                return true;
            }
        });
        // The paint must be set up before the first onDraw, which strokes the path with it.
        updatePaint();
    }

    public void setColoringBook(ColoringBook book) {
        coloringBook = book;
    }

    public void setControlType(DrawingTool type) {
        tool = type;
        updatePaint();
    }

    public void setColor(int newColor) {
        color = newColor;
        updatePaint();
    }

    public void setPencilSize(float size) {
        pencilSize = size;
        updatePaint();
    }

    /**
     * Each drawing tool strokes the finger's path in a style of its own; ERASE paints the white of
     * the blank picture back.
     */
    private void updatePaint() {
        // reset drops the previous tool's path effect, mask filter and alpha before the new ones
        // are applied.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(tool == DrawingTool.ERASE ? Color.WHITE : color);
        paint.setStrokeWidth(pencilSize);
        switch (tool) {
            case DOTDRAW:
                // Zero-length dashes with round caps leave a dot every 2 times the size, for
                // example every 20 pixels at the default size of 10.
                paint.setPathEffect(new DashPathEffect(new float[]{0, pencilSize * 2}, 0));
                break;
            case WHITEBOARD_MARKER:
                paint.setStrokeCap(Paint.Cap.SQUARE);
                paint.setStrokeWidth(pencilSize * 2);
                // setAlpha after setColor overrides the color's own alpha.
                paint.setAlpha(200);
                break;
            case FELTTIP_MARKER:
                paint.setStrokeWidth(pencilSize * 1.5f);
                paint.setAlpha(120);
                break;
            case AIRBRUSH_MARKER:
                paint.setStrokeWidth(pencilSize * 2);
                // The blur radius equals the base size, so the stroke, twice as wide, fades out
                // softly at its edges.
                paint.setMaskFilter(new BlurMaskFilter(pencilSize, BlurMaskFilter.Blur.NORMAL));
                break;
            case AIRBRUSH_MARKER_2:
                paint.setMaskFilter(new BlurMaskFilter(pencilSize / 2, BlurMaskFilter.Blur.NORMAL));
                break;
            case FOUNTAINPEN_MARKER:
                paint.setStrokeWidth(pencilSize / 2);
                paint.setStrokeCap(Paint.Cap.BUTT);
                paint.setStrokeJoin(Paint.Join.MITER);
                break;
            case FOUNTAINPEN_MARKER_2:
                paint.setStrokeWidth(pencilSize / 3);
                paint.setAlpha(220);
                break;
            default:
                break;
        }
    }

    /**
     * A null bitmap clears the drawing; any other is copied, since a decoded file is immutable.
     */
    public void setBitmap(Bitmap bitmap) {
        drawing = bitmap == null ? null : bitmap.copy(BITMAP_CONFIG, true);
        invalidate();
    }

    public Bitmap getBitmap() {
        if (drawing == null) {
            // Created at the view's current size, so the view must already be laid out when this
            // is first called.
            drawing = Bitmap.createBitmap(getWidth(), getHeight(), BITMAP_CONFIG);
            drawing.eraseColor(Color.WHITE);
        }
        return drawing;
    }

    public void setOutlineBitmap(Bitmap bitmap, boolean redraw) {
        outline = bitmap;
        if (redraw) {
            invalidate();
        }
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Drops the drawing, outline, undo steps and zoom, so the next picture starts blank at 1x.
     */
    public void reset() {
        drawing = null;
        outline = null;
        undoList.clear();
        path.reset();
        // Scale 1 with zero offsets also resets pictureView.
        zoom(1.0f, 0, 0);
        invalidate();
    }

    public void undo() {
        if (!undoList.isEmpty()) {
            // The saved copy becomes the live drawing. No redo step is kept.
            drawing = undoList.remove(undoList.size() - 1);
            invalidate();
        }
    }

    private void saveUndoStep() {
        // A copy is stored, not the live bitmap, because later strokes draw into the live one.
        undoList.add(getBitmap().copy(BITMAP_CONFIG, true));
        if (undoList.size() > UNDO_LIMIT) {
            undoList.remove(0);
        }
    }

    /**
     * The picture view lies over this view, so both get the same scale and offset.
     */
    private void zoom(float scale, float x, float y) {
        // Clamped to between 1x and 5x, so a pinch that reaches 7.5 stops at 5.
        scale = Math.max(1.0f, Math.min(scale, 5.0f));
        // pictureView is a static field on ColoringBook. Only the non-null views are moved.
        for (View view : new View[]{this, ColoringBook.pictureView}) {
            if (view != null) {
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setTranslationX(x);
                view.setTranslationY(y);
            }
        }
    }

    /**
     * A restored drawing gets no outline from ColoringBook, so the picture view is captured for it
     * on the first fill.
     */
    private void fill(int x, int y) {
        Bitmap bitmap = getBitmap();
        // Taps outside the bitmap, or taps during a running fill, do nothing and save no undo
        // step.
        if (FillTaskState.running || x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
            return;
        }
        if (outline == null) {
            outline = coloringBook.captureFrameBitmap();
        }
        // The undo snapshot is taken before the task starts writing into the bitmap.
        saveUndoStep();
        FillTaskState.running = true;
        // Local copies fix the outline and color at tap time, so changing them later does not
        // affect this fill.
        Bitmap source = outline;
        int fillColor = color;
        fillTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the UI thread and writes into the live drawing bitmap, reading the
                // outline through a PixelGrid.
                FloodFill.create(bitmap, paint, new PixelGrid(source), System.currentTimeMillis()).fill(x, y, fillColor);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Cleared on the UI thread, then a repaint shows the filled area.
                FillTaskState.running = false;
                invalidate();
            }
        }.execute();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (tool == DrawingTool.ZOOM1X) {
            // Raw coordinates, since this view's own coordinates move with it.
            scaleDetector.onTouchEvent(event);
            // A one-finger move pans by the raw delta. With two fingers, only the scale detector
            // acts.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                zoom(getScaleX(), getTranslationX() + event.getRawX() - lastX, getTranslationY() + event.getRawY() - lastY);
            }
            // Updated on every event, including down, so the first move's delta is measured from
            // the touch point.
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        }
        if (tool == DrawingTool.FILL) {
            // Only the down event starts a fill. Moves and ups are consumed without effect.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                fill((int) x, (int) y);
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot is taken before the stroke, so one undo removes the whole stroke.
                saveUndoStep();
                path.reset();
                path.moveTo(x, y);
                // The zero-length segment lets a tap without any moves leave a dot.
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // The stroke is written into the bitmap only when the finger lifts. Until then,
                // onDraw shows it from the path.
                new Canvas(getBitmap()).drawPath(path, paint);
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawing != null) {
            canvas.drawBitmap(drawing, 0, 0, null);
        }
        // Draws the stroke in progress over the bitmap. After an up event the path is empty, so
        // nothing extra shows.
        canvas.drawPath(path, paint);
    }
}
