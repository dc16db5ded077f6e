package model;

/** One remote config value: its key, the key's hash, the value and its source (0 static, 1 default, 2 remote). */
public class ConfigEntry {
    public String key;
    public String value;
    public int source;
    public int keyHash;
}
