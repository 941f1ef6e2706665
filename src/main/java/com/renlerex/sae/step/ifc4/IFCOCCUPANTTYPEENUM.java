/*
 * Defines a closed set of nine occupant-type constants, each built once through the private
 * constructor with its name passed up to ENUMERATION, so code compares and reads these shared
 * instances rather than creating new ones.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCOCCUPANTTYPEENUM extends ENUMERATION {
    public final static IFCOCCUPANTTYPEENUM ASSIGNEE        = new IFCOCCUPANTTYPEENUM("ASSIGNEE");
    public final static IFCOCCUPANTTYPEENUM ASSIGNOR        = new IFCOCCUPANTTYPEENUM("ASSIGNOR");
    public final static IFCOCCUPANTTYPEENUM LESSEE          = new IFCOCCUPANTTYPEENUM("LESSEE");
    public final static IFCOCCUPANTTYPEENUM LESSOR          = new IFCOCCUPANTTYPEENUM("LESSOR");
    public final static IFCOCCUPANTTYPEENUM LETTINGAGENT    = new IFCOCCUPANTTYPEENUM("LETTINGAGENT");
    public final static IFCOCCUPANTTYPEENUM OWNER           = new IFCOCCUPANTTYPEENUM("OWNER");
    public final static IFCOCCUPANTTYPEENUM TENANT          = new IFCOCCUPANTTYPEENUM("TENANT");
    public final static IFCOCCUPANTTYPEENUM USERDEFINED     = new IFCOCCUPANTTYPEENUM("USERDEFINED");
    public final static IFCOCCUPANTTYPEENUM NOTDEFINED      = new IFCOCCUPANTTYPEENUM("NOTDEFINED");

    /**
     * Private, so no instances beyond the nine static constants above can be created from outside
     * this class.
     */
    private IFCOCCUPANTTYPEENUM(String name) {
        super(name);
    }
}
