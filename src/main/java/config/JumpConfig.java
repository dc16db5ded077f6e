package config;

/**
 * How an ad's jump opens (mode 1: the external browser, else the in-app one; extra: what the
 * in-app browser is handed as the request id), its referrer, and the ad's display state.
 */
public class JumpConfig {
    public int mode;
    public String extra;
    public String referrer;
    public int state;

    public void setState(int state) {
        this.state = state;
    }
}
