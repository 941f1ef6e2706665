/*
 * Defines a fixed set of curve member kinds as named constant objects, each carrying its label
 * string through the ENUMERATION superclass.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSTRUCTURALCURVETYPEENUM
    extends ENUMERATION
{
    /**
     * Constructor for the enumeration type.
     *
     * @param _eString A string.
     */
    private IFCSTRUCTURALCURVETYPEENUM(String _eString) {
        // The constructor is private, so the seven constants below are the only instances this
        // class creates. Callers pick among them rather than building new labels, and each
        // constant's string is exactly its field name.
        super(_eString);
    }

    public static final IFCSTRUCTURALCURVETYPEENUM RIGID_JOINED_MEMBER     =
        new IFCSTRUCTURALCURVETYPEENUM("RIGID_JOINED_MEMBER");

    public static final IFCSTRUCTURALCURVETYPEENUM PIN_JOINED_MEMBER       =
        new IFCSTRUCTURALCURVETYPEENUM("PIN_JOINED_MEMBER");

    public static final IFCSTRUCTURALCURVETYPEENUM CABLE                   =
        new IFCSTRUCTURALCURVETYPEENUM("CABLE");

    public static final IFCSTRUCTURALCURVETYPEENUM TENSION_MEMBER         =
        new IFCSTRUCTURALCURVETYPEENUM("TENSION_MEMBER");

    public static final IFCSTRUCTURALCURVETYPEENUM COMPRESSION_MEMBER     =
        new IFCSTRUCTURALCURVETYPEENUM("COMPRESSION_MEMBER");

    public static final IFCSTRUCTURALCURVETYPEENUM USERDEFINED             =
        new IFCSTRUCTURALCURVETYPEENUM("USERDEFINED");

    public static final IFCSTRUCTURALCURVETYPEENUM NOTDEFINED              =
        new IFCSTRUCTURALCURVETYPEENUM("NOTDEFINED");
}
