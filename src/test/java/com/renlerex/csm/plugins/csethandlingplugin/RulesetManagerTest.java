/*
 * Drives the Ruleset Manager as a user would, through the CSETHandlingPlugin singleton and the
 * trees of its editing, library, parameters and sites views. Each test first calls
 * openRulesetManager, so both share one running application and the plugin's current model,
 * selected tree and actions. Tree updates, selections, clicks and the drop run on the event
 * dispatch thread inside invokeAndWait. Checks of UI state go in a later invokeAndWait so that
 * events queued by the earlier block have run by then. Rule set files are read from and written to
 * a JUnit temporary folder.
 */
package com.renlerex.csm.plugins.csethandlingplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.constraints.construction.UniqueSpaceNumberConstraint;
import com.renlerex.csm.CSMPerspective;
import com.renlerex.csm.plugins.csethandlingplugin.actions.ObjectTransferableWrapper;
import com.renlerex.csm.plugins.csethandlingplugin.actions.ObjectTransferableWrapperStateEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETEditingView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETLibraryView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETParametersView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSitesView;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.about.SignedInApplication;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.treetable.TreeTableNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Ruleset Manager as F12 opens it behind the licence check: a shipped rule set, worked with
 * from its folder, shows its rules with Save disabled; a new rule set gets a rule copied from the rule library view, its
 * parameter is changed in the parameters view, and the rule set is saved and opens again; changed
 * again, it is saved with Save. A rule set dropped from its folder on the empty editing tree is opened
 * there.
 */
class RulesetManagerTest
{
    @Test
    void ruleSetMadeFromALibraryRuleIsSavedAndOpensAgain(@TempDir Path dir) throws Exception
    {
        openRulesetManager();
        CSETHandlingPlugin plugin = CSETHandlingPlugin.getInstance();
        CSETHandlingTree editing = CSETEditingView.getInstance().getTree();

        // A rule set as shipped, in a rule set folder and worked with, shows its rules unchanged:
        // Save stays disabled and closing the folder asks about nothing.
        try (InputStream in = getClass().getResourceAsStream("/com/renlerex/sae/greenox/predefinedcset/Basic-information-LOI-check.cset")) {
            // Copying the shipped resource into the temporary folder gives CSETSite a rule set
            // folder to read; a missing resource would leave in null and make Files.copy throw.
            Files.copy(in, dir.resolve("Basic-information-LOI-check.cset"));
        }
        // The folder holds only this one file, so the first constraint set is the shipped rule
        // set.
        ConstraintModel basic = new CSETSite(dir.toFile()).getConstraintSets().get(0);
        plugin.setCurrentModel(basic);
        SwingUtilities.invokeAndWait(() -> {
            editing.updateTable();
            editing.expandAll();
            // Selecting a child of the shipped rule set shows it in the other views; the checks
            // that follow show that merely showing it marks nothing as changed.
            editing.setSelected((ConstraintControlInterface) basic.getChildren().get(1));
        });
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(plugin.getSaveAction().isEnabled());
            assertTrue(plugin.getModifiedFiles().isEmpty());
        });

        CSETHandlingTree library = CSETLibraryView.getInstance().getTree();
        UniqueSpaceNumberConstraint libraryRule = null;
        // The library tree is polled every 100 ms, up to 100 times, for its first
        // UniqueSpaceNumberConstraint; if none appears, libraryRule stays null.
        for (int i = 0; i < 100 && libraryRule == null; i++) {
            Thread.sleep(100);
            libraryRule = find(library.getRoot(), UniqueSpaceNumberConstraint.class);
        }
        // An effectively final copy, since the lambda below cannot capture the reassigned loop
        // variable.
        UniqueSpaceNumberConstraint fromLibrary = libraryRule;

        // A new, empty rule set is made current, so that updateTable shows it in the editing tree
        // as the paste target.
        ConstraintModel ruleSet = plugin.getNewAction().newModel();
        ruleSet.setDescriptiveName("Space numbers");
        plugin.setCurrentModel(ruleSet);
        SwingUtilities.invokeAndWait(() -> {
            editing.updateTable();
            library.expandAll();
            library.setSelected(fromLibrary);
            // Copy and paste act on the plugin's selected tree, so the selection and
            // setSelectedTree must switch from the library tree to the editing tree between the
            // two calls; the paste lands under the selected rule set root.
            plugin.setSelectedTree(library);
            plugin.getCopyAction().copy();
            editing.setSelected(ruleSet);
            plugin.setSelectedTree(editing);
            plugin.getPasteAction().actionPerformed(new ActionEvent(editing, 0, null));
        });
        // The pasted rule is the rule set's first child and a distinct object, not the library's
        // own rule.
        UniqueSpaceNumberConstraint rule = assertInstanceOf(UniqueSpaceNumberConstraint.class, ruleSet.getChildren().get(0));
        assertNotSame(fromLibrary, rule);
        // The rule selected in the editing tree shows its parameters in the parameters view.
        BooleanParameter allowed = (BooleanParameter) rule.getControlParameter("whiteSpaceAllowed");
        // The value before the click; one doClick flips it, so the file saved next must hold the
        // opposite of before.
        boolean before = allowed.getBooleanValue();
        JCheckBox whiteSpace = (JCheckBox) allowed.getSettingParameterPanel().getValueComponent();
        SwingUtilities.invokeAndWait(() -> {
            editing.expandAll();
            editing.setSelected(rule);
        });
        SwingUtilities.invokeAndWait(() -> {
            // The check box is the parameter's own value component, and selecting the rule places
            // it inside the parameters view.
            assertTrue(SwingUtilities.isDescendingFrom(whiteSpace, CSETParametersView.getInstance().getViewPanel()));
            whiteSpace.doClick();
        });

        File file = dir.resolve("numbers.cset").toFile();
        // saveAsModel reports success with true; the ResourceFile ties numbers.cset to the
        // plugin's resource type.
        assertTrue(plugin.getSaveAsAction().saveAsModel(ruleSet, new ResourceFile(file, plugin.getResourceType())));
        ConstraintModel opened = plugin.getOpenAction().openModel(file);
        assertEquals("Space numbers", opened.getDesciptiveName());
        UniqueSpaceNumberConstraint openedRule = assertInstanceOf(UniqueSpaceNumberConstraint.class, opened.getChildren().get(0));
        // The name and the flipped flag survive writing and reading back, e.g. before false gives
        // true in the reopened rule.
        assertEquals(!before, ((BooleanParameter) openedRule.getControlParameter("whiteSpaceAllowed")).getBooleanValue());

        // The opened rule set is the current one: a change in the parameters view enables Save,
        // which writes the file it was opened from.
        JCheckBox openedWhiteSpace = (JCheckBox) ((BooleanParameter) openedRule.getControlParameter("whiteSpaceAllowed"))
            .getSettingParameterPanel().getValueComponent();
        SwingUtilities.invokeAndWait(() -> {
            editing.updateTable();
            editing.expandAll();
            editing.setSelected(openedRule);
        });
        // Clicking the reopened rule's check box flips the flag back, e.g. true to false, so the
        // next save must write before again.
        SwingUtilities.invokeAndWait(openedWhiteSpace::doClick);
        assertTrue(plugin.getSaveAction().isEnabled());
        // The null second argument names no target; the reopen of numbers.cset below is what shows
        // where the write went.
        assertTrue(plugin.getSaveAction().saveModel(opened, null));
        UniqueSpaceNumberConstraint saved = (UniqueSpaceNumberConstraint) plugin.getOpenAction().openModel(file).getChildren().get(0);
        assertEquals(before, ((BooleanParameter) saved.getControlParameter("whiteSpaceAllowed")).getBooleanValue());
    }

    @Test
    void aRuleSetDroppedOnTheEmptyEditingTreeIsOpenedInIt(@TempDir Path dir) throws Exception
    {
        openRulesetManager();
        CSETHandlingPlugin plugin = CSETHandlingPlugin.getInstance();
        CSETHandlingTree editing = CSETEditingView.getInstance().getTree();
        CSETHandlingTree sites = CSETSitesView.getInstance().getTree();
        try (InputStream in = getClass().getResourceAsStream("/com/renlerex/sae/greenox/predefinedcset/Basic-information-LOI-check.cset")) {
            Files.copy(in, dir.resolve("Basic-information-LOI-check.cset"));
        }
        CSETSite site = new CSETSite(dir.toFile());
        ConstraintModel basic = site.getConstraintSets().get(0);
        // The folder is wrapped in a CSETSite and added to the sites view, whose tree then lists
        // its rule set as a row.
        CSETSitesView.getInstance().getSites().add(site);
        // With no current model the editing tree has no rows, the empty drop target this test
        // needs, as the row count check confirms.
        plugin.setCurrentModel(null);
        SwingUtilities.invokeAndWait(() -> {
            editing.updateTable();
            sites.updateTable();
            sites.expandAll();
            assertEquals(0, editing.getRowCount());
            // As a drag from the rule set's row in the folder tree drops it on the editing tree.
            Object node = null;
            // Rows are compared by identity with the loaded model; if several matched the last
            // would win, and if none does node stays null.
            for (int row = 0; row < sites.getRowCount(); row++) {
                if (((TreeTableNode) sites.getValueAt(row, 0)).getUserObject() == basic) {
                    node = sites.getValueAt(row, 0);
                }
            }
            // The tree node, not the model, is wrapped, marked as cut but not yet pasted.
            ObjectTransferableWrapper dragged = new ObjectTransferableWrapper(node, ObjectTransferableWrapperStateEnumeration.CUT_BUT_NOT_PASTED);
            // Overriding getTransferable hands the wrapper to drop without a real drag; the event
            // uses the editing tree's own drop target context, the point (20, 20), a move drop and
            // copy-or-move source actions.
            editing.drop(new DropTargetDropEvent(editing.getDropTarget().getDropTargetContext(), new Point(20, 20),
                DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY_OR_MOVE) {
                @Override
                public Transferable getTransferable()
                {
                    return dragged;
                }
            });
        });
        // The very instance read by the site becomes current, not a fresh copy read from disk.
        assertSame(basic, plugin.getCurrentModel());
    }

    /**
     * Starts the signed-in application and switches to CSMPerspective only if it is not current
     * yet, so calling it from several tests is harmless. The F12 release keystroke is looked up in
     * the root pane's WHEN_IN_FOCUSED_WINDOW input map and its action invoked directly; without
     * that binding the lookup returns null and the call fails.
     */
    private static void openRulesetManager() throws Exception
    {
        SignedInApplication.start();
        CSMPerspective rsm = CSMPerspective.getInstance();
        if (Application.getApplication().getPerspective() != rsm) {
            SwingUtilities.invokeAndWait(() -> {
                JRootPane rootPane = Application.getApplication().getFrame().getRootPane();
                Object f12 = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, true));
                rootPane.getActionMap().get(f12).actionPerformed(new ActionEvent(rootPane, 0, null));
            });
        }
        assertSame(rsm, Application.getApplication().getPerspective());
    }

    /**
     * Searches depth-first, parent before children, returning the first user object that is an
     * instance of type, or null when the subtree has none.
     */
    private static <T> T find(TreeTableNode node, Class<T> type)
    {
        if (type.isInstance(node.getUserObject())) {
            return type.cast(node.getUserObject());
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            T found = find(node.getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
