/*
 * Callback that receives a SelectionSetChangedEvent after a selection set's contents change.
 */
package com.renlerex.sae.redox;

import java.util.EventListener;

public interface SelectionSetChangedEventListener extends EventListener
{
    public void selectionSetChanged( SelectionSetChangedEvent event );
}
