/*
 * Contract for turning objects into bytes and back, plus gzip variants that map byte arrays to
 * byte arrays.
 */
package com.ai.ipu.basic.util.serial;

import com.ai.ipu.basic.util.IpuBaseException;

public interface ISerializable {
    byte[] encode(Object obj) throws IpuBaseException;

    byte[] encodeGzip(byte[] bytes) throws IpuBaseException;

    Object decode(byte[] bytes) throws IpuBaseException;

    byte[] decodeGzip(byte[] bytes) throws IpuBaseException;
}
