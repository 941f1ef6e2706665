/*
 * Extends the furnishing element type with two values of its own, assemblyPlace and
 * predefinedType, which come after the nine inherited slots. The full constructor and
 * setAllAttributes assign all eleven in one shared order, putting assemblyPlace at index 9 and
 * predefinedType at index 10. getAllAttributes repeats that order and then adds nine more
 * inherited getters, twenty entries in total. setAllAttributes overrides the parent version
 * without calling it, so it must cover inherited indices 0 to 8 itself, which it does.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFURNITURETYPE
    extends IFCFURNISHINGELEMENTTYPE
{
  /**
   * Holds a constant of IFCASSEMBLYPLACEENUM and is null after the empty constructor.
   */
  protected IFCASSEMBLYPLACEENUM assemblyPlace;
  /**
   * Holds a constant of IFCFURNITURETYPEENUM, the same enumeration class that IFCFURNITURE uses
   * for its predefinedType.
   */
  protected IFCFURNITURETYPEENUM predefinedType;
  
  
  /** Creates an empty {@code IFCFURNITURETYPE}. */
  public IFCFURNITURETYPE()
  {
  }
  
  /**
   *  Creates a IFCFURNITURETYPE Object with the given attribute values
   */
  public IFCFURNITURETYPE(final IFCGLOBALLYUNIQUEID ifcgloballyuniqueid,
      final IFCOWNERHISTORY ifcownerhistory,
      final IFCLABEL ifclabel,
      final IFCTEXT ifctext,
      final IFCIDENTIFIER ifcidentifier,
      final List<IFCPROPERTYSETDEFINITION> hasPropertySets,
      final List<IFCREPRESENTATIONMAP> representationMaps,
      final IFCLABEL tag,
      final IFCLABEL elementType,
      final IFCASSEMBLYPLACEENUM ifcassemblyplaceenum,
      final IFCFURNITURETYPEENUM ifcfurnituretypeenum)
  {
    // Calls the empty parent constructor rather than the nine-argument one, so all eleven slots
    // are set below through setters.
    super();
    setGlobalId(ifcgloballyuniqueid);
    setOwnerHistory(ifcownerhistory);
    setName(ifclabel);
    setDescription(ifctext);
    setApplicableOccurrence(ifcidentifier);
    setHasPropertySets(hasPropertySets);
    setRepresentationMaps(representationMaps);
    setTag(tag);
    setElementType(elementType);
    setAssemblyPlace(ifcassemblyplaceenum);
    setPredefinedType(ifcfurnituretypeenum);
  }
  
  
  /**
   * Sets the value for all the attributes of this object.
   */
  @Override
  public void setAllAttributes(final List list)
  {
    // Needs at least eleven entries in this order. A missing position throws
    // IndexOutOfBoundsException, a mistyped entry throws ClassCastException, and nulls are stored
    // as null.
    setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    setName((IFCLABEL)list.get(2));
    setDescription((IFCTEXT)list.get(3));
    setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
    setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) list.get(5));
    setRepresentationMaps((List<IFCREPRESENTATIONMAP>) list.get(6));
    setTag((IFCLABEL)list.get(7));
    setElementType((IFCLABEL)list.get(8));
    // Indices 9 and 10 are the two values this class adds; indices 0 to 8 repeat the parent
    // layout.
    setAssemblyPlace((IFCASSEMBLYPLACEENUM)list.get(9));
    setPredefinedType((IFCFURNITURETYPEENUM)list.get(10));
  }

  /**
   * Returns a List containing the values for the attribute of this object in 
   * the correct order.
   */
  @Override
  public List getAllAttributes()
  {
    final List<Object> attributes = new ArrayList<>();
    attributes.add(getGlobalId());
    attributes.add(getOwnerHistory());
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getApplicableOccurrence());
    attributes.add(getHasPropertySets());
    attributes.add(getRepresentationMaps());
    attributes.add(getTag());
    attributes.add(getElementType());
    // These two must stay directly after elementType so that indices 9 and 10 agree with
    // setAllAttributes.
    attributes.add(getAssemblyPlace());
    attributes.add(getPredefinedType());
    // Indices 11 to 19 come from inherited getters that setAllAttributes leaves untouched.
    attributes.add(getHasAssignments());
    attributes.add(getNests());
    attributes.add(getIsNestedBy());
    attributes.add(getHasContext());
    attributes.add(getIsDecomposedBy());
    attributes.add(getDecomposes());
    attributes.add(getHasAssociations());
    attributes.add(getTypes());
    attributes.add(getReferencedBy());
    return attributes;
  }
  
  /**
   * Sets the assemblyPlace attribute.
   */
  public void setAssemblyPlace(final IFCASSEMBLYPLACEENUM assemblyPlace)
  {
    // Stores the reference as given, null included.
    this.assemblyPlace = assemblyPlace;
  }
  
  /** 
   * Returns the assemblyPlace attribute.
   */
  public IFCASSEMBLYPLACEENUM getAssemblyPlace()
  {
    return this.assemblyPlace;
  }

  /**
   * Sets the predefinedType attribute.
   */
  public void setPredefinedType(final IFCFURNITURETYPEENUM predefinedType)
  {
    this.predefinedType = predefinedType;
  }
  
  /** 
   * Returns the predefinedType attribute.
   */
  public IFCFURNITURETYPEENUM getPredefinedType()
  {
    return this.predefinedType;
  }
}
