package browser;

import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import com.tornerel.tax.R;
import com.tornerel.tax.td.common.util.TaxBrowser;

/** The in-app browser's arrows: each one's picture, its button (back or forward) and that button's state. */
public enum ArrowIcon {
    LEFT_ARROW(R.drawable.tornerel_left_arrow, true, true),
    UNLEFT_ARROW(R.drawable.tornerel_unleft_arrow, true, false),
    RIGHT_ARROW(R.drawable.tornerel_right_arrow, false, true),
    UNRIGHT_ARROW(R.drawable.tornerel_unright_arrow, false, false);

    final int art;
    final boolean back;
    final boolean enabled;

    ArrowIcon(int art, boolean back, boolean enabled) {
        this.art = art;
        this.back = back;
        this.enabled = enabled;
    }

    /** Makes the arrow's picture and puts it on the browser's button, enabled or not. */
    public Drawable createDrawable(TaxBrowser browser) {
        Drawable drawable = browser.getResources().getDrawable(art, browser.getTheme());
        ImageButton button = back ? browser.backButton : browser.forwardButton;
        button.setImageDrawable(drawable);
        button.setEnabled(enabled);
        return drawable;
    }
}
