/*
 * Common type for polymorphic property references in JSON. Jackson reads the "type" property and
 * picks the implementing class registered under that name. Because visible is true, the same
 * string is also handed to the chosen class, so getType reports it. The ignore rule with
 * allowSetters keeps "type" readable but not written through the getter, so the type id Jackson
 * writes itself is not duplicated.
 */
package com.renlerex.schema.generated;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Reference to a property; the concrete kind of reference is selected by the "type" field.
 */
@JsonIgnoreProperties(value = "type", allowSetters = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", visible = true)
@JsonSubTypes({ 
    // Each name is the exact "type" string that selects its class. For example,
    // {"type":"propertySet", ...} deserializes as PropertySetPropertyReference.
    @JsonSubTypes.Type(value = ClassificationPropertyReference.class, name = "classification"),
    @JsonSubTypes.Type(value = ConstantBooleanPropertyReference.class, name = "constantBoolean"),
    @JsonSubTypes.Type(value = ConstantEnumPropertyReference.class, name = "constantEnumeration"),
    @JsonSubTypes.Type(value = ConstantNumericPropertyReference.class, name = "constantNumeric"),
    @JsonSubTypes.Type(value = ConstantStringPropertyReference.class, name = "constantString"),
    @JsonSubTypes.Type(value = CustomPropertyReference.class, name = "custom"),
    @JsonSubTypes.Type(value = DoublePropertyReference.class, name = "double"),
    @JsonSubTypes.Type(value = DoubleIdentificationPropertyReference.class, name = "doubleIdentification"),
    @JsonSubTypes.Type(value = FactoredPropertyReference.class, name = "factored"),
    @JsonSubTypes.Type(value = IdentificationPropertyReference.class, name = "identification"),
    @JsonSubTypes.Type(value = PropertySetPropertyReference.class, name = "propertySet"),
    @JsonSubTypes.Type(value = RelationPropertyReference.class, name = "relation")
})

public interface PropertyReference {
    // Returns the discriminator string received during deserialization or set by the caller.
    String getType();
}
