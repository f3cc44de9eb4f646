/*
 * Creates instances of classes by reflection and can cache them in one static map shared by all
 * overloads. The no-argument form keys the cache by class name, and the argument form keys it by
 * the class name plus the argument list, so each distinct set of arguments gets its own cached
 * instance. Every method that touches the plain HashMap is synchronized on the class, so lookups
 * and inserts never overlap.
 */
package com.ai.ipu.basic.instance;

import com.ai.ipu.basic.reflect.ClassUtil;
import com.ai.ipu.basic.reflect.ReflectUtil;
import com.ai.ipu.basic.util.IpuBaseException;
import com.ai.ipu.basic.util.IpuUtility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务实例管理器
 *
 */
public class InstanceManager {

    private static Map beans = new HashMap(100000);

    private InstanceManager() {
        // Thrown so that even reflective construction of this holder fails.
        throw new IpuBaseException("BeanManager无法被实例化");
    }

    public static synchronized <Type> Type createBean(Class<Type> clazz, boolean isCache) throws Exception {
        String clazzName = clazz.getName();
        // A cached instance is returned before the field check, whatever isCache says.
        if (beans.containsKey(clazzName)) {
            return (Type)beans.get(clazzName);
        }
        if (ClassUtil.checkExistField(clazz)) {
            IpuUtility.error(clazz.getName() + "存在可修改全局变量,无法被实例化");
        }
        try {
            Type bean = clazz.newInstance();
            if (isCache) {
                beans.put(clazzName, bean);
            }
            return bean;
        }
        catch (InstantiationException e) {
            IpuUtility.error("无法创建服务实例[" + clazzName + "]", e);
        }
        catch (IllegalAccessException e) {
            IpuUtility.error("服务实例访问异常[" + clazzName + "]", e);
        }
        // Reached when IpuUtility.error returns after an instantiation or access exception.
        return null;
    }

    public static <Type> Type createBean(Class<Type> clazz) throws Exception {
        return createBean(clazz, true);
    }

    public static synchronized <Type> Type createBean(Class<Type> clazz, boolean isCache, Object[] args, Class<?>[] argsClass) throws Exception {
        args = args == null ? new Object[0] : args;
        String clazzName = clazz.getName();
        // The key holds a copy of args, so changing the caller's array later does not alter the
        // stored key; argsClass is not part of the key.
        Object key = Arrays.asList(clazzName, Arrays.asList(args.clone()));

        if (beans.containsKey(key)) {
            return (Type)beans.get(key);
        }
        if (ClassUtil.checkExistField(clazz)) {
            IpuUtility.error(clazz.getName() + "存在可修改全局变量,无法被实例化");
        }
        try {
            Type bean = (Type)ReflectUtil.newInstance(clazz, args, argsClass);
            if (isCache) {
                beans.put(key, bean);
            }
            return bean;
        }
        catch (InstantiationException e) {
            IpuUtility.error("无法创建服务实例[" + clazzName + "]", e);
        }
        catch (IllegalAccessException e) {
            IpuUtility.error("服务实例访问异常[" + clazzName + "]", e);
        }
        return null;
    }

    public static <Type> Type createBean(Class<Type> clazz, Object[] args, Class<?>[] argsClass) throws Exception {
        return createBean(clazz, true, args, argsClass);
    }
}
