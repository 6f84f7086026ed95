/*
 * Reads one named setting from a ConfigBundle and converts its text by calling the type's valueOf
 * reflectively.
 */
package com.soltevo.nmsdk.common.util;

/**
 * A named, typed setting with a default value. The type must have a static
 * <code>valueOf(String)</code> method, as the number wrappers do.
 * 
 * @param <T> The type of the setting.
 */
public class ConfigProperty<T> {
    private final Class<T> type;
    private final String name;
    private final T defaultValue;

    public ConfigProperty(Class<T> type, String name, T defaultValue) {
        this.type = type;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static ConfigProperty<Long> longProperty(String name, Long defaultValue) {
        return new ConfigProperty<Long>(Long.class, name, defaultValue);
    }

    /**
     * Returns this setting from the given bundle converted to its type, or the default value when
     * the bundle does not hold it.
     * 
     * @throws IllegalArgumentException if the setting's text cannot be converted to the type.
     */
    public T lookup(ConfigBundle bundle) {
        String value = bundle.getProperty(name);
        // Only a missing setting falls back to the default; an empty value goes on to valueOf and,
        // for Long, ends in the exception below.
        if (value == null) {
            return defaultValue;
        }
        try {
            // For example " 50 " is trimmed and Long.valueOf gives 50L; a NumberFormatException
            // thrown inside valueOf arrives wrapped in InvocationTargetException, which the catch
            // turns into IllegalArgumentException, as it does a missing valueOf.
            return type.cast(type.getMethod("valueOf", String.class).invoke(null, value.trim()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(String.format("%s (%s) is not a %s", name, value, type.getSimpleName()), e);
        }
    }
}
