// Stand-in for androidx Fragment: its lazily made animation info.
package fragments;

public class FragmentBase {
    public AnimationInfo animationInfo;

    public AnimationInfo ensureAnimationInfo() {
        if (animationInfo == null) {
            animationInfo = new AnimationInfo();
        }
        return animationInfo;
    }

    /** Stand-in for Fragment.AnimationInfo. */
    public static class AnimationInfo {
    }
}
