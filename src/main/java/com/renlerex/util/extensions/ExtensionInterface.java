package com.renlerex.util.extensions;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or member that extensions may use: it is part of the program's extension interface.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ExtensionInterface {
}
