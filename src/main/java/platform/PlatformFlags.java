package platform;

/** SDK-wide switches that a parsed bid response sets. */
public class PlatformFlags {
    public static boolean jumpEnabled;
}
