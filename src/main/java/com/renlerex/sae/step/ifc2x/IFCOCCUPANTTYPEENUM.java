/*
 * Closed set of occupant roles: nine static constants built through a private constructor, each
 * passing its own name to ENUMERATION, so no other instances can exist.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

// Define ENUMERATION class

public class IFCOCCUPANTTYPEENUM extends ENUMERATION
{
	public static final IFCOCCUPANTTYPEENUM ASSIGNEE = new IFCOCCUPANTTYPEENUM("ASSIGNEE");
	public static final IFCOCCUPANTTYPEENUM ASSIGNOR = new IFCOCCUPANTTYPEENUM("ASSIGNOR");
	public static final IFCOCCUPANTTYPEENUM LESSEE = new IFCOCCUPANTTYPEENUM("LESSEE");
	public static final IFCOCCUPANTTYPEENUM LESSOR = new IFCOCCUPANTTYPEENUM("LESSOR");
	public static final IFCOCCUPANTTYPEENUM LETTINGAGENT = new IFCOCCUPANTTYPEENUM("LETTINGAGENT");
	public static final IFCOCCUPANTTYPEENUM OWNER = new IFCOCCUPANTTYPEENUM("OWNER");
	public static final IFCOCCUPANTTYPEENUM TENANT = new IFCOCCUPANTTYPEENUM("TENANT");
	/**
	 * USERDEFINED and NOTDEFINED are ordinary constants alongside the concrete roles; nothing here
	 * treats them differently.
	 */
	public static final IFCOCCUPANTTYPEENUM USERDEFINED = new IFCOCCUPANTTYPEENUM("USERDEFINED");
	public static final IFCOCCUPANTTYPEENUM NOTDEFINED = new IFCOCCUPANTTYPEENUM("NOTDEFINED");

	/**
	 * Private, so callers must use one of the constants above and can compare them by identity.
	 */
	private IFCOCCUPANTTYPEENUM(String value)
	{
		super(value);
	}
}
