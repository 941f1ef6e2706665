/*
 * Extends the element connection with two priority lists and two connection types, giving an
 * eleven-slot positional layout. Slots 0 to 6 match the element connection. Slots 7 and 8 hold the
 * relating and related priorities, and slots 9 and 10 hold the related and then the relating
 * connection type. Priority getters return an empty list when unset, so callers never see null
 * from them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRELCONNECTSPATHELEMENTS extends IFCRELCONNECTSELEMENTS
{
    /**
     * Left null until set; the getters hide that null behind an empty list.
     */
    protected List<IFCINTEGER> relatingPriorities = null;
    protected List<IFCINTEGER> relatedPriorities = null;
    /**
     * Declared related before relating, the reverse of the priority fields. The constructor and
     * list slots 9 and 10 follow this same order.
     */
    protected IFCCONNECTIONTYPEENUM relatedConnectionType;
    protected IFCCONNECTIONTYPEENUM relatingConnectionType;

    public IFCRELCONNECTSPATHELEMENTS()
    {
    }

    public IFCRELCONNECTSPATHELEMENTS(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCCONNECTIONGEOMETRY connectionGeometry,
        IFCELEMENT relatingElement,
        IFCELEMENT relatedElement,
        List<IFCINTEGER> relatingPriorities,
        List<IFCINTEGER> relatedPriorities,
        IFCCONNECTIONTYPEENUM relatedConnectionType,
        IFCCONNECTIONTYPEENUM relatingConnectionType)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setConnectionGeometry(connectionGeometry);
        this.setRelatingElement(relatingElement);
        this.setRelatedElement(relatedElement);
        this.setRelatingPriorities(relatingPriorities);
        this.setRelatedPriorities(relatedPriorities);
        // The related type is set before the relating type, matching the parameter order. Both are
        // the same type, so swapping them would compile silently.
        this.setRelatedConnectionType(relatedConnectionType);
        this.setRelatingConnectionType(relatingConnectionType);
    }

    /**
     * Needs at least eleven entries. Slots 9 and 10 are related then relating connection type, the
     * reverse of the pairing at slots 7 and 8. The list casts at slots 7 and 8 are unchecked, so a
     * list holding other element types is not caught here.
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
        this.setRelatingPriorities((List<IFCINTEGER>)attrs.get(7));
        this.setRelatedPriorities((List<IFCINTEGER>)attrs.get(8));
        this.setRelatedConnectionType((IFCCONNECTIONTYPEENUM)attrs.get(9));
        this.setRelatingConnectionType((IFCCONNECTIONTYPEENUM)attrs.get(10));
    }

    public List getAllAttributes()
    {
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getConnectionGeometry());
        attrs.add(this.getRelatingElement());
        attrs.add(this.getRelatedElement());
        // Slots 7 and 8 receive what the getters return, so an unset priority list appears as an
        // empty list rather than null. A round trip through setAllAttributes therefore replaces a
        // null field with that empty list.
        attrs.add(this.getRelatingPriorities());
        attrs.add(this.getRelatedPriorities());
        attrs.add(this.getRelatedConnectionType());
        attrs.add(this.getRelatingConnectionType());
        return attrs;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this object.
     */
    public void setRelatingPriorities(List<IFCINTEGER> RelatingPriorities)
    {
        this.relatingPriorities = RelatingPriorities;
    }

    public List<IFCINTEGER> getRelatingPriorities()
    {
        // Returns Collections.emptyList() when unset. That list is immutable, so calling add on it
        // throws UnsupportedOperationException instead of creating a stored list.
        if (this.relatingPriorities == null)
        {
            return Collections.emptyList();
        }
        return this.relatingPriorities;
    }

    public void setRelatedPriorities(List<IFCINTEGER> RelatedPriorities)
    {
        this.relatedPriorities = RelatedPriorities;
    }

    public List<IFCINTEGER> getRelatedPriorities()
    {
        // Same rule as the relating priorities: null becomes an immutable empty list on read only,
        // and the field itself stays null.
        if (this.relatedPriorities == null)
        {
            return Collections.emptyList();
        }
        return this.relatedPriorities;
    }

    public void setRelatedConnectionType(IFCCONNECTIONTYPEENUM RelatedConnectionType)
    {
        this.relatedConnectionType = RelatedConnectionType;
    }

    public IFCCONNECTIONTYPEENUM getRelatedConnectionType()
    {
        return this.relatedConnectionType;
    }

    public void setRelatingConnectionType(IFCCONNECTIONTYPEENUM RelatingConnectionType)
    {
        this.relatingConnectionType = RelatingConnectionType;
    }

    public IFCCONNECTIONTYPEENUM getRelatingConnectionType()
    {
        return this.relatingConnectionType;
    }
}
