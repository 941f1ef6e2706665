package com.renlerex.saf.core.opencdedocuments;

/**
 * State before the stored connection is restored.
 */
class InitialState extends CdeState {
}
