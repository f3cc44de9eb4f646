/*
 * Wraps a java.util.logging Logger named after the given class in an ILogger. debug maps to FINE
 * and both error forms map to SEVERE.
 */
package com.ai.ipu.basic.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 日志工厂，通过java.util.logging按类名输出日志
 *
 */
public class IpuLoggerFactory {

    public static ILogger createLogger(Class<?> clazz) {
        final Logger logger = Logger.getLogger(clazz.getName());
        return new ILogger() {

            @Override
            public void debug(String message) {
                // FINE is below the default INFO threshold, so debug output stays hidden unless
                // the logging level is lowered.
                logger.fine(message);
            }

            @Override
            public void error(String message) {
                logger.severe(message);
            }

            @Override
            public void error(String message, Throwable t) {
                logger.log(Level.SEVERE, message, t);
            }
        };
    }
}
