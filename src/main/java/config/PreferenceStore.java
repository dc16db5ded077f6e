package config;

import java.util.Locale;

/** The game's language: the device's. */
public class PreferenceStore {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
