package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.sae.util.Utils;

import java.awt.event.InputEvent;
import java.util.Locale;
import java.util.Optional;

/**
 * Enum describing the modifiers that the application supports in keyboard shortcuts.
 */
public enum Modifier
{
  /**
   * CTRL stands for Cmd on macOS, so its mask is META_DOWN_MASK there and CTRL_DOWN_MASK
   * elsewhere.
   */
  CTRL(Utils.isMac ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK),
  ALT(InputEvent.ALT_DOWN_MASK),
  SHIFT(InputEvent.SHIFT_DOWN_MASK);

  private final int inputEventMask;

  Modifier(int inputEventMask)
  {
    this.inputEventMask = inputEventMask;
  }


  public int getInputEventMask()
  {
    return inputEventMask;
  }


  /**
   * Returns the enum for the given string.
   *
   * @param s A String.
   * @return the enum constant corresponding with given string, or {@link Optional#empty()} if the upper-cased
   * {@code s} doesn't match a name.
   */
  public static Optional<Modifier> getModifier(String s)
  {
    // Case-insensitive: "ctrl" and "Ctrl" both give CTRL. s must not be null.
    return switch (s.toUpperCase(Locale.getDefault())) {
      case "SHIFT" -> Optional.of(SHIFT);
      case "CTRL" -> Optional.of(CTRL);
      case "ALT" -> Optional.of(ALT);
      default -> Optional.empty();
    };
  }


  /**
   * {@inheritDoc}
   * The string is OS specific which means on macOS we use
   * Cmd instead of Ctrl.
   * Alt gets named Option.
   */
  @Override
  public String toString()
  {
    return switch (this) {
      case CTRL -> Utils.isMac ? "Cmd" : "Ctrl";
      case ALT -> Utils.isMac ? "Option" : "Alt";
      case SHIFT -> "Shift";
      // Reached only if a constant is added without a case here.
      default -> throw new IllegalArgumentException("Unknown modifier: " + this);
    };
  }
}
