package com.renlerex.sae.util;

import org.jdom2.Element;

/**
 * An interface for authoring classes that offer XML/JDOM-based view to its state.
 */
public interface XMLViewInterface {
    /**
     * Returns the DOM element of XMLViewInterface.
     *
     * @return the DOM Element.
     */
    Element getDOMElement();
}
