/*
 * Checks that RenlerexServiceLoader finds at least one registered RuleLibraryLister and returns
 * them sorted by name.
 */
package com.renlerex.saf.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.renlerex.sae.greenox.RuleLibraryLister;
import com.renlerex.sae.util.RenlerexServiceLoader;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The program finds the implementations of its extension points through the SAE class loader and
 * the META-INF/services files, as the rule set manager does for its rule libraries.
 */
class ServiceLookupTest {

    @Test
    void registeredRuleLibrariesAreFoundInNameOrder() {
        List<RuleLibraryLister> listers = RenlerexServiceLoader.loadRuleLibraryListers();
        assertFalse(listers.isEmpty());
        // The list must equal a copy of itself sorted by getName. The sort is stable, so listers
        // with equal names must keep their found order.
        assertEquals(listers.stream().sorted(Comparator.comparing(RuleLibraryLister::getName)).toList(), listers);
    }
}
