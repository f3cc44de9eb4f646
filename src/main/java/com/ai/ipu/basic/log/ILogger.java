/*
 * Logging contract: debug messages, and errors with or without a throwable.
 */
package com.ai.ipu.basic.log;

/**
 * 日志接口
 *
 */
public interface ILogger {
    void debug(String message);

    void error(String message);

    void error(String message, Throwable t);
}
