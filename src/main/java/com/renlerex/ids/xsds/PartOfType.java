package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for partOfType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="partOfType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="entity" type="{http://standards.buildingsmart.org/IDS}entityType"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="relation" type="{http://www.w3.org/2001/XMLSchema}token" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "partOfType",
		namespace = "http://standards.buildingsmart.org/IDS",
		propOrder = { "entity" })
@XmlSeeAlso({ RequirementsType.PartOf.class })
public class PartOfType
{

	// The schema requires an entity inside every partOf, but unmarshalling does not enforce it. A
	// document without one leaves this null.
	@XmlElement(required = true)
	protected EntityType entity;
	// The attribute text passes through UpperCaseAdapter on its way to and from Relations, rather
	// than relying only on the enum's own mapping. An absent attribute leaves relation null.
	@XmlAttribute(name = "relation")
	@XmlJavaTypeAdapter(UpperCaseAdapter.class)
	protected Relations relation;

	/**
	 * Gets the value of the entity property.
	 * 
	 * <p>Possible object is {@link EntityType }
	 * 
	 */
	public EntityType getEntity()
	{
		return entity;
	}

	/**
	 * Sets the value of the entity property.
	 * 
	 * <p>allowed object is {@link EntityType }
	 * 
	 */
	public void setEntity(EntityType value)
	{
		this.entity = value;
	}

	/**
	 * Gets the value of the relation property.
	 * 
	 * <p>Possible object is {@link Relations }
	 * 
	 */
	public Relations getRelation()
	{
		return relation;
	}

	/**
	 * Sets the value of the relation property.
	 * 
	 * <p>allowed object is {@link Relations }
	 * 
	 */
	public void setRelation(Relations value)
	{
		this.relation = value;
	}
}
