/*
 * Models a reusable assembly type with ten explicit attributes, including two lists (property sets
 * and representation maps) and an optional predefined type. The constructor and setAllAttributes
 * assign them in one fixed order. getAllAttributes returns those ten followed by nine inverse
 * lists from inherited getters, 19 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELEMENTASSEMBLYTYPE extends IFCELEMENTTYPE
{
 	/*	IfcElementAssemblyType defines a reusable set of building elements that form an assembly. It contains parts
 	that support each other, and which can be dismantled and re-assembled after dismantling.*/


	protected IFCELEMENTASSEMBLYTYPEENUM predefinedType; // optional


	public IFCELEMENTASSEMBLYTYPE()
	{

	}


	/**
	 * Here Tag is an IFCLABEL, and the sixth and seventh arguments are lists passed straight to
	 * the inherited setters.
	 */
	public IFCELEMENTASSEMBLYTYPE(IFCGLOBALLYUNIQUEID IfcGlobalId, IFCOWNERHISTORY IfcOwnerHistory, IFCLABEL IfcName, IFCTEXT IfcDescription, IFCIDENTIFIER IfcApplicableOccurrence, List<IFCPROPERTYSETDEFINITION> HasPropertySets, List<IFCREPRESENTATIONMAP> RepresentationMaps, IFCLABEL IfcTag, IFCLABEL IfcElementType, IFCELEMENTASSEMBLYTYPEENUM IfcPredefinedType)
	{
		 this.setGlobalId(IfcGlobalId);
			 this.setOwnerHistory(IfcOwnerHistory);
			 this.setName(IfcName);
			 this.setDescription(IfcDescription);
			 this.setApplicableOccurrence(IfcApplicableOccurrence);
			 this.setHasPropertySets(HasPropertySets);
			 this.setRepresentationMaps(RepresentationMaps);
			 this.setTag(IfcTag);
			 this.setElementType(IfcElementType);
			 this.setPredefinedType(IfcPredefinedType);
	}



	/**
	 * Indexes 5 and 6 are cast to the raw List type, so their element types are not checked at
	 * this point. A list shorter than ten entries throws IndexOutOfBoundsException after the
	 * earlier setters have run.
	 */
	@Override
	public void setAllAttributes(List Attributes)
	{
		 this.setGlobalId((IFCGLOBALLYUNIQUEID) Attributes.get(0));	this.setOwnerHistory((IFCOWNERHISTORY) Attributes.get(1));	this.setName((IFCLABEL) Attributes.get(2));	this.setDescription((IFCTEXT) Attributes.get(3));	this.setApplicableOccurrence((IFCIDENTIFIER) Attributes.get(4));	this.setHasPropertySets((List) Attributes.get(5));	this.setRepresentationMaps((List) Attributes.get(6));	this.setTag((IFCLABEL) Attributes.get(7));	this.setElementType((IFCLABEL) Attributes.get(8));	this.setPredefinedType((IFCELEMENTASSEMBLYTYPEENUM) Attributes.get(9));	;
	}


	/**
	 * Index 10 is hasAssignments, 17 types and 18 referencedBy; none of the element inverse lists
	 * such as fillsVoids appear here.
	 */
	@Override
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList();
		 allAttributes.add(this.getGlobalId());
		 allAttributes.add(this.getOwnerHistory());
		 allAttributes.add(this.getName());
		 allAttributes.add(this.getDescription());
		 allAttributes.add(this.getApplicableOccurrence());
		 allAttributes.add(this.getHasPropertySets());
		 allAttributes.add(this.getRepresentationMaps());
		 allAttributes.add(this.getTag());
		 allAttributes.add(this.getElementType());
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

		l = this.getTypes();
		allAttributes.add(l);

		l = this.getReferencedBy();
		allAttributes.add(l);


		return allAttributes;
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
