package com.renlerex.util.extensions;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class whose instances are written into saved projects.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface SavableObject {
}
