/*
 * Walks a directory tree, from the first argument or else the current directory, and prints each
 * file with a Snowflake id taken under one shared name. It then sends a string through encode,
 * gzip, gunzip and decode, and prints the result.
 */
import com.ai.ipu.basic.algo.snowflake.SnowflakeManager;
import com.ai.ipu.basic.file.FileRecursion;
import com.ai.ipu.basic.file.IFileOperation;
import com.ai.ipu.basic.util.serial.DefaultSerializable;

import java.io.File;

/**
 * 示例：遍历目录，给每个文件一个Snowflake id；再把一个字符串序列化、压缩、解压、反序列化
 */
public class Example {

    public static void main(String[] args) throws Exception {
        new FileRecursion(new IFileOperation() {
            public boolean fileFliter(File dir, String name) {
                return true;
            }

            public boolean dirFliter(File dir, String name) {
                return true;
            }

            public void beforeDirDo(File dir) {
            }

            public void dirDo(File dir) {
            }

            public void fileDo(File file) {
                System.out.println(SnowflakeManager.takeIncrementId("example", "localhost", 8080) + " " + file);
            }
        }).recursion(args.length > 0 ? args[0] : ".");

        DefaultSerializable serial = new DefaultSerializable();
        byte[] gzip = serial.encodeGzip(serial.encode("你好, IPU"));
        System.out.println(serial.decode(serial.decodeGzip(gzip)));
    }
}
