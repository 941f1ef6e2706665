package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;

import javax.xml.namespace.QName;

/**
 * <p>Java class for extensionType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="extensionType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://www.w3.org/2001/XMLSchema}annotated"&gt;
 *       &lt;group ref="{http://www.w3.org/2001/XMLSchema}typeDefParticle" minOccurs="0"/&gt;
 *       &lt;group ref="{http://www.w3.org/2001/XMLSchema}attrDecls"/&gt;
 *       &lt;attribute name="base" use="required" type="{http://www.w3.org/2001/XMLSchema}QName" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "extensionType",
		propOrder = { "group", "all", "choice", "sequence", "attributeOrAttributeGroup", "anyAttribute" })
@XmlSeeAlso({ SimpleExtensionType.class })
public class ExtensionType extends Annotated
{

	// The fields group, all, choice and sequence are the alternatives of the optional
	// typeDefParticle choice, so a valid extension uses at most one. The setters do not clear the
	// others, so setting several writes them all, in propOrder order.
	protected GroupRef group;
	protected All all;
	// Choice and sequence share the ExplicitGroup class. Only the field, and so the element name,
	// tells them apart.
	protected ExplicitGroup choice;
	protected ExplicitGroup sequence;

	// The element name picks the class on read: "attribute" gives Attribute and "attributeGroup"
	// gives AttributeGroupRef. On write, the runtime class picks the name back, so other Annotated
	// subclasses have no mapping in this list. Mixed entries keep their document order.
	@XmlElements({ @XmlElement(name = "attribute", type = Attribute.class),
			@XmlElement(name = "attributeGroup", type = AttributeGroupRef.class) })
	protected java.util.List<Annotated> attributeOrAttributeGroup;

	// The wildcard is written after every attribute and attribute group because it comes last in
	// propOrder.
	protected Wildcard anyAttribute;
	// The base attribute is required by the schema but not enforced on unmarshal. It may be null
	// if the document omits it.
	@XmlAttribute(name = "base", required = true)
	protected QName base;

	/**
	 * Gets the value of the group property.
	 * 
	 * <p>Possible object is {@link GroupRef }
	 * 
	 */
	public GroupRef getGroup()
	{
		return group;
	}

	/**
	 * Sets the value of the group property.
	 * 
	 * <p>allowed object is {@link GroupRef }
	 * 
	 */
	public void setGroup(GroupRef value)
	{
		this.group = value;
	}

	/**
	 * Gets the value of the all property.
	 * 
	 * <p>Possible object is {@link All }
	 * 
	 */
	public All getAll()
	{
		return all;
	}

	/**
	 * Sets the value of the all property.
	 * 
	 * <p>allowed object is {@link All }
	 * 
	 */
	public void setAll(All value)
	{
		this.all = value;
	}

	/**
	 * Gets the value of the choice property.
	 * 
	 * <p>Possible object is {@link ExplicitGroup }
	 * 
	 */
	public ExplicitGroup getChoice()
	{
		return choice;
	}

	/**
	 * Sets the value of the choice property.
	 * 
	 * <p>allowed object is {@link ExplicitGroup }
	 * 
	 */
	public void setChoice(ExplicitGroup value)
	{
		this.choice = value;
	}

	/**
	 * Gets the value of the sequence property.
	 * 
	 * <p>Possible object is {@link ExplicitGroup }
	 * 
	 */
	public ExplicitGroup getSequence()
	{
		return sequence;
	}

	/**
	 * Sets the value of the sequence property.
	 * 
	 * <p>allowed object is {@link ExplicitGroup }
	 * 
	 */
	public void setSequence(ExplicitGroup value)
	{
		this.sequence = value;
	}

	/**
	 * Gets the value of the attributeOrAttributeGroup property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the attributeOrAttributeGroup property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAttributeOrAttributeGroup().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list {@link AttributeGroupRef } {@link Attribute }
	 * 
	 */
	public java.util.List<Annotated> getAttributeOrAttributeGroup()
	{
		if (attributeOrAttributeGroup == null)
		{
			attributeOrAttributeGroup = new ArrayList<Annotated>();
		}
		return attributeOrAttributeGroup;
	}

	/**
	 * Gets the value of the anyAttribute property.
	 * 
	 * <p>Possible object is {@link Wildcard }
	 * 
	 */
	public Wildcard getAnyAttribute()
	{
		return anyAttribute;
	}

	/**
	 * Sets the value of the anyAttribute property.
	 * 
	 * <p>allowed object is {@link Wildcard }
	 * 
	 */
	public void setAnyAttribute(Wildcard value)
	{
		this.anyAttribute = value;
	}

	/**
	 * Gets the value of the base property, which MUST be in the form of a QName.
	 * 
	 * <p>Possible object is {@link QName }
	 * 
	 */
	public QName getBase()
	{
		return base;
	}

	/**
	 * Sets the value of the base property, which MUST be in the form of a QName.
	 * 
	 * <p>allowed object is {@link QName }
	 * 
	 */
	public void setBase(QName value)
	{
		this.base = value;
	}

}
