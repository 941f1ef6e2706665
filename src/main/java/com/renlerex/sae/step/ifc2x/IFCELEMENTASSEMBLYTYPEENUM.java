package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * The element assembly may be used to recognize the nature of the 
 * assembly, e.g. truss, or as an enumeration to assign user 
 * defined properties.
 * NOTE As long as the user defined attribute of a type definition 
 * is a string only, these enumeration might be useful in one place.   
 */
public class IFCELEMENTASSEMBLYTYPEENUM extends ENUMERATION
{
    /**
     * Each constant's string is the same as its field name.
     */
    public static final IFCELEMENTASSEMBLYTYPEENUM ACCESSORY_ASSEMBLY    = new IFCELEMENTASSEMBLYTYPEENUM("ACCESSORY_ASSEMBLY");
    public static final IFCELEMENTASSEMBLYTYPEENUM ARCH                  = new IFCELEMENTASSEMBLYTYPEENUM("ARCH");
    public static final IFCELEMENTASSEMBLYTYPEENUM BEAM_GRID             = new IFCELEMENTASSEMBLYTYPEENUM("BEAM_GRID");
    public static final IFCELEMENTASSEMBLYTYPEENUM BRACED_FRAME          = new IFCELEMENTASSEMBLYTYPEENUM("BRACED_FRAME");
    public static final IFCELEMENTASSEMBLYTYPEENUM GIRDER                = new IFCELEMENTASSEMBLYTYPEENUM("GIRDER");
    public static final IFCELEMENTASSEMBLYTYPEENUM REINFORCEMENT_UNIT     = new IFCELEMENTASSEMBLYTYPEENUM("REINFORCEMENT_UNIT");
    public static final IFCELEMENTASSEMBLYTYPEENUM RIGID_FRAME           = new IFCELEMENTASSEMBLYTYPEENUM("RIGID_FRAME");
    public static final IFCELEMENTASSEMBLYTYPEENUM SLAB_FIELD            = new IFCELEMENTASSEMBLYTYPEENUM("SLAB_FIELD");
    public static final IFCELEMENTASSEMBLYTYPEENUM TRUSS                 = new IFCELEMENTASSEMBLYTYPEENUM("TRUSS");
    public static final IFCELEMENTASSEMBLYTYPEENUM USERDEFINED           = new IFCELEMENTASSEMBLYTYPEENUM("USERDEFINED");
    public static final IFCELEMENTASSEMBLYTYPEENUM NOTDEFINED            = new IFCELEMENTASSEMBLYTYPEENUM("NOTDEFINED");
    
    /**
     * The constructor is private, so no other instances can be created outside this class. To add
     * a value, declare another constant here with its exact name.
     */
    private IFCELEMENTASSEMBLYTYPEENUM( String name)
    {
        super( name);
    }
}
