/*
 * Defines the fixed set of flow meter kinds as named constants of an ENUMERATION subtype, each
 * built from its own name string. The constructor is private, so these eight static fields are the
 * only instances the class can create.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCFLOWMETERTYPEENUM extends ENUMERATION
{
	public final static IFCFLOWMETERTYPEENUM ELECTRICMETER = new IFCFLOWMETERTYPEENUM("ELECTRICMETER");
	public final static IFCFLOWMETERTYPEENUM ENERGYMETER = new IFCFLOWMETERTYPEENUM("ENERGYMETER");
	public final static IFCFLOWMETERTYPEENUM FLOWMETER = new IFCFLOWMETERTYPEENUM("FLOWMETER");
	public final static IFCFLOWMETERTYPEENUM GASMETER = new IFCFLOWMETERTYPEENUM("GASMETER");
	public final static IFCFLOWMETERTYPEENUM OILMETER = new IFCFLOWMETERTYPEENUM("OILMETER");
	public final static IFCFLOWMETERTYPEENUM WATERMETER = new IFCFLOWMETERTYPEENUM("WATERMETER");
	public final static IFCFLOWMETERTYPEENUM USERDEFINED = new IFCFLOWMETERTYPEENUM("USERDEFINED");
	public final static IFCFLOWMETERTYPEENUM NOTDEFINED = new IFCFLOWMETERTYPEENUM("NOTDEFINED");

	private IFCFLOWMETERTYPEENUM(String aName)
	{
		super(aName);
	}
}
