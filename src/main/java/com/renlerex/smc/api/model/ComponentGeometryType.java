package com.renlerex.smc.api.model;

/**
 * Reflects semantics of the geometry used to describe the shape of the component.
 */
public enum ComponentGeometryType {

    /**
     * Fallback type, meaning extruded area solid.
     */
    EXTRUSION,
    /**
     * Solid represented in boundary form, using triangulated shell defined by faces of vertices.
     */
    BOUNDARY_REPRESENTATION,
    /**
     * Solid represented by set of primitive solids, attaching to each other using CSG operations.
     */
    CSG_SOLID,
    /**
     * Simple rectangular box oriented according to x,y,z axis.
     */
    BOX

}
