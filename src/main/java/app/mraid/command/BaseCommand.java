package app.mraid.command;

import java.util.Map;

import app.display.GetCurrentPositionCommand;
import app.display.GetDefaultPositionCommand;
import app.display.GetMaxSizeCommand;
import app.display.GetResizePropertiesCommand;
import app.display.GetScreenSizeCommand;
import app.display.ResizeCommand;
import app.display.ResizePropertiesCommand;
import app.display.SetCustomCloseCommand;

/**
 * One MRAID call from the page: its parameters and the view it came to.
 */
public abstract class BaseCommand {
    public final Map<String, String> params;
    public final MraidView mraidView;
    /** The same view, through which the commands reach its controllers. */
    public final MraidView controller;

    public BaseCommand(Map<String, String> params, MraidView view) {
        this.params = params;
        this.mraidView = view;
        this.controller = view;
    }

    public abstract void execute();

    /** Whether the call runs in a view of this placement: all do unless the command says otherwise. */
    public boolean isEnabledFor(MraidView.PlacementType placementType) {
        return true;
    }

    /** The parameter as a number, -1 when it is missing or not one. */
    public int getIntParam(String name) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The commands by the name the page calls them by; null for a name not known. */
    static BaseCommand create(String name, Map<String, String> params, MraidView view) {
        switch (name) {
            case "expand": return new ExpandCommand(params, view);
            case "open": return new OpenUrlCommand(params, view);
            case "resize": return new ResizeCommand(params, view);
            case "resizeProperties": return new ResizePropertiesCommand(params, view);
            case "useCustomClose": return new SetCustomCloseCommand(params, view);
            case "getCurrentPosition": return new GetCurrentPositionCommand(params, view);
            case "getDefaultPosition": return new GetDefaultPositionCommand(params, view);
            case "getMaxSize": return new GetMaxSizeCommand(params, view);
            case "getScreenSize": return new GetScreenSizeCommand(params, view);
            case "getResizeProperties": return new GetResizePropertiesCommand(params, view);
            default: return null;
        }
    }
}
