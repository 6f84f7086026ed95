/*
 * Wraps a Properties object so that ConfigProperty can read settings by name.
 */
package com.soltevo.nmsdk.common.util;

import java.util.Properties;

/**
 * A bundle of named settings, read through {@link ConfigProperty#lookup(ConfigBundle)}.
 */
public class ConfigBundle {
    private final Properties properties;

    /**
     * Creates a bundle that holds the given settings.
     * 
     * @param properties The settings, by name.
     */
    public ConfigBundle(Properties properties) {
        // The Properties object is kept, not copied, so later changes to it show in later lookups.
        this.properties = properties;
    }

    /**
     * Returns the text of the named setting, or <code>null</code> if the bundle has none.
     */
    public String getProperty(String name) {
        return properties.getProperty(name);
    }
}
