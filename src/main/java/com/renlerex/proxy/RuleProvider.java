package com.renlerex.proxy;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.ruleset.mapper.HasParameterSchema;
import com.renlerex.ruleset.mapper.RuleStructuredParameterMapper;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.schema.ruleset.parameter.Parameter;

import java.util.List;
import java.util.Optional;

/**
 * For referencing rulesets and constraints in external systems.
 */
public interface RuleProvider
{
    /**
     * Returns an optional containing the rule corresponding to the unique rule identifier or
     * Optional.empty().
     *
     * @param ruleIdentifier uniquely identifies a rule
     * @return the rule or Optional.empty()
     */
    Optional<Constraint> getRule(String ruleIdentifier);

    /**
     * Returns an Optional containing the rule identifier for use in external representations of
     * e.g. check results, reports and similar. Clients should only key off of identity with the
     * original string value - no parsing or substring principles should be used.
     *
     * @param constraint the constraint that represents a rule
     * @return the rule identifier that general clients can use for identifying among different
     *         rulesets and constraints.
     */
    public Optional<String> getRuleIdentifier(Constraint constraint);

    /**
     * Returns the ruleset identifier. Clients should only key off of identity with the original
     * string value - no parsing or substring principles should be used.
     *
     * @return the ruleset identifier that general clients can use for differentiating between
     *         different rulesets and constraints.
     */
    public String getRulesetIdentifier();

    /**
     * Given an identifier this method can be used to check if it matches the ruleset identifier
     *
     * @param rulesetIdentifier that the identifier will be checked for
     * @return True if an identifier matches the rulesetIdentifier
     */
    default boolean isRuleset(final String rulesetIdentifier)
    {
        // Exact, case-sensitive equality, in line with the rule that identifiers are compared
        // whole and never parsed; a null argument yields false instead of throwing.
        return getRulesetIdentifier().equals(rulesetIdentifier);
    }

    /**
     * Creates a data transfer object (DTO) of the constraint's parameters containing the values in
     * the parameter list. Returns Optional.empty() if the constraint isn't a
     * {@link HasParameterSchema} implementor.
     *
     * @param constraint the constraint instance where to get parameters from
     * @param parameters the input structured parameters
     * @return a mapped DTO representation of the input structured parameters
     */
    default Optional<Object> parametersToDTO(Constraint constraint, List<Parameter> parameters)
    {
        // Optional.of throws NullPointerException on a null constraint; a constraint without a
        // parameter schema yields empty without touching the parameter list.
        return Optional.of(constraint)
            .filter(HasParameterSchema.class::isInstance)
            .map(c -> ((HasParameterSchema) c)
                .getParameterSchemaMapper()
                .toDTO(parameters));
    }

    /**
     * Maps the parameters as given from input DTO to structured parameters.
     *
     * @param constraint the constraint instance where to get the parameter holder from
     * @param resourceJson the JSON resource representing the parameters
     * @param mapper JSON mapper
     * @return a mapped structured parameters from the input JSON resource
     */
    default Optional<List<Parameter>> parametersFromDTO(
        Constraint constraint,
        JsonNode resourceJson,
        ObjectMapper mapper)
    {
        // As in parametersToDTO, a null constraint throws and a constraint without a parameter
        // schema gives empty, so the JSON is never read in that case.
        return Optional.of(constraint)
            .filter(HasParameterSchema.class::isInstance)
            .map(c ->
            {
                RuleStructuredParameterMapper schemaMapper =
                    ((HasParameterSchema) c).getParameterSchemaMapper();

                try
                {
                    // Binds to the DTO class of the constraint's own mapper, so the JSON shape
                    // must fit that class and not a common parameter type.
                    Object dto = mapper.treeToValue(resourceJson, schemaMapper.getDTOClass());
                    // The cast re-checks the bound object against the mapper's DTO class before
                    // fromDTO receives it.
                    return schemaMapper.fromDTO(schemaMapper.getDTOClass().cast(dto));
                }
                catch (Exception e)
                {
                    // treeToValue throws a checked exception, which cannot leave the lambda, so
                    // binding or mapping failures, such as JSON not fitting the DTO class, surface
                    // as IllegalArgumentException with the original as cause.
                    throw new IllegalArgumentException(e);
                }
            });
    }
}
