package com.renlerex.saf.core;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ResourceBundle;

/**
 * Backwards linked resource bundle, which enables (user) defined resource bundles with default values.
 *
 */
@ExtensionInterface
@Deprecated
public class BackwardLinkedResourceBundle extends com.renlerex.util.resources.BackwardLinkedResourceBundle {

    /**
     * Hands both bundles, in the given order, to the parent class and adds no behaviour.
     */
    public BackwardLinkedResourceBundle(ResourceBundle b1, ResourceBundle b2) {
        super(b1, b2);
    }
}
