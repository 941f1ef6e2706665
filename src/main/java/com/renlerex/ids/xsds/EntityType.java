package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for entityType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="entityType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="name" type="{http://standards.buildingsmart.org/IDS}idsValue"/&gt;
 *         &lt;element name="predefinedType" type="{http://standards.buildingsmart.org/IDS}idsValue" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "entityType",
		namespace = "http://standards.buildingsmart.org/IDS",
		propOrder = { "name", "predefinedType" })
@XmlSeeAlso({ RequirementsType.Entity.class })
public class EntityType
{

	// The name element is required by the schema. JAXB does not check that when reading, so a
	// document lacking it yields a null name.
	@XmlElement(required = true)
	protected IdsValue name;
	// The predefined type is optional and stays null when the element is absent.
	protected IdsValue predefinedType;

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
	 * Gets the value of the predefinedType property.
	 * 
	 * <p>Possible object is {@link IdsValue }
	 * 
	 */
	public IdsValue getPredefinedType()
	{
		return predefinedType;
	}

	/**
	 * Sets the value of the predefinedType property.
	 * 
	 * <p>allowed object is {@link IdsValue }
	 * 
	 */
	public void setPredefinedType(IdsValue value)
	{
		this.predefinedType = value;
	}

}
