/*
 * Turns the keys a user presses into a ShortcutBinding for one UIAction, inside a modal dialog,
 * and rejects any combination that cannot be assigned. Each keyPressed normalizes the key code and
 * records it in pressedKeys. processPressedKeys then builds the binding and checks it in order
 * against the key rules, the two non-editable sets and the other actions' shortcuts, updating the
 * icon and message on each rejection. An accepted binding disposes the dialog with currentShortcut
 * set. A conflict keeps currentShortcut set and shows a reassign button; Escape or closing the
 * window clears it. Callers read the outcome through getCurrentShortcut and getAssignedAction once
 * the modal call returns.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Modal dialog that captures keystrokes and verifies the conditions for
 * a valid shortcut.
 */
class ShortcutReaderDialog
    extends JDialog
{
    /**
     * Look-and-feel option pane icons, shared by all dialogs; each message switches iconLabel
     * between them.
     */
    static final Icon errorIcon = UIManager.getIcon("OptionPane.errorIcon");
    static final Icon warningIcon = UIManager.getIcon("OptionPane.warningIcon");
    static final Icon informationIcon = UIManager.getIcon("OptionPane.informationIcon");

    /**
     * Bindings of alternative actions that may not be edited, matched against the captured binding
     * with ShortcutBinding equality.
     */
    private static final Set<ShortcutBinding> nonEditableAlternativeActions = UIAction.getNonEditableAlternativeActions()
        .stream().map(ShortcutBinding::fromAction).collect(Collectors.toSet());

    /**
     * Bindings that may not be edited; a captured binding equal to one of these is rejected before
     * the conflict check.
     */
    private static final Set<ShortcutBinding> nonEditableActions = UIAction.getNonEditableActions()
        .stream().map(ShortcutBinding::fromAction).collect(Collectors.toSet());

    /**
     * Supplies every localized title and message, some with format arguments such as key text and
     * action names.
     */
    private static final ShortcutsSettingsPlugin plugin = ShortcutsSettingsPlugin.getInstance();
    /**
     * Copy of all shortcuts without the edited action, so re-entering that action's own shortcut
     * is never reported as a conflict.
     */
    private final transient Map<UIAction, ShortcutBinding> shortcutsByAction;
    /**
     * Shared with the caller rather than copied; it supplies scopes for conflict checks and tab
     * titles for the taken message.
     */
    private final transient Map<UIAction, ShortcutsSettingsPanel.ActionBinding> bindingsByAction;
    /**
     * Key codes collected for the current attempt; being a set, auto-repeat presses of a held key
     * add nothing. Each rejection clears it.
     */
    private final Set<Integer> pressedKeys = new HashSet<>();

    private final UIAction uiAction;
    private final JLabel iconLabel = new JLabel();
    private final JLabel messageLabel = new JLabel();
    private final JPanel buttonPanel = new JPanel();
    /**
     * Null means no binding has been accepted or the attempt was cancelled.
     */
    private transient ShortcutBinding currentShortcut;

    ShortcutReaderDialog(Window owner, UIAction uiAction,
        Map<UIAction, ShortcutBinding> uiActionsMap,
        Map<UIAction, ShortcutsSettingsPanel.ActionBinding> bindingsByAction)
    {
        // APPLICATION_MODAL makes setVisible(true) block the caller until dispose, so the result
        // getters are read after the dialog closes.
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);

        this.uiAction = uiAction;
        // The EnumMap copy constructor throws IllegalArgumentException when given an empty map
        // that is not itself an EnumMap.
        this.shortcutsByAction = new EnumMap<>(uiActionsMap);
        this.shortcutsByAction.remove(uiAction);
        this.bindingsByAction = bindingsByAction;

        setTitle(plugin.getString("ShortcutReaderDialog.TITLE"));
        setResizable(false);
        setLocationRelativeTo(owner);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        dialogInit();

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Starts in the same state that resetMessage restores on each key press.
        iconLabel.setIcon(informationIcon);
        contentPanel.add(iconLabel, BorderLayout.WEST);
        messageLabel.setBorder(
            BorderFactory.createEmptyBorder(0, 10, 0, 0));
        messageLabel.setText(
            plugin.getString("ShortcutReaderDialog.TEXT", uiAction.getLocalizedName()));
        contentPanel.add(messageLabel, BorderLayout.CENTER);

        JPanel dialogPanel = new JPanel(new GridBagLayout());
        dialogPanel.add(contentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(10, 10, 10, 10), 0, 0));

        JButton reassignButton = new JButton(
            plugin.getString("ShortcutReaderDialog.assignShortcut.taken.reassignButton.TEXT"));
        Ui.setAsDefaultButton(getRootPane(), reassignButton);
        // Disposing here leaves currentShortcut set, so the caller gets the shortcut and, through
        // getAssignedAction, the action that loses it.
        reassignButton.addActionListener(e -> dispose());
        buttonPanel.add(reassignButton);
        // Hidden until a conflict is found; resetMessage hides it again on the next key press.
        buttonPanel.setVisible(false);
        // A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, placing the button
        // row below the content and aligned to the bottom right.
        dialogPanel.add(buttonPanel, new GridBagConstraints(0, 1, 0, 0, 0.0, 0.0,
            GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
            new Insets(0, 0, 10, 10), 0, 0));

        add(dialogPanel);
        // Fixing the label size before pack keeps the dialog from resizing with each message,
        // since every show method calls pack again.
        messageLabel.setPreferredSize(calculateMessageSize());
        pack();

        // The listener sits on the dialog itself, so it only receives keys while the dialog holds
        // focus; that is why the constructor ends by making it focusable and requesting focus.
        addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                int keyCode = e.getKeyCode();

                // Escape is handled before any key is recorded, so it can never become part of a
                // shortcut.
                if (keyCode == KeyEvent.VK_ESCAPE) {
                    cancel();
                    return;
                }

                // Each new press clears the previous error and hides the reassign button.
                resetMessage();

                // Map platform-specific modifier key codes to the standard ones.
                if (Utils.isMac) {
                    // On macOS a modifier press can arrive as VK_UNDEFINED, so it is resolved from
                    // the modifier mask in the order Meta, Alt, Shift, Ctrl; Meta becomes
                    // VK_CONTROL, so Command is stored as Control.
                    if (keyCode == KeyEvent.VK_UNDEFINED) {
                        int modifiersEx = e.getModifiersEx();
                        if ((modifiersEx & InputEvent.META_DOWN_MASK) != 0) {
                            keyCode = KeyEvent.VK_CONTROL;
                        } else if ((modifiersEx & InputEvent.ALT_DOWN_MASK) != 0) {
                            keyCode = KeyEvent.VK_ALT;
                        } else if ((modifiersEx & InputEvent.SHIFT_DOWN_MASK) != 0) {
                            keyCode = KeyEvent.VK_SHIFT;
                        } else if ((modifiersEx & InputEvent.CTRL_DOWN_MASK) != 0) {
                            keyCode = KeyEvent.VK_CONTROL;
                        }
                    } else if (keyCode == KeyEvent.VK_ALT_GRAPH) {
                        keyCode = KeyEvent.VK_ALT;
                    } else if (keyCode == 65407) {
                        keyCode = KeyEvent.VK_CONTROL;
                    } else if (keyCode == 65408) {
                        keyCode = KeyEvent.VK_SHIFT;
                    } else if (keyCode == 65405) {
                        keyCode = KeyEvent.VK_CONTROL;
                    }
                }

                // Modifiers still held after the keys were cleared are taken from the event mask.
                if (pressedKeys.isEmpty() && KeyEventUtils.getModifierForKeyCode(keyCode).isEmpty()) {
                    addHeldModifiers(e.getModifiersEx());
                }

                pressedKeys.add(keyCode);

                // Only a non-modifier press is judged; a lone modifier press waits for the rest of
                // the combination.
                if (KeyEventUtils.getModifierForKeyCode(keyCode).isEmpty()
                    && !isValidKeyCombination()) {
                    showInvalidKey();
                    return;
                }

                // Modifier presses also reach this call, where buildCurrentShortcut finds no
                // action key and nothing further happens.
                processPressedKeys();
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
                // A release never removes keys from pressedKeys, so it judges the full set
                // collected so far; an invalid set shows the error and is cleared.
                if (!pressedKeys.isEmpty() && !isValidKeyCombination()) {
                    showInvalidKey();
                    return;
                }
                // A valid set is processed again on release, which repeats any message already
                // shown for it.
                if (isValidKeyCombination()) {
                    processPressedKeys();
                }
            }
        });
        setFocusable(true);
        requestFocusInWindow();
    }

    /**
     * Width is the longest raw message length times 3 pixels, height the most lines times 20; for
     * example 80 characters over 2 lines gives 240 by 40. The start text is measured without its
     * action name argument.
     */
    private Dimension calculateMessageSize()
    {
        String showTextMsg = plugin.getString("ShortcutReaderDialog.TEXT");
        String invalidMsg = plugin.getString("ShortcutReaderDialog.assignShortcut.invalid.TEXT");
        String takenMsg = plugin.getString("ShortcutReaderDialog.assignShortcut.taken.TEXT");
        // Size the label for the longest message of the dialog
        int width = NumberUtils.max(showTextMsg.length(), invalidMsg.length(), takenMsg.length());
        int height = NumberUtils.max(showTextMsg.split("\n").length, invalidMsg.split("\n").length,
            takenMsg.split("\n").length) * 20;
        return new Dimension(width * 3, height);
    }

    private void processPressedKeys()
    {
        // A single non-printable key rejects the whole set, and the loop stops at the first one
        // found.
        for (int keyCode : pressedKeys) {
            // Disallow keys that cannot be used in shortcuts.
            if (!KeyEventUtils.isPrintableKeyCode(keyCode)) {
                showNotAllowedKey(keyCode);
                pressedKeys.clear();
                return;
            }
        }

        // Disallow non-editable actions.
        currentShortcut = buildCurrentShortcut().orElse(null);
        // Null while only modifiers are held; the set is kept so the next press can complete it.
        if (currentShortcut == null) {
            return;
        }
        // Non-editable and non-editable-alternative rejections also clear currentShortcut, so a
        // later close yields no shortcut.
        if (nonEditableActions.contains(currentShortcut)) {
            showNonEditableAction();
            pressedKeys.clear();
            currentShortcut = null;
            return;
        }

        // Disallow actions where the main action is by default non-editable.
        if (nonEditableAlternativeActions.contains(currentShortcut)) {
            showNonEditableAlternative();
            pressedKeys.clear();
            currentShortcut = null;
            return;
        }

        // Disallow already set shortcuts.
        Optional<UIAction> conflictingAction = findConflictingAction(currentShortcut);
        if (conflictingAction.isPresent()) {
            showTakenShortcut(conflictingAction.get());
            pressedKeys.clear();
            return;
        }

        // The binding passed every check, so the dialog closes with currentShortcut holding it.
        dispose();
    }

    private void showNotAllowedKey(int keyCode)
    {
        iconLabel.setIcon(ShortcutReaderDialog.errorIcon);
        messageLabel.setText(plugin.getString(
            "ShortcutReaderDialog.assignShortcut.notAllowedKey.TEXT",
            KeyCodeMapper.getKeyName(keyCode)));
        pack();
    }

    private void showNonEditableAlternative()
    {
        iconLabel.setIcon(ShortcutReaderDialog.errorIcon);

        // parentName is the action of the matching set entry, or empty when no entry matches.
        Optional<UIAction> alternativeAction = nonEditableAlternativeActions.stream()
            .filter(binding -> binding.equals(currentShortcut))
            .map(ShortcutBinding::getAction).findAny();
        String parentName = alternativeAction.isPresent() ?
            alternativeAction.get().getLocalizedName() : "";

        messageLabel.setText(plugin.getString(
            "ShortcutReaderDialog.assignShortcut.nonEditableAlternative.TEXT",
            getShortcutText(),
            parentName));
        pack();
    }

    private void resetMessage()
    {
        buttonPanel.setVisible(false);
        iconLabel.setIcon(ShortcutReaderDialog.informationIcon);
        messageLabel.setText(
            plugin.getString("ShortcutReaderDialog.TEXT", uiAction.getLocalizedName()));
        pack();
    }

    /**
     * The combination text is built before pressedKeys is cleared, so the message names the
     * rejected keys.
     */
    private void showInvalidKey()
    {
        iconLabel.setIcon(ShortcutReaderDialog.errorIcon);
        messageLabel.setText(plugin.getString(
            "ShortcutReaderDialog.assignShortcut.invalid.TEXT",
            getShortcutText()));

        pressedKeys.clear();
        pack();
    }

    private void showNonEditableAction()
    {
        iconLabel.setIcon(ShortcutReaderDialog.errorIcon);
        // The message changes only when findConflictingAction returns an owner; otherwise the
        // reset text stays with the error icon.
        findConflictingAction(currentShortcut).ifPresent(action ->
            messageLabel.setText(plugin.getString(
                "ShortcutReaderDialog.assignShortcut.nonEditable.TEXT",
                getShortcutText(),
                action.getLocalizedName())));

        pressedKeys.clear();
        pack();
    }

    private void showTakenShortcut(UIAction action)
    {
        iconLabel.setIcon(ShortcutReaderDialog.warningIcon);
        // bindingsByAction needs an entry for the conflicting action; a missing one throws a
        // NullPointerException when the tab title is read.
        messageLabel.setText(plugin.getString(
            "ShortcutReaderDialog.assignShortcut.taken.TEXT",
            getShortcutText(),
            action.getLocalizedName(),
            bindingsByAction.get(action).getTab().getTabTitle(),
            uiAction.getLocalizedName()));

        buttonPanel.setVisible(true);
        // The relayout runs on a later event dispatch cycle, after the newly visible button is
        // part of the layout.
        SwingUtilities.invokeLater(() -> {
            buttonPanel.revalidate();
            buttonPanel.repaint();
            pack();
            revalidate();
            repaint();
        });

        // Closing through the window frame counts as cancelling the reassignment. A new listener
        // is added for each conflict shown.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                currentShortcut = null;
            }
        });
    }

    /**
     * A shortcut owned by another action conflicts only if both actions share a scope, or if the
     * binding is non-editable. Example: Ctrl+S owned by an action in another scope is returned
     * only when Ctrl+S is in nonEditableActions.
     */
    private Optional<UIAction> findConflictingAction(ShortcutBinding shortcut)
    {
        for (Map.Entry<UIAction, ShortcutBinding> entry : shortcutsByAction.entrySet()) {
            if (entry.getValue().equals(shortcut)) {
                UIAction existingAction = entry.getKey();
                if (isSameShortcut(existingAction, shortcut.getAction())) {
                    return Optional.ofNullable(existingAction);
                }

                if (nonEditableActions.contains(shortcut)) {
                    return Optional.ofNullable(existingAction);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * A missing binding counts as a null scope, so two actions that both lack bindings are treated
     * as sharing a scope.
     */
    private boolean isSameShortcut(UIAction action1, UIAction action2)
    {
        ShortcutsSettingsPanel.ActionBinding binding1 = bindingsByAction.get(action1);
        ShortcutsSettingsPanel.ActionBinding binding2 = bindingsByAction.get(action2);

        return Objects.equals(binding1 != null ? binding1.getScope() : null,
            binding2 != null ? binding2.getScope() : null);

    }

    /**
     * Modifiers are always listed as Meta, Ctrl, Alt, Shift, followed by the first non-modifier
     * the set yields, for example "Ctrl + Shift + S". Key names come from KeyEvent.getKeyText and
     * follow the platform.
     */
    private String getShortcutText()
    {
        StringBuilder modifierText = new StringBuilder();

        if (pressedKeys.contains(KeyEvent.VK_META)) {
            modifierText.append(KeyEvent.getKeyText(KeyEvent.VK_META));
            modifierText.append(" + ");
        }
        if (pressedKeys.contains(KeyEvent.VK_CONTROL)) {
            modifierText.append(KeyEvent.getKeyText(KeyEvent.VK_CONTROL));
            modifierText.append(" + ");
        }
        if (pressedKeys.contains(KeyEvent.VK_ALT)) {
            modifierText.append(KeyEvent.getKeyText(KeyEvent.VK_ALT));
            modifierText.append(" + ");
        }
        if (pressedKeys.contains(KeyEvent.VK_SHIFT)) {
            modifierText.append(KeyEvent.getKeyText(KeyEvent.VK_SHIFT));
            modifierText.append(" + ");
        }

        String actionText = pressedKeys.stream()
            .filter(keyCode -> KeyEventUtils.getModifierForKeyCode(keyCode).isEmpty())
            .map(KeyEvent::getKeyText)
            .findFirst()
            .orElse("");

        if (!modifierText.isEmpty() && !actionText.isEmpty()) {
            modifierText.append(actionText);
            return modifierText.toString();
        }
        if (!modifierText.isEmpty()) {
            // With only modifiers held, the trailing " + " (three characters) is cut off, giving
            // for example "Ctrl + Alt".
            return modifierText.substring(0, modifierText.length() - 3);
        }
        return actionText;
    }

    /**
     * Gets shortcut read. Empty optional if no shortcut was read.
     * @return a shortcut
     */
    Optional<ShortcutBinding> getCurrentShortcut()
    {
        return Optional.ofNullable(currentShortcut);
    }

    /**
     * Example: Ctrl, Shift and S is valid; Ctrl alone has no action key and S with T has two, so
     * neither is valid.
     */
    private boolean isValidKeyCombination()
    {
        int modifiersCount = 0;
        int actionCount = 0;
        for (int keyCode : pressedKeys) {
            if (KeyEventUtils.getModifierForKeyCode(keyCode).isPresent()) {
                modifiersCount++;
            } else {
                actionCount++;
            }
        }

        return actionCount == 1 && modifiersCount <= 3;
    }

    /**
     * Only key codes that are valid Unicode code points count as the action key. If several
     * qualify, the last one iterated wins.
     */
    private Optional<ShortcutBinding> buildCurrentShortcut()
    {
        Set<Modifier> modifiers = new HashSet<>();
        int actionKeyCode = 0;
        for (int keyCode : pressedKeys) {
            Optional<Modifier> modifier = KeyEventUtils.getModifierForKeyCode(keyCode);
            if (modifier.isPresent()) {
                modifiers.add(modifier.get());
            } else if (Character.isValidCodePoint(keyCode)) {
                actionKeyCode = keyCode;
            }
        }
        // Zero also equals KeyEvent.VK_UNDEFINED, so a key code of 0 can never serve as the action
        // key.
        if (actionKeyCode == 0) {
            return Optional.empty();
        }

        return Optional.of(new ShortcutBinding(uiAction, actionKeyCode, modifiers));
    }

    /**
     * Clearing currentShortcut before dispose makes the blocked caller see an empty result.
     */
    private void cancel()
    {
        pressedKeys.clear();
        currentShortcut = null;
        dispose();
    }

    /**
     * Adds one code per modifier bit that is set, using the same four modifier key codes that
     * getShortcutText recognizes.
     */
    private void addHeldModifiers(int modifiersEx)
    {
        if ((modifiersEx & InputEvent.META_DOWN_MASK) != 0) {
            pressedKeys.add(KeyEvent.VK_META);
        }
        if ((modifiersEx & InputEvent.CTRL_DOWN_MASK) != 0) {
            pressedKeys.add(KeyEvent.VK_CONTROL);
        }
        if ((modifiersEx & InputEvent.ALT_DOWN_MASK) != 0) {
            pressedKeys.add(KeyEvent.VK_ALT);
        }
        if ((modifiersEx & InputEvent.SHIFT_DOWN_MASK) != 0) {
            pressedKeys.add(KeyEvent.VK_SHIFT);
        }
    }

    /**
     * Return conflicting action of current shortcut of the dialog.
     * @return Optional UIAction, which the current shortcut try to assign.
     */
    public Optional<UIAction> getAssignedAction()
    {
        // Re-runs the conflict search at call time, so this is non-empty only when the
        // taken-shortcut path left currentShortcut set.
        if (currentShortcut == null) {
            return Optional.empty();
        }
        return findConflictingAction(currentShortcut);
    }
}
