/*
 * Holds the per-slot state for one ad as public mutable fields: bid, response, creative, listener,
 * display flags and sizes; the empty constructor leaves each at its default.
 */
package ads;

import listener.AdListener;

import config.JumpConfig;

import creative.Creative;

public class AdSlot {
    public BidResponse.SeatBid.Bid bid;
    public Creative creative;
    public JumpConfig settings;
    public String adm;
    public String url;
    public boolean closable;
    public boolean muted;
    public boolean skippable;
    public AdListener listener;
    public BidResponse response;
    public int duration;
    public int width;
    public int height;
    public boolean clickable;
    public int delay;
    public int order;

    public AdSlot() {
    }

}
