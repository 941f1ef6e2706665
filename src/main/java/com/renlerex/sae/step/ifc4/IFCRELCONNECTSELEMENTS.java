/*
 * Joins two elements with an optional connection geometry, on top of the four common relationship
 * attributes. Values move through a seven-slot positional list: geometry at 4, relating element at
 * 5 and related element at 6. setAllAttributes and getAllAttributes use this same order, so a list
 * from one feeds the other.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCONNECTSELEMENTS extends IFCRELCONNECTS
{
    protected IFCCONNECTIONGEOMETRY connectionGeometry;
    protected IFCELEMENT relatingElement;
    protected IFCELEMENT relatedElement;

    public IFCRELCONNECTSELEMENTS()
    {
    }

    /**
     * The relating and related elements share one type, so swapping those two arguments compiles
     * without complaint. Only their position tells them apart.
     */
    public IFCRELCONNECTSELEMENTS(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCCONNECTIONGEOMETRY connectionGeometry,
        IFCELEMENT relatingElement,
        IFCELEMENT relatedElement)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setConnectionGeometry(connectionGeometry);
        this.setRelatingElement(relatingElement);
        this.setRelatedElement(relatedElement);
    }

    /**
     * Slots 5 and 6 are both cast to IFCELEMENT, so a list with the two elements swapped passes
     * every cast. It silently reverses which element is relating and which is related.
     */
    public void setAllAttributes(List attrs)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
        this.setName((IFCLABEL)attrs.get(2));
        this.setDescription((IFCTEXT)attrs.get(3));
        this.setConnectionGeometry((IFCCONNECTIONGEOMETRY)attrs.get(4));
        this.setRelatingElement((IFCELEMENT)attrs.get(5));
        this.setRelatedElement((IFCELEMENT)attrs.get(6));
    }

    public List getAllAttributes()
    {
        // Always seven entries, including null entries for unset fields.
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getConnectionGeometry());
        attrs.add(this.getRelatingElement());
        attrs.add(this.getRelatedElement());
        return attrs;
    }

    public void setConnectionGeometry(IFCCONNECTIONGEOMETRY ConnectionGeometry)
    {
        this.connectionGeometry = ConnectionGeometry;
    }

    public IFCCONNECTIONGEOMETRY getConnectionGeometry()
    {
        return this.connectionGeometry;
    }

    public void setRelatingElement(IFCELEMENT RelatingElement)
    {
        this.relatingElement = RelatingElement;
    }

    public IFCELEMENT getRelatingElement()
    {
        return this.relatingElement;
    }

    public void setRelatedElement(IFCELEMENT RelatedElement)
    {
        this.relatedElement = RelatedElement;
    }

    public IFCELEMENT getRelatedElement()
    {
        return this.relatedElement;
    }
}
