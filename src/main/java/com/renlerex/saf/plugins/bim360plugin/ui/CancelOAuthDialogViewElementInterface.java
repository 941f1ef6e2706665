/*
 * Declares show and hide, so callers can drive the cancel dialog without depending on its Swing
 * class.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

public interface CancelOAuthDialogViewElementInterface
{
    void show();

    void hide();
}
