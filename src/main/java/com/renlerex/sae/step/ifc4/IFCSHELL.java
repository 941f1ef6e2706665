package com.renlerex.sae.step.ifc4;

/**
 * A selection of either a closed or an open shell.
 */
public interface IFCSHELL {
}
