/*
 * Creates an instance through the declared constructor whose parameter types match argsClass
 * exactly. Exceptions thrown by that constructor arrive wrapped in InvocationTargetException.
 */
package com.ai.ipu.basic.reflect;

import java.lang.reflect.InvocationTargetException;

/**
 * 反射工具
 *
 */
public class ReflectUtil {

    /**
     * 调用参数类型为argsClass的构造方法创建实例
     */
    public static Object newInstance(Class<?> clazz, Object[] args, Class<?>[] argsClass)
            throws InstantiationException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        return clazz.getDeclaredConstructor(argsClass).newInstance(args);
    }
}
