/*
 * Kinds of snap target, returned by getDimensionType and used as locking types.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

public enum SnappingType
{
    Point,
    Plane,
    Edge,
    FreePoint,
    Component;
}
