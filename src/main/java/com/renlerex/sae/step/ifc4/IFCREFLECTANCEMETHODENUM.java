package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Identifies methods of light reflectance for materials with transparency.
 */
public class IFCREFLECTANCEMETHODENUM extends ENUMERATION {
    /**
     * The reflectance model <STRONG>blinn</STRONG> is used in the shading of an illuminated and semi transparent surface.
     */
    public static final IFCREFLECTANCEMETHODENUM BLINN = new IFCREFLECTANCEMETHODENUM("BLINN");
    /**
     * The reflectance model <STRONG>flat</STRONG> is used in the shading of a flat surface.
     */
    public static final IFCREFLECTANCEMETHODENUM FLAT = new IFCREFLECTANCEMETHODENUM("FLAT");
    /**
     * The reflectance model <STRONG>glass</STRONG> is used in the shading of an illuminated and transparent surface.
     * <STRONG>NOTE  </STRONG>This method applies also to surfaces with transparency where there is no specular highlight.
     */
    public static final IFCREFLECTANCEMETHODENUM GLASS = new IFCREFLECTANCEMETHODENUM("GLASS");
    /**
     * The reflectance model <STRONG>matt</STRONG> is used in the shading of an illuminated and opaque surface.
     */
    public static final IFCREFLECTANCEMETHODENUM MATT = new IFCREFLECTANCEMETHODENUM("MATT");
    /**
     * The reflectance model <STRONG>metal</STRONG> is used in the shading of an illuminated and opaque surface.
     * <STRONG>NOTE  </STRONG>This method applies also to surfaces that do not have specular highlight.
     */
    public static final IFCREFLECTANCEMETHODENUM METAL = new IFCREFLECTANCEMETHODENUM("METAL");
    /**
     * The reflectance model <STRONG>mirror</STRONG> is used in the shading of a perfectly reflective surface.
     */
    public static final IFCREFLECTANCEMETHODENUM MIRROR = new IFCREFLECTANCEMETHODENUM("MIRROR");
    /**
     * The reflectance model <STRONG>phong</STRONG> is used in the shading of an illuminated and opaque surface.
     * <STRONG>NOTE  </STRONG>This method applies also to surfaces that do not have specular highlight.
     */
    public static final IFCREFLECTANCEMETHODENUM PHONG = new IFCREFLECTANCEMETHODENUM("PHONG");
    /**
     * The reflectance model <STRONG>physical</STRONG> is used in the shading of an surface in which surface appearance is described by real physical quantities that are given for specular and diffuse refractions.
     * <STRONG>NOTE  </STRONG>This method applies also to surfaces with transparency and specular highlight. This method is the most flexible and appropriate to be used in ray tracing.
     */
    public static final IFCREFLECTANCEMETHODENUM PHYSICAL = new IFCREFLECTANCEMETHODENUM("PHYSICAL");
    /**
     * The reflectance model <STRONG>plastic</STRONG> is used in the shading of an illuminated and opaque surface.
     */
    public static final IFCREFLECTANCEMETHODENUM PLASTIC = new IFCREFLECTANCEMETHODENUM("PLASTIC");
    /**
     * The reflectance model <STRONG>strauss</STRONG> is used in the shading of an illuminated and opaque surface.
     */
    public static final IFCREFLECTANCEMETHODENUM STRAUSS = new IFCREFLECTANCEMETHODENUM("STRAUSS");
    /**
     * The reflectance model is not specified.
     */
    public static final IFCREFLECTANCEMETHODENUM NOTDEFINED = new IFCREFLECTANCEMETHODENUM("NOTDEFINED");

    /**
     * Private, so the eleven constants above are the whole set. There is no USERDEFINED constant,
     * so NOTDEFINED is the only value that names no reflectance model.
     */
    private IFCREFLECTANCEMETHODENUM(String param) {
        // Each string passed to ENUMERATION equals the constant's name, e.g. PHONG carries
        // "PHONG". Keep them identical when renaming either.
        super(param);
    }
}
