/*
 * Models the requirements part of an IDS specification for JAXB. One mixed list keeps the entity,
 * partOf, classification, attribute, property and material facets in document order. Each element
 * name is mapped to a nested class that extends the matching facet type and adds attributes that
 * apply only when the facet is used as a requirement. Fields are bound directly (FIELD access), so
 * unmarshalling fills them without calling setters. Callers reach the facets through the list
 * getter. The cardinality getters report REQUIRED when the attribute is absent, so an absent
 * attribute and an explicit "required" read the same.
 */
package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "requirementsType", namespace = "http://standards.buildingsmart.org/IDS", propOrder = {
    "entityAndPartOfAndClassification"
})
@XmlSeeAlso({
    // Listing the subclass here makes JAXB bind SpecificationType.Requirements whenever this class
    // is put into a context, so that subclass can be read and written too.
    SpecificationType.Requirements.class
})
public class RequirementsType {

    // On read, the element name chooses the class that is created. On write, each item's runtime
    // class chooses the element name, so only instances of these six nested classes have a
    // mapping.
    @XmlElements({
        @XmlElement(name = "entity", type = Entity.class),
        @XmlElement(name = "partOf", type = PartOf.class),
        @XmlElement(name = "classification", type = Classification.class),
        @XmlElement(name = "attribute", type = Attribute.class),
        @XmlElement(name = "property", type = Property.class),
        @XmlElement(name = "material", type = Material.class)
    })
    protected List<Object> entityAndPartOfAndClassification;

    

    // The list is created on first call and the live list is returned; there is no setter. A
    // requirements block with no children yields an empty list rather than null, and anything
    // added to this list is what gets marshalled.
    public List<Object> getEntityAndPartOfAndClassification() {
        if (entityAndPartOfAndClassification == null) {
            entityAndPartOfAndClassification = new ArrayList<Object>();
        }
        return this.entityAndPartOfAndClassification;
    }

    

    // Adds cardinality and instructions to AttributeType for the requirements context.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Attribute
        extends com.renlerex.ids.xsds.AttributeType
    {

        @XmlAttribute(name = "cardinality")
        protected ConditionalCardinality cardinality;
        @XmlAttribute(name = "instructions")
        protected String instructions;

        

        /**
         * Defaults to REQUIRED without storing it, so the field stays null and an unset
         * cardinality is left out of the written XML.
         */
        public ConditionalCardinality getCardinality() {
            if (cardinality == null) {
                return ConditionalCardinality.REQUIRED;
            } else {
                return cardinality;
            }
        }

        

        /**
         * Passing null brings back the REQUIRED default on read and drops the attribute on write.
         */
        public void setCardinality(ConditionalCardinality value) {
            this.cardinality = value;
        }

        

        public String getInstructions() {
            return instructions;
        }

        

        public void setInstructions(String value) {
            this.instructions = value;
        }

    }

    

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Classification
        extends com.renlerex.ids.xsds.ClassificationType
    {

        /**
         * The value is kept as a plain String; anyURI only sets the schema type, and no URI
         * parsing happens here.
         */
        @XmlAttribute(name = "uri")
        @XmlSchemaType(name = "anyURI")
        protected String uri;
        @XmlAttribute(name = "cardinality")
        protected ConditionalCardinality cardinality;
        @XmlAttribute(name = "instructions")
        protected String instructions;

        

        public String getUri() {
            return uri;
        }

        

        public void setUri(String value) {
            this.uri = value;
        }

        
        public ConditionalCardinality getCardinality() {
            if (cardinality == null) {
                return ConditionalCardinality.REQUIRED;
            } else {
                return cardinality;
            }
        }

        

        public void setCardinality(ConditionalCardinality value) {
            this.cardinality = value;
        }

        

        public String getInstructions() {
            return instructions;
        }

        

        public void setInstructions(String value) {
            this.instructions = value;
        }

    }

    

    // Unlike the other facets, it carries only instructions, with no cardinality or uri.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Entity
        extends com.renlerex.ids.xsds.EntityType
    {

        @XmlAttribute(name = "instructions")
        protected String instructions;

        

        public String getInstructions() {
            return instructions;
        }

        

        public void setInstructions(String value) {
            this.instructions = value;
        }

    }

    

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Material
        extends com.renlerex.ids.xsds.MaterialType
    {

        @XmlAttribute(name = "uri")
        @XmlSchemaType(name = "anyURI")
        protected String uri;
        @XmlAttribute(name = "cardinality")
        protected ConditionalCardinality cardinality;
        @XmlAttribute(name = "instructions")
        protected String instructions;

        

        public String getUri() {
            return uri;
        }

        

        public void setUri(String value) {
            this.uri = value;
        }

        

        public ConditionalCardinality getCardinality() {
            if (cardinality == null) {
                return ConditionalCardinality.REQUIRED;
            } else {
                return cardinality;
            }
        }

        

        public void setCardinality(ConditionalCardinality value) {
            this.cardinality = value;
        }

        

        public String getInstructions() {
            return instructions;
        }

        

        public void setInstructions(String value) {
            this.instructions = value;
        }

    }

    

    // Uses SimpleCardinality, so a partOf requirement can only be required or prohibited.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PartOf
        extends com.renlerex.ids.xsds.PartOfType
    {

        @XmlAttribute(name = "cardinality")
        protected SimpleCardinality cardinality;
        @XmlAttribute(name = "instructions")
        protected String instructions;

        

        /**
         * Same default as the other facets: an absent attribute reads as REQUIRED.
         */
        public SimpleCardinality getCardinality() {
            if (cardinality == null) {
                return SimpleCardinality.REQUIRED;
            } else {
                return cardinality;
            }
        }

        

        public void setCardinality(SimpleCardinality value) {
            this.cardinality = value;
        }

        

        public String getInstructions() {
            return instructions;
        }

        

        public void setInstructions(String value) {
            this.instructions = value;
        }

    }

    

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Property
        extends com.renlerex.ids.xsds.PropertyType
    {

        @XmlAttribute(name = "uri")
        @XmlSchemaType(name = "anyURI")
        protected String uri;
        @XmlAttribute(name = "cardinality")
        protected ConditionalCardinality cardinality;
        @XmlAttribute(name = "instructions")
        protected String instructions;

        

        public String getUri() {
            return uri;
        }

        

        public void setUri(String value) {
            this.uri = value;
        }

        

        /**
         * For example, a property element with no cardinality attribute returns REQUIRED here
         * while the field remains null.
         */
        public ConditionalCardinality getCardinality() {
            if (cardinality == null) {
                return ConditionalCardinality.REQUIRED;
            } else {
                return cardinality;
            }
        }

        

        public void setCardinality(ConditionalCardinality value) {
            this.cardinality = value;
        }

        

        public String getInstructions() {
            return instructions;
        }

        

        public void setInstructions(String value) {
            this.instructions = value;
        }

    }

}
