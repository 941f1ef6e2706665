package com.renlerex.csm.plugins.loadlibplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.RuleLibraryLister;
import com.renlerex.sae.util.RenlerexServiceLoader;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rule libraries are found as services, and every rule they list loads as a constraint with
 * its own texts.
 */
class RuleLibrariesTest
{
    @Test
    void everyListedRuleLoadsWithItsTexts()
    {
        List<RuleLibraryLister> listers = RenlerexServiceLoader.loadRuleLibraryListers();
        assertTrue(listers.stream().anyMatch(l -> l.getClass().getSimpleName().equals("BasicLibraryLister")));
        assertTrue(listers.stream().anyMatch(l -> l.getClass().getSimpleName().equals("AccessibilityLibraryLister")));
        for (RuleLibraryLister lister : listers) {
            Library library = new Library(lister);
            assertEquals(lister.getRuleClasses().size(), library.getConstraints().size(), lister.getName());
            for (Constraint constraint : library.getConstraints()) {
                assertNotEquals("DEFAULT_NAME", constraint.getName(), constraint.getClass().getName());
            }
        }
    }
}
