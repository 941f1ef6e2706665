/*
 * Event sent by a SelectionSet after its contents change. getStateChange returns OBJECTS_ADDED (0)
 * or OBJECTS_REMOVED (1), and getSelectionSet casts the event source back to the set.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.EventObject;

@ExtensionInterface
public class SelectionSetChangedEvent extends EventObject
{
    private int change = -1;

    public static final int OBJECTS_ADDED = 0;

    public static final int OBJECTS_REMOVED = 1;

    public SelectionSetChangedEvent( SelectionSet source, int change )
    {
        super( source );
        this.change = change;
    }

    public SelectionSet getSelectionSet()
    {
        return (SelectionSet) getSource();
    }

    public int getStateChange()
    {
        return change;
    }
}
