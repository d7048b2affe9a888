/*
 * Fades the view fully out and back in during one run of the animation.
 */
package animations;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeAnimator extends ViewAnimator {
	public FadeAnimator(View view) {
		super(view);
	}

	@Override
	ObjectAnimator create() {
		return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f, 1f);
	}
}
