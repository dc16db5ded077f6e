/*
 * A LinearLayout that keeps the width it is given and sets its height to 16:9 of that width.
 */
package com.tornerel.tax.td.adx.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TaxCustomImageView extends LinearLayout {

    public TaxCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass only settles the width from the parent's spec; the height measured here
        // is replaced below.
        int w = View.getDefaultSize(0, widthMeasureSpec);
        int h = View.getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);

        w = getMeasuredWidth();
        // Integer math rounds down: a width of 320 gives 180, and 100 gives 56.
        h = w * 9 / 16;
        h = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        w = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        // Both specs are EXACTLY, so the children are measured against the fixed 16:9 box.
        super.onMeasure(w, h);
    }

    public TaxCustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }




}
