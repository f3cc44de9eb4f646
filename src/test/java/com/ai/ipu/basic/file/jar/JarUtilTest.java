/*
 * Checks JarUtil's path helpers by loading MainUtil's class bytes from archives built during the
 * test. One is a jar with a BOOT-INF/classes folder and one is a war with WEB-INF/classes. A third
 * case uses the plain test classes folder.
 */
package com.ai.ipu.basic.file.jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.ipu.basic.util.MainUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 把MainUtil.class放进archive的classesDir下，再从jar:file:...!/classesDir/加载 */
    private Class<?> loadFromArchive(String archive, String classesDir) throws Exception {
        // Class resource path: the package dots become slashes and .class is appended.
        String entry = MainUtil.class.getName().replace('.', '/') + ".class";
        File file = new File(tmp.getRoot(), archive);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
                InputStream in = MainUtil.class.getClassLoader().getResourceAsStream(entry)) {
            zip.putNextEntry(new ZipEntry(classesDir + entry));
            byte[] buffer = new byte[4096];
            // Copies the class bytes into the new entry until read reports end of stream.
            for (int n; (n = in.read(buffer)) > 0;) {
                zip.write(buffer, 0, n);
            }
        }
        URL url = new URL("jar:" + file.toURI().toURL() + "!/" + classesDir);
        // A null parent stops delegation to the application loader. The class is therefore defined
        // from the archive URL, and its code source points into the archive.
        return new URLClassLoader(new URL[] { url }, null).loadClass(MainUtil.class.getName());
    }

    @Test
    public void jarNameOfAClassInsideABootJar() throws Exception {
        // Expects the archive's file name without the .jar extension for a class nested under
        // BOOT-INF/classes.
        assertEquals("app", JarUtil.getJarName(loadFromArchive("app.jar", "BOOT-INF/classes/")));
    }

    @Test
    public void absolutePathOfAClassInsideAWar() throws Exception {
        Class<?> clazz = loadFromArchive("app.war", "WEB-INF/classes/");
        String folder = tmp.getRoot().toURI().getPath();
        // Drops the trailing slash of the folder URI, because the expected path ends at the folder
        // that holds the war.
        folder = folder.substring(0, folder.length() - 1);
        assertEquals("file:" + folder, JarUtil.getAbsolutePathUri(clazz));
        assertEquals(folder, JarUtil.getAbsolutePath(clazz));
    }

    @Test
    public void folderOfClassesHasNoJarNameAndKeepsItsPath() {
        // Test classes load from a directory, so there is no jar name. The returned path is the
        // classes root, under which the package path must resolve to the class file.
        assertNull(JarUtil.getJarName(JarUtilTest.class));
        String entry = JarUtilTest.class.getName().replace('.', '/') + ".class";
        assertTrue(new File(JarUtil.getAbsolutePath(JarUtilTest.class), entry).isFile());
    }
}
