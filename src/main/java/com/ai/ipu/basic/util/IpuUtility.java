/*
 * Helpers that always throw IpuBaseException, with a message and optionally a cause. They never
 * return normally.
 */
package com.ai.ipu.basic.util;

/**
 * IPU工具类，抛出统一的异常
 *
 */
public class IpuUtility {

    public static void error(String message) throws IpuBaseException {
        throw new IpuBaseException(message);
    }

    public static void error(String message, Throwable cause) throws IpuBaseException {
        throw new IpuBaseException(message, cause);
    }
}
