/*
 * Holds a relationship that links one external reference to a list of resource objects, plus the
 * name and description kept by the superclass. The constructor and setAllAttributes fill the same
 * four values. getAllAttributes returns them in the order setAllAttributes reads them, so a list
 * from one can be passed to the other.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCEXTERNALREFERENCERELATIONSHIP extends IFCRESOURCELEVELRELATIONSHIP
{
	protected IFCEXTERNALREFERENCE relatingReference;
	protected List<IFCRESOURCEOBJECTSELECT> relatedResourceObjects = null;
	
	public IFCEXTERNALREFERENCERELATIONSHIP(){}
	
	public IFCEXTERNALREFERENCERELATIONSHIP( IFCLABEL name, IFCTEXT description, IFCEXTERNALREFERENCE relatingReference,  List<IFCRESOURCEOBJECTSELECT> relatedResourceObjects )
	{
		setName( name );
		setDescription( description );
		setRelatingReference( relatingReference );
		setRelatedResourceObjects( relatedResourceObjects );
	}
	
	@Override
	public void setAllAttributes( List attributes ){
		setName( ( IFCLABEL )attributes.get( 0 ) );
		setDescription( ( IFCTEXT )attributes.get( 1 ) );
		setRelatingReference( ( IFCEXTERNALREFERENCE )attributes.get( 2 ) );
		setRelatedResourceObjects( ( List )attributes.get( 3 ) );
	}

	@Override
	public List getAllAttributes(){
		ArrayList attributes = new ArrayList();
		attributes.add( getName() );
		attributes.add( getDescription() );
		attributes.add( getRelatingReference() );
		attributes.add( getRelatedResourceObjects() );
		return( attributes );
	}
	
	public void setRelatingReference( IFCEXTERNALREFERENCE relatingReference )
	{
		this.relatingReference = relatingReference;
	}
	
	public IFCEXTERNALREFERENCE getRelatingReference()
	{
		return( this.relatingReference );
	}
	
	public void setRelatedResourceObjects( List<IFCRESOURCEOBJECTSELECT> relatedResourceObjects )
	{
		this.relatedResourceObjects = relatedResourceObjects;
	}
	
	public List<IFCRESOURCEOBJECTSELECT> getRelatedResourceObjects()
	{
		// A null list comes back as the shared immutable empty list, so callers never get null but
		// cannot add to the result.
		if( this.relatedResourceObjects == null )
		{
			return Collections.emptyList();
		}
		else
		{
			return relatedResourceObjects;
		}
	}
	
}
