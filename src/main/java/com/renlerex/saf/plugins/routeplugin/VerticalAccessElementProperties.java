/*
 * Base for the properties of a stair or ramp. It fixes the given access elements and handrails
 * into arrays at construction and lets subclasses find the first or last element of an exact
 * class.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;

@ExtensionInterface
public abstract class VerticalAccessElementProperties {

  private final VerticalAccessElement[] elements;
  private final HandrailElement[] railings;

  protected VerticalAccessElementProperties(
      List<VerticalAccessElement> verticalAccessElements, List<HandrailElement> handrailElements) {

    // The arrays are built once here, so later changes to the lists do not show up in them.
    elements = verticalAccessElements.toArray(new VerticalAccessElement[verticalAccessElements.size()]);
    railings = handrailElements.toArray(new HandrailElement[handrailElements.size()]);
  }

  public VerticalAccessElement[] getElements() {
    return elements;
  }

  public HandrailElement[] getRailings() {
    return railings;
  }

  protected VerticalAccessElement getFirstFlight(Class<? extends VerticalAccessElement> elementClass) {

    for (int i = 0; i < elements.length; ++i) {
      // The class must match exactly, so an instance of a subclass of elementClass is skipped;
      // null is returned when nothing matches.
      if (elements[i].getClass().equals(elementClass)) {
        return elements[i];
      }
    }
    return null;
  }

  protected VerticalAccessElement getLastFlight(Class<? extends VerticalAccessElement> elementClass) {

    for (int i = elements.length - 1; i >= 0; --i) {
      // Same exact-class test, scanning from the end so the last matching element is returned.
      if (elements[i].getClass().equals(elementClass)) {
        return elements[i];
      }
    }
    return null;
  }
}
