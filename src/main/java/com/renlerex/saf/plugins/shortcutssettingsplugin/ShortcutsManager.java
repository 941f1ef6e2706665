package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.shortcutssettingsplugin.data.Shortcut;
import com.renlerex.saf.plugins.shortcutssettingsplugin.data.ShortcutsJsonUtils;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Action;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages shortcuts in a singleton instance.
 */
public final class ShortcutsManager
{
    private static final Logger logger =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static ShortcutsManager instance;

    private static final File settingsFolder = Application.getSettingsFolder();

    /**
     * After construction, every UIAction has an entry here: first its default, then any override
     * from the user file.
     */
    private final Map<UIAction, Shortcut> shortcuts = new ConcurrentHashMap<>();
    private final Map<UIAction, Action> keyStrokeActions = new ConcurrentHashMap<>();
    private final Map<UIAction, Action> multiActionMap = new ConcurrentHashMap<>();
    /**
     * Lists keep registration order. Calling setup again with the same Action appends the
     * UIActions again.
     */
    private final ListMultimap<Action, UIAction> multiActionGroups =
        ArrayListMultimap.create();
    private ResourceFile shortcutsFile = new ResourceFile(
        new File(settingsFolder, "Renlerex" + ShortcutsSettingsPlugin.SHORTCUTS_EXTENSION),
        ResourceType.Shortcuts.name());

    /**
     * Order matters. Defaults go in first, so user file entries replace them and actions missing
     * from the file keep their defaults.
     */
    private ShortcutsManager()
    {
        loadDefaultShortcuts();
        ResourceFile file = getShortcutsFile();
        if (file.exists()) {
            loadShortcuts(file);
        }
    }

    ResourceFile getShortcutsFile()
    {
        return shortcutsFile;
    }

    /**
     * Single instance getter.
     *
     * @return singleton ShortcutsManager instance
     */
    public static synchronized ShortcutsManager getInstance()
    {
        if (instance == null) {
            instance = new ShortcutsManager();
        }
        return instance;
    }

    private void loadShortcuts(ResourceFile file)
    {
        // An unknown action name makes valueOf throw, which ends the loop. Entries put before it
        // stay, and the rest keep their defaults.
        try {
            for (Shortcut shortcut : ShortcutsJsonUtils.readShortcuts(file)) {
                if (isInvalidShortcut(shortcut)) {
                    // skip shortcuts without an action
                    continue;
                }
                shortcuts.put(UIAction.valueOf(shortcut.getAction()), shortcut);
            }
        } catch (Exception e) {
            logger.error("Error in loading user shortcuts: {}", file, e);
        }
    }

    // A shortcut without an action is invalid
    private static boolean isInvalidShortcut(Shortcut shortcut)
    {
        return shortcut.getAction() == null;
    }

    private void loadDefaultShortcuts()
    {
        for (UIAction action : UIAction.values()) {
            shortcuts.put(action, action.toShortcut());
        }
    }

    /**
     * Sets up multiple actions.
     *
     * @param action Action, which links to multiple UIActions
     * @param actions UIActions, which belong to the same parent action
     */
    public void setupMultipleActions(Action action, UIAction... actions)
    {
        for (UIAction uiAction : actions) {
            multiActionMap.put(uiAction, action);
        }

        List<UIAction> multiActions = List.of(actions);
        multiActionGroups.putAll(action, multiActions);
        updateMultiActionTooltips(action, multiActions);
    }

    private void updateMultiActionTooltips(Action action, List<UIAction> actions)
    {
        if (actions == null || actions.isEmpty()) {
            return;
        }

        // An action without a stored shortcut falls back to its default.
        Map<UIAction, KeyStroke> keyStrokes = new HashMap<>();
        for (UIAction actionType : actions) {
            keyStrokes.put(
                actionType,
                KeyEventUtils.toKeyStroke(getShortcut(actionType).orElse(actionType.toShortcut())));
        }

        Shortcuts.updateMultiActionTooltip(action, keyStrokes);
    }

    /**
     * Updates the keystroke associated with the given action.
     *
     * @param action Action that is updated
     * @param uiAction UIAction triggered when the keystroke is pressed
     */
    public void setupKeyStroke(Action action, UIAction uiAction)
    {
        keyStrokeActions.put(uiAction, action);
        updateAcceleratorKey(action, uiAction, shortcuts.get(uiAction));
        // The alternative action shares the same Action. updateAcceleratorKey gives it the
        // secondary accelerator value.
        uiAction.getAlternativeAction().ifPresent(alternativeAction -> {
            keyStrokeActions.put(alternativeAction, action);
            updateAcceleratorKey(
                action,
                alternativeAction,
                shortcuts.get(alternativeAction));
        });
    }

    /**
     * Updates the given actions accelerator key.
     *
     * @param action Action, which gets the accelerator key set
     * @param uiAction UIAction
     * @param shortcut new Shortcut
     */
    public static void updateAcceleratorKey(
        Action action, UIAction uiAction, Shortcut shortcut)
    {
        // Alternative actions write the separate "SecondaryAcceleratorKey" value, leaving the
        // primary accelerator untouched.
        String acceleratorKey = uiAction.isAlternativeAction() ?
            "SecondaryAcceleratorKey" :
            Action.ACCELERATOR_KEY;
        // A null, missing or empty key clears the accelerator.
        if (shortcut == null || shortcut.getKey() == null || shortcut.getKey().isEmpty()) {
            action.putValue(acceleratorKey, null);
            // Update the tooltip to remove old keystroke
            Shortcuts.addAcceleratorToTooltip(action);
            return;
        }

        action.putValue(acceleratorKey, KeyEventUtils.toKeyStroke(shortcut));
        // Update the tooltip to show the new keystroke
        Shortcuts.addAcceleratorToTooltip(action);
    }

    /**
     * Gets the shortcut for an action key.
     *
     * @param uiAction key for UIAction
     * @return shortcut or empty optional
     */
    public Optional<Shortcut> getShortcut(UIAction uiAction)
    {
        return Optional.ofNullable(shortcuts.get(uiAction));
    }

    /**
     * Gets the folder of the user shortcuts file.
     *
     * @return path
     */
    public static File getUserShortcutsPath()
    {
        return settingsFolder;
    }

    /**
     * Updates memory shortcuts after the modification by settings panel.
     *
     * @param newShortcuts list of new shortcuts from the panel.
     */
    public void updateCurrentShortcuts(List<Shortcut> newShortcuts)
    {
        for (Shortcut shortcut : newShortcuts) {
            // The action of a shortcut is the name of its UIAction.
            UIAction uiAction = UIAction.valueOf(shortcut.getAction());
            // put returns the previous shortcut, so only changed entries update accelerators and
            // tooltips. An unknown action name throws here, and entries handled before it stay
            // applied.
            if (!Objects.equals(shortcuts.put(uiAction, shortcut), shortcut)) {
                // Keystroke has changed.
                Action updateKeyStrokeAction = keyStrokeActions.get(uiAction);
                if (updateKeyStrokeAction != null) {
                    updateAcceleratorKey(updateKeyStrokeAction, uiAction, shortcut);
                }
                // If this is part of a multi-actions entity, update the tooltip.
                Action multiActionAction = multiActionMap.get(uiAction);
                if (multiActionAction != null) {
                    updateMultiActionTooltips(multiActionAction, multiActionGroups.get(multiActionAction));
                }
            }
        }
    }

    /**
     * Null unless an Action was registered for this UIAction via setupKeyStroke.
     */
    public Action getAction(UIAction parent)
    {
        return keyStrokeActions.get(parent);
    }
}
