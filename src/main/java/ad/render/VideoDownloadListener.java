/*
 * Finishes a video ad's load when VideoDownloader reports back. On success the loader gets a new
 * player whose source is the downloaded file, plus the bid markup and start time. It is then
 * marked video-ready and loaded before the callback hears onAdLoaded. On failure the callback gets
 * an AdError that carries the download message.
 */
package ad.render;

import ads.BidResponse.SeatBid.Bid;
import core.AdError;
import video.VideoDownloader;
import video.VideoPlayer;

import java.io.File;

/**
 * Takes a video ad's download: the video becomes the player's source and the ad is loaded, or the
 * load fails.
 */
public class VideoDownloadListener implements VideoDownloader.Listener {
    public final VideoAdLoader loader;
    public final VideoDownloader downloader;
    public final long startTime;
    public final Bid bid;

    public VideoDownloadListener(VideoAdLoader loader, VideoDownloader downloader, long startTime, Bid bid) {
        this.loader = loader;
        this.downloader = downloader;
        this.startTime = startTime;
        this.bid = bid;
    }

    @Override
    public void onDownloaded(File file) {
        loader.videoPlayer = new VideoPlayer();
        loader.videoPlayer.source = file.getPath();
        loader.adMarkup = bid.markup;
        loader.startTime = startTime;
        // The flags are set before the callback runs, so code reacting to onAdLoaded already sees
        // a ready, loaded ad.
        VideoAdLoader.setVideoReady(loader, true);
        VideoAdLoader.setLoaded(loader, true);
        if (loader.callback != null) {
            loader.callback.onAdLoaded();
        }
    }

    @Override
    public void onFailed(String message) {
        if (loader.callback != null) {
            loader.callback.onAdLoadFailed(new AdError(1003, "video download failed: " + message));
        }
    }
}
