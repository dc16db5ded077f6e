/*
 * Stores on the display controller whether a custom close control is used, taken from the
 * shouldUseCustomClose parameter.
 */
package app.display;

import java.util.Map;

import app.mraid.command.BaseCommand;
import app.mraid.command.DisplayController;
import app.mraid.command.MraidView;

public class SetCustomCloseCommand extends BaseCommand {
    public SetCustomCloseCommand(Map<String, String> map, MraidView mraidView) {
        super(map, mraidView);
    }

    @Override
    public void execute() {
        // Only the exact lowercase string "true" turns this on; null, "TRUE" or "1" all give
        // false.
        boolean shouldUseCustomClose = "true".equals(params.get("shouldUseCustomClose"));
        DisplayController displayController = mraidView.getDisplayController();
        displayController.useCustomClose = shouldUseCustomClose;
        displayController.controller.getOnCloseButtonStateChangeListener();
    }
}
