package com.fenlelia.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenlelia.service.JniService;

import engine.GameEngine;

/** The launcher: runs the game engine and joins it to the game SDK (JniService). */
public class BaseActivity extends Activity {
    public GameEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JniService.init(this);
        engine = GameEngine.start(this);
        setContentView(engine.view);
    }

    // 1 portrait, 2 landscape: the engine lays the game out for it.
    public void setOrientation(int orientation) {
        engine.orientation = orientation;
    }
}
