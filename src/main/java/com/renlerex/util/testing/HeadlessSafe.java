package com.renlerex.util.testing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotates methods that are safe to execute from a headless environment (no monitor configured).
 */
@Retention(RetentionPolicy.CLASS)
public @interface HeadlessSafe {
    /**
     * Kept in class files only, so reflection cannot read this value.
     */
    String value() default "";
}
