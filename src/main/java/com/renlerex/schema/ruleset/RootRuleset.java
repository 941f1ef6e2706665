/*
 * Reads a rule set from JSON into a record whose rules stay an untyped tree, and builds the
 * Jackson mappers used for the rule set and for each rule. newRuleObjectMapper starts from the
 * rule-set mapper configuration and adds the rule's special parameter and property reference
 * handlers as shared attributes, so serializers that read those attributes see the handler of the
 * rule at hand. Each call builds a new mapper, so attributes set for one rule never reach another.
 */
package com.renlerex.schema.ruleset;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.cfg.ContextAttributes;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.schema.ruleset.parameter.special.RuleWithSpecialParameter;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.RuleWithSpecialPropertyReference;

/**
 * The JSON form of a rule set: its identity and its rules. Rules stay JSON trees here, because
 * each one is read with a mapper that knows its own rule (see {@link Rule}).
 *
 * @param id UUID of the rule set, may be null
 * @param name name of the rule set
 * @param description description of the rule set
 * @param author author of the rule set
 * @param rules the rules and nested rule sets
 */
public record RootRuleset(String id, String name, String description, String author, JsonNode rules) {

    public static RootRuleset fromJson(String json) {
        try {
            // This mapper ignores unknown JSON properties, so extra keys in the input do not fail
            // the parse; only malformed JSON or values that cannot bind to the record components
            // do.
            return newRuleSetObjectMapper().readValue(json, RootRuleset.class);
        } catch (JsonProcessingException e) {
            // Turns the checked Jackson exception into an unchecked one and keeps it as the cause.
            throw new IllegalArgumentException("Failed to parse rule set", e);
        }
    }

    /**
     * A mapper for rule sets, without any rule of its own.
     */
    public static ObjectMapper newRuleSetObjectMapper() {
        return new ObjectMapper()
            .enable(SerializationFeature.INDENT_OUTPUT)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    /**
     * A mapper for the rule and its parameters. The rule's own special parameters and property
     * references are handed to the dynamic value serialization as attributes.
     */
    public static ObjectMapper newRuleObjectMapper(Constraint rule) {
        ObjectMapper mapper = newRuleSetObjectMapper();
        // ContextAttributes is immutable: withSharedAttribute returns a new instance, which is why
        // the result is reassigned each time.
        ContextAttributes attributes = ContextAttributes.getEmpty();
        if (rule instanceof RuleWithSpecialParameter specialParameters) {
            attributes = attributes.withSharedAttribute(RuleWithSpecialParameter.class, specialParameters);
        }
        // Not an else, so a rule implementing both interfaces gets both attributes, each keyed by
        // its interface class.
        if (rule instanceof RuleWithSpecialPropertyReference propertyReferences) {
            attributes = attributes.withSharedAttribute(RuleWithSpecialPropertyReference.class, propertyReferences);
        }
        mapper.setDefaultAttributes(attributes);
        return mapper;
    }

    /**
     * A mapper for the parameters of the rule, configured as the rule mapper.
     */
    public static ObjectMapper newParameterObjectMapper(Constraint rule) {
        return newRuleObjectMapper(rule);
    }
}
