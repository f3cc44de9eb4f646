/*
 * Supplies gzip compression and decompression of byte arrays to ISerializable implementations and
 * leaves object encoding and decoding to subclasses. An IO failure in either direction is rethrown
 * as IpuBaseException with the original as its cause.
 */
package com.ai.ipu.basic.util.serial;

import com.ai.ipu.basic.util.IpuBaseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 对象编解码的基类，提供gzip压缩与解压，编解码由子类实现
 *
 */
public abstract class AbstractSerializable implements ISerializable {

    /**
     * gzip压缩
     */
    @Override
    public byte[] encodeGzip(byte[] bytes) throws IpuBaseException {
        // Null or empty input gives null rather than an empty gzip stream, and decodeGzip treats
        // such input the same way.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream at the end of the try block writes the trailer. For that reason
        // out is read only after the block ends.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(bytes);
        } catch (IOException e) {
            throw new IpuBaseException("gzip压缩错误", e);
        }
        return out.toByteArray();
    }

    /**
     * gzip解压
     */
    @Override
    public byte[] decodeGzip(byte[] bytes) throws IpuBaseException {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            byte[] buffer = new byte[1024];
            int n;
            // Copies up to 1024 bytes per pass until read returns -1 at end of stream.
            while ((n = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IpuBaseException("gzip解压错误", e);
        }
        return out.toByteArray();
    }
}
