/*
 * Builds a rule set in memory with a nested rule set that holds one rule, and sets two of that
 * rule's parameters to known values. It saves the rule set to a temporary .ruleset file and checks
 * that the text looks like JSON. It then reopens the file through the checking plugin's open
 * action and compares the name, target model, nesting and both parameter values. A fresh project
 * is made current first, so the opened rule set's target can be checked against it.
 */
package com.renlerex.ruleset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.constraints.construction.UniqueSpaceNumberConstraint;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.actions.OpenRuleSetAction;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With JSON rule sets switched on (-DjsonRulesetSupport), a rule set saved under a .ruleset name is
 * written as JSON and the checking plugin's open action reads it back with its rules, parameters (values
 * and enumeration choices) and nested rule sets, into the current model.
 */
class JsonRuleSetTest
{
    @Test
    void ruleSetSavedAsJsonOpensAsSaved(@TempDir Path dir) throws Exception
    {
        // Set first, so it is in place before the application starts and before any save or open
        // code runs.
        System.setProperty("jsonRulesetSupport", "true");
        SignedInApplication.start();
        // This new project, once made current, is what the opened rule set is expected to target.
        SModel project = ProductModelHandlingPlugin.getInstance().getNewAction().newModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);

        // The outer rule set comes from the plugin's new action, while the nested one is a plain
        // ConstraintModel.
        ConstraintModel ruleSet = CheckingPlugin.getInstance().getNewAction().newModel();
        ruleSet.setShortName("Space numbers");
        ConstraintModel nested = new ConstraintModel();
        nested.setShortName("Nested");
        ruleSet.add(nested);
        UniqueSpaceNumberConstraint rule = new UniqueSpaceNumberConstraint();
        nested.add(rule);
        rule.getControlParameter("whiteSpaceAllowed").setValue(Boolean.TRUE);
        EnumerationParameter area = (EnumerationParameter) rule.getControlParameter("uniqueArea");
        // Selects element 1 of the enumeration. The check after reopening compares by index, not
        // by item object.
        area.setSelectedItem(area.getEnumValue().getElementAt(1));

        File json = dir.resolve("numbers.ruleset").toFile();
        Model.saveModel(ruleSet, json);
        String text = Files.readString(json.toPath());
        // A leading "{" and the quoted parameter name identify the JSON form. The assertion
        // message prints the whole file on failure.
        assertTrue(text.startsWith("{") && text.contains("\"whiteSpaceAllowed\""), text);

        // The cast to OpenRuleSetAction gives access to openModel, which reads the file straight
        // into a ConstraintModel.
        ConstraintModel opened = ((OpenRuleSetAction) CheckingPlugin.getInstance().getOpenAction()).openModel(json, false);
        assertEquals("Space numbers", opened.getShortName());
        // The opened rule set must target the project made current above.
        assertEquals(project, opened.getTargetModel());
        // assertInstanceOf checks the type and returns the cast value. Index 0 relies on the
        // nested set being the first child, as it was added first.
        ConstraintModel openedNested = assertInstanceOf(ConstraintModel.class, opened.getChildren().get(0));
        assertEquals("Nested", openedNested.getShortName());
        UniqueSpaceNumberConstraint openedRule = assertInstanceOf(UniqueSpaceNumberConstraint.class, openedNested.getChildren().get(0));
        assertEquals(true, ((BooleanParameter) openedRule.getControlParameter("whiteSpaceAllowed")).getBooleanValue());
        EnumerationParameter openedArea = (EnumerationParameter) openedRule.getControlParameter("uniqueArea");
        // The selection is compared by its index in the opened enumeration, 1, as set before
        // saving.
        assertEquals(1, openedArea.getEnumValue().getIndexOf(openedArea.getSelectedItem()));
    }
}
