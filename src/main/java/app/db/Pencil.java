package app.db;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * The tracing pencil: a size and the paint that carries its color.
 */
public class Pencil {
	private final Paint paint = new Paint();
	private int size;

	public Pencil() {
		this(19, Color.RED);
	}

	public Pencil(int size, int color) {
		this.size = size;
		paint.setColor(color);
	}

	public Paint getPaint() {
		return paint;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getColor() {
		return paint.getColor();
	}
}
