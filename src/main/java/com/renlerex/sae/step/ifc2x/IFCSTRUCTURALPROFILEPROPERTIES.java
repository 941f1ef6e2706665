/*
 * Holds the structural section values of a profile (torsion, inertia, warping, shear centre and
 * shear areas, section moduli, centre of gravity) on top of the general profile values set through
 * the parent's setters, and converts all of them to and from a flat positional list.
 * setAllAttributes reads the list by fixed index, sending the first seven entries to inherited
 * setters and the rest to this class's fields. getAllAttributes writes the same order back out, so
 * the constructor's parameter order and both list methods must change together. The last two
 * positions are optional on input, so a list of only 21 entries still loads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALPROFILEPROPERTIES extends IFCGENERALPROFILEPROPERTIES
{

	/**
	 * These sixteen fields occupy list positions 7 to 22 in declaration order. Each stays null
	 * until a setter, the full constructor or setAllAttributes assigns it, and a null field is
	 * written out as a null list entry.
	 */
	protected IFCMOMENTOFINERTIAMEASURE torsionalConstantX;
	protected IFCMOMENTOFINERTIAMEASURE momentOfInertiaYZ;
	protected IFCMOMENTOFINERTIAMEASURE momentOfInertiaY;
	protected IFCMOMENTOFINERTIAMEASURE momentOfInertiaZ;
	protected IFCWARPINGCONSTANTMEASURE warpingConstant;
	protected IFCLENGTHMEASURE shearCentreZ;
	protected IFCLENGTHMEASURE shearCentreY;
	protected IFCAREAMEASURE shearDeformationAreaZ;
	protected IFCAREAMEASURE shearDeformationAreaY;
	protected IFCSECTIONMODULUSMEASURE maximumSectionModulusY;
	protected IFCSECTIONMODULUSMEASURE minimumSectionModulusY;
	protected IFCSECTIONMODULUSMEASURE maximumSectionModulusZ;
	protected IFCSECTIONMODULUSMEASURE minimumSectionModulusZ;
	protected IFCSECTIONMODULUSMEASURE torsionalSectionModulus;
	protected IFCLENGTHMEASURE centreOfGravityInX;
	protected IFCLENGTHMEASURE centreOfGravityInY;

	/**
	 * Leaves every field, inherited ones included, at its default so the instance can be filled
	 * afterwards through setAllAttributes or the individual setters.
	 */
	public IFCSTRUCTURALPROFILEPROPERTIES()
	{
	}

	/**
	 * Assigns through the setters rather than the fields directly, in exactly the list order used
	 * by setAllAttributes and getAllAttributes: the seven inherited values first, then the sixteen
	 * declared here.
	 */
	public IFCSTRUCTURALPROFILEPROPERTIES( 
		IFCLABEL profileName, IFCPROFILEDEF profileDefinition, IFCMASSPERLENGTHMEASURE physicalWeight, IFCPOSITIVELENGTHMEASURE perimeter, IFCPOSITIVELENGTHMEASURE minimumPlateThickness, IFCPOSITIVELENGTHMEASURE maximumPlateThickness, IFCAREAMEASURE crossSectionArea, IFCMOMENTOFINERTIAMEASURE torsionalConstantX, IFCMOMENTOFINERTIAMEASURE momentOfInertiaYZ, IFCMOMENTOFINERTIAMEASURE momentOfInertiaY, IFCMOMENTOFINERTIAMEASURE momentOfInertiaZ, IFCWARPINGCONSTANTMEASURE warpingConstant, IFCLENGTHMEASURE shearCentreZ, IFCLENGTHMEASURE shearCentreY, IFCAREAMEASURE shearDeformationAreaZ, IFCAREAMEASURE shearDeformationAreaY, IFCSECTIONMODULUSMEASURE maximumSectionModulusY, IFCSECTIONMODULUSMEASURE minimumSectionModulusY, IFCSECTIONMODULUSMEASURE maximumSectionModulusZ, IFCSECTIONMODULUSMEASURE minimumSectionModulusZ, IFCSECTIONMODULUSMEASURE torsionalSectionModulus, IFCLENGTHMEASURE centreOfGravityInX, IFCLENGTHMEASURE centreOfGravityInY )
	{
		setProfileName( profileName );
		setProfileDefinition( profileDefinition );
		setPhysicalWeight( physicalWeight );
		setPerimeter( perimeter );
		setMinimumPlateThickness( minimumPlateThickness );
		setMaximumPlateThickness( maximumPlateThickness );
		setCrossSectionArea( crossSectionArea );
		setTorsionalConstantX( torsionalConstantX );
		setMomentOfInertiaYZ( momentOfInertiaYZ );
		setMomentOfInertiaY( momentOfInertiaY );
		setMomentOfInertiaZ( momentOfInertiaZ );
		setWarpingConstant( warpingConstant );
		setShearCentreZ( shearCentreZ );
		setShearCentreY( shearCentreY );
		setShearDeformationAreaZ( shearDeformationAreaZ );
		setShearDeformationAreaY( shearDeformationAreaY );
		setMaximumSectionModulusY( maximumSectionModulusY );
		setMinimumSectionModulusY( minimumSectionModulusY );
		setMaximumSectionModulusZ( maximumSectionModulusZ );
		setMinimumSectionModulusZ( minimumSectionModulusZ );
		setTorsionalSectionModulus( torsionalSectionModulus );
		setCentreOfGravityInX( centreOfGravityInX );
		setCentreOfGravityInY( centreOfGravityInY );
	}

	/**
	 * The list needs at least 21 entries or get throws IndexOutOfBoundsException. Each entry must
	 * be null or of the type it is cast to, or a ClassCastException stops the load. Setters that
	 * ran before a failure keep their new values, so a failed call can leave the instance partly
	 * updated.
	 */
	@Override
	public void setAllAttributes( List attributeList )
	{
		setProfileName( (IFCLABEL) attributeList.get(0) );
		setProfileDefinition( (IFCPROFILEDEF) attributeList.get(1) );
		setPhysicalWeight( (IFCMASSPERLENGTHMEASURE) attributeList.get(2) );
		setPerimeter( (IFCPOSITIVELENGTHMEASURE) attributeList.get(3) );
		setMinimumPlateThickness( (IFCPOSITIVELENGTHMEASURE) attributeList.get(4) );
		setMaximumPlateThickness( (IFCPOSITIVELENGTHMEASURE) attributeList.get(5) );
		setCrossSectionArea( (IFCAREAMEASURE) attributeList.get(6) );
		setTorsionalConstantX( (IFCMOMENTOFINERTIAMEASURE) attributeList.get(7) );
		setMomentOfInertiaYZ( (IFCMOMENTOFINERTIAMEASURE) attributeList.get(8) );
		setMomentOfInertiaY( (IFCMOMENTOFINERTIAMEASURE) attributeList.get(9) );
		setMomentOfInertiaZ( (IFCMOMENTOFINERTIAMEASURE) attributeList.get(10) );
		setWarpingConstant( (IFCWARPINGCONSTANTMEASURE) attributeList.get(11) );
		setShearCentreZ( (IFCLENGTHMEASURE) attributeList.get(12) );
		setShearCentreY( (IFCLENGTHMEASURE) attributeList.get(13) );
		setShearDeformationAreaZ( (IFCAREAMEASURE) attributeList.get(14) );
		setShearDeformationAreaY( (IFCAREAMEASURE) attributeList.get(15) );
		setMaximumSectionModulusY( (IFCSECTIONMODULUSMEASURE) attributeList.get(16) );
		setMinimumSectionModulusY( (IFCSECTIONMODULUSMEASURE) attributeList.get(17) );
		setMaximumSectionModulusZ( (IFCSECTIONMODULUSMEASURE) attributeList.get(18) );
		setMinimumSectionModulusZ( (IFCSECTIONMODULUSMEASURE) attributeList.get(19) );
		setTorsionalSectionModulus( (IFCSECTIONMODULUSMEASURE) attributeList.get(20) );
		// Positions 21 and 22 are read only when the list is longer than 21. For example, a
		// 21-entry list sets everything through torsionalSectionModulus and leaves both
		// centre-of-gravity fields as they were, which is null on a fresh instance.
		if ( attributeList.size() > 21 )
		{
			setCentreOfGravityInX( (IFCLENGTHMEASURE) attributeList.get(21) );
			setCentreOfGravityInY( (IFCLENGTHMEASURE) attributeList.get(22) );
		}
	}
	
	/**
	 * Always returns 23 entries in input order, nulls included, in a new ArrayList the caller may
	 * modify without touching this object. Passing it straight back to setAllAttributes restores
	 * every value, since 23 entries clear the size check for the optional pair.
	 */
	@Override
	public List getAllAttributes()
	{
		List list = new ArrayList();
		list.add( getProfileName() );
		list.add( getProfileDefinition() );
		list.add( getPhysicalWeight() );
		list.add( getPerimeter() );
		list.add( getMinimumPlateThickness() );
		list.add( getMaximumPlateThickness() );
		list.add( getCrossSectionArea() );
		list.add( getTorsionalConstantX() );
		list.add( getMomentOfInertiaYZ() );
		list.add( getMomentOfInertiaY() );
		list.add( getMomentOfInertiaZ() );
		list.add( getWarpingConstant() );
		list.add( getShearCentreZ() );
		list.add( getShearCentreY() );
		list.add( getShearDeformationAreaZ() );
		list.add( getShearDeformationAreaY() );
		list.add( getMaximumSectionModulusY() );
		list.add( getMinimumSectionModulusY() );
		list.add( getMaximumSectionModulusZ() );
		list.add( getMinimumSectionModulusZ() );
		list.add( getTorsionalSectionModulus() );
		list.add( getCentreOfGravityInX() );
		list.add( getCentreOfGravityInY() );
		return list;
	}
	
	/**
	 * Each setter stores the reference it is given with no null or range check, and each getter
	 * returns that same reference. Changes made through a returned object are therefore visible in
	 * this instance and in any list built by getAllAttributes.
	 */
	public void setTorsionalConstantX( IFCMOMENTOFINERTIAMEASURE torsionalConstantX )
	{
		this.torsionalConstantX = torsionalConstantX;
	}

	public IFCMOMENTOFINERTIAMEASURE getTorsionalConstantX()
	{
		return torsionalConstantX;
	}

	public void setMomentOfInertiaYZ( IFCMOMENTOFINERTIAMEASURE momentOfInertiaYZ )
	{
		this.momentOfInertiaYZ = momentOfInertiaYZ;
	}

	public IFCMOMENTOFINERTIAMEASURE getMomentOfInertiaYZ()
	{
		return momentOfInertiaYZ;
	}

	public void setMomentOfInertiaY( IFCMOMENTOFINERTIAMEASURE momentOfInertiaY )
	{
		this.momentOfInertiaY = momentOfInertiaY;
	}

	public IFCMOMENTOFINERTIAMEASURE getMomentOfInertiaY()
	{
		return momentOfInertiaY;
	}

	public void setMomentOfInertiaZ( IFCMOMENTOFINERTIAMEASURE momentOfInertiaZ )
	{
		this.momentOfInertiaZ = momentOfInertiaZ;
	}

	public IFCMOMENTOFINERTIAMEASURE getMomentOfInertiaZ()
	{
		return momentOfInertiaZ;
	}

	public void setWarpingConstant( IFCWARPINGCONSTANTMEASURE warpingConstant )
	{
		this.warpingConstant = warpingConstant;
	}

	public IFCWARPINGCONSTANTMEASURE getWarpingConstant()
	{
		return warpingConstant;
	}

	public void setShearCentreZ( IFCLENGTHMEASURE shearCentreZ )
	{
		this.shearCentreZ = shearCentreZ;
	}

	public IFCLENGTHMEASURE getShearCentreZ()
	{
		return shearCentreZ;
	}

	public void setShearCentreY( IFCLENGTHMEASURE shearCentreY )
	{
		this.shearCentreY = shearCentreY;
	}

	public IFCLENGTHMEASURE getShearCentreY()
	{
		return shearCentreY;
	}

	public void setShearDeformationAreaZ( IFCAREAMEASURE shearDeformationAreaZ )
	{
		this.shearDeformationAreaZ = shearDeformationAreaZ;
	}

	public IFCAREAMEASURE getShearDeformationAreaZ()
	{
		return shearDeformationAreaZ;
	}

	public void setShearDeformationAreaY( IFCAREAMEASURE shearDeformationAreaY )
	{
		this.shearDeformationAreaY = shearDeformationAreaY;
	}

	public IFCAREAMEASURE getShearDeformationAreaY()
	{
		return shearDeformationAreaY;
	}

	public void setMaximumSectionModulusY( IFCSECTIONMODULUSMEASURE maximumSectionModulusY )
	{
		this.maximumSectionModulusY = maximumSectionModulusY;
	}

	public IFCSECTIONMODULUSMEASURE getMaximumSectionModulusY()
	{
		return maximumSectionModulusY;
	}

	public void setMinimumSectionModulusY( IFCSECTIONMODULUSMEASURE minimumSectionModulusY )
	{
		this.minimumSectionModulusY = minimumSectionModulusY;
	}

	public IFCSECTIONMODULUSMEASURE getMinimumSectionModulusY()
	{
		return minimumSectionModulusY;
	}

	public void setMaximumSectionModulusZ( IFCSECTIONMODULUSMEASURE maximumSectionModulusZ )
	{
		this.maximumSectionModulusZ = maximumSectionModulusZ;
	}

	public IFCSECTIONMODULUSMEASURE getMaximumSectionModulusZ()
	{
		return maximumSectionModulusZ;
	}

	public void setMinimumSectionModulusZ( IFCSECTIONMODULUSMEASURE minimumSectionModulusZ )
	{
		this.minimumSectionModulusZ = minimumSectionModulusZ;
	}

	public IFCSECTIONMODULUSMEASURE getMinimumSectionModulusZ()
	{
		return minimumSectionModulusZ;
	}

	public void setTorsionalSectionModulus( IFCSECTIONMODULUSMEASURE torsionalSectionModulus )
	{
		this.torsionalSectionModulus = torsionalSectionModulus;
	}

	public IFCSECTIONMODULUSMEASURE getTorsionalSectionModulus()
	{
		return torsionalSectionModulus;
	}

	/**
	 * The centre-of-gravity pair are the only values setAllAttributes may skip. Their getters can
	 * still return null after a successful load from a short list.
	 */
	public void setCentreOfGravityInX( IFCLENGTHMEASURE centreOfGravityInX )
	{
		this.centreOfGravityInX = centreOfGravityInX;
	}

	public IFCLENGTHMEASURE getCentreOfGravityInX()
	{
		return centreOfGravityInX;
	}

	public void setCentreOfGravityInY( IFCLENGTHMEASURE centreOfGravityInY )
	{
		this.centreOfGravityInY = centreOfGravityInY;
	}

	public IFCLENGTHMEASURE getCentreOfGravityInY()
	{
		return centreOfGravityInY;
	}
}
