/*
 * Attaches itself to a class's logger at a chosen level and restores the old level on close, so
 * tests can inspect what was logged in between.
 */
package com.soltevo.nmsdk.common.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Records what the logger of a class publishes at or above a level, until closed.
 */
class RecordingHandler extends Handler {
    /**
     * Copy-on-write, so a test that iterates the records while another thread logs sees a snapshot
     * and gets no ConcurrentModificationException.
     */
    final List<LogRecord> records = new CopyOnWriteArrayList<LogRecord>();
    /**
     * Holding the logger keeps it, and the level set on it, from being garbage collected while the
     * handler is open.
     */
    private final Logger logger;
    private final Level oldLevel;

    RecordingHandler(Class<?> loggingClass, Level level) {
        logger = Logger.getLogger(loggingClass.getName());
        // May be null, meaning the level is inherited from the parent; close puts that back.
        oldLevel = logger.getLevel();
        logger.setLevel(level);
        logger.addHandler(this);
    }

    @Override
    public void publish(LogRecord record) {
        records.add(record);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        logger.removeHandler(this);
        logger.setLevel(oldLevel);
    }
}
