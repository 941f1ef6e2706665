/*
 * Maps an integer flag to a culling mode: zero gives SINGLE, any other value DOUBLE.
 */
package com.renlerex.v3d;

public enum CullingType {
    SINGLE,
    DOUBLE;

    public static CullingType fromInt(int value) {
        return value == 0 ? SINGLE : DOUBLE;
    }
}
