package com.renlerex.saf.core;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Exception that needs to be thrown while trying to exit PlugIns if they are not in a state where they can exit.
 */
@ExtensionInterface
public class PlugInExitException extends Exception {
}
