/*
 * Turns the view one full clockwise turn per run, from 0 to 360 degrees.
 */
package animations;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateAnimator extends ViewAnimator {
	public RotateAnimator(View view) {
		super(view);
	}

	@Override
	ObjectAnimator create() {
		return ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
	}
}
