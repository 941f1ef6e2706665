/*
 * Reports process ids through OSHI as decimal strings: getRunningProcessIds gives all running
 * processes in ascending numeric order, and getCurrentProcessId gives the JVM's own process.
 */
package com.renlerex.machineutils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import oshi.SystemInfo;
import oshi.software.os.OSProcess;
import oshi.software.os.OperatingSystem;

public final class ProcessInfo
{
    private ProcessInfo()
    {
    }
    
    public static List<String> getRunningProcessIds()
    {
        OperatingSystem os = new SystemInfo().getOperatingSystem();
        List<OSProcess> processes = os.getProcesses();
        List<Integer> processIds = new ArrayList<>();
        for (OSProcess process : processes) {
            processIds.add(process.getProcessID());
        }
        // Sorting the integers before converting them keeps "9" ahead of "10", which a string sort
        // would reverse.
        processIds.sort(Comparator.naturalOrder());
        
        List<String> result = new ArrayList<>(processIds.size());
        for (int pid : processIds) {
            result.add(String.valueOf(pid));
        }
        return result;
    }
    
    public static String getCurrentProcessId()
    {
        return String.valueOf(new SystemInfo().getOperatingSystem().getProcessId());
    }
}
