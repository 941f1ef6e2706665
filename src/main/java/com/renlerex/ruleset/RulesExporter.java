package com.renlerex.ruleset;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.renlerex.proxy.RuleProvider;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.schema.DynamicValue;
import com.renlerex.schema.ruleset.RootRuleset;
import com.renlerex.schema.ruleset.parameter.AccessibilityRequirementFactory.ClassAndPropertyFilterParameter;
import com.renlerex.schema.ruleset.parameter.ClassAndPropertyFilterElementMapper;
import com.renlerex.schema.ruleset.parameter.Parameter;
import com.renlerex.schema.ruleset.parameter.PropertyReferenceParameter;
import com.renlerex.schema.ruleset.parameter.SimpleParameter;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.RuleWithSpecialPropertyReference;
import com.renlerex.schema.ruleset.propertyreference.PropertyReferenceDTOs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Writes a rule set as JSON, the counterpart of {@link RulesImporter}: rule sets and rules with
 * their identity, parameters and sub-rules.
 */
public class RulesExporter
{
    private static final TypeReference<List<Parameter>> PARAMETER_LIST = new TypeReference<>()
    {
    };

    private final RuleProvider ruleProvider;

    public RulesExporter(RuleProvider ruleProvider)
    {
        this.ruleProvider = ruleProvider;
    }

    public String exportRules(ConstraintModel constraintModel)
    {
        ObjectMapper mapper = RootRuleset.newRuleSetObjectMapper();
        RootRuleset ruleset = new RootRuleset(
            String.valueOf(constraintModel.getUUID()),
            constraintModel.getShortName(),
            constraintModel.getDescription(),
            constraintModel.getAuthor(),
            exportChildren(constraintModel.getChildren()));
        try
        {
            return mapper.writeValueAsString(ruleset);
        }
        catch (JsonProcessingException e)
        {
            throw new IllegalStateException("Failed to write rule set " + constraintModel.getShortName(), e);
        }
    }

    private ArrayNode exportChildren(Collection<ConstraintControlInterface> children)
    {
        ObjectMapper mapper = RootRuleset.newRuleSetObjectMapper();
        ArrayNode rules = mapper.createArrayNode();
        children.stream()
            .filter(Entity.class::isInstance)
            .sorted((a, b) -> Entity.getIndexComparator().compare((Entity) a, (Entity) b))
            .forEach(child -> exportChild(child).ifPresent(rules::add));
        return rules;
    }

    private Optional<JsonNode> exportChild(ConstraintControlInterface child)
    {
        if (child instanceof ConstraintModel model)
        {
            ObjectNode node = RootRuleset.newRuleSetObjectMapper().createObjectNode();
            node.put("ruleType", ruleProvider.getRulesetIdentifier());
            node.put("id", String.valueOf(model.getUUID()));
            node.put("name", model.getShortName());
            node.put("description", model.getDescription());
            node.put("author", model.getAuthor());
            node.set("rules", exportChildren(model.getChildren()));
            return Optional.of(node);
        }
        if (child instanceof Constraint constraint)
        {
            return ruleProvider.getRuleIdentifier(constraint).map(ruleType -> exportConstraint(constraint, ruleType));
        }
        return Optional.empty();
    }

    private JsonNode exportConstraint(Constraint constraint, String ruleType)
    {
        ObjectMapper ruleMapper = RootRuleset.newRuleObjectMapper(constraint);
        ObjectNode node = ruleMapper.createObjectNode();
        node.put("ruleType", ruleType);
        node.put("id", String.valueOf(constraint.getUUID()));
        node.put("name", constraint.getName());
        node.put("author", constraint.getAuthor());
        node.put("description", constraint.getExplanation());
        List<Parameter> parameters = convertParameters(constraint);
        try
        {
            // A rule with a parameter schema is written as its own parameter object.
            Optional<Object> dto = ruleProvider.parametersToDTO(constraint, parameters);
            node.set("parameters", dto.isPresent()
                ? ruleMapper.valueToTree(dto.get())
                : ruleMapper.readTree(ruleMapper.writerFor(PARAMETER_LIST).writeValueAsString(parameters)));
        }
        catch (JsonProcessingException e)
        {
            throw new IllegalStateException("Failed to write the parameters of " + constraint.getName(), e);
        }
        Collection<ConstraintControlInterface> subRules = constraint.getGateKeptConstraints();
        if (!subRules.isEmpty())
        {
            node.set("rules", exportChildren(subRules));
            node.put("gateCondition", constraint.getSubRulesCheckingCondition().name());
        }
        return node;
    }

    /**
     * A parameter name that several parameters share is numbered, "name_0", "name_1", ..., as the
     * importer reads indexed parameters.
     */
    private List<Parameter> convertParameters(Constraint constraint)
    {
        ConstraintParameter[] controlParameters = constraint.getControlParameters();
        Map<String, Integer> nameCounts = new HashMap<>();
        for (ConstraintParameter parameter : controlParameters)
        {
            nameCounts.merge(parameter.getNameID(), 1, Integer::sum);
        }
        Map<String, Integer> nameIndices = new HashMap<>();
        List<Parameter> parameters = new ArrayList<>();
        for (ConstraintParameter parameter : controlParameters)
        {
            Parameter converted = convertToParameter(parameter);
            if (nameCounts.get(parameter.getNameID()) > 1)
            {
                int index = nameIndices.merge(parameter.getNameID(), 1, Integer::sum) - 1;
                converted = converted.renamed(parameter.getNameID() + "_" + index);
            }
            parameters.add(converted);
        }
        return parameters;
    }

    /**
     * Converts a rule parameter to its JSON form: filters, property references, tables and
     * enumeration selections have their own forms, every other value is written as it is.
     */
    @SuppressWarnings("unchecked")
    public Parameter convertToParameter(ConstraintParameter parameter)
    {
        String name = parameter.getNameID();
        if (parameter instanceof FilterParameter)
        {
            List<ClassAndPropertyFilter> filters = (List<ClassAndPropertyFilter>) parameter.getValue();
            return new ClassAndPropertyFilterParameter(name, filters == null ? List.of()
                : filters.stream().map(ClassAndPropertyFilterElementMapper::from).toList());
        }
        if (parameter instanceof PropertyParameter propertyParameter)
        {
            RuleWithSpecialPropertyReference special =
                parameter.getRule() instanceof RuleWithSpecialPropertyReference rule ? rule : null;
            return new PropertyReferenceParameter(name,
                PropertyReferenceDTOs.from(propertyParameter.getPropertyReference(), special));
        }
        if (parameter instanceof TableParameter)
        {
            List<List<DynamicValue>> rows = new ArrayList<>();
            Collection<?> value = (Collection<?>) parameter.getValue();
            if (value != null)
            {
                for (Object row : value)
                {
                    rows.add(((Collection<?>) row).stream().map(cell -> (DynamicValue) new DynamicValue<>(cell)).toList());
                }
            }
            return new com.renlerex.schema.ruleset.parameter.TableParameter(name, rows);
        }
        if (parameter instanceof EnumerationParameter enumeration)
        {
            List<Integer> indices = new ArrayList<>();
            if (enumeration.isMultiSelectEnabled())
            {
                for (int index : enumeration.getSelectedIndices())
                {
                    indices.add(index);
                }
            }
            else if (enumeration.getEnumValue() != null && enumeration.getSelectedItem() != null)
            {
                indices.add(enumeration.getEnumValue().getIndexOf(enumeration.getSelectedItem()));
            }
            return new com.renlerex.schema.ruleset.parameter.EnumerationParameter(name, indices);
        }
        return new SimpleParameter(name, parameter.getValue());
    }
}
