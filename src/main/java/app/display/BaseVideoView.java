/*
 * Abstract VideoView base that only forwards the context to VideoView and nests an empty Callback
 * interface.
 */
package app.display;

import android.content.Context;
import android.widget.VideoView;

public abstract class BaseVideoView extends VideoView {
    public BaseVideoView(Context context) {
        super(context);
    }

    public interface Callback {
    }
}
