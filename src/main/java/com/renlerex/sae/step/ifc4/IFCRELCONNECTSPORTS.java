/*
 * Connects a relating port to a related port, with an optional realizing element, on top of the
 * four common relationship attributes. Values travel as a seven-slot list: relating port at 4,
 * related port at 5 and realizing element at 6. Both list methods and the constructor keep this
 * order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCONNECTSPORTS extends IFCRELCONNECTS
{
    protected IFCPORT relatingPort;
    protected IFCPORT relatedPort;
    protected IFCELEMENT realizingElement;

    public IFCRELCONNECTSPORTS()
    {
    }

    /**
     * The two ports share one type, so swapping those arguments compiles silently. Only the
     * argument order decides which port is relating and which is related.
     */
    public IFCRELCONNECTSPORTS(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        IFCPORT relatingPort,
        IFCPORT relatedPort,
        IFCELEMENT realizingElement)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setRelatingPort(relatingPort);
        this.setRelatedPort(relatedPort);
        this.setRealizingElement(realizingElement);
    }

    /**
     * Slots 4 and 5 are both cast to IFCPORT, so swapped ports pass unnoticed. A list shorter than
     * seven throws after the earlier slots are set.
     */
    public void setAllAttributes(List attrs)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
        this.setName((IFCLABEL)attrs.get(2));
        this.setDescription((IFCTEXT)attrs.get(3));
        this.setRelatingPort((IFCPORT)attrs.get(4));
        this.setRelatedPort((IFCPORT)attrs.get(5));
        this.setRealizingElement((IFCELEMENT)attrs.get(6));
    }

    public List getAllAttributes()
    {
        // Builds a new seven-entry list each call, with null entries wherever a field is unset,
        // such as a missing realizing element.
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getRelatingPort());
        attrs.add(this.getRelatedPort());
        attrs.add(this.getRealizingElement());
        return attrs;
    }

    public void setRelatingPort(IFCPORT RelatingPort)
    {
        this.relatingPort = RelatingPort;
    }

    public IFCPORT getRelatingPort()
    {
        return this.relatingPort;
    }

    public void setRelatedPort(IFCPORT RelatedPort)
    {
        this.relatedPort = RelatedPort;
    }

    public IFCPORT getRelatedPort()
    {
        return this.relatedPort;
    }

    /**
     * Accepts null and stores the reference without copying it.
     */
    public void setRealizingElement(IFCELEMENT RealizingElement)
    {
        this.realizingElement = RealizingElement;
    }

    public IFCELEMENT getRealizingElement()
    {
        return this.realizingElement;
    }
}
