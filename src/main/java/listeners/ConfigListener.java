package listeners;

import model.ConfigEntry;
import model.ConfigList;

/** Receives the remote config entries each time they are applied (null when the list is switched off). */
public interface ConfigListener {
    void onConfigLoaded(ConfigList<ConfigEntry> list);
}
