/*
 * Abstract extension-interface type whose private constructor keeps other classes from subclassing
 * or instantiating it.
 */
package com.renlerex.sae.cad;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public abstract class ArchiCadInterface extends DefaultInterface
{
  /**
   * Private constructor to avoid instantiation.
   */
  private ArchiCadInterface()
  {
    super("null", -1, -1);
  }
}
