/*
 * Imports a window model without starting the signed-in application and builds its geometry
 * headlessly. It makes the root model the current project and runs the window rule with filters
 * on. Exactly one problem is expected, and it must involve the window picked out by its GUID.
 */
package com.renlerex.rules.accessibility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.proxy.HeadlessSceneModelProxy;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Window family: with its filters the window rule measures the sill of each window of a room
 * read from an IFC file; only the window above the highest allowed sill is an issue.
 */
class WindowRuleTest
{
    @Test
    void aSillAboveTheLimitIsAnIssue() throws Exception
    {
        // Gets past the licence check directly, where the ramp and stair tests start the signed-in
        // application instead.
        BehindLicenceCheck.enter();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/windows.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 1).getModel();
        // Geometry is created explicitly here, since the import alone is followed straight by the
        // check.
        HeadlessSceneModelProxy.createGeometry(model);
        // The root of the imported model is both made current and given the rule set.
        SModel project = (SModel) model.getRootModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        WindowRule rule = new WindowRule();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);
        // The filter switch is set after the rule is enabled and before the check task runs.
        rule.rpUseFilters.setValue(true);

        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(1, rule.getProblems().size());
        // Looks up the window by GUID among all windows of the imported model. orElseThrow fails
        // the test if that window is absent.
        SWindow window = Arrays.stream(model.findAll(SWindow.class)).filter(w -> w.getGUID().equals("2Zn4O8XA8LNlh4EV6pKt7s")).findFirst().orElseThrow();
        // Inspecting only the first problem is enough because the size was asserted to be one.
        assertTrue(rule.getProblems().iterator().next().getAllInvolvedEntities().contains(window));
    }
}
