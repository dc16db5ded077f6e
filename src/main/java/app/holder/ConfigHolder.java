package app.holder;

/**
 * The metrics reporter's settings holder.
 */
public class ConfigHolder {
}
