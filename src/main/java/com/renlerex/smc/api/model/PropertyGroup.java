/*
 * Lists twelve property group names as constants, with no fields or methods.
 */
package com.renlerex.smc.api.model;

public enum PropertyGroup
{
    Classification,
    Color,
    Component,
    Hyperlink,
    Identification,
    IFC,
    Location,
    Material,
    PropertySet,
    Quantity,
    Relation,
    SpaceBoundaryArea
}
