/*
 * Fixed set of five document status values, each of which passes its own name to ENUMERATION as
 * its label.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDOCUMENTSTATUSENUM extends ENUMERATION
{

	/**
	 * Callers share these instances, because no other class can construct more.
	 */
	public static final IFCDOCUMENTSTATUSENUM DRAFT = new IFCDOCUMENTSTATUSENUM("DRAFT");
	public static final IFCDOCUMENTSTATUSENUM FINALDRAFT = new IFCDOCUMENTSTATUSENUM("FINALDRAFT");
	public static final IFCDOCUMENTSTATUSENUM FINAL = new IFCDOCUMENTSTATUSENUM("FINAL");
	public static final IFCDOCUMENTSTATUSENUM REVISION = new IFCDOCUMENTSTATUSENUM("REVISION");
	public static final IFCDOCUMENTSTATUSENUM NOTDEFINED = new IFCDOCUMENTSTATUSENUM("NOTDEFINED");

	/**
	 * Only the constants defined above should be used,
	 * so the constructor is private.
	 */
	private IFCDOCUMENTSTATUSENUM( String dummy )
	{
		super( dummy );
	}
}
