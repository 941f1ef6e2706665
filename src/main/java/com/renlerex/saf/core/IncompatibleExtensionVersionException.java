package com.renlerex.saf.core;

/**
 * Checked and package-private, so only code in com.renlerex.saf.core can throw or catch it by type.
 */
class IncompatibleExtensionVersionException extends Exception
{
   private static final long serialVersionUID = 1L;
   
   IncompatibleExtensionVersionException(String str)
   {
      super(str);
   }
}
