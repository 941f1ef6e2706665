package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * An IfcReinforcingBar defines a reinforcing bar type of element that is
 * embedded within a structural element.
 */
public class IFCREINFORCINGBAR extends
        com.renlerex.sae.step.ifc2x.IFCREINFORCINGELEMENT
{
    /**
     * The nominal diameter of the bar.
     */
    protected com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE nominalDiameter;

    /**
     * The cross sectional area of the specific reinforcing bar.
     */
    protected com.renlerex.sae.step.ifc2x.IFCAREAMEASURE crossSectionArea;

    /**
     * Length of the reinforcing bar.
     */
    protected com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE barLength;

    /**
     * The particular role "function" of the bar.
     */
    protected com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARROLEENUM barRole;

    /**
     * The surface type of the reinforcing bar: plain or deformed (ribbed).
     */
    protected com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARSURFACEENUM barSurface;

    /**
     * Constructs an empty instance of IFCREINFORCINGBAR.
     */
    public IFCREINFORCINGBAR()
    {
    }

    /**
     * Constructs an instance of IFCREINFORCINGBAR from its attribute
     * values.
     * 
     * @param globalId
     *            the global id
     * @param ownerHistory
     *            the owner history
     * @param name
     *            the name
     * @param description
     *            the description
     * @param objectType
     *            the object type
     * @param objectPlacement
     *            the object placement
     * @param representation
     *            the representation
     * @param tag
     *            the tag
     * @param steelGrade
     *            the steel grade
     * @param nominalDiameter
     *            the nominal diameter
     * @param crossSectionArea
     *            the cross section area
     * @param barLength
     *            the bar length
     * @param barRole
     *            the bar role
     * @param barSurface
     *            the bar surface
     */
    public IFCREINFORCINGBAR(
        com.renlerex.sae.step.ifc2x.IFCGLOBALLYUNIQUEID globalId,
        com.renlerex.sae.step.ifc2x.IFCOWNERHISTORY ownerHistory,
        com.renlerex.sae.step.ifc2x.IFCLABEL name,
        com.renlerex.sae.step.ifc2x.IFCTEXT description,
        com.renlerex.sae.step.ifc2x.IFCLABEL objectType,
        com.renlerex.sae.step.ifc2x.IFCOBJECTPLACEMENT objectPlacement,
        com.renlerex.sae.step.ifc2x.IFCPRODUCTREPRESENTATION representation,
        com.renlerex.sae.step.ifc2x.IFCIDENTIFIER tag,
        com.renlerex.sae.step.ifc2x.IFCLABEL steelGrade,
        com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE nominalDiameter,
        com.renlerex.sae.step.ifc2x.IFCAREAMEASURE crossSectionArea,
        com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE barLength,
        com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARROLEENUM barRole,
        com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARSURFACEENUM barSurface)
    {
        // The first nine setters are inherited; only the last five are declared here. All values,
        // including null, are stored without checks.
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
        this.setTag(tag);
        this.setSteelGrade(steelGrade);
        this.setNominalDiameter(nominalDiameter);
        this.setCrossSectionArea(crossSectionArea);
        this.setBarLength(barLength);
        this.setBarRole(barRole);
        this.setBarSurface(barSurface);
    }

    /**
     * Sets all attribute values of IFCREINFORCINGBAR.
     * 
     * @param list
     *            list of attribute values
     */
    @Override
    public void setAllAttributes(List list)
    {
        // Indices 0 to 8 are the inherited attributes, from globalId to steelGrade; indices 9 to
        // 13 are the bar's own. The list needs at least fourteen entries, and a wrong element type
        // throws ClassCastException.
        this.setGlobalId((com.renlerex.sae.step.ifc2x.IFCGLOBALLYUNIQUEID)list.get(0));
        this.setOwnerHistory((com.renlerex.sae.step.ifc2x.IFCOWNERHISTORY)list.get(1));
        this.setName((com.renlerex.sae.step.ifc2x.IFCLABEL)list.get(2));
        this.setDescription((com.renlerex.sae.step.ifc2x.IFCTEXT)list.get(3));
        this.setObjectType((com.renlerex.sae.step.ifc2x.IFCLABEL)list.get(4));
        this.setObjectPlacement((com.renlerex.sae.step.ifc2x.IFCOBJECTPLACEMENT)list.get(5));
        this.setRepresentation((com.renlerex.sae.step.ifc2x.IFCPRODUCTREPRESENTATION)list.get(6));
        this.setTag((com.renlerex.sae.step.ifc2x.IFCIDENTIFIER)list.get(7));
        this.setSteelGrade((com.renlerex.sae.step.ifc2x.IFCLABEL)list.get(8));
        this.setNominalDiameter((com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE)list.get(9));
        this.setCrossSectionArea((com.renlerex.sae.step.ifc2x.IFCAREAMEASURE)list.get(10));
        this.setBarLength((com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE)list.get(11));
        this.setBarRole((com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARROLEENUM)list.get(12));
        this.setBarSurface((com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARSURFACEENUM)list.get(13));
    }

    /**
     * Returns all attribute values of IFCREINFORCINGBAR.
     */
    @Override
    public List getAllAttributes()
    {
        // The result has thirty-two entries. Indices 0 to 13 match setAllAttributes, and 14 to 31
        // come from eighteen inherited getters that setAllAttributes never reads, so passing this
        // list back changes only the first fourteen. A new explicit attribute must go before index
        // 14 here and at the same index in setAllAttributes.
        List list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getObjectType());
        list.add(this.getObjectPlacement());
        list.add(this.getRepresentation());
        list.add(this.getTag());
        list.add(this.getSteelGrade());
        list.add(this.getNominalDiameter());
        list.add(this.getCrossSectionArea());
        list.add(this.getBarLength());
        list.add(this.getBarRole());
        list.add(this.getBarSurface());
        list.add(this.getHasAssignments());
        list.add(this.getIsDecomposedBy());
        list.add(this.getDecomposes());
        list.add(this.getHasAssociations());
        list.add(this.getIsDefinedBy());
        list.add(this.getReferencedBy());
        list.add(this.getFillsVoids());
        list.add(this.getConnectedTo());
        list.add(this.getHasCoverings());
        list.add(this.getHasProjections());
        list.add(this.getHasStructuralMember());
        list.add(this.getReferencedInStructures());
        list.add(this.getHasPorts());
        list.add(this.getHasOpenings());
        list.add(this.getIsConnectionRealization());
        list.add(this.getProvidesBoundaries());
        list.add(this.getConnectedFrom());
        list.add(this.getContainedInStructure());
        return list;
    }

    /**
     * Sets the nominal diameter.
     * 
     * @param value
     *            nominal diameter value
     */
    public void setNominalDiameter(
        com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE value)
    {
        // Diameter, cross-section area and length are stored independently; nothing here derives
        // the area from the diameter or checks one against the other.
        this.nominalDiameter = value;
    }

    /**
     * Gets the nominal diameter.
     * 
     * @return value of the nominal diameter
     */
    public com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE getNominalDiameter()
    {
        // Returns the stored value, or null if no setter or constructor has supplied one.
        return this.nominalDiameter;
    }

    /**
     * Sets the cross section area.
     * 
     * @param value
     *            cross section area value
     */
    public void setCrossSectionArea(
        com.renlerex.sae.step.ifc2x.IFCAREAMEASURE value)
    {
        // Stored as given; the area is not recomputed when the diameter changes.
        this.crossSectionArea = value;
    }

    /**
     * Gets the cross section area.
     * 
     * @return value of the cross section area
     */
    public com.renlerex.sae.step.ifc2x.IFCAREAMEASURE getCrossSectionArea()
    {
        return this.crossSectionArea;
    }

    /**
     * Sets the bar length.
     * 
     * @param value
     *            bar length value
     */
    public void setBarLength(com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE value)
    {
        // No check is made that the length is positive; the value is stored as given.
        this.barLength = value;
    }

    /**
     * Gets the bar length.
     * 
     * @return value of the bar length
     */
    public com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE getBarLength()
    {
        return this.barLength;
    }

    /**
     * Sets the bar role.
     * 
     * @param value
     *            bar role value
     */
    public void setBarRole(
        com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARROLEENUM value)
    {
        // Any role constant, including USERDEFINED and NOTDEFINED, or null is accepted without
        // further checks.
        this.barRole = value;
    }

    /**
     * Gets the bar role.
     * 
     * @return value of the bar role
     */
    public com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARROLEENUM getBarRole()
    {
        // Returns the stored role, or null if none was supplied.
        return this.barRole;
    }

    /**
     * Sets the bar surface.
     * 
     * @param value
     *            bar surface value
     */
    public void setBarSurface(
        com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARSURFACEENUM value)
    {
        // Uses the same surface enumeration type as IFCREINFORCEMENTBARPROPERTIES; values are
        // stored as given.
        this.barSurface = value;
    }

    /**
     * Gets the bar surface.
     * 
     * @return value of the bar surface
     */
    public com.renlerex.sae.step.ifc2x.IFCREINFORCINGBARSURFACEENUM getBarSurface()
    {
        return this.barSurface;
    }

}
