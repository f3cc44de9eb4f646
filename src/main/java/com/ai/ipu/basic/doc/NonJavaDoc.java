package com.ai.ipu.basic.doc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标志一个方法或者一个类不属于JavaDoc规范
 *
 */
@Target({ ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@NonJavaDoc
public @interface NonJavaDoc {
}
