/*
 * Defines 23 role constants in alphabetical order, ending with USERDEFINED. Unlike the road and
 * roof enumerations here, it has no NOTDEFINED value. The private constructor means these static
 * fields are the only instances, so a role is chosen by referring to one of them.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCROLEENUM extends ENUMERATION
{
    /**
     * Passes a string equal to the field name to ENUMERATION; every constant below follows that
     * rule.
     */
    private IFCROLEENUM(String p_en)
    {
        super(p_en);
    }

    public static final IFCROLEENUM ARCHITECT
        = new IFCROLEENUM("ARCHITECT");
    public static final IFCROLEENUM BUILDINGOPERATOR
        = new IFCROLEENUM("BUILDINGOPERATOR");
    public static final IFCROLEENUM BUILDINGOWNER
        = new IFCROLEENUM("BUILDINGOWNER");
    public static final IFCROLEENUM CIVILENGINEER
        = new IFCROLEENUM("CIVILENGINEER");
    public static final IFCROLEENUM CLIENT
        = new IFCROLEENUM("CLIENT");
    public static final IFCROLEENUM COMMISSIONINGENGINEER
        = new IFCROLEENUM("COMMISSIONINGENGINEER");
    public static final IFCROLEENUM CONSTRUCTIONMANAGER
        = new IFCROLEENUM("CONSTRUCTIONMANAGER");
    public static final IFCROLEENUM CONSULTANT
        = new IFCROLEENUM("CONSULTANT");
    public static final IFCROLEENUM CONTRACTOR
        = new IFCROLEENUM("CONTRACTOR");
    public static final IFCROLEENUM COSTENGINEER
        = new IFCROLEENUM("COSTENGINEER");
    public static final IFCROLEENUM ELECTRICALENGINEER
        = new IFCROLEENUM("ELECTRICALENGINEER");
    public static final IFCROLEENUM ENGINEER
        = new IFCROLEENUM("ENGINEER");
    public static final IFCROLEENUM FACILITIESMANAGER
        = new IFCROLEENUM("FACILITIESMANAGER");
    public static final IFCROLEENUM FIELDCONSTRUCTIONMANAGER
        = new IFCROLEENUM("FIELDCONSTRUCTIONMANAGER");
    public static final IFCROLEENUM MANUFACTURER
        = new IFCROLEENUM("MANUFACTURER");
    public static final IFCROLEENUM MECHANICALENGINEER
        = new IFCROLEENUM("MECHANICALENGINEER");
    public static final IFCROLEENUM OWNER
        = new IFCROLEENUM("OWNER");
    public static final IFCROLEENUM PROJECTMANAGER
        = new IFCROLEENUM("PROJECTMANAGER");
    public static final IFCROLEENUM RESELLER
        = new IFCROLEENUM("RESELLER");
    public static final IFCROLEENUM STRUCTURALENGINEER
        = new IFCROLEENUM("STRUCTURALENGINEER");
    public static final IFCROLEENUM SUBCONTRACTOR
        = new IFCROLEENUM("SUBCONTRACTOR");
    public static final IFCROLEENUM SUPPLIER
        = new IFCROLEENUM("SUPPLIER");
    /**
     * The list ends here without a NOTDEFINED constant, so there is no separate value for an
     * unspecified role.
     */
    public static final IFCROLEENUM USERDEFINED
        = new IFCROLEENUM("USERDEFINED");
}
