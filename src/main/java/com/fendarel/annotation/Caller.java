package com.fendarel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a cross-module interface. value() is the key: com.fendarel.protocol.&lt;key&gt;.value names
 * the @Provider class that serves it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Caller {
    String value();
}
