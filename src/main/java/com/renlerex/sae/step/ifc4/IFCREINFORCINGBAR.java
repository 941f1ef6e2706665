/*
 * Models a reinforcing bar, adding five bar attributes to those inherited from
 * IFCREINFORCINGELEMENT. Values come in through the full constructor or through setAllAttributes,
 * which reads a positional list. They go out through getAllAttributes, which writes the same
 * fourteen explicit values in the same order and then appends values from inherited getters. The
 * setters and getters only store and return references, with no checks, so null is accepted for
 * every attribute.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCREINFORCINGBAR extends IFCREINFORCINGELEMENT {
   

    protected IFCPOSITIVELENGTHMEASURE nominalDiameter;
    protected IFCAREAMEASURE crossSectionArea;
    protected IFCPOSITIVELENGTHMEASURE barLength;
    protected IFCREINFORCINGBARTYPEENUM predefinedType;
    protected IFCREINFORCINGBARSURFACEENUM barSurface;
    

    public IFCREINFORCINGBAR(){}

    /**
     * Passes every argument through its setter, inherited ones first, so the result matches
     * calling setAllAttributes with the arguments listed in this order.
     */
    public IFCREINFORCINGBAR (final IFCGLOBALLYUNIQUEID globalId, final IFCOWNERHISTORY ownerHistory,
            final IFCLABEL name, final IFCTEXT description, final IFCLABEL objectType,
            final IFCOBJECTPLACEMENT objectPlacement, final IFCPRODUCTREPRESENTATION representation,
            final IFCIDENTIFIER tag, final IFCLABEL steelGrade,
            final IFCPOSITIVELENGTHMEASURE nominalDiameter, final IFCAREAMEASURE crossSectionArea,
            final IFCPOSITIVELENGTHMEASURE barLength, final IFCREINFORCINGBARTYPEENUM predefinedType,
            final IFCREINFORCINGBARSURFACEENUM barSurface
    )
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setSteelGrade(steelGrade);
        setNominalDiameter(nominalDiameter);
        setCrossSectionArea(crossSectionArea);
        setBarLength(barLength);
        setPredefinedType(predefinedType);
        setBarSurface(barSurface);
    }

    /**
     * Reads a fixed layout of fourteen entries: indices 0 to 8 follow IFCREINFORCINGELEMENT, and 9
     * to 13 are diameter, area, length, predefined type and surface. With a ten-entry list, the
     * setters for indices 0 to 9 run before get(10) throws IndexOutOfBoundsException, so the bar
     * is left partly updated. An entry of the wrong class fails its cast with ClassCastException,
     * and entries past index 13 are ignored.
     */
    @Override
    public void setAllAttributes(final List attrs) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        setName((IFCLABEL) attrs.get(2));
        setDescription((IFCTEXT) attrs.get(3));
        setObjectType((IFCLABEL) attrs.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attrs.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attrs.get(6));
        setTag((IFCIDENTIFIER) attrs.get(7));
        setSteelGrade((IFCLABEL) attrs.get(8));
        setNominalDiameter((IFCPOSITIVELENGTHMEASURE) attrs.get(9));
        setCrossSectionArea((IFCAREAMEASURE) attrs.get(10));
        setBarLength((IFCPOSITIVELENGTHMEASURE) attrs.get(11));
        setPredefinedType((IFCREINFORCINGBARTYPEENUM) attrs.get(12));
        setBarSurface((IFCREINFORCINGBARSURFACEENUM) attrs.get(13));
    }

    /**
     * Builds a new forty-entry list: the fourteen explicit attributes at the indices
     * setAllAttributes reads, then twenty-six values from inherited getters. Feeding this list
     * back into setAllAttributes restores only the first fourteen entries, because the trailing
     * ones are never written back.
     */
    @Override
    public List getAllAttributes() {
        final ArrayList list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getTag());
        list.add(getSteelGrade());
        list.add(getNominalDiameter());
        list.add(getCrossSectionArea());
        list.add(getBarLength());
        list.add(getPredefinedType());
        list.add(getBarSurface());
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDeclaredBy());
        list.add(getDeclares());
        list.add(getIsTypedBy());
        list.add(getIsDefinedBy());
        list.add(getReferencedBy());
        list.add(getPositionedRelativeTo());
        list.add(getReferencedInStructures());
        list.add(getFillsVoids());
        list.add(getConnectedTo());
        list.add(getIsInterferedByElements());
        list.add(getInterferesElements());
        list.add(getHasProjections());
        list.add(getHasOpenings());
        list.add(getIsConnectionRealization());
        list.add(getProvidesBoundaries());
        list.add(getConnectedFrom());
        list.add(getContainedInStructure());
        list.add(getHasCoverings());
        list.add(getHasSurfaceFeatures());
        return list;
    }

    /**
     * The diameter is stored as given, and a null here comes back as null at index 9 of
     * getAllAttributes.
     */
    public void setNominalDiameter(final IFCPOSITIVELENGTHMEASURE nominalDiameter) {
        this.nominalDiameter = nominalDiameter;
    }

    public IFCPOSITIVELENGTHMEASURE getNominalDiameter() {
        return this.nominalDiameter;
    }

    public void setCrossSectionArea(final IFCAREAMEASURE crossSectionArea) {
        this.crossSectionArea = crossSectionArea;
    }

    public IFCAREAMEASURE getCrossSectionArea() {
        return this.crossSectionArea;
    }

    public void setBarLength(final IFCPOSITIVELENGTHMEASURE barLength) {
        this.barLength = barLength;
    }

    public IFCPOSITIVELENGTHMEASURE getBarLength() {
        return this.barLength;
    }

    public void setPredefinedType(final IFCREINFORCINGBARTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCREINFORCINGBARTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

    public void setBarSurface(final IFCREINFORCINGBARSURFACEENUM barSurface) {
        this.barSurface = barSurface;
    }

    public IFCREINFORCINGBARSURFACEENUM getBarSurface() {
        return this.barSurface;
    }
}
