package app.encoding;

import app.io3.ValueReader;

/**
 * What a ValueAdapter reads through: app.io3's value reads.
 */
public interface ValueDecoder extends ValueReader {
}
