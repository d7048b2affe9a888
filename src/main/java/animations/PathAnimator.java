package animations;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;

/**
 * Moves the view through the points (offsets in pixels from its place) and back to its place.
 */
public class PathAnimator extends ViewAnimator {
	private ArrayList<Point> points;

	public PathAnimator(View view) {
		super(view);
	}

	public PathAnimator setPoints(ArrayList<Point> points) {
		this.points = points;
		return this;
	}

	@Override
	ObjectAnimator create() {
		Path path = new Path();
		path.moveTo(0f, 0f);
		for (Point point : points) {
			path.lineTo(point.x, point.y);
		}
		path.lineTo(0f, 0f);
		return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, View.TRANSLATION_Y, path);
	}
}
