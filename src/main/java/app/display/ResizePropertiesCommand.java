/*
 * Parses the resize parameters from the command's string map and writes them into the display
 * controller's shared Bounds, which ResizeCommand later reads. Values are stored as given, with no
 * range checks.
 */
package app.display;

import java.util.Arrays;
import java.util.Map;

import app.mraid.command.BaseCommand;
import app.mraid.command.DisplayController;
import app.mraid.command.MraidView;

public class ResizePropertiesCommand extends BaseCommand {
    public ResizePropertiesCommand(Map<String, String> map, MraidView mraidView) {
        super(map, mraidView);
    }

    @Override
    public void execute() {
        DisplayController displayController = mraidView.getDisplayController();

        // Each numeric value must be present and a valid integer string; a missing or non-numeric
        // one makes parseInt throw NumberFormatException before any field of the Bounds is
        // written.
        int width = Integer.parseInt(params.get("width"));
        int height = Integer.parseInt(params.get("height"));
        int offsetX = Integer.parseInt(params.get("offsetX"));
        int offsetY = Integer.parseInt(params.get("offsetY"));
        String customClosePosition = params.get("customClosePosition");
        // parseBoolean gives true only for a case-insensitive "true"; null or any other text gives
        // false.
        boolean allowOffscreen = Boolean.parseBoolean(params.get("allowOffscreen"));

        Bounds props = displayController.resizeProperties;
        props.width = width;
        props.height = height;
        props.offsetX = offsetX;
        props.offsetY = offsetY;
        // The position name becomes its list index, so "top-right" gives 2 and "center" gives 3;
        // an unknown, misspelled or missing name gives -1.
        props.closePosition = Arrays.asList("top-left", "top-center", "top-right", "center", "bottom-left", "bottom-center", "bottom-right").indexOf(customClosePosition);
        props.allowOffscreen = allowOffscreen;
    }
}
