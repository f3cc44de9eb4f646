/*
 * Encodes a String into bytes with standard Java object serialization and decodes such bytes back
 * into an object. Decoding refuses every class descriptor except java.lang.String, and every proxy
 * descriptor. Neither method throws on bad input: unsupported input gives null, and stream errors
 * are logged and also give null.
 */
package com.ai.ipu.basic.util.serial;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.basic.string.StringUtil;
import com.ai.ipu.basic.util.IpuBaseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * 对象编解码，使用标准序列化反序列化
 *
 */
public class DefaultSerializable extends AbstractSerializable {

    private static final transient ILogger LOGGER = IpuLoggerFactory.createLogger(DefaultSerializable.class);

    /**
     * 构造方法
     */
    public DefaultSerializable() {
        super();
    }

    /**
     * 序列化
     */
    @Override
    public byte[] encode(Object obj) throws IpuBaseException {
        byte[] returnVal = null;
        ByteArrayOutputStream out = null;
        ObjectOutputStream os = null;
        // Only a non-null String that StringUtil.isEmpty does not reject is written; any other
        // object, or null, skips serialization and returns null.
        if (obj != null && obj instanceof String && !StringUtil.isEmpty((String) obj)) {
            try {
                out = new ByteArrayOutputStream();
                os = new ObjectOutputStream(out);
                os.writeObject(obj);
                returnVal = out.toByteArray();
            } catch (IOException e) {
                LOGGER.error("序列化错误:", e);
            } finally {
                if (null != os) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        LOGGER.error("序列化错误:", e);
                    }
                }
            }
        }
        return returnVal;
    }

    /**
     * 反序列化
     */
    @Override
    public Object decode(byte[] bytes) throws IpuBaseException {
        Object returnVal = null;
        ByteArrayInputStream in = null;
        ObjectInputStream is = null;
        // Null or zero-length input returns null without opening a stream.
        if (bytes != null && bytes.length > 0) {
            try {
                in = new ByteArrayInputStream(bytes);
                is = new ObjectInputStream(in) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!String.class.getName().equals(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "不支持的反序列化类型");
                        }
                        return super.resolveClass(desc);
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                        throw new InvalidClassException("不支持的反序列化类型");
                    }
                };
                // Only the first object in the stream is read; any trailing bytes are ignored.
                returnVal = is.readObject();
            } catch (IOException e) {
                LOGGER.error("反序列化错误:", e);
            } catch (ClassNotFoundException e) {
                LOGGER.error("反序列化错误:", e);
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LOGGER.error("反序列化错误:", e);
                    }
                }
            }
        }
        return returnVal;
    }

}
