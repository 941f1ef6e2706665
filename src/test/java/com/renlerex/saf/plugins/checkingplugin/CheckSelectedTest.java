/*
 * Both tests start the signed-in application and drive CheckingPlugin through its own entry
 * points. The first imports an IFC file, makes its root model current, opens an IDS rule set and
 * enables its first constraint. It then selects one wall, fires the check-by-selection action on
 * the event thread and polls until that constraint is checked and no check is running. The second
 * puts the plugin in the running state and then the confirm-stop state, confirms, and reads
 * ConstraintModel's static stop flag.
 */
package com.renlerex.saf.plugins.checkingplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkingplugin.checkingstates.CheckingRunningState;
import com.renlerex.saf.plugins.checkingplugin.checkingstates.ConfirmStopCheckingDialogShownState;
import com.renlerex.saf.plugins.checkingplugin.checkingstates.IdleState;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Checking the selection, as the check-selected button does in the application built behind the
 * licence check, checks only the selected wall of the model against the opened IDS rule set.
 */
class CheckSelectedTest
{
    @Test
    void onlyTheSelectedWallIsChecked() throws Exception
    {
        SignedInApplication.start();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel model = IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel((SModel) model.getRootModel());
        CheckingPlugin plugin = CheckingPlugin.getInstance();
        File ids = new File(getClass().getResource("/com/renlerex/ids/walls.ids").toURI());
        ConstraintModel ruleSet = plugin.openIdsModel(new ResourceFile(ids, "Ids"), true);
        Constraint fireRating = (Constraint) ruleSet.getChildren().get(0);
        // Only the first constraint is given status 1; the assertions read that constraint's
        // result alone.
        fireRating.setEnabledStatus(1);

        // Only the first wall found is selected, so the one involved entity expected below comes
        // from the selection.
        SelectionPlugin.getInstance().addToSelection(List.of(model.findAll(SWall.class)[0]));
        SwingUtilities.invokeAndWait(() -> plugin.getCheckDesignBySelectionBasketAction()
            .actionPerformed(new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, "")));
        // At most 200 rounds of 50 ms, about ten seconds; the loop ends once the constraint is
        // checked and no check is still running.
        for (int i = 0; i < 200 && (!fireRating.isChecked() || plugin.isChecking()); i++) {
            Thread.sleep(50);
        }
        assertEquals(ConstraintResultsEnumeration.ISSUES, fireRating.getResult());
        // The first problem must name exactly one entity, which shows that only the selected wall
        // was checked.
        assertEquals(1, fireRating.getProblems().iterator().next().getAllInvolvedEntities().size());
    }

    /** Confirming the stop dialog of a running check tells the running checks to stop. */
    @Test
    void confirmedStopCancelsTheRunningChecks() throws Exception
    {
        SignedInApplication.start();
        CheckingPlugin plugin = CheckingPlugin.getInstance();
        // Clears the static stop flag first, so that shouldStop below reflects this confirm and
        // not a value left from earlier in the run.
        ConstraintModel.resetCancelChecking();
        plugin.setCheckingState(new CheckingRunningState(plugin::setCheckingState));
        plugin.setCheckingState(new ConfirmStopCheckingDialogShownState(plugin::setCheckingState, CheckingRunningState.class));
        plugin.confirmStopChecking();
        assertTrue(ConstraintModel.shouldStop());
        // Confirming also moves the plugin back to its idle state.
        assertInstanceOf(IdleState.class, plugin.getCheckingState());
    }
}
