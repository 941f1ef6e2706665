package com.renlerex.saf.core.opencdedocuments;

/**
 * State while the user selects the server to connect to.
 */
class ConnectingState extends BusyState {
}
