/*
 * Defines a closed set of 21 member type values, each created once as a static final instance that
 * passes its name string to ENUMERATION. Nineteen specific kinds run alphabetically, followed by
 * USERDEFINED and NOTDEFINED.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCMEMBERTYPEENUM
	extends
		ENUMERATION
{
	/**
	 * Being private, the constructor stops any code outside this class from creating further
	 * values, so these constants are the complete set.
	 */
	private IFCMEMBERTYPEENUM( String valueName )
	{
		super( valueName );
	}

	/**
	 * Each constant passes a string spelled exactly like its field name, underscores included, as
	 * STAY_CABLE does with "STAY_CABLE".
	 */
	public final static IFCMEMBERTYPEENUM ARCH_SEGMENT = new IFCMEMBERTYPEENUM(
		"ARCH_SEGMENT" );
	public final static IFCMEMBERTYPEENUM BRACE = new IFCMEMBERTYPEENUM(
		"BRACE" );
	public final static IFCMEMBERTYPEENUM CHORD = new IFCMEMBERTYPEENUM(
		"CHORD" );
	public final static IFCMEMBERTYPEENUM COLLAR = new IFCMEMBERTYPEENUM(
		"COLLAR" );
	public final static IFCMEMBERTYPEENUM MEMBER = new IFCMEMBERTYPEENUM(
		"MEMBER" );
	public final static IFCMEMBERTYPEENUM MULLION = new IFCMEMBERTYPEENUM(
		"MULLION" );
	public final static IFCMEMBERTYPEENUM PLATE = new IFCMEMBERTYPEENUM(
		"PLATE" );
	public final static IFCMEMBERTYPEENUM POST = new IFCMEMBERTYPEENUM( "POST" );
	public final static IFCMEMBERTYPEENUM PURLIN = new IFCMEMBERTYPEENUM(
		"PURLIN" );
	public final static IFCMEMBERTYPEENUM RAFTER = new IFCMEMBERTYPEENUM(
		"RAFTER" );
	public final static IFCMEMBERTYPEENUM STAY_CABLE = new IFCMEMBERTYPEENUM(
		"STAY_CABLE" );
	public final static IFCMEMBERTYPEENUM STIFFENING_RIB = new IFCMEMBERTYPEENUM(
		"STIFFENING_RIB" );
	public final static IFCMEMBERTYPEENUM STRINGER = new IFCMEMBERTYPEENUM(
		"STRINGER" );
	public final static IFCMEMBERTYPEENUM STRUCTURALCABLE = new IFCMEMBERTYPEENUM(
		"STRUCTURALCABLE" );
	public final static IFCMEMBERTYPEENUM STRUT = new IFCMEMBERTYPEENUM(
		"STRUT" );
	public final static IFCMEMBERTYPEENUM STUD = new IFCMEMBERTYPEENUM( "STUD" );
	public final static IFCMEMBERTYPEENUM SUSPENDER = new IFCMEMBERTYPEENUM(
		"SUSPENDER" );
	public final static IFCMEMBERTYPEENUM SUSPENSION_CABLE = new IFCMEMBERTYPEENUM(
		"SUSPENSION_CABLE" );
	public final static IFCMEMBERTYPEENUM TIEBAR = new IFCMEMBERTYPEENUM(
		"TIEBAR" );
	/**
	 * USERDEFINED and NOTDEFINED follow the alphabetical run from ARCH_SEGMENT to TIEBAR and close
	 * the set at twenty-one values.
	 */
	public final static IFCMEMBERTYPEENUM USERDEFINED = new IFCMEMBERTYPEENUM(
		"USERDEFINED" );
	public final static IFCMEMBERTYPEENUM NOTDEFINED = new IFCMEMBERTYPEENUM(
		"NOTDEFINED" );

} // IFCMEMBERTYPEENUM
