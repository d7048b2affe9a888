/*
 * Callback that ViewAnimator calls after its animation ends and the view is put back at rest.
 */
package animations;

public interface AnimationEndListener {
	void onAnimationEnd(AnimationEvent event);
}
