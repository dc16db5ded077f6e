/*
 * Holds one MraidView reference, fixed at construction.
 */
package app.display;

import app.mraid.command.MraidView;

public class ControllerHolder {
    public final MraidView controller;

    public ControllerHolder(MraidView mraidView) {
        controller = mraidView;
    }
}
