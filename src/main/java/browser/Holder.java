/*
 * Holds one static, shared Holder reference and nothing else.
 */
package browser;

public class Holder {
    public static Holder instance;
}
