package app.container;

/**
 * An error report's container: it carries the error code of the failure.
 */
public class ContainerMessage {
    private final int errorCode;

    public ContainerMessage(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
