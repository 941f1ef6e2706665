/*
 * Saves a factory-made rule set with one changed rule parameter to a .cset file through
 * Model.saveModel and opens it again with Model.openModel. It then compares the name, the rule
 * count, the rule class and the parameter value. A second test opens each rule set that the
 * preinstalled resource provider lists, and asks every rule to check whether it is predefined
 * before asserting that it is.
 */
package com.renlerex.saf.plugins.checkingplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.constraints.construction.UniqueSpaceNumberConstraint;
import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.PreinstalledResourceProvider;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A rule set made with the rule set factory is saved as a .cset file and opens again with its
 * rules and their changed parameters; the bundled rule sets open with their rules known as
 * predefined.
 */
class RuleSetFilesTest
{
    @BeforeAll
    static void behindLicence() throws ReflectiveOperationException
    {
        BehindLicenceCheck.enter();
    }

    /**
     * Builds the rule set for the round trip: named "Space numbers", with one unique-space-number
     * rule whose whiteSpaceAllowed parameter is set to true, which is exactly what assertSameRules
     * expects back.
     */
    private static ConstraintModel ruleSet()
    {
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        ruleSet.setDescriptiveName("Space numbers");
        UniqueSpaceNumberConstraint rule = new UniqueSpaceNumberConstraint();
        ruleSet.add(rule);
        rule.getControlParameter("whiteSpaceAllowed").setValue(Boolean.TRUE);
        return ruleSet;
    }

    private static void assertSameRules(ConstraintModel opened)
    {
        assertEquals("Space numbers", opened.getDesciptiveName());
        assertEquals(1, opened.getChildren().size());
        UniqueSpaceNumberConstraint rule = assertInstanceOf(UniqueSpaceNumberConstraint.class, opened.getChildren().get(0));
        // The parameter is cast to BooleanParameter, so after opening it must still be of that
        // type as well as hold true.
        assertEquals(true, ((BooleanParameter) rule.getControlParameter("whiteSpaceAllowed")).getBooleanValue());
    }

    @Test
    void csetRuleSetOpensAsSaved(@TempDir Path dir)
    {
        File cset = dir.resolve("numbers.cset").toFile();
        Model.saveModel(ruleSet(), cset);
        assertSameRules((ConstraintModel) Model.openModel(cset));
    }

    @Test
    void bundledRuleSetsOpenWithTheirRulesMarkedPredefined() throws Exception
    {
        PreinstalledResourceProvider provider = new PreinstalledResourceProvider();
        // The provider must list exactly three resources; adding or removing a bundled rule set
        // changes this count.
        assertEquals(3, provider.getResources().size());
        for (Resource resource : provider.getResources()) {
            ConstraintModel ruleSet = (ConstraintModel) Model.openModel(resource);
            assertFalse(ruleSet.getChildren().isEmpty(), resource.getName());
            for (Constraint rule : ruleSet.findAll(Constraint.class)) {
                // The predefined flag is asserted only after checkIfPredefinedRule has been called
                // on the opened rule.
                rule.checkIfPredefinedRule();
                assertTrue(rule.isPredefinedResource(), rule.getName());
            }
        }
    }
}
