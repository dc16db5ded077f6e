package creative;

/**
 * An ad slot's creative.
 */
public class Creative {
}
