/*
 * Holds one relationship record between two processes, with a time lag and a sequence type, as
 * eight attributes in a fixed order. The first four (global id, owner history, name, description)
 * use setters from the superclass, and the other four are stored in the fields below. The
 * eight-argument constructor, setAllAttributes and getAllAttributes share that order, so a list
 * from one object fills another.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELSEQUENCE
    extends IFCRELCONNECTS
{

    public IFCRELSEQUENCE()
    {
    }

    /**
     * Both process parameters have the same type, so the compiler cannot catch swapped arguments:
     * the first becomes the relating process and the second the related process.
     */
    public IFCRELSEQUENCE(final IFCGLOBALLYUNIQUEID aIfcGloballyUniqueId,
                          final IFCOWNERHISTORY aIfcOwnerHistory,
                          final IFCLABEL aIfcLabel, final IFCTEXT aIfcText,
                          final IFCPROCESS aIfcProcess1, final IFCPROCESS aIfcProcess2,
                          final IFCTIMEMEASURE aIfcTimeMeasure,
                          final IFCSEQUENCEENUM aIfcSequenceEnum)
    {
        this.setGlobalId(aIfcGloballyUniqueId);
        this.setOwnerHistory(aIfcOwnerHistory);
        this.setName(aIfcLabel);
        this.setDescription(aIfcText);
        this.setRelatingProcess(aIfcProcess1);
        this.setRelatedProcess(aIfcProcess2);
        this.setTimeLag(aIfcTimeMeasure);
        this.setSequenceType(aIfcSequenceEnum);
    }

    /**
     * Positions 4 and 5 are both cast to IFCPROCESS, so a list with the two processes swapped
     * loads without error and reverses the relation. Position 6 is the time lag and position 7 the
     * sequence type.
     */
    @Override
    public void setAllAttributes(final List aAttr)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) aAttr.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) aAttr.get(1));
        this.setName((IFCLABEL) aAttr.get(2));
        this.setDescription((IFCTEXT) aAttr.get(3));
        this.setRelatingProcess((IFCPROCESS) aAttr.get(4));
        this.setRelatedProcess((IFCPROCESS) aAttr.get(5));
        this.setTimeLag((IFCTIMEMEASURE) aAttr.get(6));
        this.setSequenceType((IFCSEQUENCEENUM) aAttr.get(7));
    }

    @Override
    public List getAllAttributes()
    {
        // Returns a new eight-entry list on each call. Unset attributes show up as null entries
        // rather than being left out, which keeps the positions fixed.
        final List tReturnList = new ArrayList();
        tReturnList.add(this.getGlobalId());
        tReturnList.add(this.getOwnerHistory());
        tReturnList.add(this.getName());
        tReturnList.add(this.getDescription());
        tReturnList.add(this.getRelatingProcess());
        tReturnList.add(this.getRelatedProcess());
        tReturnList.add(this.getTimeLag());
        tReturnList.add(this.getSequenceType());
        return tReturnList;
    }

    protected IFCPROCESS relatingProcess;

    public void setRelatingProcess(final IFCPROCESS aRelatingProcess)
    {
        this.relatingProcess = aRelatingProcess;
    }

    public IFCPROCESS getRelatingProcess()
    {
        return this.relatingProcess;
    }

    protected IFCPROCESS relatedProcess;

    public void setRelatedProcess(final IFCPROCESS aRelatedProcess)
    {
        this.relatedProcess = aRelatedProcess;
    }

    public IFCPROCESS getRelatedProcess()
    {
        return this.relatedProcess;
    }

    protected IFCTIMEMEASURE timeLag;

    public void setTimeLag(final IFCTIMEMEASURE aTimeLag)
    {
        this.timeLag = aTimeLag;
    }

    public IFCTIMEMEASURE getTimeLag()
    {
        return this.timeLag;
    }

    protected IFCSEQUENCEENUM sequenceType;

    public void setSequenceType(final IFCSEQUENCEENUM aSequenceType)
    {
        this.sequenceType = aSequenceType;
    }

    public IFCSEQUENCEENUM getSequenceType()
    {
        return this.sequenceType;
    }
}
