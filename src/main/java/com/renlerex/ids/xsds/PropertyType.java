package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for propertyType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="propertyType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="propertySet" type="{http://standards.buildingsmart.org/IDS}idsValue"/&gt;
 *         &lt;element name="baseName" type="{http://standards.buildingsmart.org/IDS}idsValue"/&gt;
 *         &lt;element name="value" type="{http://standards.buildingsmart.org/IDS}idsValue" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="dataType" type="{http://www.w3.org/2001/XMLSchema}normalizedString" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "propertyType",
		namespace = "http://standards.buildingsmart.org/IDS",
		propOrder = { "propertySet", "baseName", "value" })
@XmlSeeAlso({ RequirementsType.Property.class })
public class PropertyType
{

	// The property set and base name are both mandatory in the schema. JAXB does not reject a
	// document missing either, so both getters may return null.
	@XmlElement(required = true)
	protected IdsValue propertySet;
	// This field is written after propertySet, as propOrder lists it second.
	@XmlElement(required = true)
	protected IdsValue baseName;
	// The value element is optional. A null here means the document gave no value element.
	protected IdsValue value;
	// NormalizedStringAdapter turns each tab, carriage return and line feed into a space when
	// reading. It does not trim or collapse runs of spaces. The result is kept as free text and
	// not checked against any list of data types.
	@XmlAttribute(name = "dataType")
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String dataType;

	/**
	 * Gets the value of the propertySet property.
	 *
	 * <p>Possible object is {@link IdsValue }
	 */
	public IdsValue getPropertySet()
	{
		return propertySet;
	}

	/**
	 * Sets the value of the propertySet property.
	 *
	 * <p>allowed object is {@link IdsValue }
	 */
	public void setPropertySet(IdsValue propertySet)
	{
		// The parameter is named after the field, unlike the other setters. The this prefix is
		// what makes the assignment reach the field.
		this.propertySet = propertySet;
	}

	/**
	 * Gets the value of the baseName property.
	 *
	 * <p>Possible object is {@link IdsValue }
	 */
	public IdsValue getBaseName()
	{
		return baseName;
	}

	/**
	 * Sets the value of the baseName property.
	 *
	 * <p>allowed object is {@link IdsValue }
	 */
	public void setBaseName(IdsValue baseName)
	{
		this.baseName = baseName;
	}

	/**
	 * Gets the value of the value property.
	 *
	 * <p>Possible object is {@link IdsValue }
	 */
	public IdsValue getValue()
	{
		return value;
	}

	/**
	 * Sets the value of the value property.
	 *
	 * <p>allowed object is {@link IdsValue }
	 */
	public void setValue(IdsValue value)
	{
		this.value = value;
	}

	/**
	 * Gets the value of the dataType property.
	 *
	 * <p>Possible object is {@link String }
	 */
	public String getDataType()
	{
		return dataType;
	}

	/**
	 * Sets the value of the dataType property.
	 *
	 * <p>allowed object is {@link String }
	 */
	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}
}
