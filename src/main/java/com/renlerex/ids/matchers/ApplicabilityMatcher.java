/*
 * Decides whether a component falls under an applicability block by building one check per facet
 * and requiring every check to pass.
 */
package com.renlerex.ids.matchers;

import com.renlerex.ids.xsds.ApplicabilityType;
import com.renlerex.ids.xsds.ClassificationType;
import com.renlerex.ids.xsds.EntityType;
import com.renlerex.ids.xsds.PropertyType;
import com.renlerex.smc.api.model.Component;

import java.util.ArrayList;
import java.util.List;

public final class ApplicabilityMatcher {

    private ApplicabilityMatcher() {
        // not instantiable
    }

    /**
     * The entity, each classification and each property get their own matcher, while all
     * materials, all attributes and all partOf entries are each grouped into one matcher. An
     * applicability with an entity and two classifications yields three matchers. With no facets
     * the list is empty and allMatch returns true, so the component counts as applicable.
     */
    public static boolean matches(Component component, ApplicabilityType applicability) {
        List<ComponentApplicabilityMatcher> matchers = new ArrayList<>();

        EntityType entity = applicability.getEntity();
        if (entity != null) {
            matchers.add(new EntityTypeMatcher(entity));
        }

        List<ClassificationType> classifications = applicability.getClassification();
        if (classifications != null) {
            classifications.forEach(classificationType -> matchers.add(
                new ClassificationApplicabilityMatcher(classificationType)));
        }

        List<PropertyType> properties = applicability.getProperty();
        if (properties != null) {
            properties.forEach(propertyType -> matchers.add(new PropertyApplicabilityMatcher(propertyType)));
        }

        var materials = applicability.getMaterial();
        if (materials != null && !materials.isEmpty()) {
            matchers.add(new MaterialTypeMatcher(materials));
        }

        var attributes = applicability.getAttribute();
        if (attributes != null && !attributes.isEmpty()) {
            matchers.add(new AttributesMatcher(attributes));
        }

        var partOf = applicability.getPartOf();
        if (partOf != null && !partOf.isEmpty()) {
            matchers.add(new PartOfAnyMatcher(partOf));
        }

        // allMatch stops at the first matcher that does not apply, so later matchers are not
        // evaluated.
        return matchers.stream().allMatch(matcher -> matcher.applies(component));
    }
}
