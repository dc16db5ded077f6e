/*
 * Command that computes no position: on execute it only sends an error tagged GET_DEFAULT_POSITION
 * through the controller field of the view's display controller.
 */
package app.display;

import java.util.Map;

import app.mraid.command.BaseCommand;
import app.mraid.command.DisplayController;
import app.mraid.command.MraidView;

public class GetDefaultPositionCommand extends BaseCommand {
    public GetDefaultPositionCommand(Map<String, String> map, MraidView mraidView) {
        super(map, mraidView);
    }

    @Override
    public void execute() {
        DisplayController displayController = mraidView.getDisplayController();
        displayController.controller.sendError(ActionType.GET_DEFAULT_POSITION, "Unsupported action getDefaultPosition");
    }
}
