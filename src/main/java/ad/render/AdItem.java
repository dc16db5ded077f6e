package ad.render;

import ads.BidResponse;
import listener.AdListener;

public abstract class AdItem {

    /**
     * The type argument is stored as name.
     */
    public AdItem(String type, String url) {
        this.url = url;
        this.name = type;
    }

    /**
     * Returns false by default; subclasses override this to claim a bid.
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
