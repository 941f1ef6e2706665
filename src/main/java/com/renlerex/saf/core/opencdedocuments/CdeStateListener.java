/*
 * Single-method listener whose stateChanged call hands over a CdeState.
 */
package com.renlerex.saf.core.opencdedocuments;

interface CdeStateListener {
    void stateChanged(CdeState state);
}
