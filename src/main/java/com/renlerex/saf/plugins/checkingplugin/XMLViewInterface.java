package com.renlerex.saf.plugins.checkingplugin;

import org.jdom2.Element;

/**
 * Interface for views that can be represented as an XML element.
 */
public interface XMLViewInterface
{
    /**
     * Returns this view as a jdom2 Element.
     */
    Element getDOMElement();
}
