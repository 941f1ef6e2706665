/*
 * Models a reinforcing bar type, which holds bar properties at type level plus a bending shape
 * code and a list of bending parameters, on top of IFCREINFORCINGELEMENTTYPE. The constructor and
 * setAllAttributes fill the same sixteen attributes. getAllAttributes emits those sixteen in the
 * same order, followed by nine values from inherited getters. The order differs from
 * IFCREINFORCINGBAR: here the predefined type sits at index 9, ahead of diameter, area, length and
 * surface, so an attribute list built for one class does not fit the other. Only the bending
 * parameter getter does more than return its field.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCREINFORCINGBARTYPE extends IFCREINFORCINGELEMENTTYPE {
    

    protected IFCREINFORCINGBARTYPEENUM predefinedType;
    protected IFCPOSITIVELENGTHMEASURE nominalDiameter;
    protected IFCAREAMEASURE crossSectionArea;
    protected IFCPOSITIVELENGTHMEASURE barLength;
    protected IFCREINFORCINGBARSURFACEENUM barSurface;
    protected IFCLABEL bendingShapeCode;
    /**
     * Stays null until it is set; getBendingParameters hides that null behind an empty list.
     */
    protected List<IFCBENDINGPARAMETERSELECT> bendingParameters = null;

    public IFCREINFORCINGBARTYPE() {}

    /**
     * Each argument goes through its setter in the same order as the setAllAttributes indices, and
     * the bending parameter list is kept by reference.
     */
    public IFCREINFORCINGBARTYPE(final IFCGLOBALLYUNIQUEID globalId, final IFCOWNERHISTORY ownerHistory,
            final IFCLABEL name, final IFCTEXT description, final IFCIDENTIFIER applicableOccurrence,
            final List<IFCPROPERTYSETDEFINITION> hasPropertySets, final List<IFCREPRESENTATIONMAP> representationMaps,
            final IFCLABEL tag, final IFCLABEL elementType, final IFCREINFORCINGBARTYPEENUM predefinedType,
            final IFCPOSITIVELENGTHMEASURE nominalDiameter, final IFCAREAMEASURE crossSectionArea,
            final IFCPOSITIVELENGTHMEASURE barLength, final IFCREINFORCINGBARSURFACEENUM barSurface,
            final IFCLABEL bendingShapeCode, final List<IFCBENDINGPARAMETERSELECT> bendingParameters
    )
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
        setNominalDiameter(nominalDiameter);
        setCrossSectionArea(crossSectionArea);
        setBarLength(barLength);
        setBarSurface(barSurface);
        setBendingShapeCode(bendingShapeCode);
        setBendingParameters(bendingParameters);
    }

    /**
     * Layout: 0 to 8 as in IFCREINFORCINGELEMENTTYPE, then 9 predefined type, 10 diameter, 11
     * area, 12 length, 13 surface, 14 bending shape code and 15 bending parameters. The raw List
     * casts at indices 5, 6 and 15 check only that the entry is a List, not its elements, so a
     * wrong element type fails later, when an element is read. A list of fewer than sixteen
     * entries throws after the earlier setters have already run.
     */
    @Override
    public void setAllAttributes(final List attrs) {
        setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        setName((IFCLABEL) attrs.get(2));
        setDescription((IFCTEXT) attrs.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) attrs.get(4));
        setHasPropertySets((List) attrs.get(5));
        setRepresentationMaps((List) attrs.get(6));
        setTag((IFCLABEL) attrs.get(7));
        setElementType((IFCLABEL) attrs.get(8));
        setPredefinedType((IFCREINFORCINGBARTYPEENUM) attrs.get(9));
        setNominalDiameter((IFCPOSITIVELENGTHMEASURE) attrs.get(10));
        setCrossSectionArea((IFCAREAMEASURE) attrs.get(11));
        setBarLength((IFCPOSITIVELENGTHMEASURE) attrs.get(12));
        setBarSurface((IFCREINFORCINGBARSURFACEENUM) attrs.get(13));
        setBendingShapeCode((IFCLABEL) attrs.get(14));
        setBendingParameters((List) attrs.get(15));
    }

    /**
     * Returns twenty-five entries. Index 15 is never null, because getBendingParameters
     * substitutes an empty list. A round trip through setAllAttributes therefore stores that
     * immutable empty list in a field that was null before.
     */
    @Override
    public List getAllAttributes() {
        final ArrayList list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getApplicableOccurrence());
        list.add(getHasPropertySets());
        list.add(getRepresentationMaps());
        list.add(getTag());
        list.add(getElementType());
        list.add(getPredefinedType());
        list.add(getNominalDiameter());
        list.add(getCrossSectionArea());
        list.add(getBarLength());
        list.add(getBarSurface());
        list.add(getBendingShapeCode());
        list.add(getBendingParameters());
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getTypes());
        list.add(getReferencedBy());
        return list;
    }

    public void setPredefinedType(final IFCREINFORCINGBARTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCREINFORCINGBARTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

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

    public void setBarSurface(final IFCREINFORCINGBARSURFACEENUM barSurface) {
        this.barSurface = barSurface;
    }

    public IFCREINFORCINGBARSURFACEENUM getBarSurface() {
        return this.barSurface;
    }

    public void setBendingShapeCode(final IFCLABEL bendingShapeCode) {
        this.bendingShapeCode = bendingShapeCode;
    }

    public IFCLABEL getBendingShapeCode() {
        return this.bendingShapeCode;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show through
     * getBendingParameters.
     */
    public void setBendingParameters(final List<IFCBENDINGPARAMETERSELECT> bendingParameters) {
        this.bendingParameters = bendingParameters;
    }

    /**
     * For a null field this returns Collections.emptyList(), which is immutable, so adding to the
     * result throws UnsupportedOperationException and the field stays null. A stored list is
     * returned itself, not a copy.
     */
    public List<IFCBENDINGPARAMETERSELECT> getBendingParameters() {
        if (bendingParameters == null) {
            return Collections.emptyList();
        }
        return bendingParameters;
    }
}
