/*
 * Lists the actions the BIM 360 panel can trigger on its controller, one per button, plus the
 * resource bundle for its texts.
 */
package com.renlerex.saf.plugins.bim360plugin.controller;

import java.util.ResourceBundle;

/**
 * The integration plugin controller
 */
public interface BIM360ControllerInterface
{
    /**
     * Interface fields are implicitly public static final, so this is a constant that implementers
     * inherit, not per-object state.
     */
    long serialVersionUID = 1L;

    void handleConnectButtonClick();

    void handleDisconnectButtonClick();

    void handleDisconnectWithoutSavingButtonClick();

    void handleSaveAndDisconnectButtonClick();

    void handleAbortConnectionButtonClick();

    void handleCancelButtonClick();

    ResourceBundle getResources();
}
