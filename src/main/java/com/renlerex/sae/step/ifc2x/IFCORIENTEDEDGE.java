/*
 * Describes an edge that reuses another IFCEDGE with a BOOLEAN orientation, and stores only those
 * two values. Its start and end vertices are never stored: both getters return null, and
 * setAllAttributes reads only indices 2 and 3. getAllAttributes writes null at indices 0 and 1, so
 * its six-entry output still lines up with the positions setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCORIENTEDEDGE extends IFCEDGE {
    
    protected IFCEDGE                        edgeElement;    
    protected BOOLEAN                        orientation;    

    public IFCORIENTEDEDGE(){}

    // Start and end vertices are not stored for an oriented edge.
    public IFCORIENTEDEDGE( 	IFCVERTEX           edgeStart,
                    IFCVERTEX           edgeEnd,
                    IFCEDGE                  edgeElement,
                    BOOLEAN             orientation    )
	{
        setEdgeElement(edgeElement);
        setOrientation(orientation);
	}
	
	/**
	 * Indices 0 and 1 are skipped, so the list must still hold at least four entries even though
	 * only two are used.
	 */
	public void setAllAttributes( List attr) {
        setEdgeElement(((IFCEDGE)attr.get(2)));
        setOrientation(((BOOLEAN)attr.get(3)));
	}

    public List getAllAttributes() 
	{
        List aList = new ArrayList();
        aList.add(getEdgeStart());
        aList.add(getEdgeEnd());
        aList.add(getEdgeElement());
        aList.add(getOrientation());
        aList.add(getLayerAssignments());
        aList.add(getStyledByItem());
        return aList;
    }

    //*** ATTRIBUTEN GETTER/SETTER	***
    public IFCVERTEX getEdgeStart( ){ return null;}
    public IFCVERTEX getEdgeEnd( ){ return null;}
	public void setEdgeElement(IFCEDGE propValue ) 
	{	this.edgeElement=propValue;	}
	public IFCEDGE getEdgeElement() 
    {	return this.edgeElement;		}
	
	public void setOrientation(BOOLEAN propValue ) 
	{	this.orientation=propValue;	}
	public BOOLEAN getOrientation() 
    {	return this.orientation;		}

}
