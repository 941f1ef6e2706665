package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for classificationType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="classificationType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="value" type="{http://standards.buildingsmart.org/IDS}idsValue" minOccurs="0"/&gt;
 *         &lt;element name="system" type="{http://standards.buildingsmart.org/IDS}idsValue"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "classificationType",
		namespace = "http://standards.buildingsmart.org/IDS",
		propOrder = { "value", "system" })
@XmlSeeAlso({ RequirementsType.Classification.class })
public class ClassificationType
{

	// This element is optional and comes first in the output because propOrder lists it before
	// system. Field order does not decide element order.
	protected IdsValue value;
	// This is the one mandatory element of a classification. A missing system element is not
	// rejected when unmarshalling, so the getter may still return null.
	@XmlElement(required = true)
	protected IdsValue system;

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

	/**
	 * Gets the value of the system property.
	 * 
	 * <p>Possible object is {@link IdsValue }
	 * 
	 */
	public IdsValue getSystem()
	{
		return system;
	}

	/**
	 * Sets the value of the system property.
	 * 
	 * <p>allowed object is {@link IdsValue }
	 * 
	 */
	public void setSystem(IdsValue value)
	{
		this.system = value;
	}

}
