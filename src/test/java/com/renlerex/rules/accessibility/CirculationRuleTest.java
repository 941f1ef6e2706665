/*
 * Opens the building IFC as the current project without a window and places a
 * LocalAccessibleCirculationRule, wrapped in a RuleSerializedState, in a new rule set. The whole
 * model is checked twice. The first run uses the default path width and passes. Between runs the
 * width is raised to 1200 mm and the checked state is reset, and the second run leaves one
 * problem, for the closet.
 */
package com.renlerex.rules.accessibility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleSerializedState;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;

import org.junit.jupiter.api.Test;

/**
 * Circulation family: the local accessible circulation rule looks for a free path of the
 * required width in each space of a model read from an IFC file; the closet, one metre wide,
 * has the default 900 mm path and lacks a 1200 mm one.
 */
class CirculationRuleTest
{
    @Test
    void aSpaceNarrowerThanThePathIsAnIssue() throws Exception
    {
        BehindLicenceCheck.enter();
        SModel project = HeadlessModels.openAsCurrentProject("/com/renlerex/saf/plugins/batchplugin/building.ifc");
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        // Parameters, results and problems are all read from this wrapper, not from the rule
        // inside it.
        RuleSerializedState rule = new RuleSerializedState(new LocalAccessibleCirculationRule());
        ruleSet.add(rule);
        rule.setEnabledStatus(1);

        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        // With the default path width every space passes, the one-metre closet included.
        assertEquals(ConstraintResultsEnumeration.PASSED, rule.getResult());

        ((LengthMeasureParameter) rule.getControlParameter("rpPathWidth")).setValue(1200.0);
        // The earlier result is cleared so that the second task checks again with the changed
        // width.
        ruleSet.resetChecked();
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(1, rule.getProblems().size());
        // Only the closet fails, because it is narrower than 1200 mm; the room has the width.
        assertEquals("Space.0.1 : Closet[Closet]", rule.getProblems().iterator().next().getName());
    }
}
