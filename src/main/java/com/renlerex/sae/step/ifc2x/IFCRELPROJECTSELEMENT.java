/*
 * Holds one relationship record that ties an element to a feature element addition, as six
 * attributes kept in a fixed order. The first four (global id, owner history, name, description)
 * go through setters declared in the superclass, and the last two through the fields below. The
 * six-argument constructor, setAllAttributes and getAllAttributes all use the same order, so a
 * value list read from one object can fill another.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELPROJECTSELEMENT
    extends IFCRELCONNECTS
{

    public IFCRELPROJECTSELEMENT()
    {
    }

    public IFCRELPROJECTSELEMENT(final IFCGLOBALLYUNIQUEID aIfcGloballyUniqueId,
                                 final IFCOWNERHISTORY aIfcOwnerHistory,
                                 final IFCLABEL aIfcLabel, final IFCTEXT aIfcText,
                                 final IFCELEMENT aIfcElement,
                                 final IFCFEATUREELEMENTADDITION aIfcFeatureElementAddition)
    {
        this.setGlobalId(aIfcGloballyUniqueId);
        this.setOwnerHistory(aIfcOwnerHistory);
        this.setName(aIfcLabel);
        this.setDescription(aIfcText);
        this.setRelatingElement(aIfcElement);
        this.setRelatedFeatureElement(aIfcFeatureElementAddition);
    }

    /**
     * Reads positions 0 to 5 in the order getAllAttributes writes them and stores each reference
     * as is, so a null entry clears that attribute. A list with fewer than six entries throws
     * IndexOutOfBoundsException. A wrongly typed entry throws ClassCastException after the
     * positions before it have already been set.
     */
    @Override
    public void setAllAttributes(final List aAttr)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) aAttr.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) aAttr.get(1));
        this.setName((IFCLABEL) aAttr.get(2));
        this.setDescription((IFCTEXT) aAttr.get(3));
        this.setRelatingElement((IFCELEMENT) aAttr.get(4));
        this.setRelatedFeatureElement((IFCFEATUREELEMENTADDITION) aAttr.get(5));
    }

    @Override
    public List getAllAttributes()
    {
        // A fresh list is built on each call, so adding to it or removing from it leaves the
        // object unchanged, though its entries are the object's own references.
        final List tReturnList = new ArrayList();
        tReturnList.add(this.getGlobalId());
        tReturnList.add(this.getOwnerHistory());
        tReturnList.add(this.getName());
        tReturnList.add(this.getDescription());
        tReturnList.add(this.getRelatingElement());
        tReturnList.add(this.getRelatedFeatureElement());
        return tReturnList;
    }

    /**
     * The relatingElement points to the element being projected in or out. An element may be
     * projected through one or more features.
     */
    protected IFCELEMENT relatingElement;

    public void setRelatingElement(final IFCELEMENT aRelatingElement)
    {
        this.relatingElement = aRelatingElement;
    }

    public IFCELEMENT getRelatingElement()
    {
        return this.relatingElement;
    }

    /**
     * The related feature element points to the element projecting in and out.
     */
    protected IFCFEATUREELEMENTADDITION relatedFeatureElement;

    public void setRelatedFeatureElement(
            final IFCFEATUREELEMENTADDITION aRelatedFeatureElement)
    {
        this.relatedFeatureElement = aRelatedFeatureElement;
    }

    public IFCFEATUREELEMENTADDITION getRelatedFeatureElement()
    {
        return this.relatedFeatureElement;
    }
}
