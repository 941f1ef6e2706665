/*
 * Holds a building's reference and terrain elevations and its postal address on top of the
 * inherited facility attributes, and converts the object to and from positional lists. The
 * constructor and setAllAttributes both assign every attribute through its setter, the nine
 * inherited ones first and the three declared here last. getAllAttributes returns the same twelve
 * attributes at indexes 0 to 11, the positions setAllAttributes reads, followed by nineteen
 * relationship values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * IfcBuilding is the model representation of a building facility.
 */
public class IFCBUILDING extends IFCFACILITY
{
    // IfcLengthMeasure
    protected IFCLENGTHMEASURE elevationOfRefHeight;
    // IfcLengthMeasure
    protected IFCLENGTHMEASURE elevationOfTerrain;
    // IfcPostalAddress
    protected IFCPOSTALADDRESS buildingAddress;
    
    /**
     * Sets nothing itself; the three building fields stay null until their setters run.
     */
    public IFCBUILDING()
    {}
    
    public IFCBUILDING(
        // IfcRoot
        IFCGLOBALLYUNIQUEID globalId,
        // IfcRoot
        IFCOWNERHISTORY ownerHistory,
        // IfcRoot
        IFCLABEL name,
        // IfcRoot
        IFCTEXT description,
        // IfcObject
        IFCLABEL objectType,
        // IfcProduct
        IFCOBJECTPLACEMENT objectPlacement,
        // IfcProduct
        IFCPRODUCTREPRESENTATION representation,
        // IfcFacility
        IFCLABEL longName,
        // IfcFacility
        IFCELEMENTCOMPOSITIONENUM compositionType,
        // IfcBuilding
        IFCLENGTHMEASURE elevationOfRefHeight,
        // IfcBuilding
        IFCLENGTHMEASURE elevationOfTerrain,
        // IfcBuilding
        IFCPOSTALADDRESS buildingAddress)
    {
        // The setter calls follow the positions setAllAttributes uses, 0 to 11, so the two entry
        // points stay easy to compare.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setLongName(longName);
        setCompositionType(compositionType);
        setElevationOfRefHeight(elevationOfRefHeight);
        setElevationOfTerrain(elevationOfTerrain);
        setBuildingAddress(buildingAddress);
    }
    
    @Override
    public void setAllAttributes(List attrVector)
    {
        // The list needs at least twelve entries; a shorter one throws IndexOutOfBoundsException,
        // an entry of another type throws ClassCastException, and a null entry stores null.
        setGlobalId((IFCGLOBALLYUNIQUEID) attrVector.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrVector.get(1));
        setName((IFCLABEL) attrVector.get(2));
        setDescription((IFCTEXT) attrVector.get(3));
        setObjectType((IFCLABEL) attrVector.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attrVector.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attrVector.get(6));
        setLongName((IFCLABEL) attrVector.get(7));
        setCompositionType((IFCELEMENTCOMPOSITIONENUM) attrVector.get(8));
        // Indexes 9 to 11 are the three building attributes; 0 to 8 belong to the inherited
        // facility attributes.
        setElevationOfRefHeight((IFCLENGTHMEASURE) attrVector.get(9));
        setElevationOfTerrain((IFCLENGTHMEASURE) attrVector.get(10));
        setBuildingAddress((IFCPOSTALADDRESS) attrVector.get(11));
    }
    
    @Override
    public List getAllAttributes()
    {
        // The result has 31 entries; the relationship values from index 12 on are only written
        // out, since setAllAttributes reads no position past 11.
        ArrayList attrVector = new ArrayList();
        attrVector.add(getGlobalId());
        attrVector.add(getOwnerHistory());
        attrVector.add(getName());
        attrVector.add(getDescription());
        attrVector.add(getObjectType());
        attrVector.add(getObjectPlacement());
        attrVector.add(getRepresentation());
        attrVector.add(getLongName());
        attrVector.add(getCompositionType());
        attrVector.add(getElevationOfRefHeight());
        attrVector.add(getElevationOfTerrain());
        attrVector.add(getBuildingAddress());
        // Inserting an attribute before this point shifts every relationship value after it, so
        // index-based readers must change with it.
        attrVector.add(getHasAssignments());
        attrVector.add(getNests());
        attrVector.add(getIsNestedBy());
        attrVector.add(getHasContext());
        attrVector.add(getIsDecomposedBy());
        attrVector.add(getDecomposes());
        attrVector.add(getHasAssociations());
        attrVector.add(getIsDeclaredBy());
        attrVector.add(getDeclares());
        attrVector.add(getIsTypedBy());
        attrVector.add(getIsDefinedBy());
        attrVector.add(getReferencedBy());
        attrVector.add(getPositionedRelativeTo());
        attrVector.add(getReferencedInStructures());
        attrVector.add(getContainsElements());
        attrVector.add(getServicedBySystems());
        attrVector.add(getReferencesElements());
        attrVector.add(getIsInterferedByElements());
        attrVector.add(getInterferesElements());
        return attrVector;
    }
    
    public void setElevationOfRefHeight(IFCLENGTHMEASURE value)
    {
        elevationOfRefHeight = value;
    }
    
    public IFCLENGTHMEASURE getElevationOfRefHeight()
    {
        return elevationOfRefHeight;
    }
    
    public void setElevationOfTerrain(IFCLENGTHMEASURE value)
    {
        elevationOfTerrain = value;
    }
    
    public IFCLENGTHMEASURE getElevationOfTerrain()
    {
        return elevationOfTerrain;
    }
    
    public void setBuildingAddress(IFCPOSTALADDRESS value)
    {
        // Stores the reference given, so the address object is shared with the caller.
        buildingAddress = value;
    }
    
    public IFCPOSTALADDRESS getBuildingAddress()
    {
        return buildingAddress;
    }
    
}
