/*
 * Click listener that finishes its MraidActivity whenever the view it is attached to is clicked.
 */
package app.display;

import android.view.View;
import app.mraid.command.MraidActivity;

public class CloseClickListener implements View.OnClickListener {
    public final MraidActivity owner;

    public CloseClickListener(MraidActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
