/*
 * Both notify methods have empty bodies, so calling either with any listener or value has no
 * effect.
 */
package app.slider;

import com.yandex.div.internal.widget.slider.SliderView;

public final class SliderHelper {
    public static void notifyChanged(SliderView.ChangedListener changedListener, Float value) {
    }

    public static void notifyChangedValue(SliderView.ChangedListener changedListener, float value) {
    }
}
