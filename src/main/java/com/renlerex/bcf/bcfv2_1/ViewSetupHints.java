/*
 * Maps three optional visibility hints, for spaces, space boundaries and openings, held as
 * attributes of one XML element with no child content.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewSetupHints")
public class ViewSetupHints {

    /**
     * Each hint is boxed, so a missing attribute reads back as null rather than false and the
     * getters can return null; unboxing one straight into a boolean then throws
     * NullPointerException.
     */
    @XmlAttribute(name = "SpacesVisible")
    protected Boolean spacesVisible;

    @XmlAttribute(name = "SpaceBoundariesVisible")
    protected Boolean spaceBoundariesVisible;

    @XmlAttribute(name = "OpeningsVisible")
    protected Boolean openingsVisible;

    public Boolean isSpacesVisible() {
        return spacesVisible;
    }

    public void setSpacesVisible(Boolean value) {
        this.spacesVisible = value;
    }

    public Boolean isSpaceBoundariesVisible() {
        return spaceBoundariesVisible;
    }

    public void setSpaceBoundariesVisible(Boolean value) {
        this.spaceBoundariesVisible = value;
    }

    public Boolean isOpeningsVisible() {
        return openingsVisible;
    }

    public void setOpeningsVisible(Boolean value) {
        this.openingsVisible = value;
    }

}
