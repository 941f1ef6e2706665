/*
 * Defines twenty-three task kinds as constants, each built from a string equal to its own name.
 * The constructor is private, so this class alone creates instances and creates only these. That
 * lets callers compare values taken from these constants by reference.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCTASKTYPEENUM extends ENUMERATION
{
    /**
     * Kept private so the set of instances stays fixed at the constants below; the string is
     * passed to ENUMERATION unchanged.
     */
    private IFCTASKTYPEENUM(String value)
    {
        super(value);
    }

    public static final IFCTASKTYPEENUM ADJUSTMENT = new IFCTASKTYPEENUM("ADJUSTMENT");
    public static final IFCTASKTYPEENUM ATTENDANCE = new IFCTASKTYPEENUM("ATTENDANCE");
    public static final IFCTASKTYPEENUM CALIBRATION = new IFCTASKTYPEENUM("CALIBRATION");
    public static final IFCTASKTYPEENUM CONSTRUCTION = new IFCTASKTYPEENUM("CONSTRUCTION");
    public static final IFCTASKTYPEENUM DEMOLITION = new IFCTASKTYPEENUM("DEMOLITION");
    public static final IFCTASKTYPEENUM DISMANTLE = new IFCTASKTYPEENUM("DISMANTLE");
    public static final IFCTASKTYPEENUM DISPOSAL = new IFCTASKTYPEENUM("DISPOSAL");
    public static final IFCTASKTYPEENUM EMERGENCY = new IFCTASKTYPEENUM("EMERGENCY");
    public static final IFCTASKTYPEENUM INSPECTION = new IFCTASKTYPEENUM("INSPECTION");
    public static final IFCTASKTYPEENUM INSTALLATION = new IFCTASKTYPEENUM("INSTALLATION");
    public static final IFCTASKTYPEENUM LOGISTIC = new IFCTASKTYPEENUM("LOGISTIC");
    public static final IFCTASKTYPEENUM MAINTENANCE = new IFCTASKTYPEENUM("MAINTENANCE");
    public static final IFCTASKTYPEENUM MOVE = new IFCTASKTYPEENUM("MOVE");
    public static final IFCTASKTYPEENUM OPERATION = new IFCTASKTYPEENUM("OPERATION");
    public static final IFCTASKTYPEENUM REMOVAL = new IFCTASKTYPEENUM("REMOVAL");
    public static final IFCTASKTYPEENUM RENOVATION = new IFCTASKTYPEENUM("RENOVATION");
    public static final IFCTASKTYPEENUM SAFETY = new IFCTASKTYPEENUM("SAFETY");
    public static final IFCTASKTYPEENUM SHUTDOWN = new IFCTASKTYPEENUM("SHUTDOWN");
    public static final IFCTASKTYPEENUM STARTUP = new IFCTASKTYPEENUM("STARTUP");
    public static final IFCTASKTYPEENUM TESTING = new IFCTASKTYPEENUM("TESTING");
    public static final IFCTASKTYPEENUM TROUBLESHOOTING = new IFCTASKTYPEENUM("TROUBLESHOOTING");
    public static final IFCTASKTYPEENUM USERDEFINED = new IFCTASKTYPEENUM("USERDEFINED");
    /**
     * IFCTASKDURATIONENUM also has a NOTDEFINED constant, but it is a separate object of another
     * class, so the two are never the same reference.
     */
    public static final IFCTASKTYPEENUM NOTDEFINED = new IFCTASKTYPEENUM("NOTDEFINED");
}
