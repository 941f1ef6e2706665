/*
 * Checked exception signalling that machine identifiers cannot be read on the current operating
 * system.
 */
package com.renlerex.machineutils;

public class UnsupportedOperatingSystemException extends Exception
{
    private static final long serialVersionUID = -8596827933877906681L;
    
    public UnsupportedOperatingSystemException(String message)
    {
        super(message);
    }
}
