/*
 * Maps info, warn, error and debug to INFO, WARNING, SEVERE and FINE, and of several Throwable
 * parts only the last is kept.
 */
package com.emc.em.common.log;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the host product's logger: two channels, service and security, each writing
 * through java.util.logging. The parts of a call are joined with " : "; a trailing Throwable is
 * logged with the record.
 */
public class EMLogger {

    public static final EMLogger service = new EMLogger("EMLogger.service");
    public static final EMLogger security = new EMLogger("EMLogger.security");

    private final Logger logger;

    private EMLogger(String name) {
        logger = Logger.getLogger(name);
    }

    public void info(String source, Object... parts) {
        log(Level.INFO, source, parts);
    }

    public void warn(String source, Object... parts) {
        log(Level.WARNING, source, parts);
    }

    public void error(String source, Object... parts) {
        log(Level.SEVERE, source, parts);
    }

    public void debug(String source, Object... parts) {
        log(Level.FINE, source, parts);
    }

    private void log(Level level, String source, Object[] parts) {
        List<String> text = new ArrayList<>();
        text.add(source);
        Throwable thrown = null;
        for (Object part : parts) {
            if (part instanceof Throwable) {
                thrown = (Throwable) part;
            } else {
                text.add(String.valueOf(part));
            }
        }
        logger.log(level, String.join(" : ", text), thrown);
    }
}
