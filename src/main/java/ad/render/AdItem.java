/*
 * Base record for a named ad entry with its url, listener, payload and start time.
 */
package ad.render;

import ads.BidResponse;
import listener.AdListener;

public abstract class AdItem {

    public AdItem(String name, String url) {
        this.url = url;
        this.name = name;
    }

    /**
     * The default rejects every bid, so only subclasses that override this can claim a bid.
     */
    public boolean canHandle(BidResponse.SeatBid.Bid bid) {
        return false;
    }

    public String name;

    public AdListener callback;

    public Object payload;

    public String url;

    public long startTime;
}
