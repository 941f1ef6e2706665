package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for idsValue complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="idsValue"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="simpleValue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element ref="{http://www.w3.org/2001/XMLSchema}restriction" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "idsValue",
		namespace = "http://standards.buildingsmart.org/IDS",
		propOrder = { "simpleValue", "restriction" })
public class IdsValue
{

	// Both parts are optional and nothing here enforces choosing one. A value may carry a plain
	// string, a restriction, both, or neither, and each absent part is null.
	protected String simpleValue;
	// Unlike its IDS-namespace sibling, this element is read from the XML Schema namespace. It
	// therefore matches an xs:restriction element nested inside the IDS value.
	@XmlElement(namespace = "http://www.w3.org/2001/XMLSchema")
	protected Restriction restriction;

	/**
	 * Gets the value of the simpleValue property.
	 * 
	 * <p>Possible object is {@link String }
	 * 
	 */
	public String getSimpleValue()
	{
		return simpleValue;
	}

	/**
	 * Sets the value of the simpleValue property.
	 * 
	 * <p>allowed object is {@link String }
	 * 
	 */
	public void setSimpleValue(String value)
	{
		this.simpleValue = value;
	}

	/**
	 * Gets the value of the restriction property.
	 * 
	 * <p>Possible object is {@link Restriction }
	 * 
	 */
	public Restriction getRestriction()
	{
		return restriction;
	}

	/**
	 * Sets the value of the restriction property.
	 * 
	 * <p>allowed object is {@link Restriction }
	 * 
	 */
	public void setRestriction(Restriction value)
	{
		this.restriction = value;
	}

}
