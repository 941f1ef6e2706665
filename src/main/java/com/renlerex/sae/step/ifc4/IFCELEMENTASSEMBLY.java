/*
 * Extends the element model with an assembly place and an optional predefined type, for ten
 * explicit attributes filled positionally by the constructor or setAllAttributes. getAllAttributes
 * restates the whole layout itself instead of calling the parent version. It returns the ten
 * explicit attributes, then the same fourteen inherited and twelve element inverse lists in the
 * same order, 36 entries in all. Because the two new attributes sit at indexes 8 and 9, every
 * inverse list lands two places later than in IFCELEMENT's output.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELEMENTASSEMBLY extends IFCELEMENT
{
 	/*	IfcElementAssembly represents a named assembly and the related set of building elements. It contains physical
 	parts that support each other, and which can be dismantled and re-assembled after dismantling. IfcElementAssembly
 	can have a hierarchic structure and it can be aggregated by other IfcElementAssemblies as well.*/


	protected IFCASSEMBLYPLACEENUM assemblyPlace;
	protected IFCELEMENTASSEMBLYTYPEENUM predefinedType; // optional


	/**
	 * Fields stay unset until the setters or setAllAttributes run.
	 */
	public IFCELEMENTASSEMBLY()
	{

	}


	/**
	 * Matches the IFCELEMENT constructor for the first eight arguments, then stores assemblyPlace
	 * and predefinedType; a null predefinedType is stored as given.
	 */
	public IFCELEMENTASSEMBLY(IFCGLOBALLYUNIQUEID IfcGlobalId, IFCOWNERHISTORY IfcOwnerHistory, IFCLABEL IfcName, IFCTEXT IfcDescription, IFCLABEL IfcObjectType, IFCOBJECTPLACEMENT IfcObjectPlacement, IFCPRODUCTREPRESENTATION IfcRepresentation, IFCIDENTIFIER IfcTag, IFCASSEMBLYPLACEENUM IfcAssemblyPlace, IFCELEMENTASSEMBLYTYPEENUM IfcPredefinedType)
	{
		 this.setGlobalId(IfcGlobalId);
			 this.setOwnerHistory(IfcOwnerHistory);
			 this.setName(IfcName);
			 this.setDescription(IfcDescription);
			 this.setObjectType(IfcObjectType);
			 this.setObjectPlacement(IfcObjectPlacement);
			 this.setRepresentation(IfcRepresentation);
			 this.setTag(IfcTag);
			 this.setAssemblyPlace(IfcAssemblyPlace);
			 this.setPredefinedType(IfcPredefinedType);
	}



	/**
	 * Needs at least ten entries. Index 8 must be an IFCASSEMBLYPLACEENUM and index 9 an
	 * IFCELEMENTASSEMBLYTYPEENUM or null; otherwise ClassCastException stops the run after the
	 * earlier setters have already assigned their values.
	 */
	@Override
	public void setAllAttributes(List Attributes)
	{
		 this.setGlobalId((IFCGLOBALLYUNIQUEID) Attributes.get(0));	this.setOwnerHistory((IFCOWNERHISTORY) Attributes.get(1));	this.setName((IFCLABEL) Attributes.get(2));	this.setDescription((IFCTEXT) Attributes.get(3));	this.setObjectType((IFCLABEL) Attributes.get(4));	this.setObjectPlacement((IFCOBJECTPLACEMENT) Attributes.get(5));	this.setRepresentation((IFCPRODUCTREPRESENTATION) Attributes.get(6));	this.setTag((IFCIDENTIFIER) Attributes.get(7));	this.setAssemblyPlace((IFCASSEMBLYPLACEENUM) Attributes.get(8));	this.setPredefinedType((IFCELEMENTASSEMBLYTYPEENUM) Attributes.get(9));	;
	}


	/**
	 * Layout example: index 8 is assemblyPlace, 9 predefinedType (possibly null), 10
	 * hasAssignments, 24 fillsVoids and 35 hasSurfaceFeatures. Because this list is built
	 * independently, an entry added to IFCELEMENT's getAllAttributes does not appear here.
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
		 allAttributes.add(this.getAssemblyPlace());
		 allAttributes.add(this.getPredefinedType());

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

		public void setAssemblyPlace(IFCASSEMBLYPLACEENUM assemblyPlace)
	   {
	       this.assemblyPlace = assemblyPlace;
	   }

	   public IFCASSEMBLYPLACEENUM getAssemblyPlace()
	   {
	       return assemblyPlace;
	   }



	 public void setPredefinedType(IFCELEMENTASSEMBLYTYPEENUM predefinedType)
	    {
	        this.predefinedType = predefinedType;
	    }

	    public IFCELEMENTASSEMBLYTYPEENUM getPredefinedType()
	    {
	        return predefinedType;
	    }
}
