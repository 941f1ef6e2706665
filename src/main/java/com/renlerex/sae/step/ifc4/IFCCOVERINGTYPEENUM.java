package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 *  <b>definition from schema:</b>
 *  <br/><br/><i>
 *  Enumeration defining the different descriptions of typical covering
	types.
	Attribute values:
	<ul>    
		<li>CEILING: Part of a covering that is installed on the lower of two opposing building surfaces    (soffit) in a bounded space.
</li>
	    <li>CLADDING: Part of a covering that is applied to the outside of the wall proud of the wall structure. It may give protection from weathering.
</li>
	    <li>COPING: Part of a covering that is installed at the top of a parapet with the aim to protect the parapet wall from rainwater.
</li>
	    <li>FLOORING: Part of a covering that is installed on the upper of two the opposing building surfaces in a bounded space. It may also be provided to provide thermal, impact or acoustic insulation.    &nbsp;
</li>
	    <li>INSULATION: Part of a covering installed to achieve thermal performance, fire performance or acoustic performance. It may be applied under flooring, on either side of walls or as cladding to the external wall surface.
</li>
	    <li>MEMBRANE: Part of a covering that is installed to provide resistance to the penetration of liquids. It may also be provided to provide waterproofing or a damp proof layer.
</li>
	    <li>MOLDING: Part of a covering providing a decoratve effect on a surface, commonly the junction between two building surfaces or faces.
</li>
	    <li>ROOFING: Part of a covering that is installed to the outside of building with the aim to protect it from rainwater.
</li>
	    <li>SKIRTINGBOARD: Part of a covering that is installed as a decorative molding used to protect walls from damage and to cover small gaps between the wall and floor surfaces.
</li>
	    <li>SLEEVING: Part of a covering that is installed to protect an item such as a pipe against damage or to avoid transfer of heat from the sleeved item. It may also serve to avoid corrosion.
</li>
	    <li>TOPPING: Part of a covering that is installed on top of flooring to provide a lower and/or upper surface of composite floor.
</li>
	    <li>WRAPPING: Part of a covering that is applied around a pipe to provide resistance to corrosive action and/or to transfer of heat.
</li>
	    <li>USERDEFINED: &nbsp;
</li>
	    <li>NOTDEFINED: &nbsp;
</li>
	</ul>
  </i>
 */
public class IFCCOVERINGTYPEENUM extends ENUMERATION {
	/**
	 * Each constant passes a string spelled exactly like its field name to ENUMERATION, so keep
	 * the two identical when adding a value. The specific types are listed alphabetically, with
	 * USERDEFINED and NOTDEFINED last.
	 */
	public static final IFCCOVERINGTYPEENUM CEILING = new IFCCOVERINGTYPEENUM("CEILING");
	public static final IFCCOVERINGTYPEENUM CLADDING = new IFCCOVERINGTYPEENUM("CLADDING");
	public static final IFCCOVERINGTYPEENUM COPING = new IFCCOVERINGTYPEENUM("COPING");
	public static final IFCCOVERINGTYPEENUM FLOORING = new IFCCOVERINGTYPEENUM("FLOORING");
	public static final IFCCOVERINGTYPEENUM INSULATION = new IFCCOVERINGTYPEENUM("INSULATION");
	public static final IFCCOVERINGTYPEENUM MEMBRANE = new IFCCOVERINGTYPEENUM("MEMBRANE");
	public static final IFCCOVERINGTYPEENUM MOLDING = new IFCCOVERINGTYPEENUM("MOLDING");
	public static final IFCCOVERINGTYPEENUM ROOFING = new IFCCOVERINGTYPEENUM("ROOFING");
	public static final IFCCOVERINGTYPEENUM SKIRTINGBOARD = new IFCCOVERINGTYPEENUM("SKIRTINGBOARD");
	public static final IFCCOVERINGTYPEENUM SLEEVING = new IFCCOVERINGTYPEENUM("SLEEVING");
	public static final IFCCOVERINGTYPEENUM TOPPING = new IFCCOVERINGTYPEENUM("TOPPING");
	public static final IFCCOVERINGTYPEENUM WRAPPING = new IFCCOVERINGTYPEENUM("WRAPPING");
	/**
	 * USERDEFINED and NOTDEFINED are plain values with no extra behaviour in this class. Nothing
	 * here links USERDEFINED to any other attribute.
	 */
	public static final IFCCOVERINGTYPEENUM USERDEFINED = new IFCCOVERINGTYPEENUM("USERDEFINED");
	public static final IFCCOVERINGTYPEENUM NOTDEFINED = new IFCCOVERINGTYPEENUM("NOTDEFINED");

	/**
	 * The constructor is private, so these fourteen constants are the only instances other classes
	 * can obtain.
	 */
	private IFCCOVERINGTYPEENUM(String value) {
		super(value);
	}
}
