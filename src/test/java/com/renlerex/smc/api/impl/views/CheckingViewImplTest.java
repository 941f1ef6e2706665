/*
 * Imports an IFC file directly, makes its root model current, opens an IDS rule set and selects
 * its first rule in the checking view panel on the event thread. The API checking view then
 * reports that rule as the chosen node. Choosing an empty set and then the saved nodes through the
 * API clears the panel's selection and restores it.
 */
package com.renlerex.smc.api.impl.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewPanel;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.checking.CheckingNode;
import com.renlerex.smc.api.ui.views.checking.CheckingView;

import java.io.File;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The checking view of the API tells an extension which rule the user chose in the checking view
 * of the running application, with a model and a rule set open, and chooses nodes there itself,
 * behind the licence check.
 */
class CheckingViewImplTest {

    @Test
    void chosenRuleIsReadAndChosenThroughTheApi() throws Exception {
        SignedInApplication.start();
        File ifc = new File(getClass().getResource("/com/renlerex/rules/two-rooms.ifc").toURI());
        // The file is imported without SMC.getModels, so its root model is made current by hand on
        // the next line.
        SModel project = (SModel) IfcUtils.importIfcFromFile(new SmcImportProxies(), ifc, 2).getModel().getRootModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);
        CheckingPlugin plugin = CheckingPlugin.getInstance();
        File ids = new File(getClass().getResource("/com/renlerex/ids/walls.ids").toURI());
        ConstraintModel ruleSet = plugin.openIdsModel(new ResourceFile(ids, "Ids"), true);
        Constraint rule = (Constraint) ruleSet.getChildren().get(0);
        CheckingViewPanel panel = plugin.getCheckingView().getCheckingViewPanel();
        // The selection in the panel is made on the event thread, and the test waits for it, so
        // the API read below sees it.
        SwingUtilities.invokeAndWait(() -> panel.select(rule));

        CheckingView view = SMC.getInternalViews().getCheckingView();
        Set<CheckingNode> chosen = view.getChosenNodes();
        // Exactly one node is chosen, and its name is the rule's name.
        assertEquals(List.of(rule.getName()), chosen.stream().map(CheckingNode::getName).toList());
        // An empty set clears the selection in the panel.
        SwingUtilities.invokeAndWait(() -> view.chooseNodes(Set.of()));
        assertTrue(panel.getSelected().isEmpty());
        // The node set read earlier can be handed back, and it selects the same rule object in the
        // panel.
        SwingUtilities.invokeAndWait(() -> view.chooseNodes(chosen));
        assertEquals(List.of(rule), List.copyOf(panel.getSelected()));
    }
}
