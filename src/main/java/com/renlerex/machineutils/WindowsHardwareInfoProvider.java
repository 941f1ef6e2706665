/*
 * Reads hardware and system facts through OSHI; each method builds its own SystemInfo, so nothing
 * is cached between calls.
 */
package com.renlerex.machineutils;

import java.util.List;
import java.util.stream.Collectors;

import oshi.SystemInfo;
import oshi.hardware.ComputerSystem;
import oshi.hardware.GraphicsCard;

/**
 * Serial numbers, graphics cards and version of a Windows computer.
 */
final class WindowsHardwareInfoProvider
{
    private WindowsHardwareInfoProvider()
    {
    }
    
    /**
     * The serial number of the computer first, then that of its main board.
     */
    static List<String> getSerialNumbers()
    {
        ComputerSystem computer = new SystemInfo().getHardware().getComputerSystem();
        // List.of rejects null elements, so a null serial from either OSHI call makes this throw
        // NullPointerException.
        return List.of(computer.getSerialNumber(), computer.getBaseboard().getSerialNumber());
    }
    
    static String getGpuInfo()
    {
        // Joins the card names with a comma and a space, e.g. two cards give "A, B"; with no cards
        // the result is the empty string.
        return new SystemInfo().getHardware().getGraphicsCards().stream()
            .map(GraphicsCard::getName)
            .collect(Collectors.joining(", "));
    }
    
    static String getWindowsVersion()
    {
        // The text is whatever OSHI's toString of the operating system gives.
        return new SystemInfo().getOperatingSystem().toString();
    }
}
