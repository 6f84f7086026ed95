/*
 * Wraps a java.util.logging Logger named after the calling class and maps its own levels onto
 * FINE, FINER, FINEST and WARNING. Calls that take a MsgKey go through one private method that
 * checks the level before formatting, so a disabled message costs no String.format. Every path
 * ends in logp, which also carries an optional cause.
 */
package com.soltevo.nmsdk.common.logging;

import com.soltevo.nmsdk.common.MsgKey;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A logger for the common utilities, backed by java.util.logging under the name of the class that
 * logs. Warnings show through the default console handler; debug messages are logged at FINE,
 * internal detail at FINER and internal traces at FINEST, so they show once the level of that
 * logger and of a handler are lowered.
 */
public class NALogger {
    private final Logger logger;

    private NALogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Returns the logger for the given class.
     * 
     * @param clazz The class that logs.
     */
    public static NALogger getLogger(Class<?> clazz) {
        // Each call makes a new wrapper, but java.util.logging returns the same Logger for the
        // same name, so all wrappers for one class share its level and handlers.
        return new NALogger(Logger.getLogger(clazz.getName()));
    }

    /**
     * Logs internal detail text.
     * 
     * @param format A {@link String#format} pattern.
     * @param args The arguments of the pattern.
     */
    public void internal(String format, Object... args) {
        if (logger.isLoggable(Level.FINER)) {
            log(Level.FINER, String.format(format, args), null);
        }
    }

    /**
     * Logs an internal trace message as it is.
     */
    public void internalTrace(String message) {
        log(Level.FINEST, message, null);
    }

    /**
     * When the second argument is a Throwable, Java picks the overload below, which logs it as the
     * cause rather than as a format argument.
     */
    public void debug(MsgKey key, Object... args) {
        log(Level.FINE, key, null, args);
    }

    /**
     * Logs a debug message with the throwable that caused it.
     */
    public void debug(MsgKey key, Throwable cause, Object... args) {
        log(Level.FINE, key, cause, args);
    }

    public void warn(MsgKey key, Object... args) {
        log(Level.WARNING, key, null, args);
    }

    /**
     * Logs a warning with the throwable that caused it.
     */
    public void warn(MsgKey key, Throwable cause, Object... args) {
        log(Level.WARNING, key, cause, args);
    }

    private void log(Level level, MsgKey key, Throwable cause, Object[] args) {
        if (logger.isLoggable(level)) {
            log(level, key.format(args), cause);
        }
    }

    /**
     * Names the logging class as the source, rather than this class.
     */
    private void log(Level level, String message, Throwable cause) {
        logger.logp(level, logger.getName(), null, message, cause);
    }
}
