// Stand-in for the game engine, the host program that runs the game in BaseActivity: a plain view in
// place of the game's, the orientation it lays the game out for, and the remote config entries it is
// handed (it registers itself as the ConfigListener when it starts). Its native side calls JniService
// and JniBridge.delegate through JNI; GameEngineExample makes those calls.
package engine;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import app.remoteconfig.RemoteConfigManager;

import listeners.ConfigListener;

import model.ConfigEntry;
import model.ConfigList;

public class GameEngine implements ConfigListener {
    public final TextView view;
    public int orientation;
    public ConfigList<ConfigEntry> configs;

    GameEngine(Activity activity) {
        view = new TextView(activity);
        view.setText("Game");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(32, 64, 96));
    }

    public static GameEngine start(Activity activity) {
        GameEngine engine = new GameEngine(activity);
        RemoteConfigManager.configListener = engine;
        return engine;
    }

    @Override
    public void onConfigLoaded(ConfigList<ConfigEntry> list) {
        configs = list;
    }
}
