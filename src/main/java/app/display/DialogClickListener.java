/*
 * Dialog listener that passes its stored message to the DisplayController's onDialogClick for any
 * button, since the which argument is not read.
 */
package app.display;

import android.content.DialogInterface;
import app.mraid.command.DisplayController;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public final DisplayController controller;
    public final String message;

    public DialogClickListener(DisplayController displayController, String message) {
        controller = displayController;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.onDialogClick(message);
    }
}
