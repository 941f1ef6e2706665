/*
 * Holds the steel-specific section values of a structural profile: two shear areas and two plastic
 * shape factors, on top of the properties inherited from the parent class. Values arrive through
 * the full constructor, through the individual setters, or as a positional list in
 * setAllAttributes. getAllAttributes hands them back in the same 27-slot order. A list read from
 * one object can therefore be fed to another object's setAllAttributes to copy every attribute
 * across.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>IFCSTRUCTURALSTEELPROFILEPROPERTIES</strong>
 * <p>
 * 
 * 
 */
public class IFCSTRUCTURALSTEELPROFILEPROPERTIES extends IFCSTRUCTURALPROFILEPROPERTIES	// SUPERTYPE
																													// =
{ // IfcStructuralProfileP
																													// roperties.
	protected IFCAREAMEASURE shearAreaZ;
	/**
	 * Together with shearAreaZ above, these four fields are the only state this class adds. They
	 * stay null until a setter assigns them, and every setter stores the reference it is given
	 * without any check.
	 */
	protected IFCAREAMEASURE shearAreaY;
	protected IFCPOSITIVERATIOMEASURE plasticShapeFactorY;
	protected IFCPOSITIVERATIOMEASURE plasticShapeFactorZ;

	/**
	 * constructor
	 */
	public IFCSTRUCTURALSTEELPROFILEPROPERTIES()
	{
	} // public IFCSTRUCTURALSTEELPROFILEPROPERTIES

	/**
	 * The parameter order is the same as the list order in setAllAttributes and getAllAttributes.
	 * The first 23 parameters go to inherited setters and the last four to this class. For
	 * example, shearAreaZ is the 24th parameter and sits at list index 23.
	 */
	public IFCSTRUCTURALSTEELPROFILEPROPERTIES(IFCLABEL profileName,
		IFCPROFILEDEF profileDefinition, IFCMASSPERLENGTHMEASURE physicalWeight,
		IFCPOSITIVELENGTHMEASURE perimeter, IFCPOSITIVELENGTHMEASURE minimumPlateThickness,
		IFCPOSITIVELENGTHMEASURE maximumPlateThickness, IFCAREAMEASURE crossSectionArea,
		IFCMOMENTOFINERTIAMEASURE torsionalConstantX,
		IFCMOMENTOFINERTIAMEASURE momentOfInertiaYZ,
		IFCMOMENTOFINERTIAMEASURE momentOfInertiaY,
		IFCMOMENTOFINERTIAMEASURE momentOfInertiaZ,
		IFCWARPINGCONSTANTMEASURE warpingConstant, IFCLENGTHMEASURE shearCentreZ,
		IFCLENGTHMEASURE shearCentreY, IFCAREAMEASURE shearDeformationAreaZ,
		IFCAREAMEASURE shearDeformationAreaY,
		IFCSECTIONMODULUSMEASURE maximumSectionModulusY,
		IFCSECTIONMODULUSMEASURE minimumSectionModulusY,
		IFCSECTIONMODULUSMEASURE maximumSectionModulusZ,
		IFCSECTIONMODULUSMEASURE minimumSectionModulusZ,
		IFCSECTIONMODULUSMEASURE torsionalSectionModulus,
		IFCLENGTHMEASURE centreOfGravityInX, IFCLENGTHMEASURE centreOfGravityInY,
		IFCAREAMEASURE shearAreaZ,
		IFCAREAMEASURE shearAreaY,
		IFCPOSITIVERATIOMEASURE plasticShapeFactorY,
		IFCPOSITIVERATIOMEASURE plasticShapeFactorZ)
	{

		// Each assignment goes through a setter rather than a field, so an override of any of
		// these setters also runs during construction.
		setProfileName(profileName);
		setProfileDefinition(profileDefinition);
		setPhysicalWeight(physicalWeight);
		setPerimeter(perimeter);
		setMinimumPlateThickness(minimumPlateThickness);
		setMaximumPlateThickness(maximumPlateThickness);
		setCrossSectionArea(crossSectionArea);
		setTorsionalConstantX(torsionalConstantX);
		setMomentOfInertiaYZ(momentOfInertiaYZ);
		setMomentOfInertiaY(momentOfInertiaY);
		setMomentOfInertiaZ(momentOfInertiaZ);
		setWarpingConstant(warpingConstant);
		setShearCentreZ(shearCentreZ);
		setShearCentreY(shearCentreY);
		setShearDeformationAreaZ(shearDeformationAreaZ);
		setShearDeformationAreaY(shearDeformationAreaY);
		setMaximumSectionModulusY(maximumSectionModulusY);
		setMinimumSectionModulusY(minimumSectionModulusY);
		setMaximumSectionModulusZ(maximumSectionModulusZ);
		setMinimumSectionModulusZ(minimumSectionModulusZ);
		setTorsionalSectionModulus(torsionalSectionModulus);
		setCentreOfGravityInX(centreOfGravityInX);
		setCentreOfGravityInY(centreOfGravityInY);
		// Only these four setters belong to this class; every earlier call targets the parent.
		setShearAreaZ(shearAreaZ);
		setShearAreaY(shearAreaY);
		setPlasticShapeFactorY(plasticShapeFactorY);
		setPlasticShapeFactorZ(plasticShapeFactorZ);

	} // public IFCSTRUCTURALSTEELPROFILEPROPERTIES

	/**
	 * setAllAttributes
	 */
	@Override
	public void setAllAttributes(List list)
	{

		// The list must hold at least 27 entries in constructor order. A shorter list throws
		// IndexOutOfBoundsException at the first missing index. An element of the wrong type
		// throws ClassCastException. In both cases the setters called before the failure have
		// already run, so the object is left partly updated. A null element passes its cast and
		// clears that attribute.
		setProfileName((IFCLABEL) list.get(0));
		setProfileDefinition((IFCPROFILEDEF) list.get(1));
		setPhysicalWeight((IFCMASSPERLENGTHMEASURE) list.get(2));
		setPerimeter((IFCPOSITIVELENGTHMEASURE) list.get(3));
		setMinimumPlateThickness((IFCPOSITIVELENGTHMEASURE) list.get(4));
		setMaximumPlateThickness((IFCPOSITIVELENGTHMEASURE) list.get(5));
		setCrossSectionArea((IFCAREAMEASURE) list.get(6));
		setTorsionalConstantX((IFCMOMENTOFINERTIAMEASURE) list.get(7));
		setMomentOfInertiaYZ((IFCMOMENTOFINERTIAMEASURE) list.get(8));
		setMomentOfInertiaY((IFCMOMENTOFINERTIAMEASURE) list.get(9));
		setMomentOfInertiaZ((IFCMOMENTOFINERTIAMEASURE) list.get(10));
		setWarpingConstant((IFCWARPINGCONSTANTMEASURE) list.get(11));
		setShearCentreZ((IFCLENGTHMEASURE) list.get(12));
		setShearCentreY((IFCLENGTHMEASURE) list.get(13));
		setShearDeformationAreaZ((IFCAREAMEASURE) list.get(14));
		setShearDeformationAreaY((IFCAREAMEASURE) list.get(15));
		setMaximumSectionModulusY((IFCSECTIONMODULUSMEASURE) list.get(16));
		setMinimumSectionModulusY((IFCSECTIONMODULUSMEASURE) list.get(17));
		setMaximumSectionModulusZ((IFCSECTIONMODULUSMEASURE) list.get(18));
		setMinimumSectionModulusZ((IFCSECTIONMODULUSMEASURE) list.get(19));
		setTorsionalSectionModulus((IFCSECTIONMODULUSMEASURE) list.get(20));
		setCentreOfGravityInX((IFCLENGTHMEASURE) list.get(21));
		setCentreOfGravityInY((IFCLENGTHMEASURE) list.get(22));
		// Indices 23 to 26 fill this class's own fields. For example, a 27-entry list whose index
		// 25 holds a ratio value sets plasticShapeFactorY to it.
		setShearAreaZ((IFCAREAMEASURE) list.get(23));
		setShearAreaY((IFCAREAMEASURE) list.get(24));
		setPlasticShapeFactorY((IFCPOSITIVERATIOMEASURE) list.get(25));
		setPlasticShapeFactorZ((IFCPOSITIVERATIOMEASURE) list.get(26));
	} // public void setAllAttributes(List list)

	/**
	 * getAllAttributes
	 */
	@Override
	public List getAllAttributes()
	{

		// Each call builds a new 27-entry list. Adding to or removing from it does not change this
		// object, but the elements are the same objects the fields refer to.
		List list = new ArrayList();

		list.add(getProfileName());
		list.add(getProfileDefinition());
		list.add(getPhysicalWeight());
		list.add(getPerimeter());
		list.add(getMinimumPlateThickness());
		list.add(getMaximumPlateThickness());
		list.add(getCrossSectionArea());
		list.add(getTorsionalConstantX());
		list.add(getMomentOfInertiaYZ());
		list.add(getMomentOfInertiaY());
		list.add(getMomentOfInertiaZ());
		list.add(getWarpingConstant());
		list.add(getShearCentreZ());
		list.add(getShearCentreY());
		list.add(getShearDeformationAreaZ());
		list.add(getShearDeformationAreaY());
		list.add(getMaximumSectionModulusY());
		list.add(getMinimumSectionModulusY());
		list.add(getMaximumSectionModulusZ());
		list.add(getMinimumSectionModulusZ());
		list.add(getTorsionalSectionModulus());
		list.add(getCentreOfGravityInX());
		list.add(getCentreOfGravityInY());
		list.add(getShearAreaZ());
		list.add(getShearAreaY());
		list.add(getPlasticShapeFactorY());
		list.add(getPlasticShapeFactorZ());

		return list;

	} // public List getAllAttributes()

	/**
	 * setShearAreaZ
	 */
	public void setShearAreaZ(IFCAREAMEASURE shearAreaZ)
	{

		// Null is accepted and simply clears the value; no positivity or unit check happens here.
		this.shearAreaZ = shearAreaZ;
	} // public void setShearAreaZ(IFCAREAMEASURE shearAreaZ)

	/**
	 * getShearAreaZ
	 */
	public IFCAREAMEASURE getShearAreaZ()
	{

		return this.shearAreaZ;
	} // public IFCAREAMEASURE getShearAreaZ()

	/**
	 * setShearAreaY
	 */
	public void setShearAreaY(IFCAREAMEASURE shearAreaY)
	{

		this.shearAreaY = shearAreaY;
	} // public void setShearAreaY(IFCAREAMEASURE shearAreaY)

	/**
	 * getShearAreaY
	 */
	public IFCAREAMEASURE getShearAreaY()
	{

		return this.shearAreaY;
	} // public IFCAREAMEASURE getShearAreaY()

	/**
	 * setPlasticShapeFactorY
	 */
	public void setPlasticShapeFactorY(IFCPOSITIVERATIOMEASURE plasticShapeFactorY)
	{

		// Stored as given; although the type name says positive ratio, this setter checks nothing
		// itself.
		this.plasticShapeFactorY = plasticShapeFactorY;
	} // public void setPlasticShapeFactorY(IFCPOSITIVERATIOMEASURE plasticShapeFactorY)

	/**
	 * getPlasticShapeFactorY
	 */
	public IFCPOSITIVERATIOMEASURE getPlasticShapeFactorY()
	{

		return this.plasticShapeFactorY;
	} // public IFCPOSITIVERATIOMEASURE getPlasticShapeFactorY()

	/**
	 * setPlasticShapeFactorZ
	 */
	public void setPlasticShapeFactorZ(IFCPOSITIVERATIOMEASURE plasticShapeFactorZ)
	{

		this.plasticShapeFactorZ = plasticShapeFactorZ;
	} // public void setPlasticShapeFactorZ(IFCPOSITIVERATIOMEASURE plasticShapeFactorZ)

	/**
	 * getPlasticShapeFactorZ
	 */
	public IFCPOSITIVERATIOMEASURE getPlasticShapeFactorZ()
	{

		// Returns null until a value has been set by a setter, the constructor or
		// setAllAttributes.
		return this.plasticShapeFactorZ;
	} // public IFCPOSITIVERATIOMEASURE getPlasticShapeFactorZ()

} // public class IFCSTRUCTURALSTEELPROFILEPROPERTIES extends IFCSTRUCTURALPROFILEPROPERTIES
