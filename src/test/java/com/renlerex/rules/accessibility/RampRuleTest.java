/*
 * Runs the ramp rule end to end inside a started, signed-in application, with the ramp model
 * opened as the current project. It compares the rule's generated problem comments with expected
 * texts, then lowers the width limit and checks again. The expected texts are built with the
 * session's length format, so they match whatever unit setting is active.
 */
package com.renlerex.rules.accessibility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Ramp family: in the application, whose route plugin measures the ramp, the ramp rule finds a
 * ramp read from an IFC file, 800 mm wide, narrower than its 1000 mm limit and than the 900 mm
 * clear width; a 700 mm limit lets the ramp width pass.
 */
class RampRuleTest
{
    @Test
    void aTooNarrowRampIsAnIssue() throws Exception
    {
        SignedInApplication.start();
        SModel project = HeadlessModels.openAsCurrentProject("/com/renlerex/rules/ramp.ifc");
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        RampRule rule = new RampRule();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);

        LengthFormat length = UnitSettingProxy.get().getLengthFormat();
        // Kept in a variable because it is expected in both runs. Changing cpMinimumRampWidth does
        // not affect this clear width message.
        String clearWidth = "The clear width of Ramp.0.1 is " + length.format(800.0) + ", less than " + length.format(900.0) + ".";
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        // Listed in sorted order because comments() sorts its result. "Ramp.0.1 …" comes before
        // "The clear width …" since 'R' sorts before 'T'.
        assertEquals(List.of("Ramp.0.1 is " + length.format(800.0) + " wide, less than " + length.format(1000.0) + ".", clearWidth),
            comments(rule));

        ((LengthMeasureParameter) rule.getControlParameter("cpMinimumRampWidth")).setValue(700.0);
        // Reset before the second run. The assertion after that run expects only one problem, not
        // the ones left over from the first run.
        ruleSet.resetChecked();
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        // At a 700 mm limit the 800 mm ramp passes, so only the clear width problem remains.
        assertEquals(List.of(clearWidth), comments(rule));
    }

    private static List<String> comments(RampRule rule)
    {
        // Sorting makes the comparison independent of the order in which the rule reports its
        // problems.
        return rule.getProblems().stream().map(Problem::getGeneratedComment).sorted().toList();
    }
}
