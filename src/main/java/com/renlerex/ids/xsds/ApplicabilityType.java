package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * <p>Java class for applicabilityType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="applicabilityType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="entity" type="{http://standards.buildingsmart.org/IDS}entityType"/&gt;
 *         &lt;element name="partOf" type="{http://standards.buildingsmart.org/IDS}partOfType"
 * maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="classification" type="{http://standards.buildingsmart.org/IDS}classificationType"
 * maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="attribute" type="{http://standards.buildingsmart.org/IDS}attributeType"
 * maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="property" type="{http://standards.buildingsmart.org/IDS}propertyType" maxOccurs="unbounded"
 * minOccurs="0"/&gt;
 *         &lt;element name="material" type="{http://standards.buildingsmart.org/IDS}materialType" maxOccurs="unbounded"
 * minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="minOccurs" type="{http://www.w3.org/2001/XMLSchema}nonNegativeInteger" default="1" /&gt;
 *       &lt;attribute name="maxOccurs" type="{http://www.w3.org/2001/XMLSchema}allNNI" default="1" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "applicabilityType",
		namespace = "http://standards.buildingsmart.org/IDS",
		propOrder = { "entity", "partOf", "classification", "attribute", "property", "material" })
public class ApplicabilityType
{

	// Unlike the list fields, this one is a single element that the schema requires, yet it
	// carries no required flag. It stays null if the document has no entity.
	protected EntityType entity;
	// Each list field stays null until its getter runs or the unmarshaller fills it. Read lists
	// through their getters so that an absent element gives an empty list, not null.
	protected java.util.List<PartOfType> partOf;
	protected java.util.List<ClassificationType> classification;
	protected java.util.List<AttributeType> attribute;
	protected java.util.List<PropertyType> property;
	protected java.util.List<MaterialType> material;
	// A null value means the attribute was absent. The getter then reports the schema default of
	// 1.
	@XmlAttribute(name = "minOccurs")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger minOccurs;
	// This is kept as a String because allNNI admits the word "unbounded" as well as non-negative
	// integers. Nothing here checks that the text is one of those.
	@XmlAttribute(name = "maxOccurs")
	@XmlSchemaType(name = "allNNI")
	protected String maxOccurs;

	/**
	 * Gets the value of the entity property.
	 * 
	 * @return possible object is {@link EntityType }
	 * 
	 */
	public EntityType getEntity()
	{
		return entity;
	}

	/**
	 * Sets the value of the entity property.
	 * 
	 * @param value allowed object is {@link EntityType }
	 * 
	 */
	public void setEntity(EntityType value)
	{
		this.entity = value;
	}

	/**
	 * Gets the value of the partOf property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the partOf property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPartOf().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list {@link PartOfType }
	 * 
	 */
	public java.util.List<PartOfType> getPartOf()
	{
		// The list is created once and kept in the field, so later calls return the same instance
		// and additions made through it are kept.
		if (partOf == null)
		{
			partOf = new ArrayList<PartOfType>();
		}
		return partOf;
	}

	/**
	 * Gets the value of the classification property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the classification property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getClassification().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list {@link ClassificationType }
	 * 
	 */
	public java.util.List<ClassificationType> getClassification()
	{
		if (classification == null)
		{
			classification = new ArrayList<ClassificationType>();
		}
		return classification;
	}

	/**
	 * Gets the value of the attribute property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the attribute property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAttribute().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list {@link AttributeType }
	 * 
	 */
	public java.util.List<AttributeType> getAttribute()
	{
		if (attribute == null)
		{
			attribute = new ArrayList<AttributeType>();
		}
		return attribute;
	}

	/**
	 * Gets the value of the property property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the property property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getProperty().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list {@link PropertyType }
	 * 
	 */
	public java.util.List<PropertyType> getProperty()
	{
		if (property == null)
		{
			property = new ArrayList<PropertyType>();
		}
		return property;
	}

	/**
	 * Gets the value of the material property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the material property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMaterial().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list {@link MaterialType }
	 * 
	 */
	public java.util.List<MaterialType> getMaterial()
	{
		if (material == null)
		{
			material = new ArrayList<MaterialType>();
		}
		return material;
	}

	/**
	 * Gets the value of the minOccurs property.
	 * 
	 * <p>Possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getMinOccurs()
	{
		if (minOccurs == null)
		{
			// The default is built on every call and never stored. The field stays null, so a
			// marshalled document still leaves the attribute out.
			return new BigInteger("1");
		}
		else
		{
			return minOccurs;
		}
	}

	/**
	 * Sets the value of the minOccurs property.
	 * 
	 * <p>allowed object is {@link BigInteger }
	 * 
	 */
	public void setMinOccurs(BigInteger value)
	{
		// Passing null restores the default of 1 on read. Negative values are not rejected here.
		this.minOccurs = value;
	}

	/**
	 * Gets the value of the maxOccurs property.
	 * 
	 * <p>Possible object is {@link String }
	 * 
	 */
	public String getMaxOccurs()
	{
		if (maxOccurs == null)
		{
			// As with minOccurs, "1" comes only from the getter. The field itself stays null until
			// set.
			return "1";
		}
		else
		{
			return maxOccurs;
		}
	}

	/**
	 * Sets the value of the maxOccurs property.
	 * 
	 * <p>allowed object is {@link String }
	 * 
	 */
	public void setMaxOccurs(String value)
	{
		// Passing null restores "1" on read. The text is stored as given, without checking that it
		// is a number or "unbounded".
		this.maxOccurs = value;
	}

}
