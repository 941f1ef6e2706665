/*
 * Holds a geometric representation context: six attributes are set in order from a positional list
 * or the constructor, and two relation lists are set separately. setAllAttributes and
 * getAllAttributes share one index order, so position 3 is precision on both sides. The export
 * list adds the inherited representations list and the two relation lists after the sixth entry.
 * The relation-list getters never return null, so exported positions 7 and 8 always hold a list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCGEOMETRICREPRESENTATIONCONTEXT extends IFCREPRESENTATIONCONTEXT implements IFCCOORDINATEREFERENCESYSTEMSELECT
{

	protected IFCDIMENSIONCOUNT coordinateSpaceDimension;
	
	protected IFCREAL precision;
	
	protected IFCAXIS2PLACEMENT worldCoordinateSystem;
	
	protected IFCDIRECTION trueNorth;
	
	/**
	 * Starts null, meaning no sub-contexts were set; getHasSubContexts turns that into an empty
	 * list.
	 */
	protected List<IFCGEOMETRICREPRESENTATIONSUBCONTEXT> hasSubContexts = null;
	
	protected List<IFCCOORDINATEOPERATION> hasCoordinateOperation = null;

    public IFCGEOMETRICREPRESENTATIONCONTEXT()
    {
    }

    /**
     * Reads indexes 0 to 5 in order, so a list shorter than six throws when the missing index is
     * reached, after the earlier setters have already run; a non-null entry of another type throws
     * ClassCastException, and the relation lists are left unchanged.
     */
    @SuppressWarnings("rawtypes")
	@Override
    public void setAllAttributes(List attributes)
    {
        setContextIdentifier((IFCLABEL)attributes.get(0));
        setContextType((IFCLABEL)attributes.get(1));
        setCoordinateSpaceDimension((IFCDIMENSIONCOUNT)attributes.get(2));
        setPrecision((IFCREAL)attributes.get(3));
        setWorldCoordinateSystem((IFCAXIS2PLACEMENT)attributes.get(4));
        setTrueNorth((IFCDIRECTION)attributes.get(5));
    }

    public IFCGEOMETRICREPRESENTATIONCONTEXT(IFCLABEL _ContextIdentifier, IFCLABEL _ContextType, IFCDIMENSIONCOUNT _CoordinateSpaceDimension, IFCREAL _Precision, IFCAXIS2PLACEMENT _WorldCoordinateSystem, IFCDIRECTION _TrueNorth)
    {
    	setContextIdentifier(_ContextIdentifier);
    	setContextType(_ContextType);
    	setCoordinateSpaceDimension(_CoordinateSpaceDimension);
    	setPrecision(_Precision);
    	setWorldCoordinateSystem(_WorldCoordinateSystem);
    	setTrueNorth(_TrueNorth);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
    public List getAllAttributes()
    {
        // Nine entries: 0-5 mirror setAllAttributes, 6 is the inherited representations list, 7
        // and 8 the relation lists.
        List attributes = new ArrayList();
        attributes.add(getContextIdentifier());
        attributes.add(getContextType());
        attributes.add(getCoordinateSpaceDimension());
        attributes.add(getPrecision());
        attributes.add(getWorldCoordinateSystem());
        attributes.add(getTrueNorth());
        attributes.add(getRepresentationsInContext());
        attributes.add(getHasSubContexts());
        attributes.add(getHasCoordinateOperation());

        return attributes;
    }

    public void setCoordinateSpaceDimension(IFCDIMENSIONCOUNT _CoordinateSpaceDimension)
    {
        coordinateSpaceDimension = _CoordinateSpaceDimension;
    }
    
    public IFCDIMENSIONCOUNT getCoordinateSpaceDimension()
    {
        return coordinateSpaceDimension;
    }
    
    public void setPrecision(IFCREAL _Precision)
    {
        precision = _Precision;
    }
    
    public IFCREAL getPrecision()
    {
        return precision;
    }

    public void setWorldCoordinateSystem(IFCAXIS2PLACEMENT _WorldCoordinateSystem)
    {
        worldCoordinateSystem = _WorldCoordinateSystem;
    }
    
    public IFCAXIS2PLACEMENT getWorldCoordinateSystem()
    {
        return worldCoordinateSystem;
    }
    
    public void setTrueNorth(IFCDIRECTION _TrueNorth)
    {
        trueNorth = _TrueNorth;
    }
    
    public IFCDIRECTION getTrueNorth()
    {
        return trueNorth;
    }

    public void setHasSubContexts(List<IFCGEOMETRICREPRESENTATIONSUBCONTEXT> _HasSubContexts)
    {
        // Stores the given reference as is; null is accepted and reads back as an empty list.
        hasSubContexts = _HasSubContexts;
    }

    public List<IFCGEOMETRICREPRESENTATIONSUBCONTEXT> getHasSubContexts()
    {
    	// Returns the immutable empty list when unset, so callers can iterate without a null check
    	// but cannot add to the result.
    	if (hasSubContexts == null)
    	{
    		return Collections.emptyList();
    	}
        return hasSubContexts;
    }

    public void setHasCoordinateOperation(List<IFCCOORDINATEOPERATION> _HasCoordinateOperation)
    {
        hasCoordinateOperation = _HasCoordinateOperation;
    }

    public List<IFCCOORDINATEOPERATION> getHasCoordinateOperation()
    {
    	if (hasCoordinateOperation == null)
    	{
    		return Collections.emptyList();
    	}
        return hasCoordinateOperation;
    }

}
