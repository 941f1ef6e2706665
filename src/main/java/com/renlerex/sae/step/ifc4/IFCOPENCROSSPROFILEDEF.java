/*
 * Describes an open cross profile as three lists of widths, slopes and tags together with a
 * horizontal-widths flag and an offset point, on top of the profile type and name from
 * IFCPROFILEDEF. The constructor and setAllAttributes fill the same seven values in the same order
 * through the setters, and getAllAttributes returns them followed by the inherited
 * external-reference and property entries. Each list field is null until set and reads back as an
 * empty list when unset.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCOPENCROSSPROFILEDEF extends IFCPROFILEDEF {
    protected IFCBOOLEAN horizontalWidths;
    protected List<IFCNONNEGATIVELENGTHMEASURE> widths = null;
    protected List<IFCPLANEANGLEMEASURE> slopes = null;
    protected List<IFCLABEL> tags = null;
    protected IFCCARTESIANPOINT offsetPoint;

    public IFCOPENCROSSPROFILEDEF() {
    }

    public IFCOPENCROSSPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCBOOLEAN
    horizontalWidths, List<IFCNONNEGATIVELENGTHMEASURE> widths, List<IFCPLANEANGLEMEASURE> slopes, List<IFCLABEL>
            tags, IFCCARTESIANPOINT offsetPoint) {
        this.setProfileType(profileType);
        this.setProfileName(profileName);
        this.setHorizontalWidths(horizontalWidths);
        this.setWidths(widths);
        this.setSlopes(slopes);
        this.setTags(tags);
        this.setOffsetPoint(offsetPoint);
    }

    /**
     * Index layout is 0 profile type, 1 name, 2 horizontal-widths flag, 3 widths, 4 slopes, 5
     * tags, 6 offset point; indices 3 to 5 are cast to raw List, so their element types are not
     * checked and the lengths of the three lists are not compared.
     */
    @Override
    public void setAllAttributes(List list) {
        this.setProfileType((IFCPROFILETYPEENUM)list.get(0));
        this.setProfileName((IFCLABEL)list.get(1));
        this.setHorizontalWidths((IFCBOOLEAN)list.get(2));
        this.setWidths((List)list.get(3));
        this.setSlopes((List)list.get(4));
        this.setTags((List)list.get(5));
        this.setOffsetPoint((IFCCARTESIANPOINT)list.get(6));
    }

    /**
     * Nine entries; the first seven match setAllAttributes index for index because, unlike the
     * curve classes, no dimension value is placed in front.
     */
    @Override
    public List getAllAttributes() {
        List list = new ArrayList();
        list.add(this.getProfileType());
        list.add(this.getProfileName());
        list.add(this.getHorizontalWidths());
        list.add(this.getWidths());
        list.add(this.getSlopes());
        list.add(this.getTags());
        list.add(this.getOffsetPoint());
        list.add(this.getHasExternalReference());
        list.add(this.getHasProperties());
        return list;
    }

    public void setHorizontalWidths(IFCBOOLEAN horizontalWidths) {
        this.horizontalWidths = horizontalWidths;
    }

    public IFCBOOLEAN getHorizontalWidths() {
        return horizontalWidths;
    }

    public void setWidths(List<IFCNONNEGATIVELENGTHMEASURE> widths) {
        this.widths = widths;
    }

    /**
     * An unset list reads as an immutable empty list, which is also what getAllAttributes places
     * in its output, so a null field and an explicitly empty list produce the same entry.
     */
    public List<IFCNONNEGATIVELENGTHMEASURE> getWidths() {
        if (this.widths == null)
            return Collections.emptyList();
        return widths;
    }

    public void setSlopes(List<IFCPLANEANGLEMEASURE> slopes) {
        this.slopes = slopes;
    }

    public List<IFCPLANEANGLEMEASURE> getSlopes() {
        if (this.slopes == null)
            return Collections.emptyList();
        return slopes;
    }

    public void setTags(List<IFCLABEL> tags) {
        this.tags = tags;
    }

    public List<IFCLABEL> getTags() {
        if (this.tags == null)
            return Collections.emptyList();
        return tags;
    }

    public void setOffsetPoint(IFCCARTESIANPOINT offsetPoint) {
        this.offsetPoint = offsetPoint;
    }

    public IFCCARTESIANPOINT getOffsetPoint() {
        return offsetPoint;
    }
}
