/*
 * Holds combustion-product properties of a material, four measures plus the inherited material,
 * and converts them to and from a five-entry positional list. setAllAttributes and
 * getAllAttributes use the same layout, so a list from one can be fed to the other.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************   
 * IFCProductsOfCombustionProperties
 * 
 * SEMANTIC MEANING: This entity contains the reaction properties of
 *              combustion products. 
 * ENDSEMANTIC
 * 
 * ATTRIBUTES: 
 * ATTRIBUTE: SpecificHeatCapacity - Specific heat capacity.
 * ATTRIBUTE: N20Content - N20 content.
 * ATTRIBUTE: COContent - Content of CO (carbon monoxide).
 * ATTRIBUTE: CO2Content - Content of CO2 (carbon dioxide). 
 ******************************************************************************/
public class IFCPRODUCTSOFCOMBUSTIONPROPERTIES extends IFCMATERIALPROPERTIES {
	/**
	 * All four measures start null and may stay null, since nothing here requires any of them to
	 * be set.
	 */
	protected IFCSPECIFICHEATCAPACITYMEASURE specificHeatCapacity;
	protected IFCPOSITIVERATIOMEASURE n20Content;
	protected IFCPOSITIVERATIOMEASURE cOContent;
	protected IFCPOSITIVERATIOMEASURE cO2Content;

	public IFCPRODUCTSOFCOMBUSTIONPROPERTIES() {}

	public IFCPRODUCTSOFCOMBUSTIONPROPERTIES(IFCMATERIAL material,
			IFCSPECIFICHEATCAPACITYMEASURE specificHeatCapacity, IFCPOSITIVERATIOMEASURE n20Content, 
			IFCPOSITIVERATIOMEASURE cOContent, IFCPOSITIVERATIOMEASURE cO2Content) {
		// The material goes through the inherited setter first, matching its place at index 0 of
		// the attribute list.
		setMaterial(material);
		setSpecificHeatCapacity(specificHeatCapacity);
		setN20Content(n20Content);
		setCOContent(cOContent);
		setCO2Content(cO2Content);
	}

	@Override
	public void setAllAttributes(List reflectionList) {
		// Index 0 is the material, followed by specific heat capacity and the three contents in
		// the constructor's order. Fewer than five entries throw IndexOutOfBoundsException.
		setMaterial((IFCMATERIAL) reflectionList.get(0));
		setSpecificHeatCapacity((IFCSPECIFICHEATCAPACITYMEASURE) reflectionList.get(1));
		setN20Content((IFCPOSITIVERATIOMEASURE) reflectionList.get(2));
		setCOContent((IFCPOSITIVERATIOMEASURE) reflectionList.get(3));
		setCO2Content((IFCPOSITIVERATIOMEASURE) reflectionList.get(4));
	}

	@Override
	public List getAllAttributes() {
		ArrayList reflectionList = new ArrayList();

		// No inverse attributes are appended, so the result has exactly five entries, some
		// possibly null.
		reflectionList.add(getMaterial());
		reflectionList.add(getSpecificHeatCapacity());
		reflectionList.add(getN20Content());
		reflectionList.add(getCOContent());
		reflectionList.add(getCO2Content());

		return reflectionList;
	}

	public void setSpecificHeatCapacity(IFCSPECIFICHEATCAPACITYMEASURE specificHeatCapacity) {
		this.specificHeatCapacity = specificHeatCapacity;
	}

	public IFCSPECIFICHEATCAPACITYMEASURE getSpecificHeatCapacity() {
		return specificHeatCapacity;
	}

	public void setN20Content(IFCPOSITIVERATIOMEASURE n20Content) {
		this.n20Content = n20Content;
	}

	public IFCPOSITIVERATIOMEASURE getN20Content() {
		return n20Content;
	}

	public void setCOContent(IFCPOSITIVERATIOMEASURE cOContent) {
		this.cOContent = cOContent;
	}

	public IFCPOSITIVERATIOMEASURE getCOContent() {
		return cOContent;
	}

	/**
	 * The three content setters take the same type, so swapping the cOContent and cO2Content
	 * arguments still compiles. Keep the constructor order.
	 */
	public void setCO2Content(IFCPOSITIVERATIOMEASURE cO2Content) {
		this.cO2Content = cO2Content;
	}

	public IFCPOSITIVERATIOMEASURE getCO2Content() {
		return cO2Content;
	}
}
