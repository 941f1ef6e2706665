/*
 * Imports a door IFC file, creates the geometry of the imported model with the headless scene
 * proxy, and makes the model's root the current project. A DoorRule is then checked over the whole
 * model inside a new rule set. The revolving door first gives one problem, whose comment says no
 * swing door opens into its spaces. The test then sets the first door's operation to single swing
 * left, resets the checked state and expects the rule to pass.
 */
package com.renlerex.rules.accessibility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.proxy.HeadlessSceneModelProxy;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Door family: a revolving door read from an IFC file needs a swing door beside it; a swing door
 * needs none.
 */
class DoorRuleTest
{
    @Test
    void aRevolvingDoorWithoutASwingDoorIsAnIssue() throws Exception
    {
        BehindLicenceCheck.enter();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/door.ifc").toURI());
        // The model is imported from the file and not opened as a project, so its geometry is
        // created explicitly on the next line.
        SModel model = IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 1).getModel();
        HeadlessSceneModelProxy.createGeometry(model);
        SModel project = (SModel) model.getRootModel();
        // The project is made current before the rule set is added and checked.
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        DoorRule rule = new DoorRule();
        ruleSet.add(rule);
        rule.setEnabledStatus(1);

        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        // One problem: the revolving door has no swing door beside it.
        assertEquals(1, rule.getProblems().size());
        String comment = rule.getProblems().iterator().next().getGeneratedComment();
        assertTrue(comment.startsWith("No swing door opens into the spaces of the revolving door"), comment);

        // Turning the first door found into a left single swing door leaves a door that, by the
        // rule, needs no swing door beside it.
        model.findAll(SDoor.class)[0].getOperationProperty().setValue(DoorOperationType.SINGLE_SWING_LEFT);
        // The first result is cleared so that the second task checks the changed door.
        ruleSet.resetChecked();
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        assertEquals(ConstraintResultsEnumeration.PASSED, rule.getResult());
    }
}
