/*
 * Derives locations from where a class was loaded: the code source path, the jar name inside it, a
 * web root above a WEB-INF folder, and a filesystem path without the file: scheme.
 */
package com.ai.ipu.basic.file.jar;

public class JarUtil {

    public static String getJarPath(Class<?> clazz) {
        return clazz.getProtectionDomain().getCodeSource().getLocation().getPath();
    }

    /**
     * 返回路径中的jar包名称
     */
    public static String getJarName(Class<?> clazz) {
        String path = getJarPath(clazz);

        // For example, .../lib/core.jar!/x gives core; a path with no .jar! after index 0 gives
        // null.
        if (path.lastIndexOf(".jar!") > 0) {
            path = path.substring(0, path.lastIndexOf(".jar!"));
            if (path.lastIndexOf("/") >= 0) {
                return path.substring(path.lastIndexOf("/") + 1);
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * 返回的路径标准格式的,如 file:/D: 或者是形如file:\D:的uri格式路径
     */
    public static String getAbsolutePathUri(Class<?> clazz) {
        String webRoot = getJarPath(clazz);
        // file:/srv/app.war!/WEB-INF/classes becomes file:/srv/app.war and then file:/srv.
        if (webRoot.indexOf("!/WEB-INF") > -1) {
            webRoot = webRoot.substring(0, webRoot.indexOf("!/WEB-INF"));
            webRoot = webRoot.substring(0, webRoot.lastIndexOf("/"));
        }
        return webRoot;
    }

    /**
     * 返回形如/D:的绝对路径格式
     */
    public static String getAbsolutePath(Class<?> clazz) {
        String webRoot = getAbsolutePathUri(clazz);
        // 判断IPU是windows还是linux
        String osName = System.getProperty("os.name").toLowerCase();
        // On Windows six characters are cut whenever file:/ or file:\ appears anywhere, so
        // file:/D:/app becomes D:/app.
        if (osName.contains("windows") && (webRoot.indexOf("file:/") > -1 || webRoot.indexOf("file:\\") > -1)) {
            webRoot = webRoot.substring(6);
        }
        else if (webRoot.startsWith("file:")) {
            webRoot = webRoot.substring(5);
        }
        return webRoot;
    }
}
