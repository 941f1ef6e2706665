package com.renlerex.rules.accessibility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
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
 * Stair family: in the application, whose route plugin measures the steps, the stair rule finds
 * the risers of a stair read from an IFC file, 250 mm high, above its 180 mm limit, and so the sum
 * of tread and two risers; a limit of 300 mm lets the risers pass.
 */
class StairRuleTest
{
    @Test
    void tooHighRisersAreIssues() throws Exception
    {
        SignedInApplication.start();
        SModel project = HeadlessModels.openAsCurrentProject("/com/renlerex/rules/stair.ifc");
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        StairRule rule = new StairRule();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);

        LengthFormat length = UnitSettingProxy.get().getLengthFormat();
        String sum = "The tread and two risers of Stair.0.1 sum to " + length.format(800.0) + ", more than " + length.format(700.0) + ".";
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(List.of("The risers of Stair.0.1 are " + length.format(250.0) + " high, more than " + length.format(180.0) + ".", sum),
            stepIssues(rule));

        rule.cpMaximumRiserHeight.setValue(300.0);
        ruleSet.resetChecked();
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(List.of(sum), stepIssues(rule));
    }

    private static List<String> stepIssues(StairRule rule)
    {
        return rule.getProblems().stream().map(Problem::getGeneratedComment).filter(c -> !c.contains("landing")).sorted().toList();
    }
}
