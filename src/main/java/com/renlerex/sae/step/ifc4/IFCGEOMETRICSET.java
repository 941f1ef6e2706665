/*
 * Geometric set holding a list of selectable elements, set from index 0 of an attribute list or
 * from the constructor, and exported as four entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCGEOMETRICSET extends IFCGEOMETRICREPRESENTATIONITEM
{
	protected List<IFCGEOMETRICSETSELECT> elements = null;
	
    public IFCGEOMETRICSET()
    {
    	
    }
    
    public IFCGEOMETRICSET(List<IFCGEOMETRICSETSELECT> _Elements)
    {
    	
    	setElements(_Elements);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
    public void setAllAttributes(List attributes)
    {
        // Unchecked cast: the list's entries are not type-checked here, so a wrong element type
        // fails only when an element is used.
        setElements((List<IFCGEOMETRICSETSELECT>)attributes.get(0));
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getElements());
        attributes.add(getDim()); // derived
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());

        return attributes;
    }

    public void setElements(List<IFCGEOMETRICSETSELECT> _Elements)
    {
    	elements = _Elements;
    }
    
    public List<IFCGEOMETRICSETSELECT> getElements()
    {
    	// Null means unset; the immutable empty list is returned instead.
    	if (elements == null)
    	{
    		return Collections.emptyList();
    	}
    	return elements;
    }

    /**
     * Always null, so export index 1 is null.
     */
    public IFCDIMENSIONCOUNT getDim()
    {
        return null;
    }
	
}
