/*
 * Checks a component's materials against one material requirement. Material names are taken from
 * the component and, when the requirement has a value, narrowed to the names that match it. A
 * CardinalityMatcher then judges how many remain. Its messages come from the inner reporter, which
 * reads the same requirement.
 */
package com.renlerex.ids.matchers;

import com.renlerex.ids.xsds.ConditionalCardinality;
import com.renlerex.ids.xsds.IdsValue;
import com.renlerex.ids.xsds.RequirementsType;
import com.renlerex.ids.xsds.SimpleCardinality;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Material;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

class MaterialRequirementMatcher extends ComponentMatcher {

    private final RequirementsType.Material requirement;

    MaterialRequirementMatcher(RequirementsType.Material requirement) {
        this.requirement = requirement;
    }

    @Override
    ResultAndExplanations matches(Component component) {
        return matchMaterials(component.getMaterials());
    }

    private ResultAndExplanations matchMaterials(List<Material> materials) {
        List<String> matNames = materials.stream().map(Material::getName).toList();
        // An optional requirement on a component without materials passes at once; with materials
        // it still goes through the cardinality check below.
        if (requirement.getCardinality() == ConditionalCardinality.OPTIONAL && matNames.isEmpty()) {
            return ResultAndExplanations.PASSED;
        }
        // No value means every material counts. Example: materials Steel and Concrete with value
        // "Steel" leave one match, and the cardinality matcher counts that one.
        Collection<String> matches = requirement.getValue() != null ? matchingValues(requirement.getValue(), matNames) : matNames;
        // The reporter gets all material names, so its messages list what was found, not only what
        // matched.
        var reporter = new MaterialCardinalityReporter(matNames);
        return new CardinalityMatcher(requirement.getCardinality(), reporter).matchCollection(matches);
    }

    /**
     * Shared with MaterialTypeMatcher. The default ValueMatcher is REQUIRED, so a name is kept
     * when it equals the literal or meets the restriction.
     */
    protected static Collection<String> matchingValues(IdsValue value, List<String> materialNames) {
        return new ValueMatcher(value).getMatching(materialNames, Function.identity());
    }

    /**
     * Non-static so it can read the enclosing requirement; each explanation recomputes the
     * allowed-value text, which is empty when the requirement has no value.
     */
    private final class MaterialCardinalityReporter implements CardinalityMatcher.CardinalityExplainer {
        private final Collection<String> materialNames;

        MaterialCardinalityReporter(Collection<String> materialNames) {
            this.materialNames = materialNames;
        }

        @Override
        public String explainFailure(CardinalityMatcher.FailCase failCase, int found, int expected, Object value) {
            IdsValue allowers = requirement.getValue();
            String allowedVals = allowers != null ? ValueMatcher.describe(allowers) : "";
            // Names are joined with commas, or replaced by the localized none text when the
            // component has no materials.
            String found_string = materialNames.isEmpty() ? getString("MaterialMatcher.none")
                    : materialNames.stream().collect(Collectors.joining(", "));
            // The switch covers every FailCase, and each message key takes its arguments in its
            // own order.
            return switch (failCase) {
                case NO_VALUE_AT_LEAST -> getString("MaterialMatcher.noMaterialFound", allowedVals, found_string);
                case AT_MOST -> getString("MaterialMatcher.tooManyMaterialsFound", found, allowedVals, expected, found_string);
                case AT_LEAST -> getString("MaterialMatcher.tooFewMaterialsFound", found, allowedVals, expected, found_string);
                case WRONG_CARDINALITY -> getString("MaterialMatcher.wrongCardinality", found, allowedVals);
            };
        }

        @Override
        public String explainConditional(ConditionalCardinality cc, int found, Object value) {
            IdsValue allowers = requirement.getValue();
            String allowedVals = allowers != null ? ValueMatcher.describe(allowers) : "";
            // Uses the same key as the WRONG_CARDINALITY failure, but adds the conditional
            // cardinality as an extra argument.
            return getString("MaterialMatcher.wrongCardinality", found, allowedVals, cc);
        }

        @Override
        public String explainSimple(SimpleCardinality sc, int found, Object value) {
            IdsValue allowers = requirement.getValue();
            String allowedVals = allowers != null ? ValueMatcher.describe(allowers) : "";
            // Same as explainConditional, passing the simple cardinality instead.
            return getString("MaterialMatcher.wrongCardinality", found, allowedVals, sc);
        }
    }

}
