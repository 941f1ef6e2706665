package com.renlerex.saf.core.opencdedocuments;

/**
 * A state in which a connection is being changed; the connect action stays disabled meanwhile.
 */
class BusyState extends CdeState {
}
