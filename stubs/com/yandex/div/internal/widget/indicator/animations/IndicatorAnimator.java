// Stand-in for DivKit's IndicatorAnimator (com.yandex.div, not served): only the type the project
// names.
package com.yandex.div.internal.widget.indicator.animations;

public interface IndicatorAnimator {
}
