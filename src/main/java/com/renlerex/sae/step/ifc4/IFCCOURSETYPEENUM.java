package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 *  <b>definition from schema:</b>
 *  <br/><br/><i>
 *  Enumeration defining the different descriptions of typical course
	types. The  <em>FILTER</em> enumeration usually is used to represent
    a granular, eventually layered filter.
	Attribute values:
	<ul>    
		<li>ARMOUR: A course type that represents the hard landscaping of a road or pavement.
</li>
	    <li>BALLASTBED: A course type that represents the main body of a ballasted track.
</li>
	    <li>CORE: A course type that represents the central embankment body itself.
</li>
	    <li>FILTER: A course type that represents the filter layer of an embankment.
</li>
	    <li>PAVEMENT: A course type that represents the bonded material that covers a road.
</li>
	    <li>PROTECTION: A course type that represents the protection layer of an embankment.
</li>
	    <li>USERDEFINED: &nbsp;
</li>
	    <li>NOTDEFINED: &nbsp;
</li>
	</ul>
  </i>
 */
public class IFCCOURSETYPEENUM extends ENUMERATION {
	/**
	 * Each value string matches its field name exactly, so keep them identical when adding a
	 * value. Keep USERDEFINED and NOTDEFINED last, after the alphabetical specific types.
	 */
	public static final IFCCOURSETYPEENUM ARMOUR = new IFCCOURSETYPEENUM("ARMOUR");
	public static final IFCCOURSETYPEENUM BALLASTBED = new IFCCOURSETYPEENUM("BALLASTBED");
	public static final IFCCOURSETYPEENUM CORE = new IFCCOURSETYPEENUM("CORE");
	public static final IFCCOURSETYPEENUM FILTER = new IFCCOURSETYPEENUM("FILTER");
	public static final IFCCOURSETYPEENUM PAVEMENT = new IFCCOURSETYPEENUM("PAVEMENT");
	public static final IFCCOURSETYPEENUM PROTECTION = new IFCCOURSETYPEENUM("PROTECTION");
	public static final IFCCOURSETYPEENUM USERDEFINED = new IFCCOURSETYPEENUM("USERDEFINED");
	public static final IFCCOURSETYPEENUM NOTDEFINED = new IFCCOURSETYPEENUM("NOTDEFINED");

	/**
	 * The constructor is private, so these eight constants are the only instances other classes
	 * can obtain.
	 */
	private IFCCOURSETYPEENUM(String value) {
		super(value);
	}
}
