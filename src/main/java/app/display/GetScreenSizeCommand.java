/*
 * Command that computes no size: on execute it only sends an error tagged GET_SCREEN_SIZE through
 * the controller field of the view's display controller.
 */
package app.display;

import java.util.Map;

import app.mraid.command.BaseCommand;
import app.mraid.command.DisplayController;
import app.mraid.command.MraidView;

public class GetScreenSizeCommand extends BaseCommand {
    public GetScreenSizeCommand(Map<String, String> map, MraidView mraidView) {
        super(map, mraidView);
    }

    @Override
    public void execute() {
        DisplayController displayController = mraidView.getDisplayController();
        displayController.controller.sendError(ActionType.GET_SCREEN_SIZE, "Unsupported action getScreenSize");
    }
}
