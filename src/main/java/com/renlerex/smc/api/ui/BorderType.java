/*
 * Names the two border styles a container description can carry.
 */
package com.renlerex.smc.api.ui;

/**
 * The border drawn around a {@link UIContainer}.
 */
public enum BorderType {
    NONE,
    LINE
}
