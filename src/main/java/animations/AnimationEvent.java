package animations;

/**
 * Passed to AnimationEndListener when an animation has ended.
 */
public class AnimationEvent {
}
