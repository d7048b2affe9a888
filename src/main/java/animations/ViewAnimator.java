/*
 * Base of the view animators. Each subclass supplies its property animator through create(), and
 * animate() applies the shared duration and repeat count to it before starting it.
 */
package animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The setters the animators share. animate() runs the animator that create() makes, puts the
 * view back at rest and then calls the listener once.
 */
public abstract class ViewAnimator {
	final View view;
	long duration = 500;
	/**
	 * Extra runs after the first, so 0 plays the animation once.
	 */
	int repeatCount = 0;
	AnimationEndListener listener;

	ViewAnimator(View view) {
		this.view = view;
	}

	public ViewAnimator setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public ViewAnimator setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
		return this;
	}

	public ViewAnimator setListener(AnimationEndListener listener) {
		this.listener = listener;
		return this;
	}

	abstract ObjectAnimator create();

	public void animate() {
		ObjectAnimator animator = create();
		animator.setDuration(duration);
		animator.setRepeatCount(repeatCount);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Puts back every property the subclasses animate, so the next animate() on this
				// view starts from rest.
				view.setTranslationX(0f);
				view.setTranslationY(0f);
				view.setRotation(0f);
				view.setAlpha(1f);
				view.setScaleX(1f);
				view.setScaleY(1f);
				listener.onAnimationEnd(new AnimationEvent());
			}
		});
		animator.start();
	}
}
