package com.ai.ipu.basic.file;

import java.io.File;

/**
 * 文件遍历时的操作，由FileRecursion的调用方实现
 *
 */
public interface IFileOperation {
    /**
     * 是否处理该文件
     */
    boolean fileFliter(File dir, String name);

    /**
     * 是否处理该目录
     */
    boolean dirFliter(File dir, String name);

    /**
     * 处理目录下的内容之前
     */
    void beforeDirDo(File dir) throws Exception;

    /**
     * 处理目录
     */
    void dirDo(File dir) throws Exception;

    /**
     * 处理文件
     */
    void fileDo(File file) throws Exception;
}
