package app.base;

/**
 * The one value of a call that gives nothing back.
 */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }
}
