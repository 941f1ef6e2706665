/*
 * Empty CdeState subclass that inherits restoreState and listServers unchanged.
 */
package com.renlerex.saf.core.opencdedocuments;

class OnState2 extends CdeState {
}
