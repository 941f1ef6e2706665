package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection condition with seven explicit attributes: Name at index 0, tension failure X, Y, Z at
 * 1–3, and compression failure X, Y, Z at 4–6. No inverse attributes are added, so the attribute
 * list has exactly seven entries.
 */
public class IFCFAILURECONNECTIONCONDITION extends IFCSTRUCTURALCONNECTIONCONDITION{
	
	protected IFCFORCEMEASURE  tensionFailureX;
	protected IFCFORCEMEASURE  tensionFailureY;
	protected IFCFORCEMEASURE  tensionFailureZ;
	protected IFCFORCEMEASURE  compressionFailureX;
	protected IFCFORCEMEASURE  compressionFailureY;
	protected IFCFORCEMEASURE  compressionFailureZ;
	
    /**
     * Construct IFCFAILURECONNECTIONCONDITION Ifc entity.
     */
    public IFCFAILURECONNECTIONCONDITION() {}

	/**
	 * Construct IFCFAILURECONNECTIONCONDITION Ifc entity.
     */
    public IFCFAILURECONNECTIONCONDITION( 
    		// IFCSTRUCTURALCONNECTIONCONDITION attributes Begin
    		IFCLABEL name, 
    		// IFCFAILURECONNECTIONCONDITION - own attributes Begin
    		IFCFORCEMEASURE  TensionFailureX,
    		IFCFORCEMEASURE  TensionFailureY,
    		IFCFORCEMEASURE  TensionFailureZ,
    		IFCFORCEMEASURE  CompressionFailureX,
    		IFCFORCEMEASURE  CompressionFailureY,
    		IFCFORCEMEASURE  CompressionFailureZ
    ) {
    	// No explicit super() call; the implicit no-argument parent constructor runs before these
    	// setters. They are called in list index order.
    	setName(name);
    	setTensionFailureX(TensionFailureX);
    	setTensionFailureY(TensionFailureY);
    	setTensionFailureZ(TensionFailureZ);
    	setCompressionFailureX(CompressionFailureX);
    	setCompressionFailureY(CompressionFailureY);
    	setCompressionFailureZ(CompressionFailureZ);

    }
    
    /**
     * Requires at least seven entries in the order Name, tension X, Y, Z, then compression X, Y,
     * Z. Swapping tension and compression positions would not fail, because both are
     * IFCFORCEMEASURE, but the values would silently trade places. A null entry is stored as null.
     */
    public void setAllAttributes(final List attributes)
    {
        // IFCSTRUCTURALCONNECTIONCONDITION attributes Begin        
        setName( (com.renlerex.sae.step.ifc4.IFCLABEL) attributes.get(0));
        // IFCSTRUCTURALCONNECTIONCONDITION attributes end
        
        // IFCFAILURECONNECTIONCONDITION - own attributes Begin        
        setTensionFailureX( (com.renlerex.sae.step.ifc4.IFCFORCEMEASURE) attributes.get(1));
        setTensionFailureY( (com.renlerex.sae.step.ifc4.IFCFORCEMEASURE) attributes.get(2));
        setTensionFailureZ( (com.renlerex.sae.step.ifc4.IFCFORCEMEASURE) attributes.get(3));
        setCompressionFailureX( (com.renlerex.sae.step.ifc4.IFCFORCEMEASURE) attributes.get(4));
        setCompressionFailureY( (com.renlerex.sae.step.ifc4.IFCFORCEMEASURE) attributes.get(5));
        setCompressionFailureZ( (com.renlerex.sae.step.ifc4.IFCFORCEMEASURE) attributes.get(6));
        
        // IFCFAILURECONNECTIONCONDITION - own attributes End  
        
    }

    /**
     * Returns exactly seven entries with no trailing inverses, unlike the product entities. Index
     * n here matches index n read by setAllAttributes.
     */
    public List getAllAttributes()
    {
        final List attributes = new ArrayList();
        // IFCSTRUCTURALCONNECTIONCONDITION attributes Begin
        attributes.add( getName());
        // IFCSTRUCTURALCONNECTIONCONDITION attributes End
        
        // IFCFAILURECONNECTIONCONDITION - own attributes Begin
        attributes.add(getTensionFailureX());
        attributes.add(getTensionFailureY());
        attributes.add(getTensionFailureZ());
        attributes.add(getCompressionFailureX());
        attributes.add(getCompressionFailureY());
        attributes.add(getCompressionFailureZ());
        // IFCFAILURECONNECTIONCONDITION - own attributes End
        
        return attributes;
    }

	
	
	/**
	 * @param tensionfailurex the tensionFailureX to set
	 */
	public void setTensionFailureX(IFCFORCEMEASURE tensionfailurex) {
		// All six force setters store the value as given, with no range or null check.
		this.tensionFailureX = tensionfailurex;
	}

	/**
	 * @return the tensionFailureX
	 */
	public IFCFORCEMEASURE getTensionFailureX() {
		return tensionFailureX;
	}

	/**
	 * @param tensionfailurey the tensionFailureY to set
	 */
	public void setTensionFailureY(IFCFORCEMEASURE tensionfailurey) {
		this.tensionFailureY = tensionfailurey;
	}

	/**
	 * @return the tensionFailureY
	 */
	public IFCFORCEMEASURE getTensionFailureY() {
		return tensionFailureY;
	}

	/**
	 * @param tensionfailurez the tensionFailureZ to set
	 */
	public void setTensionFailureZ(IFCFORCEMEASURE tensionfailurez) {
		this.tensionFailureZ = tensionfailurez;
	}

	/**
	 * @return the tensionFailureZ
	 */
	public IFCFORCEMEASURE getTensionFailureZ() {
		return tensionFailureZ;
	}

	/**
	 * @param compressionfailurex the compressionFailureX to set
	 */
	public void setCompressionFailureX(IFCFORCEMEASURE compressionfailurex) {
		this.compressionFailureX = compressionfailurex;
	}

	/**
	 * @return the compressionFailureX
	 */
	public IFCFORCEMEASURE getCompressionFailureX() {
		return compressionFailureX;
	}

	/**
	 * @param compressionfailurey the compressionFailureY to set
	 */
	public void setCompressionFailureY(IFCFORCEMEASURE compressionfailurey) {
		this.compressionFailureY = compressionfailurey;
	}

	/**
	 * @return the compressionFailureY
	 */
	public IFCFORCEMEASURE getCompressionFailureY() {
		return compressionFailureY;
	}

	/**
	 * @param compressionfailurez the compressionFailureZ to set
	 */
	public void setCompressionFailureZ(IFCFORCEMEASURE compressionfailurez) {
		this.compressionFailureZ = compressionfailurez;
	}

	/**
	 * @return the compressionFailureZ
	 */
	public IFCFORCEMEASURE getCompressionFailureZ() {
		return compressionFailureZ;
	}


}
