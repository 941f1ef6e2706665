package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * STEP data structure.
 */
public class IFCMECHANICALCONCRETEMATERIALPROPERTIES extends
		IFCMECHANICALMATERIALPROPERTIES
{
	/**
	 * STEP attribute.
	 */
	protected IFCPRESSUREMEASURE compressiveStrength;

	/**
	 * STEP attribute.
	 */
	protected IFCPOSITIVELENGTHMEASURE maxAggregateSize;

	/**
	 * STEP attribute.
	 */
	protected IFCTEXT admixturesDescription;

	/**
	 * STEP attribute.
	 */
	protected IFCTEXT workability;

	/**
	 * STEP attribute.
	 */
	protected IFCNORMALISEDRATIOMEASURE protectivePoreRatio;

	/**
	 * STEP attribute.
	 */
	protected IFCTEXT waterImpermeability;

	/**
	 * Creates a new object.
	 */
	public IFCMECHANICALCONCRETEMATERIALPROPERTIES()
	{
	}

	/**
	 * Creates a new object with the specified values.
	 * 
	 * @param material
	 *            The material
	 * @param dynamicViscosity
	 *            The dynamic viscosity
	 * @param youngModulus
	 *            The Young modulus
	 * @param shearModulus
	 *            The shear modulus
	 * @param poissonRatio
	 *            The Poisson ratio
	 * @param thermalExpansionCoefficient
	 *            The thermal expansion coefficient
	 * @param compressiveStrength
	 *            The compressive strength
	 * @param maxAggregateSize
	 *            The maximum size of the aggregate
	 * @param admixturesDescription
	 *            The properties of admixtures
	 * @param workability
	 *            The value of the workability
	 * @param protectivePoreRatio
	 *            The value of the protective pore ratio
	 * @param waterImpermeability
	 *            The value of the water impermeability
	 */
	public IFCMECHANICALCONCRETEMATERIALPROPERTIES(
			final IFCMATERIAL material,
			final IFCDYNAMICVISCOSITYMEASURE dynamicViscosity,
			final IFCMODULUSOFELASTICITYMEASURE youngModulus,
			final IFCMODULUSOFELASTICITYMEASURE shearModulus,
			final IFCPOSITIVERATIOMEASURE poissonRatio,
			final IFCTHERMALEXPANSIONCOEFFICIENTMEASURE thermalExpansionCoefficient,
			final IFCPRESSUREMEASURE compressiveStrength,
			final IFCPOSITIVELENGTHMEASURE maxAggregateSize,
			final IFCTEXT admixturesDescription, final IFCTEXT workability,
			final IFCNORMALISEDRATIOMEASURE protectivePoreRatio,
			final IFCTEXT waterImpermeability)
	{
		// The first six values are the inherited mechanical properties, set through the parent
		// setters. The concrete values follow in their schema order.
		setMaterial(material);
		setDynamicViscosity(dynamicViscosity);
		setYoungModulus(youngModulus);
		setShearModulus(shearModulus);
		setPoissonRatio(poissonRatio);
		setThermalExpansionCoefficient(thermalExpansionCoefficient);
		setCompressiveStrength(compressiveStrength);
		setMaxAggregateSize(maxAggregateSize);
		setAdmixturesDescription(admixturesDescription);
		setWorkability(workability);
		setProtectivePoreRatio(protectivePoreRatio);
		setWaterImpermeability(waterImpermeability);
	}

	/**
	 * Sets all the STEP attribute values.
	 * 
	 * @param atts
	 *            The list of attribute values
	 */
	@Override
	public void setAllAttributes(final List atts)
	{
		// Positions 0 to 5 repeat the parent's layout, and positions 6 to 11 are the concrete
		// values. The list needs twelve entries. Changing the parent's attribute order means
		// changing this method and getAllAttributes as well, because neither calls the parent
		// version.
		setMaterial((IFCMATERIAL) atts.get(0));
		setDynamicViscosity((IFCDYNAMICVISCOSITYMEASURE) atts.get(1));
		setYoungModulus((IFCMODULUSOFELASTICITYMEASURE) atts.get(2));
		setShearModulus((IFCMODULUSOFELASTICITYMEASURE) atts.get(3));
		setPoissonRatio((IFCPOSITIVERATIOMEASURE) atts.get(4));
		setThermalExpansionCoefficient((IFCTHERMALEXPANSIONCOEFFICIENTMEASURE) atts
				.get(5));
		// Concrete values start at index 6, right after the inherited thermal expansion
		// coefficient.
		setCompressiveStrength((IFCPRESSUREMEASURE) atts.get(6));
		setMaxAggregateSize((IFCPOSITIVELENGTHMEASURE) atts.get(7));
		// Indices 8, 9 and 11 are all IFCTEXT, so the casts cannot catch a swap among them. Only
		// their position tells description, workability and water impermeability apart.
		setAdmixturesDescription((IFCTEXT) atts.get(8));
		setWorkability((IFCTEXT) atts.get(9));
		// Index 10 is the only ratio among the concrete values, and it sits between two text
		// values.
		setProtectivePoreRatio((IFCNORMALISEDRATIOMEASURE) atts.get(10));
		setWaterImpermeability((IFCTEXT) atts.get(11));
	}

	/**
	 * Gets all the STEP attribute values.
	 * 
	 * @return The list of attribute values
	 */
	@Override
	public List getAllAttributes()
	{
		// The whole list is rebuilt here rather than taken from the parent, and it must stay in
		// the exact order setAllAttributes reads.
		final List atts = new ArrayList();
		atts.add(getMaterial());
		atts.add(getDynamicViscosity());
		atts.add(getYoungModulus());
		atts.add(getShearModulus());
		atts.add(getPoissonRatio());
		atts.add(getThermalExpansionCoefficient());
		atts.add(getCompressiveStrength());
		atts.add(getMaxAggregateSize());
		atts.add(getAdmixturesDescription());
		atts.add(getWorkability());
		atts.add(getProtectivePoreRatio());
		atts.add(getWaterImpermeability());

		return atts;
	}

	/**
	 * Sets the compressive strength.
	 * 
	 * @param arg
	 *            The IFCPRESSUREMEASURE entity
	 */
	public void setCompressiveStrength(final IFCPRESSUREMEASURE arg)
	{
		this.compressiveStrength = arg;
	}

	/**
	 * Returns the compressive strength.
	 * 
	 * @return The IFCPRESSUREMEASURE entity
	 */
	public IFCPRESSUREMEASURE getCompressiveStrength()
	{
		return compressiveStrength;
	}

	/**
	 * Sets the maximum size of the aggregate.
	 * 
	 * @param arg
	 *            The IFCPOSITIVELENGTHMEASURE entity
	 */
	public void setMaxAggregateSize(final IFCPOSITIVELENGTHMEASURE arg)
	{
		this.maxAggregateSize = arg;
	}

	/**
	 * Returns the maximum size of the aggregate.
	 * 
	 * @return The IFCPOSITIVELENGTHMEASURE entity
	 */
	public IFCPOSITIVELENGTHMEASURE getMaxAggregateSize()
	{
		return maxAggregateSize;
	}

	/**
	 * Sets the properties of the admixtures.
	 * 
	 * @param arg
	 *            The IFCTEXT entity
	 */
	public void setAdmixturesDescription(final IFCTEXT arg)
	{
		this.admixturesDescription = arg;
	}

	/**
	 * Returns the properties of the admixtures.
	 * 
	 * @return The IFCTEXT entity
	 */
	public IFCTEXT getAdmixturesDescription()
	{
		return admixturesDescription;
	}

	/**
	 * Sets the value of the workability.
	 * 
	 * @param arg
	 *            The IFCTEXT entity
	 */
	public void setWorkability(final IFCTEXT arg)
	{
		this.workability = arg;
	}

	/**
	 * Returns the value of the workability.
	 * 
	 * @return The IFCTEXT entity
	 */
	public IFCTEXT getWorkability()
	{
		return workability;
	}

	/**
	 * Sets the value of the protective pore ratio.
	 * 
	 * @param arg
	 *            The IFCNORMALISEDRATIOMEASURE entity
	 */
	public void setProtectivePoreRatio(final IFCNORMALISEDRATIOMEASURE arg)
	{
		this.protectivePoreRatio = arg;
	}

	/**
	 * Returns the value of the protective pore ratio.
	 * 
	 * @return The IFCNORMALISEDRATIOMEASURE entity
	 */
	public IFCNORMALISEDRATIOMEASURE getProtectivePoreRatio()
	{
		return protectivePoreRatio;
	}

	/**
	 * Sets the value of the water impermeability.
	 * 
	 * @param arg
	 *            The IFCTEXT entity
	 */
	public void setWaterImpermeability(final IFCTEXT arg)
	{
		this.waterImpermeability = arg;
	}

	/**
	 * Returns the water impermeability value.
	 * 
	 * @return The IFCTEXT entity
	 */
	public IFCTEXT getWaterImpermeability()
	{
		return waterImpermeability;
	}
}
