/*
 * Immutable holder for a token string; the constructor's boolean argument is not stored.
 */
package app.identity;

public final class TokenHolder {
    public final String token;

    public TokenHolder(String s, boolean ignored) {
        token = s;
    }
}
