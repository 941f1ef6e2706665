/*
 * Immutable holder that pairs display text with a Swing component, an optional color and an int of
 * flags. The shorter constructors pass a null color and zero flags to the full one. toString
 * returns the text, so the object shows as its text wherever it is rendered as a string.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import java.awt.Color;
import java.awt.Component;

import javax.annotation.Nullable;

/**
 * Text with an associated component, an optional color and flags.
 */
final class CellLabel
{

  private final String text;
  private final Component component;
  private final Color color;
  private final int flags;

  CellLabel(String text, Component component)
  {
    this(text, component, null, 0);
  }

  CellLabel(String text, Component component, Color color)
  {
    this(text, component, color, 0);
  }

  CellLabel(String text, Component component, Color color, int flags)
  {
    this.text = text;
    this.component = component;
    this.color = color;
    this.flags = flags;
  }

  String getText()
  {
    return text;
  }

  Component getComponent()
  {
    return component;
  }

  /**
   * Null whenever a constructor without a color argument was used.
   */
  @Nullable
  Color getColor()
  {
    return color;
  }

  int getFlags()
  {
    return flags;
  }

  @Override
  public String toString()
  {
    return getText();
  }
}
