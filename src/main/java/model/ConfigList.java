package model;

import java.util.ArrayList;

/** The remote config entries handed to a ConfigListener. */
public class ConfigList<T> extends ArrayList<T> {
}
