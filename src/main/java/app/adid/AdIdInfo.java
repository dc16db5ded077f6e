package app.adid;

/**
 * Ads unique identifier information.
 */
public final class AdIdInfo {

    /** The advertising Id. */
    public final String advertisingId;

    /** True if the user has opted into limit ad tracking. */
    public final boolean limitTracking;

    /**
     * Creates a new {@code AdIdInfo} object.
     *
     * @param advertisingId the advertising Id.
     * @param limitTracking true if the user has opted into limit ad tracking.
     */
    public AdIdInfo(String advertisingId, boolean limitTracking) {
        this.advertisingId = advertisingId;
        this.limitTracking = limitTracking;
    }
}
