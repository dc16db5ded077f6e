// Stand-in for DivKit's SliderView (com.yandex.div, not served): only the listener type the
// project names.
package com.yandex.div.internal.widget.slider;

public final class SliderView {
    public interface ChangedListener {
    }
}
