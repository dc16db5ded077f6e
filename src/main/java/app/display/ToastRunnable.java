package app.display;

import android.widget.Toast;
import app.mraid.command.DisplayController;

/**
 * Shows the message as a short toast, so it must run on a thread with a Looper, such as the main
 * thread.
 */
public class ToastRunnable implements Runnable {
    public final DisplayController controller;
    public final String message;

    public ToastRunnable(DisplayController displayController, String str) {
        controller = displayController;
        message = str;
    }

    @Override
    public void run() {
        Toast.makeText(controller.controller.getContext(), message, 0).show();
    }
}
