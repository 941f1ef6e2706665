package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for materialType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="materialType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="value" type="{http://standards.buildingsmart.org/IDS}idsValue" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "materialType", namespace = "http://standards.buildingsmart.org/IDS", propOrder = {
    "value"
})
@XmlSeeAlso({
    // This entry registers the RequirementsType.Material subclass, so a context built from
    // MaterialType can also bind that subtype.
    RequirementsType.Material.class
})
public class MaterialType {

    // The only element of a material entry is optional. An entry without a value element keeps
    // this null.
    protected IdsValue value;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link IdsValue }
     *     
     */
    public IdsValue getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link IdsValue }
     *     
     */
    public void setValue(IdsValue value) {
        this.value = value;
    }

}
