/*
 * Declares the button handlers a remote integration controller implements, plus its access to a
 * resource bundle.
 */
package com.renlerex.saf.plugins.remoteintegrationsplugin;

import java.util.ResourceBundle;

/**
 * Interface for controller that handles user inputs and UI updates
 */
public interface ControllerInterface
{
    /**
     * Interface fields are implicitly public static final, so this is a constant.
     */
    long serialVersionUID = 1L;

    public void handleConnectButtonClick() throws Exception;

    public void handleDisconnectWithoutSavingButtonClick();

    public void handleSaveAndDisconnectButtonClick();

    public void handleAbortConnectionButtonClick();

    public ResourceBundle getResources();

    public void handleCancelButtonClick();
}
