/*
 * Contract for a view that can show and hide the cancel-authorisation dialog.
 */
package com.renlerex.saf.plugins.remoteintegrationsplugin.ui;

public interface CancelOAuthDialogViewElementInterface {
    void show();

    void hide();
}
