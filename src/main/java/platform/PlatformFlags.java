package platform;

/**
 * The ad SDK's switches: whether jumps are handled (set by the last parsed bid's config) and whether
 * links open in the external browser.
 */
public final class PlatformFlags {
    public static boolean jumpEnabled;
    public static boolean useExternalBrowser;
}
