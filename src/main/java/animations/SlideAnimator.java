package animations;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides the view out by its width (direction 1 to the right, -1 to the left) and back.
 */
public class SlideAnimator extends ViewAnimator {
	private int direction;

	public SlideAnimator(View view) {
		super(view);
	}

	public SlideAnimator setDirection(int direction) {
		this.direction = direction;
		return this;
	}

	@Override
	ObjectAnimator create() {
		return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, direction * view.getWidth(), 0f);
	}
}
