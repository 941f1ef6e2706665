/*
 * Turns a JSON ruleset into a tree of `ConstraintModel`s and `Constraint`s added to the model.
 * Each rule node is routed by its `ruleType` through the `RuleProvider`: either to a nested
 * ruleset, which becomes a child `ConstraintModel`, or to a constraint. A constraint gets its
 * metadata and parameters, is added and indexed, and then its sub-rules are imported into the same
 * model and linked to it with `KeepsGate`. Index numbers come from an `AtomicInteger` shared by
 * one ruleset level and restarted at 1 for each nested ruleset. Unknown rule types and parameter
 * names are logged and skipped, while JSON and parameter failures surface as
 * `RuleImportException`.
 */
package com.renlerex.ruleset;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.proxy.RuleProvider;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.KeepsGate;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.schema.ruleset.RootRuleset;
import com.renlerex.schema.ruleset.Rule;
import com.renlerex.schema.ruleset.parameter.Parameter;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RulesImporter
{
    private static final Logger logger = LoggerFactory.getLogger(RulesImporter.class);

    /**
     * Model that the root `ConstraintModel` targets.
     */
    private final SModel sModel;
    /**
     * Resolves rule types to rulesets or new constraint instances, and converts parameter data
     * that isn't a JSON array.
     */
    private final RuleProvider ruleProvider;

    public RulesImporter(SModel sModel, RuleProvider ruleProvider)
    {
        this.sModel = sModel;
        this.ruleProvider = ruleProvider;
    }

    public ConstraintModel importRuleSet(String contents)
    {
        RootRuleset rootRuleset = RootRuleset.fromJson(contents);
        return importRuleSet(rootRuleset);
    }

    public ConstraintModel importRuleSet(RootRuleset rootRuleset)
    {
        return convertRuleset(rootRuleset, sModel);
    }

    private ConstraintModel convertRuleset(RootRuleset ruleset, Model targetModel)
    {
        ConstraintModel result = new ConstraintModel();
        // A missing id gets a random UUID; an id that is not valid UUID text makes
        // `UUID.fromString` throw `IllegalArgumentException`.
        result.setUUID(ruleset.id() != null ? UUID.fromString(ruleset.id()) : UUID.randomUUID());
        result.setShortName(ruleset.name());
        result.setDescriptiveName(ruleset.name());
        result.setDescription(ruleset.description());
        result.setAuthor(ruleset.author());
        result.setTargetModel(sModel);
        result.setEnabledStatus(1);
        // Starts at 1 and is shared by every rule at this level, including constraints' sub-rules,
        // so they are numbered 1, 2, 3 in import order.
        AtomicInteger ruleCount = new AtomicInteger(1);
        // An absent or JSON null `rules` field gives an empty ruleset.
        if (ruleset.rules() != null && !ruleset.rules().isNull())
        {
            for (JsonNode ruleNode : ruleset.rules())
            {
                importRuleNode(result, ruleNode, ruleCount);
            }
        }
        // The root is added only after all its children are imported.
        targetModel.add(result);
        return result;
    }

    private Optional<ConstraintControlInterface> importRuleNode(ConstraintModel constraintModel, JsonNode ruleNode, AtomicInteger ruleCount)
    {
        // Every rule node must carry a `ruleType` field.
        String ruleType = ruleNode.get("ruleType").asText();
        if (ruleProvider.isRuleset(ruleType))
        {
            return Optional.of(importNestedRuleset(constraintModel, ruleNode, ruleCount));
        }
        else
        {
            return importRuleByType(constraintModel, ruleNode, ruleCount, ruleType);
        }
    }

    private Optional<ConstraintControlInterface> importRuleByType(
        ConstraintModel constraintModel, JsonNode ruleNode, AtomicInteger ruleCount, String ruleType)
    {
        var rule = ruleProvider.getRule(ruleType);
        // The lambda can't throw a checked exception, so the JSON error is wrapped in the
        // unchecked `RuleImportException`.
        rule.ifPresentOrElse(c -> {
            try
            {
                importConstraint(constraintModel, ruleNode, c, ruleCount);
            }
            catch (JsonProcessingException e)
            {
                throw new RuleImportException(e);
            }
        }, () -> logger.error("Invalid rule type: {}", ruleType));

        // An unknown type gives an empty Optional, so no `KeepsGate` relation is made for it.
        return rule.map(ConstraintControlInterface.class::cast);
    }

    private ConstraintModel importNestedRuleset(ConstraintModel parentModel, JsonNode ruleNode, AtomicInteger ruleCount)
    {
        // Read with the ruleset mapper, not a per-constraint rule mapper.
        var ruleset = Rule.fromJsonNode(ruleNode, RootRuleset.newRuleSetObjectMapper());
        ConstraintModel result = new ConstraintModel();
        result.setUUID(ruleset.id() != null ? UUID.fromString(ruleset.id()) : UUID.randomUUID());
        result.setShortName(ruleset.name());
        result.setDescriptiveName(ruleset.name());
        result.setDescription(ruleset.description());
        result.setAuthor(ruleset.author());
        result.setTargetModel(parentModel.getTargetModel());
        result.setEnabledStatus(1);
        // Children get their own numbering from 1. For example, with the parent counter at 3, the
        // nested ruleset takes index 3 while its own rules are 1, 2 and so on.
        AtomicInteger ruleCountNestedRuleset = new AtomicInteger(1);
        if (ruleset.rules() != null)
        {
            for (JsonNode ruleNodeNested : ruleset.rules())
            {
                importRuleNode(result, ruleNodeNested, ruleCountNestedRuleset);
            }
        }
        parentModel.add(result);
        // Indexed after its children are imported, using the parent's counter; the children never
        // touch that counter.
        result.getIndex().setIntValue(ruleCount.getAndIncrement());
        return result;
    }

    public void importConstraint(ConstraintModel constraintModel, JsonNode ruleNode, Constraint constraint,
        AtomicInteger ruleCount) throws JsonProcessingException
    {
        // The mapper is built for this constraint and used both to read the rule and to convert
        // its parameters.
        ObjectMapper ruleMapper = RootRuleset.newRuleObjectMapper(constraint);
        Rule rule = Rule.fromJsonNode(ruleNode, ruleMapper);
        constraint.setUUID(rule.id() != null ? UUID.fromString(rule.id()) : UUID.randomUUID());
        constraint.setName(rule.name());
        constraint.setAuthor(rule.author());
        // The existing explanation is kept when the JSON gives no description.
        if (rule.description() != null)
        {
            constraint.setExplanation(rule.description());
        }
        constraint.setEnabledStatus(1);

        applyParameters(constraint, ruleMapper, rule);

        constraintModel.add(constraint);
        // Takes the index before the sub-rules are imported, so a constraint numbered 2 with two
        // sub-rules gives them 3 and 4.
        constraint.getIndex().setIntValue(ruleCount.getAndIncrement());

        // Sub-rules become siblings in the same model, linked to this constraint only by relation.
        importSubRules(constraintModel, rule, constraint, ruleCount);
    }

    private void applyParameters(final Constraint constraint, final ObjectMapper ruleMapper, final Rule rule)
    {
        var parameters = collectParameters(constraint, ruleMapper, rule);
        // Identity-based, so only the exact parameter objects that were filled count as seen.
        var seenParameters = Collections.newSetFromMap(new IdentityHashMap<ConstraintParameter, Boolean>());

        for (var parameter : parameters)
        {
            ConstraintParameter controlParameter = importParameter(constraint, parameter);
            if (controlParameter != null)
            {
                seenParameters.add(controlParameter);
            }
        }
        // Control parameters that the JSON didn't set are cleared, so old or default values don't
        // survive the import.
        for (var controlParameter : constraint.getControlParameters())
        {
            if (!seenParameters.contains(controlParameter))
            {
                controlParameter.clearValue();
            }
        }
    }

    private List<Parameter> collectParameters(final Constraint constraint, final ObjectMapper ruleMapper,
        final Rule rule)
    {
        List<Parameter> parameters;
        // A JSON array maps straight to a list of `Parameter`; any other shape, null included,
        // goes to the provider, and an empty result raises `RuleImportException`.
        if (rule.parameters() != null && rule.parameters().isArray())
        {
            parameters = ruleMapper.convertValue(
                rule.parameters(),
                ruleMapper.getTypeFactory().constructCollectionType(List.class, Parameter.class));
        }
        else
        {
            parameters = ruleProvider.parametersFromDTO(constraint, rule.parameters(), ruleMapper).orElseThrow(
                () -> new RuleImportException(new IllegalArgumentException("Invalid parameters for " + rule.id() +
                    " rule named '" + rule.name() + "'")));
        }
        return parameters;
    }

    private void importSubRules(ConstraintModel constraintModel, Rule rule, Constraint constraint, AtomicInteger ruleCount)
    {
        if (rule.rules() != null)
        {
            for (JsonNode ruleNodeNested : rule.rules())
            {
                importRuleNode(constraintModel, ruleNodeNested, ruleCount)
                    .ifPresent(cci -> constraint.relate(KeepsGate.class, (Entity) cci));
            }
        }

        if (rule.gateCondition() != null)
        {
            // The gate condition text is mapped through `Rule.GateCondition` to the constraint's
            // sub-rule checking condition.
            constraint.setSubRulesCheckingCondition(Rule.GateCondition.from(rule.gateCondition()).condition());
        }
    }

    private ConstraintParameter importParameter(final Constraint constraint, final Parameter parameter)
    {
        // An exact name match comes first. Otherwise a name ending in an underscore and digits,
        // such as "limit_2", picks the third control parameter whose nameID is "limit", because
        // the count starts at zero.
        ConstraintParameter result = constraint.getControlParameter(parameter.name());
        if (result != null)
        {
            parameter.putValueInto(result, new RulesImportingContext().withCurrentConstraint(constraint));
        }
        else if (parameter.name().matches(".*_\\d+"))
        {
            // Check if this is an indexed parameter
            return importIndexedParameter(constraint, parameter,
                    parameter.name().substring(0, parameter.name().lastIndexOf("_")),
                    Integer.parseInt(parameter.name().substring(parameter.name().lastIndexOf("_") + 1)));
        }
        else
        {
            // No match at all: the name is logged and null is returned, so the parameter counts as
            // unset and is later cleared.
            logger.error("Invalid parameter name: {} for constraint: {}", parameter.name(), constraint.getName());
        }
        return result;
    }

    private ConstraintParameter importIndexedParameter(final Constraint constraint,
                                                       final Parameter parameter,
                                                       final String parameterName,
                                                       final int parameterIndex)
    {
        // Counts only the control parameters with the same nameID, in the order
        // `getControlParameters` gives them.
        int parameterCount = 0;
        for (final ConstraintParameter controlParameter : constraint.getControlParameters())
        {
            if (controlParameter.getNameID().equals(parameterName))
            {
                if (parameterCount == parameterIndex)
                {
                    parameter.putValueInto(controlParameter, new RulesImportingContext().withCurrentConstraint(constraint));
                    return controlParameter;
                }
                parameterCount++;
            }
        }
        // Fewer matches than the index means null, with nothing logged.
        return null;
    }

    /**
     * Unchecked wrapper that lets import errors pass out of lambdas and `Optional` suppliers.
     */
    public static class RuleImportException extends RuntimeException
    {
        private static final long serialVersionUID = 1L;

        public RuleImportException(Exception e)
        {
            super(e);
        }
    }
}
