/*
 * Checks DefaultSerializable. Strings survive encode and decode, while other types and the empty
 * string encode to null. A serialized Integer decodes to null, and gzip output starts with the
 * gzip magic bytes and decompresses back to the input.
 */
package com.ai.ipu.basic.util.serial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class DefaultSerializableTest {

    private final DefaultSerializable serial = new DefaultSerializable();

    @Test
    public void stringRoundTrips() {
        assertEquals("你好, IPU", serial.decode(serial.encode("你好, IPU")));
    }

    @Test
    public void onlyNonEmptyStringsAreEncoded() {
        assertNull(serial.encode(Integer.valueOf(1)));
        assertNull(serial.encode(""));
    }

    @Test
    public void otherClassesAreRefusedOnDecode() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream os = new ObjectOutputStream(out)) {
            os.writeObject(Integer.valueOf(1));
        }
        // The bytes are valid Java serialization, so the null result comes from the class inside
        // them, not from the format.
        assertNull(serial.decode(out.toByteArray()));
    }

    @Test
    public void gzipRoundTrips() {
        byte[] bytes = serial.encode("gzip测试gzip测试gzip测试");
        byte[] gzip = serial.encodeGzip(bytes);
        // 0x1f and 0x8b are the gzip magic bytes. The & 0xff mask turns each signed byte into the
        // range 0 to 255 before comparing.
        assertEquals(0x1f, gzip[0] & 0xff);
        assertEquals(0x8b, gzip[1] & 0xff);
        assertArrayEquals(bytes, serial.decodeGzip(gzip));
    }
}
