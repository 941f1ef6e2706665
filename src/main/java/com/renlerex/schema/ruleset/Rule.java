/*
 * Binds one rule or nested rule set from a JSON tree with a mapper the caller supplies, keeping
 * parameters and sub-rules as trees for later typed reading. GateCondition turns the stored gate
 * name into a SubRulesCheckingCondition constant.
 */
package com.renlerex.schema.ruleset;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.sae.greenox.Constraint.SubRulesCheckingCondition;

/**
 * The JSON form of a rule, or of a nested rule set when its type is the rule set identifier.
 *
 * @param ruleType identifier of the rule in the rule library, or of a rule set
 * @param id UUID of the rule, may be null
 * @param name name of the rule
 * @param author author of the rule
 * @param description description of the rule
 * @param parameters the parameters: a list of parameters or the rule's own parameter object
 * @param rules the sub-rules, checked on what this rule passes on
 * @param gateCondition which components the sub-rules check, may be null
 */
public record Rule(String ruleType, String id, String name, String author, String description,
                   JsonNode parameters, JsonNode rules, String gateCondition) {

    public static Rule fromJsonNode(JsonNode node, ObjectMapper mapper) {
        try {
            // The mapper decides how the tree is bound, so the caller picks the mapper configured
            // for this rule; binding failures become IllegalArgumentException.
            return mapper.treeToValue(node, Rule.class);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Failed to read rule", e);
        }
    }

    /**
     * Which components are passed on to the sub-rules, named as the condition constants.
     *
     * @param condition the condition
     */
    public record GateCondition(SubRulesCheckingCondition condition) {

        public static GateCondition from(String name) {
            // Enum.valueOf needs the exact constant name: an unknown name throws
            // IllegalArgumentException and a null name throws NullPointerException, so a rule
            // without a gateCondition must not reach here.
            return new GateCondition(SubRulesCheckingCondition.valueOf(name));
        }
    }
}
