/*
 * Defines the nine allowed pump subtypes as fixed constants, each wrapping its text value in the
 * inherited enumeration base. The constructor is private, so these constants are the only
 * instances this class creates.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPUMPTYPEENUM extends ENUMERATION
{
	public final static IFCPUMPTYPEENUM CIRCULATOR =
	        new IFCPUMPTYPEENUM("CIRCULATOR");
	public final static IFCPUMPTYPEENUM ENDSUCTION =
	        new IFCPUMPTYPEENUM("ENDSUCTION");
	public final static IFCPUMPTYPEENUM SPLITCASE =
	        new IFCPUMPTYPEENUM("SPLITCASE");
	public final static IFCPUMPTYPEENUM SUBMERSIBLEPUMP =
	        new IFCPUMPTYPEENUM("SUBMERSIBLEPUMP");
	public final static IFCPUMPTYPEENUM SUMPPUMP =
	        new IFCPUMPTYPEENUM("SUMPPUMP");
	public final static IFCPUMPTYPEENUM VERTICALINLINE =
	        new IFCPUMPTYPEENUM("VERTICALINLINE");
	public final static IFCPUMPTYPEENUM VERTICALTURBINE =
	        new IFCPUMPTYPEENUM("VERTICALTURBINE");
	public final static IFCPUMPTYPEENUM USERDEFINED =
	        new IFCPUMPTYPEENUM("USERDEFINED");
	public final static IFCPUMPTYPEENUM NOTDEFINED =
	        new IFCPUMPTYPEENUM("NOTDEFINED");

	/**
	 * Passes the text on unchanged. Any new subtype needs a new constant here, because callers
	 * cannot construct one.
	 */
	private IFCPUMPTYPEENUM(String value)
	{
		super(value);
	}
}
