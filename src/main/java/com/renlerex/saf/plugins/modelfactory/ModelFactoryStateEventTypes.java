package com.renlerex.saf.plugins.modelfactory;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Types of model factory state changes.
 */
@ExtensionInterface
public enum ModelFactoryStateEventTypes {
    /** Model is set. */
    MODEL_SET
}
