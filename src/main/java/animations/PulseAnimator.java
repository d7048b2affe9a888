/*
 * Grows the view to 1.2 times its size and back, animating X and Y scale together in one animator.
 */
package animations;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class PulseAnimator extends ViewAnimator {
	public PulseAnimator(View view) {
		super(view);
	}

	@Override
	ObjectAnimator create() {
		return ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f));
	}
}
