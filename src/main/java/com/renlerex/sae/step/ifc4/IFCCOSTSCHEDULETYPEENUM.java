package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 *  <b>definition from schema:</b>
 *  <br/><br/><i>
 *  Enumeration defining the different types of cost schedules.
	Attribute values:
	<ul>    
		<li>BUDGET: Cost schedule containing budget only (year to year expenditure plan)</li>
	    <li>COSTPLAN: Cost schedule that is not yet controlled (all planned elements only)</li>
	    <li>ESTIMATE: Cost schedule used during early stages of design (with conceptualized objects only)</li>
	    <li>PRICEDBILLOFQUANTITIES: Cost schedule with quantities and actual rates</li>
	    <li>SCHEDULEOFRATES: Cost schedule with rates only, linked to actual BOQ items and schedules</li>
	    <li>TENDER: Cost schedule used as input during the tender process</li>
	    <li>UNPRICEDBILLOFQUANTITIES: Cost schedule with quantities only</li>
	    <li>USERDEFINED: User defined cost schedule type</li>
	    <li>NOTDEFINED: Undefined cost schedule type</li>
	</ul>
  </i>
 */
public class IFCCOSTSCHEDULETYPEENUM extends ENUMERATION {
	/**
	 * Each constant passes a string spelled exactly like its field name to ENUMERATION, so keep
	 * the two identical when adding a value. The specific types are listed alphabetically, with
	 * USERDEFINED and NOTDEFINED last.
	 */
	public static final IFCCOSTSCHEDULETYPEENUM BUDGET = new IFCCOSTSCHEDULETYPEENUM("BUDGET");
	public static final IFCCOSTSCHEDULETYPEENUM COSTPLAN = new IFCCOSTSCHEDULETYPEENUM("COSTPLAN");
	public static final IFCCOSTSCHEDULETYPEENUM ESTIMATE = new IFCCOSTSCHEDULETYPEENUM("ESTIMATE");
	public static final IFCCOSTSCHEDULETYPEENUM PRICEDBILLOFQUANTITIES = new IFCCOSTSCHEDULETYPEENUM("PRICEDBILLOFQUANTITIES");
	public static final IFCCOSTSCHEDULETYPEENUM SCHEDULEOFRATES = new IFCCOSTSCHEDULETYPEENUM("SCHEDULEOFRATES");
	public static final IFCCOSTSCHEDULETYPEENUM TENDER = new IFCCOSTSCHEDULETYPEENUM("TENDER");
	public static final IFCCOSTSCHEDULETYPEENUM UNPRICEDBILLOFQUANTITIES = new IFCCOSTSCHEDULETYPEENUM("UNPRICEDBILLOFQUANTITIES");
	public static final IFCCOSTSCHEDULETYPEENUM USERDEFINED = new IFCCOSTSCHEDULETYPEENUM("USERDEFINED");
	public static final IFCCOSTSCHEDULETYPEENUM NOTDEFINED = new IFCCOSTSCHEDULETYPEENUM("NOTDEFINED");

	/**
	 * The constructor is private, so these nine constants are the only instances other classes can
	 * obtain.
	 */
	private IFCCOSTSCHEDULETYPEENUM(String value) {
		super(value);
	}
}
