/*
 * Base for alignment segment parameter sets. It keeps a start tag and an end tag and defines the
 * two-slot attribute list that the cant and horizontal segment subclasses extend with their own
 * fields after these two.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENTPARAMETERSEGMENT extends SuperRoot
{
    protected IFCLABEL startTag;
    protected IFCLABEL endTag;

    public IFCALIGNMENTPARAMETERSEGMENT()
    {
    }

    public IFCALIGNMENTPARAMETERSEGMENT(
        final IFCLABEL startTag,
        final IFCLABEL endTag)
    {
        setStartTag(startTag);
        setEndTag(endTag);
    }

    /**
     * Reads indexes 0 and 1 only; the subclasses override this method and read the tags from the
     * same two positions themselves rather than calling super.
     */
    public void setAllAttributes(List attributes)
    {
        int i = 0;
        setStartTag((IFCLABEL)attributes.get(i++));
        setEndTag((IFCLABEL)attributes.get(i++));
    }

    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getStartTag());
        attributes.add(getEndTag());
        return attributes;
    }

    public void setStartTag(IFCLABEL startTag)
    {
        this.startTag = startTag;
    }

    public IFCLABEL getStartTag()
    {
        return this.startTag;
    }

    public void setEndTag(IFCLABEL endTag)
    {
        this.endTag = endTag;
    }

    public IFCLABEL getEndTag()
    {
        return this.endTag;
    }
}
