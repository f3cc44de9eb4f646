/*
 * Builds a small tree in a temporary folder and records each FileRecursion callback as a string.
 * It then compares the recorded order for depth-first recursion and for breadth-first traversal,
 * with names starting with skip filtered out.
 */
package com.ai.ipu.basic.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileRecursionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by the recorder in callback order. JUnit makes a new test instance for each test, so
     * every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<String>();

    private File root;

    /** 记录每次回调，跳过以skip开头的文件和目录 */
    private final IFileOperation recorder = new IFileOperation() {
        public boolean fileFliter(File dir, String name) {
            return !name.startsWith("skip");
        }

        public boolean dirFliter(File dir, String name) {
            return !name.startsWith("skip");
        }

        public void beforeDirDo(File dir) {
            events.add("before " + dir.getName());
        }

        public void dirDo(File dir) {
            events.add("dir " + dir.getName());
        }

        public void fileDo(File file) {
            events.add("file " + file.getName());
        }
    };

    // root/{a.txt, b.txt, skip.txt, sub/{c.txt, deep/d.txt}, skipdir/e.txt}
    @Before
    public void makeTree() throws Exception {
        root = tmp.newFolder("root");
        for (String path : new String[] { "a.txt", "b.txt", "skip.txt", "sub/c.txt", "sub/deep/d.txt",
                "skipdir/e.txt" }) {
            File file = new File(root, path);
            // Creates missing parent folders first, so for example sub/deep exists before d.txt is
            // created in it.
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
    }

    @Test
    public void recursionVisitsDepthFirstAndSkipsFilteredNames() throws Exception {
        FileRecursion recursion = new FileRecursion(recorder);
        // With names reversed, the root's entries sort as sub, skipdir, skip.txt, b.txt, a.txt.
        // That is why sub's whole subtree appears before b.txt and a.txt.
        recursion.setFileComparator(Comparator.comparing(File::getName).reversed());
        recursion.recursion(root.getPath());
        // beforeDirDo fires on entering a folder and dirDo after its contents, so each dir event
        // follows that folder's files. Neither skipdir nor skip.txt nor e.txt leaves any event.
        assertEquals(Arrays.asList("before root", "before sub", "before deep", "file d.txt", "dir deep",
                "file c.txt", "dir sub", "file b.txt", "file a.txt", "dir root"), events);
    }

    @Test
    public void breadthFirstVisitsAFolderBeforeItsSubFolders() throws Exception {
        FileRecursion recursion = new FileRecursion(recorder);
        recursion.setFileComparator(Comparator.comparing(File::getName));
        recursion.breadthFirstTraversal(root);
        // Here the expected list has no before events and no event for root. Each folder's dir
        // event comes ahead of its files, and sub's contents come after root's files.
        assertEquals(Arrays.asList("file a.txt", "file b.txt", "dir sub", "file c.txt", "dir deep",
                "file d.txt"), events);
    }
}
