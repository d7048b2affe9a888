/*
 * Drives each animator frame by frame on a paused Robolectric choreographer and checks three
 * things for it: the view leaves its rest pose on some frame, the listener counts exactly one end
 * event, and the view is back at rest afterwards. All six animators share one laid-out view, so
 * each one must put the view back before the next starts.
 */
package animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AnimatorsTest {
	/**
	 * No translation or rotation, full alpha and unit scale; a transform left behind by any
	 * animator fails this.
	 */
	private static boolean atRest(View v) {
		return v.getTranslationX() == 0f && v.getTranslationY() == 0f && v.getRotation() == 0f
				&& v.getAlpha() == 1f && v.getScaleX() == 1f && v.getScaleY() == 1f;
	}

	@Test
	public void eachAnimatorMovesTheViewThenEndsOnceInPlace() {
		// Paused, each idleFor(16 ms) runs one frame, so the test sees the view move.
		ShadowChoreographer.setPaused(true);
		View view = new View(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 100, 100);
		ArrayList<Point> points = new ArrayList<>();
		points.add(new Point(0, 100));
		points.add(new Point(50, 0));
		ViewAnimator[] animators = { new ShakeAnimator(view).setRepeatCount(3).setDuration(100L),
				new FadeAnimator(view), new RotateAnimator(view),
				new PathAnimator(view).setPoints(points).setDuration(2000L),
				new SlideAnimator(view).setDirection(1),
				new PulseAnimator(view).setRepeatCount(3).setDuration(100L) };
		for (ViewAnimator animator : animators) {
			// An array, so the listener lambda can change the count through a reference it
			// captures as final.
			int[] ends = { 0 };
			boolean moved = false;
			animator.setListener(event -> ends[0]++).animate();
			// Stops at the first end event or after 200 frames, about 3.2 s at 16 ms each, which
			// is longer than the 2000 ms path animation.
			for (int frame = 0; frame < 200 && ends[0] == 0; frame++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				moved |= !atRest(view);
			}
			// Three more seconds give a late frame or a second end event the time to show up
			// before the checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			String name = animator.getClass().getSimpleName();
			assertTrue(name, moved);
			assertEquals(name, 1, ends[0]);
			assertTrue(name, atRest(view));
		}
	}
}
