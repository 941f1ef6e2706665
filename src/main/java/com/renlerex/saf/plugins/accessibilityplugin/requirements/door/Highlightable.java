/*
 * Declares a component that can switch a highlighted appearance on and off.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

public interface Highlightable
{
    void setHighlighted(boolean isHighlighted);
}
