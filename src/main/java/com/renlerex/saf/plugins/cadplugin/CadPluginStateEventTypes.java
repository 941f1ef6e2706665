package com.renlerex.saf.plugins.cadplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Constant types for the cad plug-in state changed events.
 */
@ExtensionInterface
public enum CadPluginStateEventTypes {

    /**
     * Import from third party format has ended.
     */
    IMPORT_ENDED,
    /**
     * Import from third party format has started.
     */
    IMPORT_STARTED,
    /**
     * Model has been opened.
     */
    MODEL_OPENED,
    /**
     * Model has been saved.
     */
    MODEL_SAVED,
    /**
     * Model has been closed.
     */
    MODEL_CLOSED,
    /**
     * Model has been created.
     */
    MODEL_NEW,
    /**
     * Cad has been quit.
     */
    CAD_QUIT,
    /**
     * Plug-in has registered to SafAPI.
     */
    CAD_REGISTERED,
    /**
     * Import from CAD (a sub-event of a model import event) has ended successfully.
     */
    SUB_IMPORT_ENDED,
    /**
     * Update of a model from CAD (a sub-event of a model import event) has ended by closing the CAD
     * transaction.
     */
    SUB_UPDATE_ENDED,
    /**
     * Update of a model from CAD (a sub-event of a model import event) has ended successfully when
     * the model contents have actually been updated.
     */
    UPDATE_ENDED;

}
