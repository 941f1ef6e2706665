/*
 * Callback that receives an ObjectSelectedEvent for each selection change.
 */
package com.renlerex.sae.ui;

import java.util.EventListener;

public interface ObjectSelectedListener extends EventListener {
    public void objectSelected(ObjectSelectedEvent e);
}
