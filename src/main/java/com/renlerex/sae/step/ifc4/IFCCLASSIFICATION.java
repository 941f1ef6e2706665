package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classification source. It implements both select interfaces, so it is accepted wherever either
 * is, such as a reference's ReferencedSource.
 */
public class IFCCLASSIFICATION extends IFCEXTERNALINFORMATION implements IFCCLASSIFICATIONREFERENCESELECT, IFCCLASSIFICATIONSELECT
{
	protected IFCLABEL source; 
	protected IFCLABEL edition; 
	protected IFCDATE editionDate; 
	protected IFCLABEL name; 
	protected IFCTEXT description; 
	protected IFCURIREFERENCE specification; 
	/**
	 * Null means unset, and the getter turns it into an empty list.
	 */
	protected List< IFCIDENTIFIER > referenceTokens = null; 
	
	// Inverse attributes
	protected List< IFCRELASSOCIATESCLASSIFICATION > classificationForObjects = null; 
	protected List< IFCCLASSIFICATIONREFERENCE > hasReferences = null; 

	public IFCCLASSIFICATION()
	{}

	public IFCCLASSIFICATION( IFCLABEL _source, 
		IFCLABEL _edition, 
		IFCDATE _editionDate, 
		IFCLABEL _name, 
		IFCTEXT _description, 
		IFCURIREFERENCE _specification, 
		List< IFCIDENTIFIER > _referenceTokens )
	{
		setSource( _source );
		setEdition( _edition );
		setEditionDate( _editionDate );
		setName( _name );
		setDescription( _description );
		setSpecification( _specification );
		setReferenceTokens( _referenceTokens );
	}

	/**
	 * Seven positional attributes, 0 to 6, with ReferenceTokens as an unchecked raw List cast.
	 * Inverse attributes are not read here.
	 */
	public void setAllAttributes( List _attributes )
	{
		setSource( (IFCLABEL) _attributes.get( 0 ) );
		setEdition( (IFCLABEL) _attributes.get( 1 ) );
		setEditionDate( (IFCDATE) _attributes.get( 2 ) );
		setName( (IFCLABEL) _attributes.get( 3 ) );
		setDescription( (IFCTEXT) _attributes.get( 4 ) );
		setSpecification( (IFCURIREFERENCE) _attributes.get( 5 ) );
		setReferenceTokens( (List) _attributes.get( 6 ) );
	}
	
	/**
	 * Returns a List of all attributes, both direct attributes, and inverse attributes.
	 * @return A list of all attributes
	 */
	public List getAllAttributes()
	{
		// Seven direct attributes, then ClassificationForObjects and HasReferences at 7 and 8. The
		// list-valued entries are never null because their getters substitute an empty list.
		List attributes = new ArrayList();
		attributes.add( getSource() );
		attributes.add( getEdition() );
		attributes.add( getEditionDate() );
		attributes.add( getName() );
		attributes.add( getDescription() );
		attributes.add( getSpecification() );
		attributes.add( getReferenceTokens() );
		attributes.add( getClassificationForObjects() );
		attributes.add( getHasReferences() );
		return attributes;
	}
	
	/**
	 * Sets the value of the 'Source' attribute.		 
	 * @param _source The source to set
	 */
	public void setSource( IFCLABEL _source)
	{
		source = _source;
	}

	/**
	 * @return One IFCLABEL
	 */
	public IFCLABEL getSource()
	{
		return source;
	}
	/**
	 * Sets the value of the 'Edition' attribute.		 
	 * @param _edition The edition to set
	 */
	public void setEdition( IFCLABEL _edition)
	{
		edition = _edition;
	}

	/**
	 * @return One IFCLABEL
	 */
	public IFCLABEL getEdition()
	{
		return edition;
	}
	/**
	 * Sets the value of the 'Edition Date' attribute.		 
	 * @param _editionDate The editionDate to set
	 */
	public void setEditionDate( IFCDATE _editionDate)
	{
		editionDate = _editionDate;
	}

	/**
	 * @return One IFCDATE
	 */
	public IFCDATE getEditionDate()
	{
		return editionDate;
	}
	/**
	 * Sets the value of the 'Name' attribute.		 
	 * @param _name The name to set
	 */
	public void setName( IFCLABEL _name)
	{
		name = _name;
	}

	/**
	 * @return One IFCLABEL
	 */
	public IFCLABEL getName()
	{
		return name;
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
	 * Sets the value of the 'Specification' attribute.		 
	 * @param _specification The specification to set
	 */
	public void setSpecification( IFCURIREFERENCE _specification)
	{
		specification = _specification;
	}

	/**
	 * Sets the value of the 'Location' attribute.		 
	 * @param _specification The specification to set
	 */
	public void setLocation( IFCURIREFERENCE _specification)
	{
		// Writes the same field as setSpecification, so whichever of the two is called last wins,
		// and getSpecification returns that value.
		specification = _specification;
	}

	/**
	 * @return One IFCURIREFERENCE
	 */
	public IFCURIREFERENCE getSpecification()
	{
		return specification;
	}
	/**
	 * Sets the value of the 'Reference Tokens' attribute.		 
	 * @param _referenceTokens The referenceTokens to set
	 */
	public void setReferenceTokens( List< IFCIDENTIFIER > _referenceTokens)
	{
		// Keeps the caller's list itself, so later changes to it show through the getter.
		referenceTokens = _referenceTokens;
	}

	/**
	 * @return List of IFCIDENTIFIER
	 */
	public List< IFCIDENTIFIER > getReferenceTokens()
	{
		// Null reads as Collections.emptyList(), which is immutable, so callers must not add to
		// the result. Otherwise the stored list is returned without copying.
		if ( referenceTokens == null )
		{
			return Collections.emptyList();
		}
		return referenceTokens;
	}

	/**
	 * Sets the value of the 'Classification For Objects' attribute. This is an inverse attribute.
	 * @param _classificationForObjects The classificationForObjects to set
	 */
	public void setClassificationForObjects( List< IFCRELASSOCIATESCLASSIFICATION > _classificationForObjects)
	{
		classificationForObjects = _classificationForObjects;
	}

	/**
	 * @return List of IFCRELASSOCIATESCLASSIFICATION
	 */
	public List< IFCRELASSOCIATESCLASSIFICATION > getClassificationForObjects()
	{
		// Same null rule as the direct list: an unset inverse reads as an immutable empty list.
		if ( classificationForObjects == null )
		{
			return Collections.emptyList();
		}
		return classificationForObjects;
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
		// Null reads as an immutable empty list, and a set list is returned as stored.
		if ( hasReferences == null )
		{
			return Collections.emptyList();
		}
		return hasReferences;
	}
}
