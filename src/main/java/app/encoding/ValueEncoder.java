package app.encoding;

import app.io3.ValueWriter;

/**
 * What a ValueAdapter writes through: app.io3's field writes.
 */
public interface ValueEncoder extends ValueWriter {
}
