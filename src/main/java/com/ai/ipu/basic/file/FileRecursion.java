/*
 * Walks a directory tree and reports the files and directories it reaches to an IFileOperation,
 * which also decides through fileFilter which children are visited. recursion goes depth-first,
 * calling beforeDirDo on entry and dirDo after all children. breadthFirstTraversal handles one
 * directory's direct children before it descends into each subdirectory. An optional comparator
 * fixes the order of siblings.
 */
package com.ai.ipu.basic.file;

import com.ai.ipu.basic.doc.NonJavaDoc;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 递归遍历某文件下的所有文件
 *
 */
public class FileRecursion {

    private IFileOperation fileOper;

    /**
     * Optional; when null, siblings keep the order that listFiles returns.
     */
    private Comparator<File> fileComparator;

    public FileRecursion(IFileOperation fileOper) {
        this.fileOper = fileOper;
    }

    public void recursion(String path) throws Exception {
        recursion(new File(path));
    }

    void recursion(File file) throws Exception {
        if (file.isDirectory()) {
            fileOper.beforeDirDo(file);
            File childs[] = file.listFiles(fileFilter);
            if (fileComparator != null){
                Arrays.sort(childs,fileComparator);
            }
            for (File child : childs) {
                recursion(child);
            }
            // Called after the whole subtree is done, so the callback sees the children first.
            fileOper.dirDo(file);
        } else if (file.isFile()) {
            fileOper.fileDo(file);
        }
    }

    /**
     * The starting directory itself gets no callback; each child directory gets dirDo before its
     * own contents are visited.
     */
    public void breadthFirstTraversal(File file) throws Exception {
        File childs[] = file.listFiles(fileFilter);
        if (fileComparator != null){
            Arrays.sort(childs,fileComparator);
        }
        List<File> dirs = new ArrayList<File>();
        for (File child : childs) {
            if (child.isDirectory()){
                fileOper.dirDo(child);
                dirs.add(child);
            }
            else {
                fileOper.fileDo(child);
            }
        }
        for (File dir : dirs){
            breadthFirstTraversal(dir);
        }
    }

    @NonJavaDoc
    public void setFileComparator(Comparator<File> fileComparator) {
        this.fileComparator = fileComparator;
    }

    FilenameFilter fileFilter = new FilenameFilter() {

        @Override
        public boolean accept(File dir, String name) {
            File file = new File(dir, name);
            // Regular files go to fileFliter, and everything else, directories included, goes to
            // dirFliter.
            if (file.isFile()){
                return fileOper.fileFliter(dir, name);
            }
            else {
                return fileOper.dirFliter(dir,name);
            }
        }
    };


}
