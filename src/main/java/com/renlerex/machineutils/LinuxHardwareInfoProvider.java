/*
 * Supplies a Linux machine identifier, reading a file first and asking OSHI for the hardware only
 * when the file gives nothing.
 */
package com.renlerex.machineutils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import oshi.SystemInfo;

/**
 * Identifies a Linux computer by its machine id, or by its hardware UUID where no machine id is
 * set.
 */
final class LinuxHardwareInfoProvider
{
    private LinuxHardwareInfoProvider()
    {
    }
    
    static String getSerialNumber() throws IOException
    {
        Path machineIdFile = Path.of("/etc/machine-id");
        // A missing or unreadable file and a file holding only whitespace both become the empty
        // string, so both take the OSHI fallback; a read error after the readability check still
        // throws IOException.
        String machineId = Files.isReadable(machineIdFile) ? Files.readString(machineIdFile).trim() : "";
        return machineId.isEmpty() ? new SystemInfo().getHardware().getComputerSystem().getHardwareUUID() : machineId;
    }
}
