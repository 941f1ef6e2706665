/*
 * Surface style element holding four RGB colours: diffuse transmission, diffuse reflection,
 * transmission and reflectance. It extends SuperRoot directly and implements the style element
 * select interface. The constructor, setAllAttributes and getAllAttributes all use that same
 * order, so a list from getAllAttributes can be fed straight to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACESTYLELIGHTING extends SuperRoot implements IFCSURFACESTYLEELEMENTSELECT
{
	/**
	 * All four colours stay null on a default-constructed object until their setters are called.
	 */
	protected IFCCOLOURRGB diffuseTransmissionColour;
	protected IFCCOLOURRGB diffuseReflectionColour;
	protected IFCCOLOURRGB transmissionColour;
	protected IFCCOLOURRGB reflectanceColour;

	public IFCSURFACESTYLELIGHTING()
	{

	}

	public IFCSURFACESTYLELIGHTING(IFCCOLOURRGB aDiffuseTransmissionColour,
	                               IFCCOLOURRGB aDiffuseReflectionColour,
	                               IFCCOLOURRGB aTransmissionColour,
	                               IFCCOLOURRGB aReflectanceColour)
	{
		setDiffuseTransmissionColour(aDiffuseTransmissionColour);
		setDiffuseReflectionColour(aDiffuseReflectionColour);
		setTransmissionColour(aTransmissionColour);
		setReflectanceColour(aReflectanceColour);
	}

	@Override
	public void setAllAttributes(List aAttributeList)
	{
		// Needs at least four entries, each an IFCCOLOURRGB or null: position 0 is diffuse
		// transmission and position 3 is reflectance. A shorter list throws
		// IndexOutOfBoundsException after the earlier setters have run.
		setDiffuseTransmissionColour((IFCCOLOURRGB) aAttributeList.get(0));
		setDiffuseReflectionColour((IFCCOLOURRGB) aAttributeList.get(1));
		setTransmissionColour((IFCCOLOURRGB) aAttributeList.get(2));
		setReflectanceColour((IFCCOLOURRGB) aAttributeList.get(3));
	}

	@Override
	public List getAllAttributes()
	{
		// Four entries in the order setAllAttributes reads them, with no inherited values
		// appended.
		ArrayList theAttributeList = new ArrayList();
		theAttributeList.add(getDiffuseTransmissionColour());
		theAttributeList.add(getDiffuseReflectionColour());
		theAttributeList.add(getTransmissionColour());
		theAttributeList.add(getReflectanceColour());
		return theAttributeList;
	}

	public void setDiffuseTransmissionColour(IFCCOLOURRGB aDiffuseTransmissionColour)
	{
		diffuseTransmissionColour = aDiffuseTransmissionColour;
	}

	public IFCCOLOURRGB getDiffuseTransmissionColour()
	{
		return diffuseTransmissionColour;
	}

	public void setDiffuseReflectionColour(IFCCOLOURRGB aDiffuseReflectionColour)
	{
		diffuseReflectionColour = aDiffuseReflectionColour;
	}

	public IFCCOLOURRGB getDiffuseReflectionColour()
	{
		return diffuseReflectionColour;
	}

	public void setTransmissionColour(IFCCOLOURRGB aTransmissionColour)
	{
		transmissionColour = aTransmissionColour;
	}

	public IFCCOLOURRGB getTransmissionColour()
	{
		return transmissionColour;
	}

	public void setReflectanceColour(IFCCOLOURRGB aReflectanceColour)
	{
		reflectanceColour = aReflectanceColour;
	}

	public IFCCOLOURRGB getReflectanceColour()
	{
		return reflectanceColour;
	}
}
