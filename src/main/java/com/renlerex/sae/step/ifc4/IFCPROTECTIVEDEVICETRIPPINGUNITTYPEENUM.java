package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * The only instances are the six constants below, four trip kinds plus USERDEFINED and NOTDEFINED,
 * because the constructor is private.
 */
public
class IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM extends ENUMERATION
{

	/**
	 * The trip is trough a magnetic coil
	 */
	public final static IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM
					ELECTROMAGNETIC = new
		IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM(
		"ELECTROMAGNETIC");

	/**
	 * The device operates on some electronic principle
	 */
	public final static IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM
					ELECTRONIC = new
		IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM(
		"ELECTRONIC");

	/**
	 * The device responds to residual current
	 */
	public final static IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM RESIDUALCURRENT = new
		IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM(
		"RESIDUALCURRENT");

	/**
	 * The device responds to from an increase in temperature
	 */
	public final static IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM THERMAL = new
		IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM(
		"THERMAL");

	/**
	 * User defined
	 */
	public final static IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM USERDEFINED = new
		IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM(
		"USERDEFINED");

	/**
	 * Undefined
	 */
	public final static IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM NOTDEFINED = new
		IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM(
		"NOTDEFINED");

	/**
	 * Each constant passes its own field name as the value, for example THERMAL passes "THERMAL".
	 */
	private IFCPROTECTIVEDEVICETRIPPINGUNITTYPEENUM(String value)
	{
		super(value);
	}
}
