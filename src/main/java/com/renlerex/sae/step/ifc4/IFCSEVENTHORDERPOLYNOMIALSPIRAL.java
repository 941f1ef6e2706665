package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC4 class ENTITY:IFCSEVENTHORDERPOLYNOMIALSPIRAL.
 */
public class IFCSEVENTHORDERPOLYNOMIALSPIRAL extends IFCSPIRAL
{
    // Attributes
    protected IFCLENGTHMEASURE septicTerm;
    protected IFCLENGTHMEASURE sexticTerm;
    protected IFCLENGTHMEASURE quinticTerm;
    protected IFCLENGTHMEASURE quarticTerm;
    protected IFCLENGTHMEASURE cubicTerm;
    protected IFCLENGTHMEASURE quadraticTerm;
    protected IFCLENGTHMEASURE linearTerm;
    protected IFCLENGTHMEASURE constantTerm;

	public IFCSEVENTHORDERPOLYNOMIALSPIRAL()
	{
	}

    /**
     * Terms are passed from highest order down to constant, the same order they take in
     * setAllAttributes. Nothing is checked or defaulted, so a null argument leaves that term null.
     */
    public IFCSEVENTHORDERPOLYNOMIALSPIRAL( IFCAXIS2PLACEMENT inPosition, 
                                            IFCLENGTHMEASURE inSepticTerm, IFCLENGTHMEASURE inSexticTerm,
                                            IFCLENGTHMEASURE inQuinticTerm, IFCLENGTHMEASURE inQuarticTerm, 
                                            IFCLENGTHMEASURE inCubicTerm, IFCLENGTHMEASURE inQuadraticTerm,
                                            IFCLENGTHMEASURE inLinearTerm, IFCLENGTHMEASURE inConstantTerm )
    {
        // IfcSpiral attributes
        this.setPosition( inPosition );
        // Attributes
        this.setSepticTerm( inSepticTerm );
        this.setSexticTerm( inSexticTerm );
        this.setQuinticTerm( inQuinticTerm );
        this.setQuarticTerm( inQuarticTerm );
        this.setCubicTerm( inCubicTerm );
        this.setQuadraticTerm( inQuadraticTerm );
        this.setLinearTerm( inLinearTerm );
        this.setConstantTerm( inConstantTerm );
    }

    /**
     * This method fills the information from a list after deserialisation of the file content.
     *
     * @param inAttributes List of the attributes, in the same order as given in the specification.
     */
    @Override
    public void setAllAttributes( List inAttributes )
    {
        // Index 0 is Position, inherited from IFCSPIRAL, and indices 1 to 8 are the terms from
        // septic down to constant. A list with fewer than nine entries throws
        // IndexOutOfBoundsException, and an entry of the wrong class at an index throws
        // ClassCastException.
        this.setPosition( (IFCAXIS2PLACEMENT)inAttributes.get( 0 ) );
        this.setSepticTerm( (IFCLENGTHMEASURE)inAttributes.get( 1 ) );
        this.setSexticTerm( (IFCLENGTHMEASURE)inAttributes.get( 2 ) );
        this.setQuinticTerm( (IFCLENGTHMEASURE)inAttributes.get( 3 ) );
        this.setQuarticTerm( (IFCLENGTHMEASURE)inAttributes.get( 4 ) );
        this.setCubicTerm( (IFCLENGTHMEASURE)inAttributes.get( 5 ) );
        this.setQuadraticTerm( (IFCLENGTHMEASURE)inAttributes.get( 6 ) );
        this.setLinearTerm( (IFCLENGTHMEASURE)inAttributes.get( 7 ) );
        this.setConstantTerm( (IFCLENGTHMEASURE)inAttributes.get( 8 ) );
    }

    /**
     * This method returns all the attributes of the object in the same order as in the specification.
     * By convention the derived attributes which are not present in the file are last.
     *
     * @return List of attributes of the object, include derived attributes.
     */
    @Override
    public List getAllAttributes()
    {
        // Dim is added first here, but setAllAttributes has no slot for it. Every explicit
        // attribute therefore sits one index higher than in the setAllAttributes input; for
        // example, SepticTerm is index 2 here and index 1 there.
        List atts = new ArrayList();
    
        // IfcRepresentationItem attributes
        atts.add( this.getDim() );
        // IfcSpiral attributes
        atts.add( this.getPosition() );
        // IfcSeventhOrderPolynomialSpiral attributes
        atts.add( this.getSepticTerm() );
        atts.add( this.getSexticTerm() );
        atts.add( this.getQuinticTerm() );
        atts.add( this.getQuarticTerm() );
        atts.add( this.getCubicTerm() );
        atts.add( this.getQuadraticTerm() );
        atts.add( this.getLinearTerm() );
        atts.add( this.getConstantTerm() );
        // IfcRepresentationItem attributes
        atts.add( this.getLayerAssignment() );
        atts.add( this.getStyledByItem() );

        return atts;
    }

    /**
     * Setter for attribute SepticTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @param inValue Value to set.
     */
    public void setSepticTerm(IFCLENGTHMEASURE inValue)
    {
    	// Stored as given, null included. No other term or field of this object is touched.
    	this.septicTerm = inValue;
    }

    /**
     * Getter for attribute SepticTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @return The value requested.
     */
    public IFCLENGTHMEASURE getSepticTerm()
    {
    	// Returns null until a value has been set, because the field has no initializer.
    	return this.septicTerm;
    }

    /**
     * Setter for attribute SexticTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @param inValue Value to set.
     */
    public void setSexticTerm(IFCLENGTHMEASURE inValue)
    {
    	this.sexticTerm = inValue;
    }

    /**
     * Getter for attribute SexticTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @return The value requested.
     */
    public IFCLENGTHMEASURE getSexticTerm()
    {
    	return this.sexticTerm;
    }

    /**
     * Setter for attribute QuinticTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @param inValue Value to set.
     */
    public void setQuinticTerm(IFCLENGTHMEASURE inValue)
    {
    	this.quinticTerm = inValue;
    }

    /**
     * Getter for attribute QuinticTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @return The value requested.
     */
    public IFCLENGTHMEASURE getQuinticTerm()
    {
    	return this.quinticTerm;
    }

    /**
     * Setter for attribute QuarticTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @param inValue Value to set.
     */
    public void setQuarticTerm(IFCLENGTHMEASURE inValue)
    {
    	this.quarticTerm = inValue;
    }

    /**
     * Getter for attribute QuarticTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @return The value requested.
     */
    public IFCLENGTHMEASURE getQuarticTerm()
    {
    	return this.quarticTerm;
    }

    /**
     * Setter for attribute CubicTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @param inValue Value to set.
     */
    public void setCubicTerm(IFCLENGTHMEASURE inValue)
    {
    	this.cubicTerm = inValue;
    }

    /**
     * Getter for attribute CubicTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @return The value requested.
     */
    public IFCLENGTHMEASURE getCubicTerm()
    {
    	return this.cubicTerm;
    }

    /**
     * Setter for attribute QuadraticTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @param inValue Value to set.
     */
    public void setQuadraticTerm(IFCLENGTHMEASURE inValue)
    {
    	this.quadraticTerm = inValue;
    }

    /**
     * Getter for attribute QuadraticTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @return The value requested.
     */
    public IFCLENGTHMEASURE getQuadraticTerm()
    {
    	return this.quadraticTerm;
    }

    /**
     * Setter for attribute LinearTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @param inValue Value to set.
     */
    public void setLinearTerm(IFCLENGTHMEASURE inValue)
    {
    	this.linearTerm = inValue;
    }

    /**
     * Getter for attribute LinearTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @return The value requested.
     */
    public IFCLENGTHMEASURE getLinearTerm()
    {
    	return this.linearTerm;
    }

    /**
     * Setter for attribute ConstantTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @param inValue Value to set.
     */
    public void setConstantTerm(IFCLENGTHMEASURE inValue)
    {
    	this.constantTerm = inValue;
    }

    /**
     * Getter for attribute ConstantTerm
     * <pre>
     * IfcLengthMeasure
     * </pre>
     * @return The value requested.
     */
    public IFCLENGTHMEASURE getConstantTerm()
    {
    	return this.constantTerm;
    }

}
