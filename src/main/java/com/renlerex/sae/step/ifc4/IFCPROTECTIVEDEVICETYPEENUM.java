package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * This is a closed set of twelve values: ten device kinds plus USERDEFINED and NOTDEFINED. The
 * private constructor stops other classes from creating further instances, so setPredefinedType on
 * IFCPROTECTIVEDEVICE or IFCPROTECTIVEDEVICETYPE can receive only one of these constants or null.
 */
public
class IFCPROTECTIVEDEVICETYPEENUM extends ENUMERATION
{

	/**
	 * Device suppressing arcing
	 */
	public final static IFCPROTECTIVEDEVICETYPEENUM ANTI_ARCING_DEVICE = new
		IFCPROTECTIVEDEVICETYPEENUM(
		"ANTI_ARCING_DEVICE");

	/**
	 * A circuit breaker that protects an electric circuit from damage caused by excess current from an overload or short circuit
	 */
	public final static IFCPROTECTIVEDEVICETYPEENUM CIRCUITBREAKER = new
		IFCPROTECTIVEDEVICETYPEENUM(
		"CIRCUITBREAKER");

	/**
	 * A disconnector device designed for the purpose of creating a visible disconnection between the earth and network system so that it can be discharged energy before accessing electrical equipment for maintenance
	 */
	public final static IFCPROTECTIVEDEVICETYPEENUM EARTHINGSWITCH = new
		IFCPROTECTIVEDEVICETYPEENUM(
		"EARTHINGSWITCH");

	/**
	 * A circuit breaker used to prevent electric shock from residual current, or an equipment failure
	 */
	public final static IFCPROTECTIVEDEVICETYPEENUM EARTHLEAKAGECIRCUITBREAKER = new
		IFCPROTECTIVEDEVICETYPEENUM(
		"EARTHLEAKAGECIRCUITBREAKER");

	/**
	 * A switch and fuse which openings on operation of the switch
	 */
	public final static IFCPROTECTIVEDEVICETYPEENUM FUSEDISCONNECTOR = new
		IFCPROTECTIVEDEVICETYPEENUM(
		"FUSEDISCONNECTOR");

	/**
	 * A circuit breaking device used to protect personnel from the earth leakage current where insulation has been compromised, incorrect wiring, excessive load or short circuit
	 */
	public final static IFCPROTECTIVEDEVICETYPEENUM RESIDUALCURRENTCIRCUITBREAKER = new
		IFCPROTECTIVEDEVICETYPEENUM(
		"RESIDUALCURRENTCIRCUITBREAKER");

	/**
	 * Device for open or close a circuit when leakage current is detected
	 */
	public final static IFCPROTECTIVEDEVICETYPEENUM RESIDUALCURRENTSWITCH = new
		IFCPROTECTIVEDEVICETYPEENUM(
		"RESIDUALCURRENTSWITCH");

	/**
	 * Device with a gap across which a spark discharges overvoltage
	 */
	public final static IFCPROTECTIVEDEVICETYPEENUM SPARKGAP = new
		IFCPROTECTIVEDEVICETYPEENUM(
		"SPARKGAP");

	/**
	 * Resistor with a non-linear, voltage-dependent current-voltage characteristic
	 */
	public final static IFCPROTECTIVEDEVICETYPEENUM VARISTOR = new
		IFCPROTECTIVEDEVICETYPEENUM(
		"VARISTOR");

	/**
	 * Device used to limit the voltage without distortion of an electrical circuit
	 */
	public final static IFCPROTECTIVEDEVICETYPEENUM VOLTAGELIMITER = new
		IFCPROTECTIVEDEVICETYPEENUM(
		"VOLTAGELIMITER");

	/**
	 * User defined type.
	 */
	public final static IFCPROTECTIVEDEVICETYPEENUM USERDEFINED = new
		IFCPROTECTIVEDEVICETYPEENUM(
		"USERDEFINED");

	/**
	 * Undefined
	 */
	public final static IFCPROTECTIVEDEVICETYPEENUM NOTDEFINED = new
		IFCPROTECTIVEDEVICETYPEENUM(
		"NOTDEFINED");

	/**
	 * Each constant passes its field name as its string value. For example, ANTI_ARCING_DEVICE
	 * passes "ANTI_ARCING_DEVICE" with the underscores kept.
	 */
	private IFCPROTECTIVEDEVICETYPEENUM(String value)
	{
		super(value);
	}
}
