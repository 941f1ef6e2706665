package com.renlerex.sae.util;

import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * System-dependent handling of keyboard shortcuts.
 *
 */
public final class Shortcuts {

    /**
     * Whole-word matches only, so text such as "Alternate" is not rewritten. Localized modifier
     * names are covered as well.
     */
    private static final Pattern CTRL_PATTERN = Pattern.compile("\\bCtrl\\b|\\bStrg\\b");
    private static final Pattern SHIFT_PATTERN = Pattern.compile("\\bShift\\b|\\bUmschalt\\b|\\bMaj\\b");
    private static final Pattern ALT_PATTERN = Pattern.compile("\\bAlt\\b");
    /**
     * The possessive quantifier never backtracks. It matches one "(...)" group that contains no
     * inner ')'.
     */
    private static final Pattern PARENTHESIZED_PATTERN = Pattern.compile("\\([^)]*+\\)");
    /**
     * Holds the first tooltip seen for each action. Entries are never removed.
     */
    private static final Map<Action, String> originalTooltips = new ConcurrentHashMap<>();

    private Shortcuts() {}

    public static int getMultiSelectEventMask() {
        // macOS uses the Command key where other systems use Control.
        return Utils.isMac ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
    }

    public static KeyStroke getSaveKeyStroke() {
        // The last argument makes these keystrokes fire on key release, not key press.
        return KeyStroke.getKeyStroke(KeyEvent.VK_S, getMultiSelectEventMask(), true);
    }

    public static KeyStroke getCopyKeyStroke() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_C, getMultiSelectEventMask(), true);
    }

    public static KeyStroke getPasteKeyStroke() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_V, getMultiSelectEventMask(), true);
    }

    public static KeyStroke getCutKeyStroke() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_X, getMultiSelectEventMask(), true);
    }

    public static KeyStroke getUndoKeyStoke() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_Z, getMultiSelectEventMask(), true);
    }

    public static KeyStroke getRedoKeyStroke() {
        // macOS redo is Shift+Command+Z; other systems use Ctrl+Y.
        return Utils.isMac
                ? KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_DOWN_MASK | getMultiSelectEventMask(), true)
                : KeyStroke.getKeyStroke(KeyEvent.VK_Y, getMultiSelectEventMask(), true);
    }

    public static boolean isAnyOfKeysDown(int modifiersEx, int keys) {
        // True if any of the given modifier bits is set, not only when all of them are.
        return (modifiersEx & keys) != 0;
    }

    public static void useShortcutSymbolsInActionTooltip(Action action) {
        if (action.getValue(Action.SHORT_DESCRIPTION) instanceof String shortDesc) {
            String result = getSystemSpecificShortcutText(shortDesc);
            // The action is written only when the text changed. Off macOS, or with no modifier
            // words, it is left untouched.
            if (!result.equals(shortDesc)) {
                action.putValue(Action.SHORT_DESCRIPTION, result);
            }
        }
    }

    public static String getSystemSpecificShortcutText(String shortcutText) {
        return Utils.isMac ? replaceModifierSymbols(shortcutText) : shortcutText;
    }

    /**
     * Replace the words "Ctrl", "Shift" and "Alt" inside a string with Apple macOS modifier symbols
     * "⌘", "⇧" and "⌥".
     *
     * @param shortcutText Accelerator text to modify
     * @return a modified text with macOS-native symbols for the modifiers pressed
     */
    static String replaceModifierSymbols(String shortcutText) {
        // Ctrl maps to the Command symbol. The three patterns do not overlap, so their order does
        // not change the result. For example, "Ctrl+Shift+S" becomes "⌘+⇧+S".
        String result = CTRL_PATTERN.matcher(shortcutText).replaceAll("\u2318");
        result = SHIFT_PATTERN.matcher(result).replaceAll("\u21E7");
        result = ALT_PATTERN.matcher(result).replaceAll("\u2325");
        return result;
    }

    /**
     * Determines whether a keystroke is known to be inherently window-level and should thus be
     * placed in the WHEN_IN_FOCUSED_WINDOW input map. Key strokes with the control, meta or alt
     * modifier are always window-level, except for the copy keystroke that can operate on components.
     *
     * @param stroke Keystroke event to evaluate
     * @return true if the event is inherently intended for the application window itself, false
     *         otherwise
     */
    public static boolean isWindowLevelKeystroke(KeyStroke stroke) {
        // KeyStroke equality includes the release flag, so only the release-time copy stroke is
        // exempt.
        return (isAnyOfKeysDown(stroke.getModifiers(),
                InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK | InputEvent.ALT_DOWN_MASK)
                && !getCopyKeyStroke().equals(stroke));
    }

    public static boolean isDeleteKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Any modifier held means this is not a delete event. Delete and Backspace both count.
        return !event.isMetaDown() && !event.isShiftDown()
                && !event.isControlDown() && !event.isAltDown()
                && (keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_BACK_SPACE);
    }

    public static void addAcceleratorToTooltip(Action action) {
        if (action == null) {
            return;
        }

        final String tooltip;
        if (action.getValue(Action.SHORT_DESCRIPTION) instanceof String shortDesc) {
            tooltip = shortDesc;
        } else {
            tooltip = null;
        }
        // An action without a String tooltip is left unchanged.
        if (tooltip == null) {
            return;
        }

        final String accelerator;
        if (action.getValue(Action.ACCELERATOR_KEY) instanceof KeyStroke keyStroke) {
            accelerator = getAcceleratorText(keyStroke);
        } else {
            accelerator = null;
        }

        final String secondAccelerator;
        // The secondary accelerator is read under this custom key and listed after the primary
        // one.
        if (action.getValue("SecondaryAcceleratorKey") instanceof KeyStroke keyStroke) {
            secondAccelerator = getAcceleratorText(keyStroke);
        } else {
            secondAccelerator = null;
        }

        // Join the accelerator texts into a parenthesized suffix
        String newSuffix = Stream.of(accelerator, secondAccelerator)
            .filter(Objects::nonNull)
            .collect(Collectors.joining(", "));
        // Parentheses are added only when at least one accelerator exists.
        if (!newSuffix.isEmpty()) {
            newSuffix = "(" + newSuffix + ")";
        }

        Matcher matcher = PARENTHESIZED_PATTERN.matcher(tooltip);
        int count = 0;
        while (matcher.find()) {
            ++count;
        }
        // One existing group is replaced by the new suffix, or removed when the suffix is empty.
        // trim() then drops the space left behind. For example, "Save (Ctrl+S)" with no
        // accelerators becomes "Save".
        if (count > 1) {
            return; // Multiple parentheses found, do nothing as can't replace accelerator reliably
        } else if (count == 1) {
            // Replace existing key binding
            String newTooltip = tooltip.replaceAll("\\([^)]*+\\)", newSuffix);
            action.putValue(Action.SHORT_DESCRIPTION, newTooltip.trim());
        } else if (!newSuffix.isEmpty()) {
            // No previous parenthesized text exists, add a new one with the accelerators
            action.putValue(Action.SHORT_DESCRIPTION, tooltip + " " + newSuffix);
        } else {
            // No key bindings to add, return unmodified tooltip
            action.putValue(Action.SHORT_DESCRIPTION, tooltip);
        }
    }

    /**
     * Get the current accelerator key as a string.
     *
     * @param stroke KeyStroke to represent as a string
     * @return a string representation of the given KeyStroke, using the system's text to describe
     *         it
     */
    public static String getAcceleratorText(KeyStroke stroke) {
        String acceleratorText = "";

        int modifiers = stroke.getModifiers();
        // For example, Ctrl+Shift+S gives "Ctrl+Shift+S", or "Ctrl+Maj+S" under a French default
        // locale.
        if (modifiers > 0) {
            acceleratorText = InputEvent.getModifiersExText(modifiers);
            // Use the French name "Maj" for the shift key in the French locale
            if (acceleratorText.contains("Shift") && Locale.FRENCH.getLanguage()
                .equals(Locale.getDefault().getLanguage())) {
                acceleratorText = acceleratorText.replace("Shift", "Maj");
            }
        }

        int keyCode = stroke.getKeyCode();
        // A zero key code adds no key part; only the modifiers are shown.
        if (keyCode != 0) {
            if (!acceleratorText.isEmpty()) {
                acceleratorText += "+";
            }
            // The quote key is shown as the ' character, not by its key name.
            if (keyCode == KeyEvent.VK_QUOTE) {
                acceleratorText += "'";
            } else {
                acceleratorText += KeyEvent.getKeyText(keyCode);
            }
        }

        // If running on macOS, replace Ctrl, Alt and Shift by the appropriate Apple symbols
        return Shortcuts.getSystemSpecificShortcutText(acceleratorText);
    }

    /**
     * Modifies menu item or button tooltip to reflect recently updated named accelerator actions.
     * The names of the UIActions in the original tooltip are replaced with the texts of their
     * current key strokes.
     *
     * @param action Action whose tooltip text needs to be modified
     * @param newAcceleratorMappings Pairs between UIAction and KeyStroke, to determine what
     *            shortcuts have changed
     */
    public static void updateMultiActionTooltip(Action action, Map<UIAction, KeyStroke> newAcceleratorMappings) {
        if (action == null) {
            return;
        }

        // Every call starts from the first tooltip ever seen, so repeated remappings do not pile
        // up. Later tooltip changes made elsewhere are ignored.
        String originalTooltip = originalTooltips.get(action);
        if (originalTooltip == null) {
            String tooltip = action.getValue(Action.SHORT_DESCRIPTION) instanceof String shortDesc ? shortDesc : null;
            if (tooltip == null) {
                return;
            }

            // First time we touch this action, store original tooltip text
            originalTooltips.put(action, tooltip);
            originalTooltip = tooltip;
        }

        // Iterate all accelerator mappings in action
        String newTooltip = originalTooltip;
        final Iterator<Map.Entry<UIAction, KeyStroke>> bindingIter = newAcceleratorMappings.entrySet().iterator();
        while (bindingIter.hasNext()) {
            final Map.Entry<UIAction, KeyStroke> entry = bindingIter.next();
            final KeyStroke keyStroke = entry.getValue();

            // Get and format new accelerator from received event
            String accelerator;
            // A null keystroke removes the action name from the tooltip.
            if (keyStroke != null) {
                accelerator = getAcceleratorText(keyStroke);
            } else {
                accelerator = "";
            }

            // A literal replace of every occurrence of the UIAction name. Mappings are applied in
            // the map's iteration order.
            newTooltip = newTooltip.replace(entry.getKey().name(), accelerator);
        }

        action.putValue(Action.SHORT_DESCRIPTION, newTooltip);
    }
}
