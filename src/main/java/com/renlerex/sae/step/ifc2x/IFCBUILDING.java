package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity IfcBuilding.
 */
public class IFCBUILDING extends IFCSPATIALSTRUCTUREELEMENT {

    // Attributes

    /**
     * Elevation of the reference height.
     */
    protected IFCLENGTHMEASURE elevationOfRefHeight;
    /**
     * Elevation of existing terrain at the building location.
     */
    protected IFCLENGTHMEASURE elevationOfTerrain;
    /**
     * Postal address.
     */
    protected IFCPOSTALADDRESS buildingAddress;

    // Constructors

    /**
     * Constructor enabling empty object creation.
     */
    public IFCBUILDING()
    {
    }

    /**
     * Constructor enabling initialization of the object with its attributes not
     * expressible using inverse
     *
     * @param globalId
     * @param ownerHistory
     * @param name
     * @param description
     * @param objectType
     * @param objectPlacement
     * @param representation
     * @param longName
     * @param compositionType
     * @param elevationOfRefHeight
     * @param elevationOfTerrain
     * @param buildingAddress
     */
    public IFCBUILDING(IFCGLOBALLYUNIQUEID globalId,
                       IFCOWNERHISTORY ownerHistory,
                       IFCLABEL name,
                       IFCTEXT description,
                       IFCLABEL objectType,
                       IFCOBJECTPLACEMENT objectPlacement,
                       IFCPRODUCTREPRESENTATION representation,
                       IFCLABEL longName,
                       IFCELEMENTCOMPOSITIONENUM compositionType,
                       IFCLENGTHMEASURE elevationOfRefHeight,
                       IFCLENGTHMEASURE elevationOfTerrain,
                       IFCPOSTALADDRESS buildingAddress)
    {
        // Setters run in attribute order, and those up to compositionType are inherited. A
        // subclass override of any setter runs during construction.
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

   /**
    * Sets the values of the all parameters in their correct order
    */
    @Override
    public void setAllAttributes(List parameters)
    {
        // Expects twelve entries at indexes 0 to 11, in the same order as the constructor. A
        // shorter list throws IndexOutOfBoundsException, and a wrongly typed entry throws
        // ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID) parameters.get(0));
        setOwnerHistory((IFCOWNERHISTORY) parameters.get(1));
        setName((IFCLABEL) parameters.get(2));
        setDescription((IFCTEXT) parameters.get(3));
        setObjectType((IFCLABEL) parameters.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) parameters.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) parameters.get(6));
        setLongName((IFCLABEL) parameters.get(7));
        setCompositionType((IFCELEMENTCOMPOSITIONENUM) parameters.get(8));
        setElevationOfRefHeight((IFCLENGTHMEASURE) parameters.get(9));
        setElevationOfTerrain((IFCLENGTHMEASURE) parameters.get(10));
        // buildingAddress is the last explicit attribute at index 11. Later entries are ignored,
        // so the 21-entry list from getAllAttributes can be passed back unchanged.
        setBuildingAddress((IFCPOSTALADDRESS) parameters.get(11));
    }

    /**
     * This method enables the access to each object attribute through its
     * index.
     *
     * @see SuperRoot#getAllAttributes()
     */
    @Override
    public List getAllAttributes()
    {
        // The first twelve entries match setAllAttributes index for index. Entries 12 to 20 hold
        // the nine inverse relationships, which setAllAttributes never reads.
        List l = new ArrayList();
        l.add(getGlobalId());
        l.add(getOwnerHistory());
        l.add(getName());
        l.add(getDescription());
        l.add(getObjectType());
        l.add(getObjectPlacement());
        l.add(getRepresentation());
        l.add(getLongName());
        l.add(getCompositionType());
        l.add(getElevationOfRefHeight());
        l.add(getElevationOfTerrain());
        l.add(getBuildingAddress());
        // The inverse relationships start here at index 12, directly after buildingAddress.
        l.add(getHasAssignments());
        l.add(getIsDecomposedBy());
        l.add(getDecomposes());
        l.add(getHasAssociations());
        l.add(getIsDefinedBy());
        l.add(getReferencedBy());
        l.add(getReferencesElements());
        l.add(getServicedBySystems());
        l.add(getContainsElements());

        return l;
    }

    // Get and set methods

    /**
     * Sets the elevationOfRefHeight.
     *
     * @param elevationOfRefHeight IFCLENGTHMEASURE
     */
    public void setElevationOfRefHeight(IFCLENGTHMEASURE elevationOfRefHeight)
    {
        // No check or copy is made, so a null elevation is stored as given.
        this.elevationOfRefHeight = elevationOfRefHeight;
    }

    /**
     * Gets the elevationOfRefHeight.
     *
     * @return IFCLENGTHMEASURE
     */
    public IFCLENGTHMEASURE getElevationOfRefHeight()
    {
        return elevationOfRefHeight;
    }

    /**
     * Sets the elevationOfTerrain.
     *
     * @param elevationOfTerrain IFCLENGTHMEASURE
     */
    public void setElevationOfTerrain(IFCLENGTHMEASURE elevationOfTerrain)
    {
        this.elevationOfTerrain = elevationOfTerrain;
    }

    /**
     * Gets the elevationOfTerrain.
     *
     * @return IFCLENGTHMEASURE
     */
    public IFCLENGTHMEASURE getElevationOfTerrain()
    {
        return elevationOfTerrain;
    }

    /**
     * Sets the buildingAddress.
     *
     * @param buildingAddress IFCPOSTALADDRESS
     */
    public void setBuildingAddress(IFCPOSTALADDRESS buildingAddress)
    {
        this.buildingAddress = buildingAddress;
    }

    /**
     * Gets the buildingAddress.
     *
     * @return IFCPOSTALADDRESS
     */
    public IFCPOSTALADDRESS getBuildingAddress()
    {
        return buildingAddress;
    }

}
