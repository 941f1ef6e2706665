/*
 * Exercises the shortcuts settings tab and the key-reading dialog. The first test finds the
 * settings panel's table, rebinds its first suitable action to F9 and ties a Swing action to that
 * action through the shortcuts manager. It commits the panel, then checks that an F9 press runs
 * the action once, sets its accelerator and stores the binding in the shortcuts file. The second
 * test feeds a key sequence to the dialog's key listener and checks that a Ctrl still held after a
 * refused key joins the next key.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.shortcutssettingsplugin.data.Shortcut;
import com.renlerex.saf.plugins.shortcutssettingsplugin.data.ShortcutsJsonUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EnumMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ShortcutsSettingsPluginTest {

    /**
     * Gives the first editable action with a default key shown in the panel the key F9 and returns that action.
     */
    private static UIAction rebindFirstEditable(Container container) {
        // Searches depth first: each child is checked for being a table before its own children
        // are searched.
        for (Component component : container.getComponents()) {
            if (component instanceof ShortcutsTable table) {
                ShortcutsTableModel model = (ShortcutsTableModel) table.getModel();
                for (int row = 0; row < model.getRowCount(); row++) {
                    UIAction action = model.getShortcutAt(row).getAction();
                    // Skips actions that cannot be edited, alternative actions and actions without
                    // a default key.
                    if (action.isEditable() && !action.isAlternativeAction() && action.toShortcut().getKey() != null) {
                        // F9 with an empty modifier list, so the new binding is plain F9.
                        model.setShortcutAt(new ShortcutBinding(action, KeyEvent.VK_F9, List.of()), row);
                        return action;
                    }
                }
            }
            // A table is itself a Container, so a table without a suitable row is still searched
            // below.
            if (component instanceof Container child) {
                UIAction action = rebindFirstEditable(child);
                if (action != null) {
                    return action;
                }
            }
        }
        // Null means no suitable action anywhere under this container; callers treat non-null as
        // found.
        return null;
    }

    @Test
    void aShortcutChangedInTheTabIsStoredAndRunsItsAction() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        Action action = new AbstractAction("Action") {
            @Override
            public void actionPerformed(ActionEvent e) {
                runs.incrementAndGet();
            }
        };
        AtomicReference<UIAction> changed = new AtomicReference<>();
        // The panel and key bindings are Swing components, so everything runs on the event
        // dispatch thread and the test waits for it.
        SwingUtilities.invokeAndWait(() -> {
            ShortcutsSettingsPanel panel =
                (ShortcutsSettingsPanel) ShortcutsSettingsPlugin.getInstance().getSettingsPanels()[0];
            changed.set(rebindFirstEditable(panel));
            // Links the Swing action to the rebound UI action before commit, so the committed key
            // can reach the action's accelerator.
            ShortcutsManager.getInstance().setupKeyStroke(action, changed.get());
            JPanel view = new JPanel();
            // WHEN_FOCUSED binding on a plain panel; processKeyBindings below delivers the key to
            // it without real focus.
            Ui.mapAction(view, action, JComponent.WHEN_FOCUSED);
            // commit returns true when the panel's changes are accepted and written.
            assertTrue(panel.commit());
            SwingUtilities.processKeyBindings(new KeyEvent(view, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_F9, KeyEvent.CHAR_UNDEFINED));
        });

        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), action.getValue(Action.ACCELERATOR_KEY));
        // The single F9 press ran the action exactly once.
        assertEquals(1, runs.get());
        // Reads the stored shortcuts back from the manager's file and picks the entry for the
        // rebound action by name.
        Shortcut stored = ShortcutsJsonUtils.readShortcuts(ShortcutsManager.getInstance().getShortcutsFile()).stream()
            .filter(shortcut -> changed.get().name().equals(shortcut.getAction())).findFirst().orElseThrow();
        // fromShortcut yields an Optional; an empty result fails the test through orElseThrow.
        assertEquals(ShortcutBinding.fromShortcut(stored).orElseThrow(),
            new ShortcutBinding(changed.get(), KeyEvent.VK_F9, List.of()));
    }

    @Test
    void aModifierStillHeldAfterARefusedKeyJoinsTheNextKey() {
        // The two empty maps give the dialog no existing bindings to compare against.
        ShortcutReaderDialog dialog = new ShortcutReaderDialog(null, UIAction.FIND,
            new EnumMap<>(UIAction.class), new EnumMap<>(UIAction.class));
        KeyListener keys = dialog.getKeyListeners()[0];
        int ctrl = InputEvent.CTRL_DOWN_MASK;
        char none = KeyEvent.CHAR_UNDEFINED;
        // Ctrl + Tab is refused. Ctrl stays down while Tab is let go and F9 is pressed.
        keys.keyPressed(new KeyEvent(dialog, KeyEvent.KEY_PRESSED, 0, ctrl, KeyEvent.VK_CONTROL, none));
        keys.keyPressed(new KeyEvent(dialog, KeyEvent.KEY_PRESSED, 0, ctrl, KeyEvent.VK_TAB, none));
        keys.keyReleased(new KeyEvent(dialog, KeyEvent.KEY_RELEASED, 0, ctrl, KeyEvent.VK_TAB, none));
        keys.keyPressed(new KeyEvent(dialog, KeyEvent.KEY_PRESSED, 0, ctrl, KeyEvent.VK_F9, none));

        // The result is Ctrl + F9 for FIND: the Ctrl from the refused Ctrl + Tab is carried over
        // to F9.
        assertEquals(Optional.of(new ShortcutBinding(UIAction.FIND, KeyEvent.VK_F9, List.of(Modifier.CTRL))),
            dialog.getCurrentShortcut());
    }
}
