package app.display;

import android.content.DialogInterface;
import app.mraid.command.DisplayController;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public final DisplayController controller;
    public final String message;

    public DialogClickListener(DisplayController displayController, String str) {
        controller = displayController;
        message = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Every button sends the same stored message, and the button index is ignored.
        controller.onDialogClick(message);
    }
}
