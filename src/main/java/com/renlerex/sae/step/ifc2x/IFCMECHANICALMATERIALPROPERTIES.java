package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * STEP data structure.
 */
public class IFCMECHANICALMATERIALPROPERTIES extends IFCMATERIALPROPERTIES
{
	/**
	 * STEP attribute.
	 */
	protected IFCDYNAMICVISCOSITYMEASURE dynamicViscosity;

	/**
	 * STEP attribute.
	 */
	protected IFCMODULUSOFELASTICITYMEASURE youngModulus;

	/**
	 * STEP attribute.
	 */
	protected IFCMODULUSOFELASTICITYMEASURE shearModulus;

	/**
	 * STEP attribute.
	 */
	protected IFCPOSITIVERATIOMEASURE poissonRatio;

	/**
	 * STEP attribute.
	 */
	protected IFCTHERMALEXPANSIONCOEFFICIENTMEASURE thermalExpansionCoefficient;

	/**
	 * Creates a new object.
	 */
	public IFCMECHANICALMATERIALPROPERTIES()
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
	 */
	public IFCMECHANICALMATERIALPROPERTIES(final IFCMATERIAL material,
			final IFCDYNAMICVISCOSITYMEASURE dynamicViscosity,
			final IFCMODULUSOFELASTICITYMEASURE youngModulus,
			final IFCMODULUSOFELASTICITYMEASURE shearModulus,
			final IFCPOSITIVERATIOMEASURE poissonRatio,
			final IFCTHERMALEXPANSIONCOEFFICIENTMEASURE thermalExpansionCoefficient)
	{
		// Only material is inherited. The other five values are the mechanical properties held by
		// this class.
		setMaterial(material);
		setDynamicViscosity(dynamicViscosity);
		setYoungModulus(youngModulus);
		setShearModulus(shearModulus);
		setPoissonRatio(poissonRatio);
		setThermalExpansionCoefficient(thermalExpansionCoefficient);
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
		// Index 0 is the material, and indices 1 to 5 are this class's properties.
		// IFCMECHANICALCONCRETEMATERIALPROPERTIES repeats the same six positions in its own code,
		// so any change here must be made there too.
		setMaterial((IFCMATERIAL) atts.get(0));
		setDynamicViscosity((IFCDYNAMICVISCOSITYMEASURE) atts.get(1));
		setYoungModulus((IFCMODULUSOFELASTICITYMEASURE) atts.get(2));
		// Young and shear modulus share the same type, so swapping indices 2 and 3 passes the
		// casts without error.
		setShearModulus((IFCMODULUSOFELASTICITYMEASURE) atts.get(3));
		setPoissonRatio((IFCPOSITIVERATIOMEASURE) atts.get(4));
		setThermalExpansionCoefficient((IFCTHERMALEXPANSIONCOEFFICIENTMEASURE) atts
				.get(5));
	}

	/**
	 * Gets all the STEP attribute values.
	 * 
	 * @return The list of attribute values
	 */
	@Override
	public List getAllAttributes()
	{
		// Same six-entry order as setAllAttributes. Unlike the fastener classes, no inherited
		// relationship values are appended.
		final List atts = new ArrayList();
		atts.add(getMaterial());
		atts.add(getDynamicViscosity());
		atts.add(getYoungModulus());
		atts.add(getShearModulus());
		atts.add(getPoissonRatio());
		atts.add(getThermalExpansionCoefficient());

		return atts;
	}

	/**
	 * Sets the dynamic viscosity.
	 * 
	 * @param arg
	 *            The IFCDYNAMICVISCOSITYMEASURE entity
	 */
	public void setDynamicViscosity(final IFCDYNAMICVISCOSITYMEASURE arg)
	{
		// Stored as given with no checks, and null is accepted. The other setters here behave the
		// same way.
		this.dynamicViscosity = arg;
	}

	/**
	 * Returns the dynamic viscosity.
	 * 
	 * @return The IFCDYNAMICVISCOSITYMEASURE entity
	 */
	public IFCDYNAMICVISCOSITYMEASURE getDynamicViscosity()
	{
		return dynamicViscosity;
	}

	/**
	 * Sets the Young modulus.
	 * 
	 * @param arg
	 *            The IFCMODULUSOFELASTICITYMEASURE entity
	 */
	public void setYoungModulus(final IFCMODULUSOFELASTICITYMEASURE arg)
	{
		this.youngModulus = arg;
	}

	/**
	 * Returns the Young modulus.
	 * 
	 * @return The IFCMODULUSOFELASTICITYMEASURE entity
	 */
	public IFCMODULUSOFELASTICITYMEASURE getYoungModulus()
	{
		return youngModulus;
	}

	/**
	 * Sets the shear modulus.
	 * 
	 * @param arg
	 *            The IFCMODULUSOFELASTICITYMEASURE entity
	 */
	public void setShearModulus(final IFCMODULUSOFELASTICITYMEASURE arg)
	{
		this.shearModulus = arg;
	}

	/**
	 * Returns the shear modulus.
	 * 
	 * @return The IFCMODULUSOFELASTICITYMEASURE entity
	 */
	public IFCMODULUSOFELASTICITYMEASURE getShearModulus()
	{
		return shearModulus;
	}

	/**
	 * Sets the Poisson ratio.
	 * 
	 * @param arg
	 *            The IFCPOSITIVERATIOMEASURE entity
	 */
	public void setPoissonRatio(final IFCPOSITIVERATIOMEASURE arg)
	{
		this.poissonRatio = arg;
	}

	/**
	 * Returns the Poisson ratio.
	 * 
	 * @return The IFCPOSITIVERATIOMEASURE entity
	 */
	public IFCPOSITIVERATIOMEASURE getPoissonRatio()
	{
		return poissonRatio;
	}

	/**
	 * Sets the thermal expansion coefficient.
	 * 
	 * @param arg
	 *            The IFCTHERMALEXPANSIONCOEFFICIENTMEASURE entity
	 */
	public void setThermalExpansionCoefficient(
			final IFCTHERMALEXPANSIONCOEFFICIENTMEASURE arg)
	{
		this.thermalExpansionCoefficient = arg;
	}

	/**
	 * Returns the thermal expansion coefficient.
	 * 
	 * @return The IFCTHERMALEXPANSIONCOEFFICIENTMEASURE entity
	 */
	public IFCTHERMALEXPANSIONCOEFFICIENTMEASURE getThermalExpansionCoefficient()
	{
		return thermalExpansionCoefficient;
	}
}
