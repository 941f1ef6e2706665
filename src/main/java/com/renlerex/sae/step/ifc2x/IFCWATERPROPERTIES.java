/*
 * Holds the water-specific material properties: the material reference kept by an inherited setter
 * plus seven values stored here, from the potability flag to dissolved solids. The full
 * constructor and setAllAttributes assign the same eight values in the same order.
 * getAllAttributes returns them in that order with no inverse entries, so its list round-trips
 * straight into setAllAttributes. Every field starts null with the empty constructor and stays
 * null until set, and each getter returns the stored object itself, not a copy.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCWATERPROPERTIES extends IFCMATERIALPROPERTIES
{
	/**
	 * Being an object reference, this can hold null, which is distinct from a false value.
	 */
	protected BOOLEAN isPotable;
	/**
	 * Hardness, alkalinity and acidity share the ion concentration type, so passing them in the
	 * wrong order still compiles. Only the position in the constructor or list decides which field
	 * gets which value: 2, 3 and 4 in the list.
	 */
	protected IFCIONCONCENTRATIONMEASURE hardness;
	protected IFCIONCONCENTRATIONMEASURE alkalinityConcentration;
	protected IFCIONCONCENTRATIONMEASURE acidityConcentration;
	/**
	 * Impurities and dissolved solids share the normalised ratio type and sit at list positions 5
	 * and 7, with the pH level between them at 6.
	 */
	protected IFCNORMALISEDRATIOMEASURE impuritiesContent;
	protected IFCPHMEASURE pHLevel;
	protected IFCNORMALISEDRATIOMEASURE dissolvedSolidsContent;

	public IFCWATERPROPERTIES()
	{

	}

	public IFCWATERPROPERTIES(IFCMATERIAL material, BOOLEAN isPotable,
			IFCIONCONCENTRATIONMEASURE hardness, IFCIONCONCENTRATIONMEASURE alkalinityConcentration,
			IFCIONCONCENTRATIONMEASURE acidityConcentration, IFCNORMALISEDRATIOMEASURE impuritiesContent,
			IFCPHMEASURE pHLevel, IFCNORMALISEDRATIOMEASURE dissolvedSolidsContent)
	{
		this.setMaterial(material);
		this.setIsPotable(isPotable);
		this.setHardness(hardness);
		this.setAlkalinityConcentration(alkalinityConcentration);
		this.setAcidityConcentration(acidityConcentration);
		this.setImpuritiesContent(impuritiesContent);
		this.setPHLevel(pHLevel);
		this.setDissolvedSolidsContent(dissolvedSolidsContent);
	}

	/**
	*
	* explicit attributes are copied
	* inverse attributes are ignored
	*/
	public void setAllAttributes(List attributes)
	{
		// Needs at least eight entries. On a shorter list, List.get throws
		// IndexOutOfBoundsException after the earlier setters have run, leaving the object partly
		// updated. A wrong type at any position fails the same way with ClassCastException.
		this.setMaterial((IFCMATERIAL)attributes.get(0));
		this.setIsPotable((BOOLEAN)attributes.get(1));
		this.setHardness((IFCIONCONCENTRATIONMEASURE)attributes.get(2));
		this.setAlkalinityConcentration((IFCIONCONCENTRATIONMEASURE)attributes.get(3));
		this.setAcidityConcentration((IFCIONCONCENTRATIONMEASURE)attributes.get(4));
		this.setImpuritiesContent((IFCNORMALISEDRATIOMEASURE)attributes.get(5));
		this.setPHLevel((IFCPHMEASURE)attributes.get(6));
		this.setDissolvedSolidsContent((IFCNORMALISEDRATIOMEASURE)attributes.get(7));
	}


	/**
	* explicit and inverse attributes are copied
	*/
	public List getAllAttributes()
	{
		// Always exactly eight entries in setAllAttributes order, with no inverse relations
		// appended, unlike the type records. A null field still keeps its slot.
		List allAttibutes = new ArrayList();
		allAttibutes.add(this.getMaterial());
		allAttibutes.add(this.getIsPotable());
		allAttibutes.add(this.getHardness());
		allAttibutes.add(this.getAlkalinityConcentration());
		allAttibutes.add(this.getAcidityConcentration());
		allAttibutes.add(this.getImpuritiesContent());
		allAttibutes.add(this.getPHLevel());
		allAttibutes.add(this.getDissolvedSolidsContent());


		return allAttibutes;
	}

	public void setIsPotable(BOOLEAN isPotable)
	{
		this.isPotable=isPotable;
	}

	public BOOLEAN getIsPotable()
	{
		return this.isPotable;
	}

	public void setHardness(IFCIONCONCENTRATIONMEASURE hardness)
	{
		this.hardness=hardness;
	}

	public IFCIONCONCENTRATIONMEASURE getHardness()
	{
		return this.hardness;
	}

	public void setAlkalinityConcentration(IFCIONCONCENTRATIONMEASURE alkalinityConcentration)
	{
		this.alkalinityConcentration=alkalinityConcentration;
	}

	public IFCIONCONCENTRATIONMEASURE getAlkalinityConcentration()
	{
		return this.alkalinityConcentration;
	}

	public void setAcidityConcentration(IFCIONCONCENTRATIONMEASURE acidityConcentration)
	{
		this.acidityConcentration=acidityConcentration;
	}

	public IFCIONCONCENTRATIONMEASURE getAcidityConcentration()
	{
		return this.acidityConcentration;
	}

	public void setImpuritiesContent(IFCNORMALISEDRATIOMEASURE impuritiesContent)
	{
		this.impuritiesContent=impuritiesContent;
	}

	public IFCNORMALISEDRATIOMEASURE getImpuritiesContent()
	{
		return this.impuritiesContent;
	}

	public void setPHLevel(IFCPHMEASURE pHLevel)
	{
		this.pHLevel=pHLevel;
	}

	public IFCPHMEASURE getPHLevel()
	{
		return this.pHLevel;
	}

	public void setDissolvedSolidsContent(IFCNORMALISEDRATIOMEASURE dissolvedSolidsContent)
	{
		this.dissolvedSolidsContent=dissolvedSolidsContent;
	}

	public IFCNORMALISEDRATIOMEASURE getDissolvedSolidsContent()
	{
		return this.dissolvedSolidsContent;
	}
}
