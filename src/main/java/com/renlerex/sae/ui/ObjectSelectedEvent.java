/*
 * Carries an object and a state change (SELECTED, DESELECTED or CLEAR_SELECTED) from a source to
 * ObjectSelectedListener handlers. Both values are fixed at construction.
 */
package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.EventObject;

@ExtensionInterface
public class ObjectSelectedEvent extends EventObject {
    int stateChange;
    public static final int SELECTED = 1;
    public static final int DESELECTED = 2;
    public static final int CLEAR_SELECTED = 3;
    private Object object = null;

    public ObjectSelectedEvent(Object source, Object object, int aStateChange) {
        super(source);
        this.object = object;
        stateChange = aStateChange;
    }

    /**
     * Shorthand for a plain selection: the state change defaults to SELECTED.
     */
    public ObjectSelectedEvent(Object source, Object object) {
        this(source, object, SELECTED);
    }

    public int getStateChange() {
        return stateChange;
    }

    public Object getObject() {
        return object;
    }
}
