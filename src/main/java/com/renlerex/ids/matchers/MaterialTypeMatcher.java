/*
 * Applicability test that holds when a component has a material whose name matches at least one
 * listed material type's value. matches turns that boolean into a pass or a bare failure.
 */
package com.renlerex.ids.matchers;

import com.renlerex.ids.xsds.MaterialType;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Material;

import java.util.List;

class MaterialTypeMatcher extends ComponentMatcher implements ComponentApplicabilityMatcher {

    /**
     * Shared failure with one empty explanation, so no reason is reported when no material
     * matches.
     */
    private final static ResultAndExplanations NOT_MATCHED = new ResultAndExplanations(false, List.of(""));

    private final List<MaterialType> materialTypes;

    MaterialTypeMatcher(List<MaterialType> materialTypes) {
        this.materialTypes = materialTypes;
    }

    @Override
    public boolean applies(Component component) {
        return hasMatchingMaterial(component.getMaterials());
    }

    private boolean hasMatchingMaterial(List<Material> materials) {
        var matNames = materials.stream().map(Material::getName).toList();
        for (var material : materialTypes) {
            // Types without a value are skipped, so an empty list, or one holding only value-less
            // types, never applies.
            if (material.getValue() == null) {
                continue;
            }
            // Stops at the first type that matches any material name.
            if (!MaterialRequirementMatcher.matchingValues(material.getValue(), matNames).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    ResultAndExplanations matches(Component component) {
        return applies(component) ? ResultAndExplanations.PASSED : NOT_MATCHED;
    }

}
