package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * View swaps of the older screens.
 */
public final class AnimationUtil {
    private static final long SWAP_MS = 300;

    private AnimationUtil() {
    }

    /**
     * Brings {@code to} in front of {@code from} in their common parent, keeps {@code top} in front
     * of both, and fades the parent in. The parent carries the animation while it runs.
     */
    public static void swapViews(View top, View from, View to) {
        to.bringToFront();
        top.bringToFront();
        ViewGroup parent = (ViewGroup) from.getParent();
        if (parent != null) {
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(SWAP_MS);
            parent.startAnimation(fadeIn);
        }
    }
}
