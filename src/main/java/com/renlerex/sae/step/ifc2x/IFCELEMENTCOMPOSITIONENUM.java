package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * The IfcElementCompositionEnum is used to indicate, on which level an object
 * is decomposed (or positioned) within a breakdown structure (decomposition structure) 
 * of building spatial structure elements
 * - such as site, buildings, storeys, and spaces. The value ELEMENT
 * is used to state that the element itself is put into the structure.The value
 * COMPLEX is used to state that it is the complex itself that is decomposed
 * into the structure. In this case the complex together with its elements
 * assigned via IfcRelContainedInSpatialStructure are positioned as a whole.
 * The value PARTIAL is used to state, that the element has been partially assigned to
 * a spatial structure.
 */
public class IFCELEMENTCOMPOSITIONENUM extends ENUMERATION
{
    /**
     * These three are the only values. Each name string is the same as its constant.
     */
    public static final IFCELEMENTCOMPOSITIONENUM COMPLEX = new IFCELEMENTCOMPOSITIONENUM("COMPLEX");
    public static final IFCELEMENTCOMPOSITIONENUM ELEMENT = new IFCELEMENTCOMPOSITIONENUM("ELEMENT");
    public static final IFCELEMENTCOMPOSITIONENUM PARTIAL = new IFCELEMENTCOMPOSITIONENUM("PARTIAL");
    
    /**
     * The constructor is private, so no values beyond COMPLEX, ELEMENT and PARTIAL can be created
     * outside this class.
     */
    private IFCELEMENTCOMPOSITIONENUM( String name)
    {
        super( name);
    }
}
