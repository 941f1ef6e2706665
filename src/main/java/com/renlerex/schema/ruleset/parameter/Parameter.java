/*
 * Declares the sealed set of constraint parameter types and how Jackson picks among them. The
 * "type" property names the subtype, and JSON without it is read as SimpleParameter. Each
 * implementation exposes a name, writes its value into a ConstraintParameter during rule import,
 * supplies a value for serialization, and returns a Parameter under a new name on request.
 */
package com.renlerex.schema.ruleset.parameter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.renlerex.ruleset.RulesImportingContext;
import com.renlerex.sae.greenox.ConstraintParameter;

/**
 * Representation for different constraint parameter types. A new parameter type is added
 * to the permitted implementations and to the list of @JsonSubTypes annotations.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", defaultImpl = SimpleParameter.class)
@JsonSubTypes({
        // Each name is the JSON "type" value of its subtype, e.g. {"type":"table"} is read as
        // TableParameter.
        @JsonSubTypes.Type(value = SimpleParameter.class, name = "value"),
        @JsonSubTypes.Type(value = AccessibilityRequirementFactory.ClassAndPropertyFilterParameter.class, name = "filter"),
        @JsonSubTypes.Type(value = PropertyReferenceParameter.class, name = "property"),
        @JsonSubTypes.Type(value = TableParameter.class, name = "table"),
        @JsonSubTypes.Type(value = DisciplineParameter.class, name = "discipline"),
        @JsonSubTypes.Type(value = RelationParameter.class, name = "relation"),
        @JsonSubTypes.Type(value = EnumerationParameter.class, name = "enumeration"),
        @JsonSubTypes.Type(value = SingleOptionParameter.class, name = "singleOption"),
        @JsonSubTypes.Type(value = MultiOptionParameter.class, name = "multiOption"),
})
public sealed interface Parameter
        permits AccessibilityRequirementFactory.ClassAndPropertyFilterParameter, PropertyReferenceParameter,
        SimpleParameter, TableParameter, DisciplineParameter, RelationParameter, EnumerationParameter,
        SingleOptionParameter, MultiOptionParameter {
    String name();

    void putValueInto(ConstraintParameter parameter, RulesImportingContext context);

    // @JsonIgnore keeps Jackson from writing this getter out as a "serializableValue" property.
    @JsonIgnore
    Object getSerializableValue();

    Parameter renamed(String newName);
}
