package examples;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlelia.activity.BaseActivity;
import com.fenlelia.service.JniService;
import com.nf.adlib.AdLibrary;
import com.nf.jni.JniBridge;
import com.nf.notification.NFNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import services.Services;

/** Plays the game engine's native side: the calls its scripts make through JNI to JniService. */
@RunWith(RobolectricTestRunner.class)
public class GameEngineExample {
    @Test
    public void run() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        System.out.println("checkAD(2, \"main_inter\"): " + JniService.checkAD(2, "main_inter"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("checkAD(2, \"main_inter\") once loaded: " + JniService.checkAD(2, "main_inter"));
        AdLibrary ads = (AdLibrary) Services.getAdapter().getAd("nf_ad_lib");
        JniService.showAd(2, "main_inter");
        System.out.println("showAd: the ad library shows " + ads.shown);
        JniService.closeAd(2);
        System.out.println("closeAd: the ad library shows " + ads.shown);
        JniBridge game = JniBridge.delegate;
        System.out.println("getLanguage: " + game.customMethodByString("getLanguage", "") + ", getChannel: " + game.customMethodByString("getChannel", ""));
        game.customMethod("ChangeOrientation", "");
        System.out.println("ChangeOrientation: requested " + activity.getRequestedOrientation() + ", engine lays out for " + activity.engine.orientation);
        game.customMethod("ShowPlayable", "");
        System.out.println("ShowPlayable opens: " + shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("url"));
        NFNotification.Register("Game_score", (json, data) -> json + " -> " + data);
        System.out.println("customMethodByString(\"Game_score\", …): " + game.customMethodByString("Game_score", "{\"level\":3}", "120"));
        System.out.println("remote config entries the engine holds: " + activity.engine.configs.size());
    }
}
