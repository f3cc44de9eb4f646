/*
 * Unchecked exception that carries a message, a cause, or both, so callers need not declare it.
 */
package com.ai.ipu.basic.util;

/**
 * IPU基础异常，非受检异常
 *
 */
public class IpuBaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public IpuBaseException(String message) {
        super(message);
    }

    public IpuBaseException(Throwable cause) {
        super(cause);
    }

    public IpuBaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
