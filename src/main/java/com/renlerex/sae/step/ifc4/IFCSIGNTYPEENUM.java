package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * List of generic signage types.
 * <p>
 * EXPRESS specification:
 * <pre>
 * TYPE IfcSignTypeEnum = ENUMERATION OF
 *   (MARKER
 *   ,MIRROR
 *   ,PICTORAL
 *   ,USERDEFINED
 *   ,NOTDEFINED);
 * END_TYPE;
 * </pre>
 */
public class IFCSIGNTYPEENUM extends ENUMERATION {
	
	/**
	 * Sign that is a marker sign with text.
	 */
	public static final IFCSIGNTYPEENUM MARKER = new IFCSIGNTYPEENUM("MARKER");
	
	/**
	 * Sign that is a mirror.
	 */
	public static final IFCSIGNTYPEENUM MIRROR = new IFCSIGNTYPEENUM("MIRROR");
	
	/**
	 * Sign that is a pictorial entity.
	 */
	public static final IFCSIGNTYPEENUM PICTORAL = new IFCSIGNTYPEENUM("PICTORAL");
	
	/**
	 * User defined sign type.
	 */
	public static final IFCSIGNTYPEENUM USERDEFINED = new IFCSIGNTYPEENUM("USERDEFINED");
	
	/**
	 * Undefined sign type.
	 */
	public static final IFCSIGNTYPEENUM NOTDEFINED = new IFCSIGNTYPEENUM("NOTDEFINED");
	
	/**
	 * Enumeration class constructor.
	 * @param enumValue - A String value that matches an enumeration item.
	 */
	private IFCSIGNTYPEENUM(String enumValue) {
		// The constructor is private, so the five constants above are the only instances this
		// class creates. The strings, PICTORAL included, follow the spelling in the EXPRESS list.
		super(enumValue);
	}
	
}
