package app.device;

/**
 * The ad SDK's shared helpers.
 */
public final class AdUtils {
}
