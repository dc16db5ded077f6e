package settings;

/**
 * The metrics reporter's report settings.
 */
public class ReportConfig {
}
