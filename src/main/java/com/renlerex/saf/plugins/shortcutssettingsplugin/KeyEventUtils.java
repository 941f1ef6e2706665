package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.saf.plugins.shortcutssettingsplugin.data.Shortcut;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Optional;

import javax.swing.KeyStroke;

/**
 * Helpers that compare key events with the shortcuts held by ShortcutsManager and turn shortcuts
 * into Swing key strokes.
 */
public class KeyEventUtils
{
  private KeyEventUtils()
  {
    // non-instantiable
  }


  /**
   * Returns whether the key event matches the key combination or its alternative of the given UIAction.
   *
   * @param action The UIAction.
   * @param keyEvent The KeyEvent to check.
   * @return true if the key event matches the key combination or its alternative of the given UIAction, otherwise false.
   */
  public static boolean isKeyEventMatchingShortcut(UIAction action, KeyEvent keyEvent)
  {
    return isKeyEventMatchingShortcut(action, keyEvent, true);
  }


  /**
   * Returns whether the key event matches the key combination or its alternative of the given UIAction and
   * optionally matches modifiers.
   *
   * @param action            The UIAction.
   * @param keyEvent          The KeyEvent to check.
   * @param matchModifiers    {@code true} to match also the modifiers of given shortcut
   *                          ({@code false} to only check the key code).
   * @return true if the key event matches the key combination or its alternative of the given UIAction, otherwise false.
   */
  public static boolean isKeyEventMatchingShortcut(UIAction action, KeyEvent keyEvent, boolean matchModifiers)
  {
    if (matchesShortcut(action, keyEvent, matchModifiers)) {
      return true;
    }
    // The alternative action is consulted only when the primary shortcut does not match.
    return action.getAlternativeAction().filter(alternativeAction -> matchesShortcut(alternativeAction, keyEvent, matchModifiers)).isPresent();
  }


  private static boolean matchesShortcut(UIAction action, KeyEvent keyEvent, boolean matchModifiers)
  {
    // An action without a shortcut never matches.
    Optional<Shortcut> shortcutOpt = ShortcutsManager.getInstance().getShortcut(action);
    if (shortcutOpt.isEmpty()) {
      return false;
    }
    Shortcut shortcut = shortcutOpt.get();

    // An unknown key name gives 0, so such a shortcut matches only events whose key code is 0.
    int code = KeyCodeMapper.getKeyCode(shortcut.getKey());
    if (keyEvent.getKeyCode() != code) {
      return false;
    }
    if (!matchModifiers) {
      return true;
    }
    // Expects a non-null modifier list, unlike getModifierMask.
    List<String> modifierIds = shortcut.getKeyboardModifiers();
    boolean ctrl = modifierIds.contains(Modifier.CTRL.name());
    boolean alt = modifierIds.contains(Modifier.ALT.name());
    boolean shift = modifierIds.contains(Modifier.SHIFT.name());
    // Ctrl and Meta both count as CTRL, so Cmd on macOS and Ctrl elsewhere match the same
    // shortcut. Each modifier must agree exactly, so an extra Shift press fails the match.
    return (keyEvent.isControlDown() || keyEvent.isMetaDown()) == ctrl && keyEvent.isAltDown() == alt &&
      keyEvent.isShiftDown() == shift;
  }


  /**
   * ORs the InputEvent masks of the shortcut's modifiers. Unrecognised ids are skipped, and a null
   * list gives 0. Example: ["CTRL", "SHIFT"] off macOS gives CTRL_DOWN_MASK | SHIFT_DOWN_MASK.
   */
  static int getModifierMask(Shortcut shortcut)
  {
    int mask = 0;
    List<String> modifierIds = shortcut.getKeyboardModifiers();
    if (modifierIds == null) {
      return mask;
    }
    for (String modifierId : modifierIds) {
      Optional<Modifier> modifierOpt = Modifier.getModifier(modifierId);
      if (modifierOpt.isPresent()) {
        mask |= modifierOpt.get().getInputEventMask();
      }
    }
    return mask;
  }


  /**
   * Tells whether given key code represents a modifier key, and if so returns
   * its corresponding {@link Modifier}.
   *
   * @param keyCode the key code
   * @return the modifier for the key code, or an empty optional if key isn't a modifier
   */
  static Optional<Modifier> getModifierForKeyCode(int keyCode)
  {
    // Meta folds into CTRL, in line with the Meta check in matchesShortcut.
    switch (keyCode) {
      case KeyEvent.VK_CONTROL:
      case KeyEvent.VK_META: // key left of spacebar on Mac keyboard
        return Optional.of(Modifier.CTRL);

      case KeyEvent.VK_ALT:
        return Optional.of(Modifier.ALT);

      case KeyEvent.VK_SHIFT:
        return Optional.of(Modifier.SHIFT);

      default:
        return Optional.empty();
    }
  }


  /**
   * Only 0 and the listed keys count as non-printable. Every other code counts as printable,
   * including function and arrow keys.
   */
  static boolean isPrintableKeyCode(int keyCode)
  {
    switch (keyCode) {
      case 0: // undefined key code
      case KeyEvent.VK_ESCAPE:
      case KeyEvent.VK_ENTER:
      case KeyEvent.VK_SPACE:
      case KeyEvent.VK_DELETE:
      case KeyEvent.VK_CAPS_LOCK:
      case KeyEvent.VK_NUM_LOCK:
      case KeyEvent.VK_SCROLL_LOCK:
      case KeyEvent.VK_PRINTSCREEN:
      case KeyEvent.VK_PAUSE:
      case KeyEvent.VK_BACK_SPACE:
      case KeyEvent.VK_TAB:
        return false;

      default:
        return true;
    }
  }


  /**
   * A null shortcut gives null. An unknown key name becomes key code 0.
   */
  static KeyStroke toKeyStroke(Shortcut shortcut)
  {
    if (shortcut == null) {
      return null;
    }

    int modifiers = getModifierMask(shortcut);

    return KeyStroke.getKeyStroke(KeyCodeMapper.getKeyCode(shortcut.getKey()), modifiers);
  }
}
