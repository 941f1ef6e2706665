/*
 * Defines the document confidentiality levels as six fixed instances of an ENUMERATION subclass,
 * each built from a name string that matches its constant. The constructor is private, so no code
 * outside this class can create more values, and callers pick one of these static constants
 * instead.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/***************************************************************************
 * 
 * @file	IFCDOCUMENTCONFIDENTIALITYENUM
 *
 * 
 *
 **************************************************************************/
public class IFCDOCUMENTCONFIDENTIALITYENUM extends ENUMERATION

{
	/** Enumeration item IfcDocumentConfidentialityEnum.PUBLIC. */ 
	public static final 	IFCDOCUMENTCONFIDENTIALITYENUM PUBLIC = new IFCDOCUMENTCONFIDENTIALITYENUM("PUBLIC");			

	/** Enumeration item IfcDocumentConfidentialityEnum.RESTRICTED. */ 
	public static final 	IFCDOCUMENTCONFIDENTIALITYENUM RESTRICTED = new IFCDOCUMENTCONFIDENTIALITYENUM("RESTRICTED");			

	/** Enumeration item IfcDocumentConfidentialityEnum.CONFIDENTIAL. */ 
	public static final 	IFCDOCUMENTCONFIDENTIALITYENUM CONFIDENTIAL = new IFCDOCUMENTCONFIDENTIALITYENUM("CONFIDENTIAL");			

	/** Enumeration item IfcDocumentConfidentialityEnum.PERSONAL. */ 
	public static final 	IFCDOCUMENTCONFIDENTIALITYENUM PERSONAL = new IFCDOCUMENTCONFIDENTIALITYENUM("PERSONAL");		

	/** Enumeration item IfcDocumentConfidentialityEnum.USERDEFINED. */ 
	public static final 	IFCDOCUMENTCONFIDENTIALITYENUM USERDEFINED = new IFCDOCUMENTCONFIDENTIALITYENUM("USERDEFINED");			

	/** Enumeration item IfcDocumentConfidentialityEnum.NOTDEFINED. */ 
	public static final 	IFCDOCUMENTCONFIDENTIALITYENUM NOTDEFINED = new IFCDOCUMENTCONFIDENTIALITYENUM("NOTDEFINED");			

	
	/**
	 * Constructs an enumeration item with the given value.
	 */ 
	private IFCDOCUMENTCONFIDENTIALITYENUM(String value) 
	{
		// Hands the item name to ENUMERATION, for example "PUBLIC" for the PUBLIC constant; how it
		// is stored or compared is left to that superclass.
		super(value);
	}
	
}
