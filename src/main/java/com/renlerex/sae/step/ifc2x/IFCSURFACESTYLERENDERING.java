/*
 * Extends the shading style's single surface colour with eight rendering attributes: transparency,
 * five colour-or-factor slots, a specular highlight and a reflectance method. The constructor and
 * setAllAttributes both go through the setters, and getAllAttributes returns the same nine values
 * in the same order. A list taken from one instance can therefore be passed straight to
 * setAllAttributes of another. Setters store the given references without copying them.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACESTYLERENDERING extends IFCSURFACESTYLESHADING
{


	/**
	 * All eight fields stay null under the default constructor until their setters run, and the
	 * setters accept null.
	 */
	protected IFCNORMALISEDRATIOMEASURE transparency;
	protected IFCCOLOURORFACTOR diffuseColour;
	protected IFCCOLOURORFACTOR transmissionColour;
	protected IFCCOLOURORFACTOR diffuseTransmissionColour;
	protected IFCCOLOURORFACTOR reflectionColour;
	protected IFCCOLOURORFACTOR specularColour;
	protected IFCSPECULARHIGHLIGHTSELECT specularHighlight;
	protected IFCREFLECTANCEMETHODENUM reflectanceMethod;


	public IFCSURFACESTYLERENDERING()
	{
	} // default constructor


	/**
	 * Argument order matches the list layout used by setAllAttributes. surfaceColour is stored
	 * through the inherited setter, so the superclass field holds it.
	 */
	public IFCSURFACESTYLERENDERING(
		IFCCOLOURRGB surfaceColour,
		IFCNORMALISEDRATIOMEASURE transparency,
		IFCCOLOURORFACTOR diffuseColour,
		IFCCOLOURORFACTOR transmissionColour,
		IFCCOLOURORFACTOR diffuseTransmissionColour,
		IFCCOLOURORFACTOR reflectionColour,
		IFCCOLOURORFACTOR specularColour,
		IFCSPECULARHIGHLIGHTSELECT specularHighlight,
		IFCREFLECTANCEMETHODENUM reflectanceMethod)
	{
		setSurfaceColour(surfaceColour);
		setTransparency(transparency);
		setDiffuseColour(diffuseColour);
		setTransmissionColour(transmissionColour);
		setDiffuseTransmissionColour(diffuseTransmissionColour);
		setReflectionColour(reflectionColour);
		setSpecularColour(specularColour);
		setSpecularHighlight(specularHighlight);
		setReflectanceMethod(reflectanceMethod);
	}


	/**
	 * Reads indices 0 to 8 by position: 0 surface colour, 1 transparency, 2 to 6 the diffuse,
	 * transmission, diffuse transmission, reflection and specular colours, 7 the specular
	 * highlight and 8 the reflectance method. A list shorter than nine throws
	 * IndexOutOfBoundsException partway through, after the earlier setters have already been
	 * applied.
	 */
	public void setAllAttributes(List values)
	{
		setSurfaceColour((IFCCOLOURRGB) values.get(0));
		setTransparency((IFCNORMALISEDRATIOMEASURE) values.get(1));
		setDiffuseColour((IFCCOLOURORFACTOR) values.get(2));
		setTransmissionColour((IFCCOLOURORFACTOR) values.get(3));
		setDiffuseTransmissionColour((IFCCOLOURORFACTOR) values.get(4));
		setReflectionColour((IFCCOLOURORFACTOR) values.get(5));
		setSpecularColour((IFCCOLOURORFACTOR) values.get(6));
		setSpecularHighlight((IFCSPECULARHIGHLIGHTSELECT) values.get(7));
		setReflectanceMethod((IFCREFLECTANCEMETHODENUM) values.get(8));

	}

	/**
	 * Builds a fresh nine-entry ArrayList on each call, with null for unset attributes. Changing
	 * the list leaves this object's fields alone, though the entries are the live attribute
	 * objects.
	 */
	public List getAllAttributes()
	{
		List values = new ArrayList();
		values.add(getSurfaceColour());
		values.add(getTransparency());
		values.add(getDiffuseColour());
		values.add(getTransmissionColour());
		values.add(getDiffuseTransmissionColour());
		values.add(getReflectionColour());
		values.add(getSpecularColour());
		values.add(getSpecularHighlight());
		values.add(getReflectanceMethod());

		return values;
	}


	public void setTransparency(IFCNORMALISEDRATIOMEASURE transparency)
	{
		this.transparency = transparency;
	}


	public IFCNORMALISEDRATIOMEASURE getTransparency()
	{
		return transparency;
	}


	public void setDiffuseColour(IFCCOLOURORFACTOR diffuseColour)
	{
		this.diffuseColour = diffuseColour;
	}


	public IFCCOLOURORFACTOR getDiffuseColour()
	{
		return diffuseColour;
	}


	public void setTransmissionColour(IFCCOLOURORFACTOR transmissionColour)
	{
		this.transmissionColour = transmissionColour;
	}


	public IFCCOLOURORFACTOR getTransmissionColour()
	{
		return transmissionColour;
	}


	public void setDiffuseTransmissionColour(IFCCOLOURORFACTOR diffuseTransmissionColour)
	{
		this.diffuseTransmissionColour = diffuseTransmissionColour;
	}


	public IFCCOLOURORFACTOR getDiffuseTransmissionColour()
	{
		return diffuseTransmissionColour;
	}


	public void setReflectionColour(IFCCOLOURORFACTOR reflectionColour)
	{
		this.reflectionColour = reflectionColour;
	}


	public IFCCOLOURORFACTOR getReflectionColour()
	{
		return reflectionColour;
	}


	public void setSpecularColour(IFCCOLOURORFACTOR specularColour)
	{
		this.specularColour = specularColour;
	}


	public IFCCOLOURORFACTOR getSpecularColour()
	{
		return specularColour;
	}


	public void setSpecularHighlight(IFCSPECULARHIGHLIGHTSELECT specularHighlight)
	{
		this.specularHighlight = specularHighlight;
	}


	public IFCSPECULARHIGHLIGHTSELECT getSpecularHighlight()
	{
		return specularHighlight;
	}


	public void setReflectanceMethod(IFCREFLECTANCEMETHODENUM reflectanceMethod)
	{
		this.reflectanceMethod = reflectanceMethod;
	}


	public IFCREFLECTANCEMETHODENUM getReflectanceMethod()
	{
		return reflectanceMethod;
	}
}
