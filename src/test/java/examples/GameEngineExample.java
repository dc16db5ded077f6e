/*
 * Drives, under Robolectric, the JNI calls that the engine's scripts make. After BaseActivity is
 * set up, it asks JniService.checkAD about the same ad before and after the main looper runs its
 * queued work, and then shows that ad. It then calls custom methods on JniBridge.delegate and
 * prints what each one changed.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlelia.activity.BaseActivity;
import com.fenlelia.service.JniService;
import com.nf.jni.JniBridge;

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
        System.out.println("checkAD(2, \"inter\"): " + JniService.checkAD(2, "inter"));
        // Runs everything posted to the main looper, so the second checkAD sees whatever that work
        // changed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("checkAD(2, \"inter\") once loaded: " + JniService.checkAD(2, "inter"));
        JniService.showAd(2, "inter");
        System.out.println("showAd: shown by nf_ad_lib " + ((com.nf.adlib.AdLibrary) Services.getAdapter().getAd("nf_ad_lib")).shown);
        JniBridge game = JniBridge.delegate;
        System.out.println("getLanguage: " + game.customMethodByString("getLanguage", "") + ", getChannel: " + game.customMethodByString("getChannel", ""));
        game.customMethod("ChangeOrientation", "");
        System.out.println("ChangeOrientation: the engine lays out for " + activity.engine.orientation);
        game.customMethod("ShowPlayable", "");
        // getNextStartedActivity returns the intent that the application was asked to start, here
        // by ShowPlayable, and this line reads that intent's url extra.
        System.out.println("ShowPlayable opens: " + shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }
}
