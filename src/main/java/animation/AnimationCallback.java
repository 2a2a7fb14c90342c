package animation;

/** Told about a UIRotateAnimation it is set on. */
public interface AnimationCallback {
}
