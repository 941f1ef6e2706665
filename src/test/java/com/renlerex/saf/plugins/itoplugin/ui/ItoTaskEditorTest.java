/*
 * Drives the takeoff settings dialog the way a user would. It builds the dialog on the event
 * thread, finds the task editor panel inside it, clicks Insert task, then clicks Add generic task
 * in the selection dialog, types a name and confirms both dialogs with their default buttons.
 * Clicks that open a dialog are posted with invokeLater, so the test thread stays free to poll for
 * that dialog by its resource title. Steps that return are run with invokeAndWait. After the last
 * dialog closes, the panel's task list is read on the event thread, and its last task must carry
 * the typed name.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ui.PluginTaskEditorPanel;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Behind the licence check, a takeoff's tasks get a generic task: Insert task offers Add generic
 * task, whose dialog names the new task, and the takeoff's task list then holds it by that name.
 */
class ItoTaskEditorTest {

    @Test
    void addGenericTaskAddsANamedTaskToTheTakeoff() throws Exception {
        SignedInApplication.start();
        ResourceBundle core = Application.getResources();
        // One-element array, so the lambda run by invokeAndWait can hand the dialog it builds back
        // to the test thread.
        ItoSettingsDialog[] settings = new ItoSettingsDialog[1];
        SwingUtilities.invokeAndWait(() -> settings[0] = new ItoSettingsDialog(new ItoSettings("Walls")));
        // Searched by type only: a null name skips the action-name check.
        PluginTaskEditorPanel tasks = find(settings[0], PluginTaskEditorPanel.class, null);
        String insertTask = core.getString("PluginTaskEditorPanel.InsertTaskAction.NAME");
        SwingUtilities.invokeLater(() -> find(tasks, AbstractButton.class, insertTask).doClick());
        // Waits up to about ten seconds for the selection dialog to appear, or fails.
        JDialog insert = showing(core.getString("PluginTaskEditorPanel.SELECT_TASKS_FROM_DIALOGBOX"));
        String addGenericTask = core.getString("PluginTaskEditorPanel.AddGenericTaskAction.NAME");
        SwingUtilities.invokeLater(() -> find(insert, AbstractButton.class, addGenericTask).doClick());
        JDialog add = showing(core.getString("PluginTaskEditorPanel.AddTask"));
        SwingUtilities.invokeAndWait(() -> {
            // Both steps run in one event-thread task: the name goes into the first text field
            // found in the add dialog, then its default button confirms it.
            find(add, JTextField.class, null).setText("Check the walls");
            add.getRootPane().getDefaultButton().doClick();
        });
        // Confirms the selection dialog, which then hands the new generic task to the panel.
        SwingUtilities.invokeAndWait(() -> insert.getRootPane().getDefaultButton().doClick());

        // Insert task adds the chosen tasks once its dialog has returned, on the event thread.
        List<PluginTask> added = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> added.addAll(tasks.getTasks()));
        // The new task must be the last one in the list; an empty list would make this index -1
        // and throw.
        assertEquals("Check the walls", added.get(added.size() - 1).getName());
    }

    /**
     * Polls every window of the application every 100 ms, at most 100 times, for a JDialog that is
     * showing and has exactly this title, then fails with an AssertionError after about ten
     * seconds.
     */
    private static JDialog showing(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                // isShowing skips dialogs that exist but are hidden, such as ones closed in
                // earlier steps.
                if (window instanceof JDialog dialog && dialog.isShowing() && title.equals(dialog.getTitle())) {
                    return dialog;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No dialog " + title);
    }

    /** The first component of the type, and with a name when one is given, as its action names it. */
    private static <T> T find(Container container, Class<T> type, String name) {
        // Depth first in component order: each child is checked before its own children, the first
        // hit at any depth wins, and null comes back when nothing matches.
        for (Component child : container.getComponents()) {
            // With a name given, the type must be a button type, because the name is read through
            // the AbstractButton cast; a button without an action compares as null and never
            // matches a name.
            if (type.isInstance(child) && (name == null
                || name.equals(((AbstractButton) child).getAction() == null ? null
                    : ((AbstractButton) child).getAction().getValue(Action.NAME)))) {
                return type.cast(child);
            }
            T found = child instanceof Container inner ? find(inner, type, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
