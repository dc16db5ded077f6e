/*
 * Runnable that shows its message as a short Toast, using the context from the display
 * controller's controller field; Toast.makeText needs a thread with a Looper, such as the main
 * thread.
 */
package app.display;

import android.widget.Toast;
import app.mraid.command.DisplayController;

public class ToastRunnable implements Runnable {
    public final DisplayController controller;
    public final String message;

    public ToastRunnable(DisplayController displayController, String message) {
        controller = displayController;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(controller.controller.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
