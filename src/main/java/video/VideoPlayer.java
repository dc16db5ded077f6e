package video;

/**
 * The player of a video ad: its source is the downloaded video's path, null for other ads.
 */
public class VideoPlayer {
    public String source;
}
