/*
 * Asks OSHI for the computer serial number, building a new SystemInfo on every call, with nothing
 * cached.
 */
package com.renlerex.machineutils;

import oshi.SystemInfo;

/**
 * Identifies a Mac by the serial number of the computer.
 */
final class MacHardwareInfoProvider
{
    private MacHardwareInfoProvider()
    {
    }
    
    static String getSerialNumber()
    {
        return new SystemInfo().getHardware().getComputerSystem().getSerialNumber();
    }
}
