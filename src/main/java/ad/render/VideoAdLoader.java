/*
 * Loads a full-screen video ad. It takes the first bid from a bid response, rejects it if it has
 * no markup, and otherwise starts downloading the video from the markup. A download listener then
 * carries the load to completion. Static setters let that listener mark the loader as loaded or
 * video-ready, and a process-wide resource cache keeps ad slots by string key.
 */
package ad.render;

import android.content.Context;
import android.util.Log;

import com.tornerel.tax.api.TorneRelAds;

import java.util.HashMap;
import java.util.Map;

import ads.AdSlot;
import ads.BidResponse;
import ads.BidResponse.SeatBid.Bid;
import core.AdError;
import app.device.AdUtils;
import config.JumpConfig;
import video.VideoDownloader;
import video.VideoPlayer;

public class VideoAdLoader extends AdItem {

    public VideoPlayer videoPlayer;
    public JumpConfig adConfig;
    public boolean loaded;
    public boolean videoReady;
    public BidResponse adResponse;
    public Bid adData;
    public int downloadProgress;
    public boolean downloading = false;
    public String adMarkup;

    public VideoAdLoader(String slotId, String seatId) {
        super(slotId, seatId);
    }

    public final void loadAd(BidResponse adResponse) {
        // Empty seat or bid lists throw before any callback is made.
        Bid bid = adResponse.seatBids.get(0).bids.get(0);
        this.adData = bid;
        // A missing markup is reported to the callback as error 1002, and no download is started.
        if (bid.markup == null) {
            callback.onAdLoadFailed(new AdError(1002, "adm is null"));
            return;
        }
        canHandle(bid);
        Bid current = this.adData;
        Log.v("InnerSDK", "fullscreen download video start");
        long startTime = System.currentTimeMillis();
        Context context = TorneRelAds.getContext();
        AdUtils.checkNotNull(context, "context cannot be null");
        VideoDownloader downloader = new VideoDownloader(context, true);
        // The listener gets the downloader, the start time for timing the download and the bid
        // that was current when the download began.
        downloader.download(current.markup, new VideoDownloadListener(this, downloader, startTime, current), null,
                TorneRelAds.getContext());
    }

    /**
     * Static setter that returns the value it stores, for use inline in the listener.
     */
    public static boolean setVideoReady(VideoAdLoader loader, boolean videoReady) {
        loader.videoReady = videoReady;
        return videoReady;
    }

    public static boolean setLoaded(VideoAdLoader loader, boolean loaded) {
        loader.loaded = loaded;
        return loaded;
    }

    public static class ResourceCache {
        public Map<String, AdSlot> entries;

        public ResourceCache() {
            entries = new HashMap<>(2);
        }

        /**
         * Holder idiom: the JVM creates the instance when Holder is first initialised, so the
         * first call builds it lazily and every call gets the same one.
         */
        public static ResourceCache getInstance() {
            return ResourceCache.Holder.INSTANCE;
        }

        public static class Holder {
            public static final ResourceCache INSTANCE = new ResourceCache();
        }
    }

}
