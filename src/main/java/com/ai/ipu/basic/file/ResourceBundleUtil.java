/*
 * Fills String constant fields of a class from a ResourceBundle, matching each declared field by
 * name. For every field it tries up to four key spellings, re-decodes the text it finds as UTF-8,
 * trims it and assigns it; fields with no matching key keep their value. Any failure is logged and
 * rethrown.
 */
package com.ai.ipu.basic.file;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceBundleUtil {

    protected static final transient ILogger log = IpuLoggerFactory
            .createLogger(ResourceBundleUtil.class);

    /**
     * 初始化ResourceBundle常量 运用的时候可以添加如下代码： static{ try {
     * ResourceBundleUtil.initialize("语言包前缀名", Constant.*.class); } catch (Exception
     * e) { e.printStackTrace(); } }
     * 
     * @param bundleName
     *            语言文件名称
     * @param clazz
     *            常量关联类
     * @throws Exception
     */
    public static void initialize(String bundleName, Class<?> clazz) throws Exception {
        initialize(bundleName, null, clazz);
    }
    
    /**
     * With a null locale, the bundle is looked up for the default locale.
     */
    public static void initialize(String bundleName, Locale locale, Class<?> clazz)
            throws Exception {
        try {
            ResourceBundle messages;
            if (locale == null) {
                messages = ResourceBundle.getBundle(bundleName);
            } else {
                messages = ResourceBundle.getBundle(bundleName, locale);
            }
            // For a field MAX_SIZE the keys are tried in the order MAX_SIZE, MAX.SIZE, max_size,
            // then max.size, and the first key present wins.
            Field[] fields = clazz.getDeclaredFields();
            String value = null;
            for (int i = 0, len = fields.length; i < len; i++) {
                fields[i].setAccessible(true);
                // 先取正常的值
                try {
                    // When the bundle text was read as ISO-8859-1, turning it back into those
                    // bytes and decoding them as UTF-8 recovers characters stored in UTF-8.
                    value = new String(messages.getString(
                            fields[i].getName()).getBytes("ISO-8859-1"), "UTF-8");
                } catch (MissingResourceException ex) {
                }
                // 没有取到值
                if (value == null) {
                    // 把"_"替换成"."取值
                    try {
                        value = new String(messages.getString(
                                fields[i].getName().replace("_", ".")).getBytes(
                                "ISO-8859-1"), "UTF-8");
                    } catch (MissingResourceException ex) {
                    }
                }
                // 还没有取到值
                if (value == null) {
                    // 转换成小写
                    try {
                        value = new String(messages.getString(
                                fields[i].getName().toLowerCase()).getBytes(
                                "ISO-8859-1"), "UTF-8");
                    } catch (MissingResourceException ex) {
                    }
                }
                // 还没有取到值
                if (value == null) {
                    // 转换成小写，并把"_"替换成"."
                    try {
                        value = new String(messages.getString(
                                fields[i].getName().toLowerCase().replace("_", "."))
                                .getBytes("ISO-8859-1"), "UTF-8");
                    } catch (MissingResourceException ex) {
                    }
                }
                // 给值
                if (value != null) {
                    // The class object is passed as the receiver, which Field.set ignores for
                    // static fields; a value that does not fit the field's type raises an
                    // exception, which ends the loop and is logged and rethrown.
                    fields[i].set(clazz, value.trim());
                    // Reset so that the next field starts its lookup from null instead of reusing
                    // this value.
                    value = null;
                }
            }
        } catch (Exception e) {
            log.error("ResourceBundleUtil error:" + e.getMessage());
            throw e;
        }
    }
}
