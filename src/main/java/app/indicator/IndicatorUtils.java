/*
 * Static helpers that take an IndicatorAnimator with an offset or a progress value; neither one
 * changes the animator.
 */
package app.indicator;

import com.yandex.div.internal.widget.indicator.animations.IndicatorAnimator;

public final class IndicatorUtils {
    public static void applyOffset(IndicatorAnimator animator, float offset) {
    }
    public static void applyProgress(IndicatorAnimator animator, float progress) {
    }
}
