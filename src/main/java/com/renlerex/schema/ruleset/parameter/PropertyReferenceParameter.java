/*
 * Stores a property reference in a constraint parameter as XML text: PropertyReferenceDTOs
 * converts the reference, then PropertyReferenceSerializer serializes it. The rule currently being
 * imported, taken from the importing context, is passed along when it defines its own kinds of
 * reference.
 */
package com.renlerex.schema.ruleset.parameter;

import com.renlerex.ruleset.RulesImportingContext;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.saf.plugins.filteringplugin.PropertyReferenceSerializer;
import com.renlerex.schema.generated.PropertyReference;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.RuleWithSpecialPropertyReference;
import com.renlerex.schema.ruleset.propertyreference.PropertyReferenceDTOs;

/**
 * A parameter holding a reference to a property.
 *
 * @param name parameter name
 * @param value the property reference
 */
public record PropertyReferenceParameter(String name, PropertyReference value) implements Parameter {

    /**
     * The reference is stored in the parameter in its XML form. A rule that defines its own kinds
     * of reference resolves them.
     */
    @Override
    public void putValueInto(ConstraintParameter parameter, RulesImportingContext context) {
        // Null when the current constraint does not implement RuleWithSpecialPropertyReference.
        RuleWithSpecialPropertyReference special =
            context.getCurrentConstraint() instanceof RuleWithSpecialPropertyReference rule ? rule : null;
        // A null reference sets the parameter's value to null without calling the converter or the
        // serializer.
        parameter.setValue(value == null ? null
            : PropertyReferenceSerializer.toXmlString(PropertyReferenceDTOs.toPropertyReference(value, special)));
    }

    @Override
    public Object getSerializableValue() {
        return value;
    }

    @Override
    public Parameter renamed(String newName) {
        return new PropertyReferenceParameter(newName, value);
    }
}
