/*
 * Binds one component entry: optional OriginatingSystem and AuthoringToolId elements, plus
 * IfcGuid, Selected, Visible and Color attributes. The boolean attributes are stored as nullable
 * Boolean so that an absent attribute is kept as absent, and the is-getters substitute defaults
 * for it.
 */
package com.renlerex.bcf.bcfv2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.HexBinaryAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A model component of a viewpoint. The colour is written as hex digits.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Component", propOrder = {
    "originatingSystem",
    "authoringToolId"
})
public class Component {

    @XmlElement(name = "OriginatingSystem")
    protected String originatingSystem;
    @XmlElement(name = "AuthoringToolId")
    protected String authoringToolId;
    @XmlAttribute(name = "IfcGuid")
    protected String ifcGuid;
    @XmlAttribute(name = "Selected")
    protected Boolean selected;
    @XmlAttribute(name = "Visible")
    protected Boolean visible;
    // HexBinaryAdapter turns each byte into two hex digits, so new byte[]{(byte)0xFF, 0, 0} is
    // written as FF0000, and reading that text back gives three bytes.
    @XmlAttribute(name = "Color")
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    protected byte[] color;

    public String getOriginatingSystem() {
        return originatingSystem;
    }

    public void setOriginatingSystem(String value) {
        this.originatingSystem = value;
    }

    public String getAuthoringToolId() {
        return authoringToolId;
    }

    public void setAuthoringToolId(String value) {
        this.authoringToolId = value;
    }

    public String getIfcGuid() {
        return ifcGuid;
    }

    public void setIfcGuid(String value) {
        this.ifcGuid = value;
    }

    // An absent Selected attribute reads as false, while an absent Visible reads as true in
    // isVisible, so an unset component counts as shown but not selected.
    public boolean isSelected() {
        if (selected == null) {
            return false;
        } else {
            return selected;
        }
    }

    public void setSelected(Boolean value) {
        this.selected = value;
    }

    public boolean isVisible() {
        if (visible == null) {
            return true;
        } else {
            return visible;
        }
    }

    public void setVisible(Boolean value) {
        this.visible = value;
    }

    // Returns the stored array itself, so writing into it changes this component's colour.
    public byte[] getColor() {
        return color;
    }

    public void setColor(byte[] value) {
        this.color = value;
    }

}
