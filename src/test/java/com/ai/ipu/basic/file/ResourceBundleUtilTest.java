/*
 * Checks that ResourceBundleUtil fills the static fields of a class from a named bundle. It covers
 * the root locale and French, and expects MissingResourceException for a bundle that does not
 * exist.
 */
package com.ai.ipu.basic.file;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.Test;

public class ResourceBundleUtilTest {

    /** 常量类，由ipu_test语言包赋值 */
    static class Constant {
        static String NAME;
        static String APP_TITLE;
        static String GREETING;
        static String USER_NAME;
        /**
         * Already holds a value, which the first test expects to be left unchanged by initialize.
         */
        static String UNSET = "default";
    }

    @Test
    public void fieldsAreFoundUnderEachFormOfTheirName() throws Exception {
        ResourceBundleUtil.initialize("ipu_test", Locale.ROOT, Constant.class);
        assertEquals("ipu", Constant.NAME);
        assertEquals("移动平台", Constant.APP_TITLE);
        assertEquals("hello", Constant.GREETING);
        assertEquals("admin", Constant.USER_NAME);
        assertEquals("default", Constant.UNSET);
    }

    @Test
    public void localeOverloadTakesThatLocalesBundle() throws Exception {
        ResourceBundleUtil.initialize("ipu_test", Locale.FRENCH, Constant.class);
        assertEquals("ipu-fr", Constant.NAME);
        assertEquals("admin", Constant.USER_NAME);
    }

    @Test(expected = MissingResourceException.class)
    public void missingBundleThrows() throws Exception {
        // Uses the overload without a locale argument.
        ResourceBundleUtil.initialize("no_such_bundle", Constant.class);
    }
}
