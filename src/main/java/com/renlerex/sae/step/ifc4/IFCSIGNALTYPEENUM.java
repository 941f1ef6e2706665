package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * List of generic signal types.
 * <p>
 * EXPRESS specification:
 * <pre>
 * TYPE IfcSignalTypeEnum = ENUMERATION OF
 *   (AUDIO
 *   ,MIXED
 *   ,VISUAL
 *   ,USERDEFINED
 *   ,NOTDEFINED);
 * END_TYPE;
 * </pre>
 */
public class IFCSIGNALTYPEENUM extends ENUMERATION {
	
	/**
	 * Signal that is audible.
	 */
	public static final IFCSIGNALTYPEENUM AUDIO = new IFCSIGNALTYPEENUM("AUDIO");
	
	/**
	 * Signal that is both audible and visible.
	 */
	public static final IFCSIGNALTYPEENUM MIXED = new IFCSIGNALTYPEENUM("MIXED");
	
	/**
	 * Signal that is visible.
	 */
	public static final IFCSIGNALTYPEENUM VISUAL = new IFCSIGNALTYPEENUM("VISUAL");
	
	/**
	 * User defined signal.
	 */
	public static final IFCSIGNALTYPEENUM USERDEFINED = new IFCSIGNALTYPEENUM("USERDEFINED");
	
	/**
	 * Undefined signal.
	 */
	public static final IFCSIGNALTYPEENUM NOTDEFINED = new IFCSIGNALTYPEENUM("NOTDEFINED");
	
	/**
	 * Enumeration class constructor.
	 * @param enumValue - A String value that matches an enumeration item.
	 */
	private IFCSIGNALTYPEENUM(String enumValue) {
		// The constructor is private, so the five constants above are the only instances this
		// class creates. Each string must match the item spelling in the EXPRESS list.
		super(enumValue);
	}
	
}
