/*
 * Command that returns no properties: on execute it sends an error tagged GET_RESIZE_PROPERTIES
 * directly on its MraidView, not through the display controller.
 */
package app.display;

import java.util.Map;

import app.mraid.command.BaseCommand;
import app.mraid.command.MraidView;

public class GetResizePropertiesCommand extends BaseCommand {
    public GetResizePropertiesCommand(Map<String, String> map, MraidView mraidView) {
        super(map, mraidView);
    }

    @Override
    public void execute() {
        mraidView.sendError(ActionType.GET_RESIZE_PROPERTIES, "Unsupported action getResizeProperties.");
    }
}
