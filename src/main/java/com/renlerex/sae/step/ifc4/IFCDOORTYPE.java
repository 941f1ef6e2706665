package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> The <code>IfcDoorType</code> defines a common type (product style) for doors.
 * </p>
 */
public class IFCDOORTYPE extends IFCBUILTELEMENTTYPE {

   /**
    * <p> Identifies the predefined types of a door from which the type required may be set.
    * </p>
    */
   protected IFCDOORTYPEENUM predefinedType;

   /**
    * <p> Specifies the type of operation (style) for which the door type is constructed.
    * </p>
    */
   protected IFCDOORTYPEOPERATIONENUM operationType;

   /**
    * <p> Indicates what takes precedence, parameter values being set for the individual occurrence or parameter values being set for the
    * type definition. TRUE indicates that parameter values being set for type definition takes precedence, otherwise parameter values
    * being set for occurrence take precedence.
    * </p>
    */
   protected IFCBOOLEAN parameterTakesPrecedence;

   /**
    * <p> User defined type name used when OperationType is set to USERDEFINED.
    * </p>
    */
   protected IFCLABEL userDefinedOperationType;

   public IFCDOORTYPE()
   {
   }

   /**
    * Parameters follow the positional order that setAllAttributes reads at indexes 0 to 12. The
    * first nine are inherited attributes and the last four belong to this class.
    */
   public IFCDOORTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCDOORTYPEENUM predefinedType, IFCDOORTYPEOPERATIONENUM operationType, IFCBOOLEAN parameterTakesPrecedence, IFCLABEL userDefinedOperationType)
   {
      setGlobalId(globalId);
      setOwnerHistory(ownerHistory);
      setName(name);
      setDescription(description);
      setApplicableOccurrence(applicableOccurrence);
      setHasPropertySets(hasPropertySets);
      setRepresentationMaps(representationMaps);
      setTag(tag);
      setElementType(elementType);
      setPredefinedType(predefinedType);
      setOperationType(operationType);
      setParameterTakesPrecedence(parameterTakesPrecedence);
      setUserDefinedOperationType(userDefinedOperationType);
   }	
   
	/**
	 * Reads thirteen positional values, from GlobalId at index 0 to userDefinedOperationType at
	 * index 12. A list shorter than thirteen throws IndexOutOfBoundsException, and an element of
	 * the wrong class throws ClassCastException. Null elements pass the casts and are handed to
	 * the setters as null. Elements beyond index 12 are ignored.
	 */
	public void setAllAttributes(List list)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
		setOwnerHistory((IFCOWNERHISTORY)list.get(1));
		setName((IFCLABEL)list.get(2));
		setDescription((IFCTEXT)list.get(3));
		setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
		// Both list entries are cast without type arguments, so their element types are not
		// checked here.
		setHasPropertySets((List)list.get(5));
		setRepresentationMaps((List)list.get(6));
		setTag((IFCLABEL)list.get(7));
		setElementType((IFCLABEL)list.get(8));
		setPredefinedType((IFCDOORTYPEENUM)list.get(9));
		setOperationType((IFCDOORTYPEOPERATIONENUM)list.get(10));
		setParameterTakesPrecedence((IFCBOOLEAN)list.get(11));
		setUserDefinedOperationType((IFCLABEL)list.get(12));
	}

	/**
	 * Returns 22 entries. Indexes 0 to 12 match setAllAttributes, followed by nine relationship
	 * getters from getHasAssignments to getReferencedBy. Passing this list back to
	 * setAllAttributes restores only the first thirteen.
	 */
	public List getAllAttributes()
	{
		List list = new ArrayList();
		list.add(this.getGlobalId());
		list.add(this.getOwnerHistory());
		list.add(this.getName());
		list.add(this.getDescription());
		list.add(this.getApplicableOccurrence());
		list.add(this.getHasPropertySets());
		list.add(this.getRepresentationMaps());
		list.add(this.getTag());
		list.add(this.getElementType());
		// Indexes 9 to 12 hold this class's own attributes. Inserting a new one shifts every later
		// index, so setAllAttributes and the constructor must change along with it.
		list.add(this.getPredefinedType());
		list.add(this.getOperationType());
		list.add(this.getParameterTakesPrecedence());
		list.add(this.getUserDefinedOperationType());
		list.add(this.getHasAssignments());
		list.add(this.getNests());
		list.add(this.getIsNestedBy());
		list.add(this.getHasContext());
		list.add(this.getIsDecomposedBy());
		list.add(this.getDecomposes());
		list.add(this.getHasAssociations());
		list.add(this.getTypes());
		list.add(this.getReferencedBy());
		return list;
	}
   

   /**
    * Setter for property predefinedType.
    *
    * @param predefinedType New value of property predefinedType.
    */
   public void setPredefinedType(IFCDOORTYPEENUM predefinedType)
   {
      this.predefinedType = predefinedType;
   }

   /**
    * Getter for property predefinedType.
    *
    * @return Value of property predefinedType.
    */
   public IFCDOORTYPEENUM getPredefinedType()
   {
      return this.predefinedType;
   }

   /**
    * Setter for property operationType.
    *
    * @param operationType New value of property operationType.
    */
   public void setOperationType(IFCDOORTYPEOPERATIONENUM operationType)
   {
      this.operationType = operationType;
   }

   /**
    * Getter for property operationType.
    *
    * @return Value of property operationType.
    */
   public IFCDOORTYPEOPERATIONENUM getOperationType()
   {
      return this.operationType;
   }

   /**
    * Setter for property parameterTakesPrecedence.
    *
    * @param parameterTakesPrecedence New value of property parameterTakesPrecedence.
    */
   public void setParameterTakesPrecedence(IFCBOOLEAN parameterTakesPrecedence)
   {
      this.parameterTakesPrecedence = parameterTakesPrecedence;
   }

   /**
    * Getter for property parameterTakesPrecedence.
    *
    * @return Value of property parameterTakesPrecedence.
    */
   public IFCBOOLEAN getParameterTakesPrecedence()
   {
      return this.parameterTakesPrecedence;
   }

   /**
    * Setter for property userDefinedOperationType.
    *
    * @param userDefinedOperationType New value of property userDefinedOperationType.
    */
   public void setUserDefinedOperationType(IFCLABEL userDefinedOperationType)
   {
      this.userDefinedOperationType = userDefinedOperationType;
   }

   /**
    * Getter for property userDefinedOperationType.
    *
    * @return Value of property userDefinedOperationType.
    */
   public IFCLABEL getUserDefinedOperationType()
   {
      return this.userDefinedOperationType;
   }

}
