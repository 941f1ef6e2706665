/*
 * Adapts ClassificationMatcher to the applicability check: a component applies when a newly built
 * ClassificationMatcher for the facet reports a true result.
 */
package com.renlerex.ids.matchers;

import com.renlerex.ids.xsds.ClassificationType;
import com.renlerex.smc.api.model.Component;

public class ClassificationApplicabilityMatcher implements ComponentApplicabilityMatcher {
    private final ClassificationType classificationType;

    ClassificationApplicabilityMatcher(ClassificationType classificationType) {
        this.classificationType = classificationType;
    }

    @Override
    public boolean applies(Component component) {
        return new ClassificationMatcher(classificationType).matches(component).result();
    }
}
