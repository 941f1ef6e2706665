/*
 * Imports an IFC file, makes its root model current, opens an IDS rule set, enables the first rule
 * and runs a check task over the whole model. The rule's first problem is then shown and selected
 * in the results view panel on the event thread. The API checking results view is read for the
 * chosen row, cleared, and given the row back.
 */
package com.renlerex.smc.api.impl.views.checkingresults;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.CheckingContext;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkingplugin.CheckTask;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsView;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsViewRow;

import java.io.File;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The checking results view of the API tells an extension which result row the user chose in the
 * results of a checked rule in the running application, and chooses rows there itself, behind the
 * licence check.
 */
class CheckingResultsViewImplTest {

    @Test
    void chosenResultRowIsReadAndChosenThroughTheApi() throws Exception {
        SignedInApplication.start();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        SModel project = (SModel) IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel().getRootModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);
        CheckingPlugin plugin = CheckingPlugin.getInstance();
        File ids = new File(getClass().getResource("/com/renlerex/ids/walls.ids").toURI());
        ConstraintModel ruleSet = plugin.openIdsModel(new ResourceFile(ids, "Ids"), true);
        Constraint rule = (Constraint) ruleSet.getChildren().get(0);
        // The rule is enabled before the check task runs, because the lines below expect it to
        // have a problem.
        rule.setEnabledStatus(1);
        // The check task is invoked directly, and the rule's problems are read as soon as it
        // returns.
        new CheckTask(ruleSet, CheckingContext.wholeModel()).invoke();
        // Takes the first problem. The cast fails if it is not a Problem, and next throws
        // NoSuchElementException if the rule found none.
        Problem issue = (Problem) rule.getProblems().iterator().next();
        // The panel first gets the rule, and the problem is selected in a second step that also
        // waits on the event thread, so the selection falls on a row of that rule.
        SwingUtilities.invokeAndWait(() -> plugin.getResultsView().getViewPanel().set(rule));
        SwingUtilities.invokeAndWait(() -> plugin.getResultsView().getViewPanel().select(issue));

        CheckingResultsView view = SMC.getInternalViews().getCheckingResultsView();
        Set<CheckingResultsViewRow> chosen = view.getChosenRows();
        // Exactly one row is chosen, and it carries a result.
        assertEquals(1, chosen.size());
        assertTrue(chosen.iterator().next().getResult().isPresent());
        // The explicit type argument makes Set.of() a Set<CheckingResultsViewRow>, and choosing it
        // clears the chosen rows.
        view.chooseRows(Set.<CheckingResultsViewRow>of());
        assertEquals(Set.of(), view.getChosenRows());
        // Handing back the saved rows selects the same problem in the results view, which is read
        // through the plugin.
        view.chooseRows(chosen);
        assertEquals(List.of(issue), List.of(plugin.getResultsView().getSelectedPsisNoViewpointRequired()));
    }
}
