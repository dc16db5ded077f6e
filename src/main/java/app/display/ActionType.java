package app.display;

/**
 * The MRAID actions that errors name, each with the name the page knows it by.
 */
public enum ActionType {
    EXPAND("expand"),
    OPEN("open"),
    GET_CURRENT_POSITION("getCurrentPosition"),
    GET_DEFAULT_POSITION("getDefaultPosition"),
    GET_MAX_SIZE("getMaxSize"),
    GET_SCREEN_SIZE("getScreenSize"),
    GET_RESIZE_PROPERTIES("getResizeProperties");

    private final String javascriptName;

    ActionType(String javascriptName) {
        this.javascriptName = javascriptName;
    }

    @Override
    public String toString() {
        return javascriptName;
    }
}
