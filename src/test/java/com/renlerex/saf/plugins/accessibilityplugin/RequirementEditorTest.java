/*
 * Drives the DoorRule's requirement table through its Swing editor. Each test starts the signed-in
 * application, attaches a DoorRuleUiAccessor to a new DoorRule, fetches the cpDoorRequirements
 * TableParameter and adds rows on the event thread. openDialog starts a cell edit on column 1 and
 * clicks the editor's button from a queued event, then polls the open windows for the
 * RequirementDialog. find walks a dialog's component tree to reach the distance field. All work on
 * the dialogs runs inside invokeAndWait, and each dialog is closed with its default button before
 * the next one is opened.
 */
package com.renlerex.saf.plugins.accessibilityplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.renlerex.rules.accessibility.DoorRule;
import com.renlerex.rules.accessibility.doorrule.DoorRuleUiAccessor;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorDistanceRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.FrontDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.HkrDoorRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.DoorRuleRequirementCellEditor.RequirementDialog;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A door rule's space requirements are edited in the requirement dialog of its settings table: the
 * minimum distance to an opposite door is ticked and typed, and the table row of the rule, which the
 * rule's check reads, holds that requirement. One row's requirements do not change the defaults that
 * another row's dialog starts from.
 */
class RequirementEditorTest
{
    @Test
    void editedDoorDistanceIsStoredInTheRulesRequirementTable() throws Exception
    {
        SignedInApplication.start();
        DoorRule rule = new DoorRule();
        // Constructed and not kept: only what it does to the rule is needed before the table is
        // read on the next lines.
        new DoorRuleUiAccessor(rule);
        TableParameter requirements = (TableParameter) rule.getControlParameter("cpDoorRequirements");
        JTable table = requirements.getTable();
        // Column 1 starts null, so the dialog opens with no stored requirements; the row is added
        // on the event thread like the table's other changes.
        SwingUtilities.invokeAndWait(() -> requirements.getTableModel().addRow(new Object[] { "Office", null }));
        // null as previous, since no earlier dialog has to be passed by.
        RequirementDialog editor = openDialog(table, 0, null);
        SwingUtilities.invokeAndWait(() -> {
            // The click ticks the opposite-door option; the distance field is then looked up
            // inside that option's panel and set to 900.0.
            editor.getOpposingDoorCheckBox().doClick();
            ValueWithUnitField distance = find(editor.getOpposingDoorPanel(), ValueWithUnitField.class);
            distance.setValue(900.0);
            // Closing with the default button is what writes the dialog's requirements back into
            // column 1 of the row, which the assertions then read.
            editor.getRootPane().getDefaultButton().doClick();
        });

        // Column 1 holds an AccessibilityRequirement array; exactly one entry is expected, a
        // DoorDistanceRequirement with distance 900.0.
        AccessibilityRequirement[] stored = (AccessibilityRequirement[]) requirements.getTableModel().getValueAt(0, 1);
        assertEquals(1, stored.length);
        assertEquals(900.0, assertInstanceOf(DoorDistanceRequirement.class, stored[0]).getDistance());
    }

    @Test
    void aRowWithOnlyAnHkrRequirementLeavesTheOtherRowsFrontOfDoorDefault() throws Exception
    {
        SignedInApplication.start();
        DoorRule rule = new DoorRule();
        new DoorRuleUiAccessor(rule);
        TableParameter requirements = (TableParameter) rule.getControlParameter("cpDoorRequirements");
        JTable table = requirements.getTable();
        SwingUtilities.invokeAndWait(() -> {
            // The Office row starts with only an HkrDoorRequirement, the Storage row with null.
            requirements.getTableModel().addRow(new Object[] { "Office", new AccessibilityRequirement[] { new HkrDoorRequirement() } });
            requirements.getTableModel().addRow(new Object[] { "Storage", null });
        });
        // The first row's dialog shows its Hkr depth in front of the door; the second row's shows
        // the default depth of 1000.
        RequirementDialog office = openDialog(table, 0, null);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(900.0, ((FrontDoorRectangleRequirement) office.getFrontOfDoorPanel().getRequirement()).getDepth());
            // Closes the Office dialog and writes its row back before the Storage dialog is
            // opened.
            office.getRootPane().getDefaultButton().doClick();
        });
        // The Office dialog is passed as previous, so the search cannot return that same window
        // object for the Storage row.
        RequirementDialog storage = openDialog(table, 1, office);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1000.0, ((FrontDoorRectangleRequirement) storage.getFrontOfDoorPanel().getRequirement()).getDepth());
            storage.getRootPane().getDefaultButton().doClick();
        });
    }

    /** Opens the requirement dialog of a row as a double click does, and waits for it. */
    private static RequirementDialog openDialog(JTable table, int row, RequirementDialog previous) throws InterruptedException
    {
        // Queued with invokeLater so this thread is not held while the click runs and can poll for
        // the dialog the click opens.
        SwingUtilities.invokeLater(() -> {
            // editCellAt installs the cell's editor component, which the cast expects to be a
            // JButton for column 1.
            table.editCellAt(row, 1);
            ((JButton) table.getEditorComponent()).doClick();
        });
        RequirementDialog dialog = null;
        // At most 100 rounds of 100 ms, about ten seconds; if no dialog shows, null is returned
        // and the caller fails on first use.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                // Only a showing dialog counts and the previous one is passed by; when several
                // match in one round, the last one listed is kept.
                if (window instanceof RequirementDialog shown && shown != previous && shown.isShowing()) {
                    dialog = shown;
                }
            }
        }
        return dialog;
    }

    /**
     * Depth-first search that checks each child before looking inside it, returning the first
     * component of the type or null when there is none.
     */
    private static <T> T find(Container container, Class<T> type)
    {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T found = child instanceof Container c ? find(c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
