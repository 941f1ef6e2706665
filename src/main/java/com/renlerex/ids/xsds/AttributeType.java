package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for attributeType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="attributeType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="name" type="{http://standards.buildingsmart.org/IDS}idsValue"/&gt;
 *         &lt;element name="value" type="{http://standards.buildingsmart.org/IDS}idsValue" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "attributeType",
		namespace = "http://standards.buildingsmart.org/IDS",
		propOrder = { "name", "value" })
@XmlSeeAlso({ RequirementsType.Attribute.class })
public class AttributeType
{

	// The required flag shapes the schema a JAXB context would produce, but unmarshalling does not
	// enforce it by default. A document without a name leaves this null.
	@XmlElement(required = true)
	protected IdsValue name;
	// This element is optional. It stays null when absent, so callers must check before reading
	// it.
	protected IdsValue value;

	/**
	 * Gets the value of the name property.
	 * 
	 * <p>Possible object is {@link IdsValue }
	 * 
	 */
	public IdsValue getName()
	{
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * <p>allowed object is {@link IdsValue }
	 * 
	 */
	public void setName(IdsValue value)
	{
		this.name = value;
	}

	/**
	 * Gets the value of the value property.
	 * 
	 * <p>Possible object is {@link IdsValue }
	 * 
	 */
	public IdsValue getValue()
	{
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * <p>allowed object is {@link IdsValue }
	 * 
	 */
	public void setValue(IdsValue value)
	{
		this.value = value;
	}
}
