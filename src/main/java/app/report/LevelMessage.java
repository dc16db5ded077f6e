package app.report;

/**
 * Told how a reported request ended.
 */
public interface LevelMessage {
    void notifyResult(String message);

    void notifyResult(int code, String message);
}
