/*
 * Opens the test building without a window behind the licence check and adds a new rule set to the
 * project. An AccessibleSpaceRule is placed in that rule set, enabled, and checked by a CheckTask
 * over the whole model. The first test keeps the rule's defaults and expects a single problem
 * naming the closet. The second test switches the requirement to a cuboid of 1100 by 800 and
 * expects the single problem's comment to speak of the longer side. Both tests set up the same
 * chain in the same order: model, rule set added to the project, rule added and enabled, then the
 * task.
 */
package com.renlerex.rules.accessibility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;

import org.junit.jupiter.api.Test;

/**
 * Free space family: the accessible space rule of the accessibility library looks for the free
 * turning circle in every space of a model read from an IFC file. The room has it, the closet of
 * one metre square does not.
 */
class AccessibleSpaceRuleTest
{
    @Test
    void theClosetHasNoFreeTurningCircle() throws Exception
    {
        // Entered before any model is opened or checked.
        BehindLicenceCheck.enter();
        SModel project = (SModel) HeadlessModels.openBuilding().getRootModel();
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        // The rule set must belong to the project so that the whole-model check finds the model's
        // spaces.
        project.add(ruleSet);
        AccessibleSpaceRule rule = new AccessibleSpaceRule();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);

        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        // ISSUES with exactly one problem: the room passes and only the closet fails.
        assertEquals(ConstraintResultsEnumeration.ISSUES, rule.getResult());
        assertEquals(1, rule.getProblems().size());
        Problem problem = rule.getProblems().iterator().next();
        // The problem name is passed as the failure message to show what was reported instead.
        assertTrue(problem.getName().contains("Closet"), problem.getName());
    }

    @Test
    void theClosetShorterThanTheFreeRectangleIsReportedByItsLongerSide() throws Exception
    {
        // Each test builds its own model and rule set, so the parameters changed below do not
        // reach the first test.
        BehindLicenceCheck.enter();
        SModel project = (SModel) HeadlessModels.openBuilding().getRootModel();
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        AccessibleSpaceRule rule = new AccessibleSpaceRule();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);
        ((EnumerationParameter) rule.getControlParameter("rpRequirementType")).setSelectedItem("Cuboid");
        ((LengthMeasureParameter) rule.getControlParameter("rpLength")).setValue(1100.0);
        ((LengthMeasureParameter) rule.getControlParameter("rpWidth")).setValue(800.0);

        // The one-metre closet is shorter than the 1100 mm side but not narrower than the 800 mm
        // side, so the comment reports it by its longer side.
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(1, rule.getProblems().size());
        String comment = rule.getProblems().iterator().next().getGeneratedComment();
        // The full comment is shown if the prefix does not match.
        assertTrue(comment.startsWith("The longer side of"), comment);
    }
}
