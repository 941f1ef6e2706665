package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reference into a classification. It implements both selects, so through ReferencedSource one
 * reference can point to another and form a chain.
 */
public class IFCCLASSIFICATIONREFERENCE extends IFCEXTERNALREFERENCE implements IFCCLASSIFICATIONREFERENCESELECT, IFCCLASSIFICATIONSELECT
{
	protected IFCCLASSIFICATIONREFERENCESELECT referencedSource; 
	protected IFCTEXT description; 
	protected IFCIDENTIFIER sort; 
	
	// Inverse attributes
	protected List< IFCRELASSOCIATESCLASSIFICATION > classificationRefForObjects = null; 
	protected List< IFCCLASSIFICATIONREFERENCE > hasReferences = null; 

	public IFCCLASSIFICATIONREFERENCE()
	{}

	public IFCCLASSIFICATIONREFERENCE( IFCURIREFERENCE _location, 
		IFCIDENTIFIER _identification, 
		IFCLABEL _name, 
		IFCCLASSIFICATIONREFERENCESELECT _referencedSource, 
		IFCTEXT _description, 
		IFCIDENTIFIER _sort )
	{
		setLocation( _location );
		setIdentification( _identification );
		setName( _name );
		setReferencedSource( _referencedSource );
		setDescription( _description );
		setSort( _sort );
	}

	/**
	 * Six positional attributes: Location, Identification and Name for the parent fields, then
	 * ReferencedSource, Description and Sort at 3 to 5.
	 */
	public void setAllAttributes( List _attributes )
	{
		setLocation( (IFCURIREFERENCE) _attributes.get( 0 ) );
		setIdentification( (IFCIDENTIFIER) _attributes.get( 1 ) );
		setName( (IFCLABEL) _attributes.get( 2 ) );
		// The cast accepts any implementer of the select interface. Here only IFCCLASSIFICATION
		// and IFCCLASSIFICATIONREFERENCE implement it.
		setReferencedSource( (IFCCLASSIFICATIONREFERENCESELECT) _attributes.get( 3 ) );
		setDescription( (IFCTEXT) _attributes.get( 4 ) );
		setSort( (IFCIDENTIFIER) _attributes.get( 5 ) );
	}
	
	/**
	 * Returns a List of all attributes, both direct attributes, and inverse attributes.
	 * @return A list of all attributes
	 */
	public List getAllAttributes()
	{
		// Six direct attributes, then ExternalReferenceForResources, ClassificationRefForObjects
		// and HasReferences at 6 to 8.
		List attributes = new ArrayList();
		attributes.add( getLocation() );
		attributes.add( getIdentification() );
		attributes.add( getName() );
		attributes.add( getReferencedSource() );
		attributes.add( getDescription() );
		attributes.add( getSort() );
		attributes.add( getExternalReferenceForResources() );
		attributes.add( getClassificationRefForObjects() );
		attributes.add( getHasReferences() );
		return attributes;
	}
	
	/**
	 * Sets the value of the 'Referenced Source' attribute.
	 * Either one of IFCCLASSIFICATION or IFCCLASSIFICATIONREFERENCE is accepted as argument.
	 * @param _referencedSource The referencedSource to set
	 */
	public void setReferencedSource( IFCCLASSIFICATIONREFERENCESELECT _referencedSource)
	{
		referencedSource = _referencedSource;
	}

	/**
	 * Returns either one of IFCCLASSIFICATION or IFCCLASSIFICATIONREFERENCE
	 * @return One IFCCLASSIFICATIONREFERENCESELECT
	 */
	public IFCCLASSIFICATIONREFERENCESELECT getReferencedSource()
	{
		return referencedSource;
	}
	/**
	 * Sets the value of the 'Description' attribute.		 
	 * @param _description The description to set
	 */
	public void setDescription( IFCTEXT _description)
	{
		description = _description;
	}

	/**
	 * @return One IFCTEXT
	 */
	public IFCTEXT getDescription()
	{
		return description;
	}
	/**
	 * Sets the value of the 'Sort' attribute.		 
	 * @param _sort The sort to set
	 */
	public void setSort( IFCIDENTIFIER _sort)
	{
		sort = _sort;
	}

	/**
	 * @return One IFCIDENTIFIER
	 */
	public IFCIDENTIFIER getSort()
	{
		return sort;
	}

	/**
	 * Sets the value of the 'Classification Ref For Objects' attribute. This is an inverse attribute.
	 * @param _classificationRefForObjects The classificationRefForObjects to set
	 */
	public void setClassificationRefForObjects( List< IFCRELASSOCIATESCLASSIFICATION > _classificationRefForObjects)
	{
		classificationRefForObjects = _classificationRefForObjects;
	}

	/**
	 * @return List of IFCRELASSOCIATESCLASSIFICATION
	 */
	public List< IFCRELASSOCIATESCLASSIFICATION > getClassificationRefForObjects()
	{
		// Null reads as an immutable empty list, and a set list is returned without copying.
		if ( classificationRefForObjects == null )
		{
			return Collections.emptyList();
		}
		return classificationRefForObjects;
	}

	/**
	 * Sets the value of the 'Has References' attribute. This is an inverse attribute.
	 * @param _hasReferences The hasReferences to set
	 */
	public void setHasReferences( List< IFCCLASSIFICATIONREFERENCE > _hasReferences)
	{
		hasReferences = _hasReferences;
	}

	/**
	 * @return List of IFCCLASSIFICATIONREFERENCE
	 */
	public List< IFCCLASSIFICATIONREFERENCE > getHasReferences()
	{
		// Same rule: null gives an immutable empty list, and otherwise the caller's list comes
		// back as given.
		if ( hasReferences == null )
		{
			return Collections.emptyList();
		}
		return hasReferences;
	}
}
