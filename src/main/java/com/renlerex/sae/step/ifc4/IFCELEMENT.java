/*
 * Models an element entity whose eight explicit attributes (the seven handled by IFCPRODUCT
 * setters plus tag) are filled positionally by the full constructor or setAllAttributes, and read
 * back in the same order by getAllAttributes. The twelve inverse relationship lists declared here
 * start null and are assigned only through their own setters. Each getter substitutes an empty
 * list while its field is null. getAllAttributes appends every inverse list after the explicit
 * attributes, inherited ones first, so the result has a fixed index layout.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCELEMENT extends IFCPRODUCT
  implements IFCINTERFERENCESELECT,
  IFCSTRUCTURALACTIVITYASSIGNMENTSELECT
{
	/**
	 * Eighth explicit attribute, read from index 7 by setAllAttributes and written to index 7 by
	 * getAllAttributes.
	 */
	protected IFCIDENTIFIER tag;
	/**
	 * Inverse lists: null means never assigned, and setAllAttributes never touches them, so they
	 * survive a positional reload unchanged.
	 */
	protected List<IFCRELFILLSELEMENT> fillsVoids = null; // inverse
	protected List<IFCRELCONNECTSELEMENTS> connectedTo = null; // inverse
	protected List<IFCRELINTERFERESELEMENTS> isInterferedByElements = null; // inverse
	protected List<IFCRELINTERFERESELEMENTS> interferesElements = null; // inverse
	protected List<IFCRELPROJECTSELEMENT> hasProjections = null; // inverse
	protected List<IFCRELVOIDSELEMENT> hasOpenings = null; // inverse
	protected List<IFCRELCONNECTSWITHREALIZINGELEMENTS> isConnectionRealization = null; // inverse
	protected List<IFCRELSPACEBOUNDARY> providesBoundaries = null; // inverse
	protected List<IFCRELCONNECTSELEMENTS> connectedFrom = null; // inverse
	protected List<IFCRELCONTAINEDINSPATIALSTRUCTURE> containedInStructure = null; // inverse
	protected List<IFCRELCOVERSBLDGELEMENTS> hasCoverings = null; // inverse
	protected List<IFCRELADHERESTOELEMENT> hasSurfaceFeatures = null; // inverse


	/**
	 * Every field stays unset, and the inverse lists stay null, until the setters or
	 * setAllAttributes assign them.
	 */
	public IFCELEMENT()
	{

	}


	/**
	 * Assigns the eight explicit attributes in the same order setAllAttributes uses, so both ways
	 * of building an element give the same state; inverse lists stay null.
	 */
	public IFCELEMENT(IFCGLOBALLYUNIQUEID IfcGlobalId, IFCOWNERHISTORY IfcOwnerHistory, IFCLABEL IfcName, IFCTEXT IfcDescription, IFCLABEL IfcObjectType, IFCOBJECTPLACEMENT IfcObjectPlacement, IFCPRODUCTREPRESENTATION IfcRepresentation, IFCIDENTIFIER IfcTag)
	{
		 this.setGlobalId(IfcGlobalId);
			 this.setOwnerHistory(IfcOwnerHistory);
			 this.setName(IfcName);
			 this.setDescription(IfcDescription);
			 this.setObjectType(IfcObjectType);
			 this.setObjectPlacement(IfcObjectPlacement);
			 this.setRepresentation(IfcRepresentation);
			 this.setTag(IfcTag);
	}



	/**
	 * Needs at least eight entries. A shorter list throws IndexOutOfBoundsException partway
	 * through, after the earlier setters have already run. A wrong-typed entry throws
	 * ClassCastException; null entries pass the casts. Entries beyond index 7, such as the inverse
	 * lists getAllAttributes appends, are ignored.
	 */
	@Override
	public void setAllAttributes(List Attributes)
	{
		 this.setGlobalId((IFCGLOBALLYUNIQUEID) Attributes.get(0));	this.setOwnerHistory((IFCOWNERHISTORY) Attributes.get(1));	this.setName((IFCLABEL) Attributes.get(2));	this.setDescription((IFCTEXT) Attributes.get(3));	this.setObjectType((IFCLABEL) Attributes.get(4));	this.setObjectPlacement((IFCOBJECTPLACEMENT) Attributes.get(5));	this.setRepresentation((IFCPRODUCTREPRESENTATION) Attributes.get(6));	this.setTag((IFCIDENTIFIER) Attributes.get(7));	;
	}


	/**
	 * Builds a fresh list of 34 entries. Indexes 0 to 7 hold the explicit attributes, 8 to 21 the
	 * fourteen inherited inverse lists, and 22 to 33 the twelve lists declared here. Reordering
	 * any add shifts every later index.
	 */
	@Override
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList();
		 allAttributes.add(this.getGlobalId());
		 allAttributes.add(this.getOwnerHistory());
		 allAttributes.add(this.getName());
		 allAttributes.add(this.getDescription());
		 allAttributes.add(this.getObjectType());
		 allAttributes.add(this.getObjectPlacement());
		 allAttributes.add(this.getRepresentation());
		 allAttributes.add(this.getTag());

		 List l; // temporary 'List' to use for the Inverse Attributes

		l = this.getHasAssignments();
		allAttributes.add(l);
		l = this.getNests();
		allAttributes.add(l);
		l = this.getIsNestedBy();
		allAttributes.add(l);
		l = this.getHasContext();
		allAttributes.add(l);
		l = this.getIsDecomposedBy();
		allAttributes.add(l);
		l = this.getDecomposes();
		allAttributes.add(l);
		l = this.getHasAssociations();
		allAttributes.add(l);
		l = this.getIsDeclaredBy();
		allAttributes.add(l);
		l = this.getDeclares();
		allAttributes.add(l);
		l = this.getIsTypedBy();
		allAttributes.add(l);
		l = this.getIsDefinedBy();
		allAttributes.add(l);
		l = this.getReferencedBy();
		allAttributes.add(l);
		l = this.getPositionedRelativeTo();
		allAttributes.add(l);
		l = this.getReferencedInStructures();
		allAttributes.add(l);
		// From here on each entry comes from a field of this class, so a never-assigned field
		// contributes an immutable empty list rather than null.
		l = this.getFillsVoids();
		allAttributes.add(l);
		l = this.getConnectedTo();
		allAttributes.add(l);
		l = this.getIsInterferedByElements();
		allAttributes.add(l);
		l = this.getInterferesElements();
		allAttributes.add(l);
		l = this.getHasProjections();
		allAttributes.add(l);
		l = this.getHasOpenings();
		allAttributes.add(l);
		l = this.getIsConnectionRealization();
		allAttributes.add(l);
		l = this.getProvidesBoundaries();
		allAttributes.add(l);
		l = this.getConnectedFrom();
		allAttributes.add(l);
		l = this.getContainedInStructure();
		allAttributes.add(l);
		l = this.getHasCoverings();
		allAttributes.add(l);
		l = this.getHasSurfaceFeatures();
		allAttributes.add(l);


		return allAttributes;
	}

	 public void setTag(IFCIDENTIFIER tag)
    {
        this.tag = tag;
    }

    public IFCIDENTIFIER getTag()
    {
        return tag;
    }

    public void setFillsVoids(List<IFCRELFILLSELEMENT> fillsVoids)
	{
		// Stores the caller's list reference as given; passing null brings back the getter's
		// empty-list result.
		this.fillsVoids = fillsVoids;
	}

	public List<IFCRELFILLSELEMENT> getFillsVoids()
	{
		// While the field is null this returns Collections.emptyList(), which is immutable, so
		// adding to it throws UnsupportedOperationException. Once set, the stored list itself is
		// returned, and changes made through it affect this element.
		return fillsVoids == null ? Collections.emptyList() : fillsVoids;
	}

	public void setConnectedTo( List<IFCRELCONNECTSELEMENTS> connectedTo )
	{
		this.connectedTo = connectedTo;
	}

	public List<IFCRELCONNECTSELEMENTS> getConnectedTo()
	{
		return connectedTo == null ? Collections.emptyList() : connectedTo;
	}

	public void setIsInterferedByElements( List<IFCRELINTERFERESELEMENTS> isIntefered )
	{
		this.isInterferedByElements = isIntefered;
	}

	public List<IFCRELINTERFERESELEMENTS> getIsInterferedByElements()
	{
		return isInterferedByElements == null ? Collections.emptyList() : isInterferedByElements;
	}

	/**
	 * Shares its element type with isInterferedByElements, so the compiler cannot catch a list
	 * stored in the wrong field; getAllAttributes puts this one at index 25 and the other at 24.
	 */
	public void setInterferesElements( List<IFCRELINTERFERESELEMENTS> interferes )
	{
		this.interferesElements = interferes;
	}

	public List<IFCRELINTERFERESELEMENTS> getInterferesElements()
	{
		return interferesElements == null ? Collections.emptyList() : interferesElements;
	}

	public void setHasProjections( List<IFCRELPROJECTSELEMENT> projects )
	{
		this.hasProjections = projects;
	}

	public List<IFCRELPROJECTSELEMENT> getHasProjections()
	{
		return hasProjections == null ? Collections.emptyList() : hasProjections;
	}

	public void setHasOpenings( List<IFCRELVOIDSELEMENT> voids )
	{
		this.hasOpenings = voids;
	}

	public List<IFCRELVOIDSELEMENT> getHasOpenings()
	{
		return hasOpenings == null ? Collections.emptyList() : hasOpenings;
	}

	public void setIsConnectionRealization( List<IFCRELCONNECTSWITHREALIZINGELEMENTS> realizations )
	{
		this.isConnectionRealization = realizations;
	}

	public List<IFCRELCONNECTSWITHREALIZINGELEMENTS> getIsConnectionRealization()
	{
		return isConnectionRealization == null ? Collections.emptyList() : isConnectionRealization;
	}

	public void setProvidesBoundaries( List<IFCRELSPACEBOUNDARY> boundaries )
	{
		this.providesBoundaries = boundaries;
	}

	public List<IFCRELSPACEBOUNDARY> getProvidesBoundaries()
	{
		return providesBoundaries == null ? Collections.emptyList() : providesBoundaries;
	}

	/**
	 * Same element type as connectedTo; in getAllAttributes connectedTo sits at index 23 and
	 * connectedFrom at 30.
	 */
	public void setConnectedFrom( List<IFCRELCONNECTSELEMENTS> connectedFrom )
	{
		this.connectedFrom = connectedFrom;
	}

	public List<IFCRELCONNECTSELEMENTS> getConnectedFrom()
	{
		return connectedFrom == null ? Collections.emptyList() : connectedFrom;
	}

	public void setContainedInStructure( List<IFCRELCONTAINEDINSPATIALSTRUCTURE> contained )
	{
		this.containedInStructure = contained;
	}

	public List<IFCRELCONTAINEDINSPATIALSTRUCTURE> getContainedInStructure()
	{
		return containedInStructure == null ? Collections.emptyList() : containedInStructure;
	}

	public void setHasCoverings( List<IFCRELCOVERSBLDGELEMENTS> covers )
	{
		this.hasCoverings = covers;
	}

	public List<IFCRELCOVERSBLDGELEMENTS> getHasCoverings()
	{
		return hasCoverings == null ? Collections.emptyList() : hasCoverings;
	}

	public void setHasSurfaceFeatures( List<IFCRELADHERESTOELEMENT> adherents )
	{
		this.hasSurfaceFeatures = adherents;
	}

	public List<IFCRELADHERESTOELEMENT> getHasSurfaceFeatures()
	{
		return hasSurfaceFeatures == null ? Collections.emptyList() : hasSurfaceFeatures;
	}
}
