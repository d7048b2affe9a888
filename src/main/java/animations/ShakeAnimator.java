/*
 * Shakes the view sideways 25 pixels each way twice, ending where it began.
 */
package animations;

import android.animation.ObjectAnimator;
import android.view.View;

public class ShakeAnimator extends ViewAnimator {
	public ShakeAnimator(View view) {
		super(view);
	}

	@Override
	ObjectAnimator create() {
		return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, -25f, 25f, -25f, 25f, 0f);
	}
}
