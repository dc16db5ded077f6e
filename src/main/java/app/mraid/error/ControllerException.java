package app.mraid.error;

/**
 * Exception carrying an error message.
 */
public class ControllerException extends Exception {
    
    /**
     * @param message the error message
     */
    public ControllerException(String message) {
        super(message);
    }
}
