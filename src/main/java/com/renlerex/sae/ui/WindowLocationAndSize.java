package com.renlerex.sae.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;

/**
 * Utility class for storing the current location and size of a window and restoring them later.
 */
public class WindowLocationAndSize {
  private Dimension size;
  private Point location;

  /**
   * Saves the current location and size of the given window.
   * 
   * @param window any window
   */
  public void save(Window window) {
    size = window.getSize();
    location = window.getLocation();
  }

  /**
   * Sets the saved location and size on the given window.
   * If no size or location is set yet, that part has no effect.
   * 
   * @param window any window
   */
  public void restore(Window window) {
    if (size != null) {
      // Size goes on before the location, so the screen check below tests the window at its
      // restored size.
      window.setSize(size);
    }
    if (location != null) {
      // Kept so that a saved location lying off every current screen can be undone.
      Point previousLocation = window.getLocation();
      window.setLocation(location);
      if (Ui.isWindowOutsideScreens(window)) {
        // Don't move the window to an unreachable location
        window.setLocation(previousLocation);
      }
    }
  }
}
