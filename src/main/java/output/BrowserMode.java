/*
 * Browser modes; BrowserSecure is the only value declared.
 */
package output;

public enum BrowserMode {
    BrowserSecure
}
