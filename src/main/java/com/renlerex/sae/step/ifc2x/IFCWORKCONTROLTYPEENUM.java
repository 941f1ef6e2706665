/*
 * Defines the five fixed work control type values as shared constants. The constructor is private,
 * so code outside this class cannot create further instances, and setWorkControlType receives one
 * of these five or null.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * This class corresponds to IFC class IfcWorkControlTypeEnum.
 */

public class IFCWORKCONTROLTYPEENUM extends ENUMERATION
{

	public final static IFCWORKCONTROLTYPEENUM ACTUAL = new IFCWORKCONTROLTYPEENUM("ACTUAL");
	public final static IFCWORKCONTROLTYPEENUM BASELINE = new IFCWORKCONTROLTYPEENUM("BASELINE");
	public final static IFCWORKCONTROLTYPEENUM PLANNED = new IFCWORKCONTROLTYPEENUM("PLANNED");
	public final static IFCWORKCONTROLTYPEENUM USERDEFINED = new IFCWORKCONTROLTYPEENUM("USERDEFINED");
	public final static IFCWORKCONTROLTYPEENUM NOTDEFINED = new IFCWORKCONTROLTYPEENUM("NOTDEFINED");

	/**
	 * Constructor
	 */
	private IFCWORKCONTROLTYPEENUM(String enumeration)
	{
		super(enumeration);
	}
}
