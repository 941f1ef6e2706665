package com.renlerex.smc.api;

/**
 * Use this annotation to indicate that Renlerex Model Checker uses a particular element of the API
 * internally that user code using API should not use directly. A Renlerex Model Checker method
 * annotated with this annotation can be changed at any time without notifications.
 */
public @interface Internal {
}
