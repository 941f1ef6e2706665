/*
 * Lists the mouse gestures a shortcut can use, each paired with the classpath path of a 24x24 SVG
 * icon that MouseControlsCellRenderer loads through getImageIconPath to draw the gesture next to
 * its modifier text.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

/**
 * Enum describing the mouse actions that the application supports.
 */
public enum MouseAction
{
  /**
   * Click, double-click, drag and hold of the same button share one icon, so the icon alone does
   * not tell these gestures apart.
   */
  CLICK_BUTTON1("/icons/shortcuts/mouse_left_click_24x24.svg"),
  CLICK_BUTTON2("/icons/shortcuts/mouse_wheel_24x24.svg"),
  CLICK_BUTTON3("/icons/shortcuts/mouse_right_click_24x24.svg"),
  DOUBLE_CLICK_BUTTON1("/icons/shortcuts/mouse_left_click_24x24.svg"),
  DOUBLE_CLICK_BUTTON2("/icons/shortcuts/mouse_wheel_24x24.svg"),
  DOUBLE_CLICK_BUTTON3("/icons/shortcuts/mouse_right_click_24x24.svg"),
  DRAG_BUTTON1("/icons/shortcuts/mouse_left_click_24x24.svg"),
  DRAG_BUTTON2("/icons/shortcuts/mouse_wheel_24x24.svg"),
  DRAG_BUTTON3("/icons/shortcuts/mouse_right_click_24x24.svg"),
  HOLD_BUTTON1("/icons/shortcuts/mouse_left_click_24x24.svg"),
  HOLD_BUTTON2("/icons/shortcuts/mouse_wheel_24x24.svg"),
  HOLD_BUTTON3("/icons/shortcuts/mouse_right_click_24x24.svg"),
  MOUSE_WHEEL_UP("/icons/shortcuts/mouse_wheel_24x24.svg"),
  MOUSE_WHEEL_DOWN("/icons/shortcuts/mouse_wheel_24x24.svg"),
  MOUSE_NO_CLICK("/icons/shortcuts/mouse_no_click_24x24.svg");

  private final String iconPath;

  MouseAction(String iconPath)
  {
    this.iconPath = iconPath;
  }


  public String getImageIconPath()
  {
    return iconPath;
  }
}
