/*
 * Gathers identifiers and descriptive details about the current machine, and caches each value
 * lazily after its first fetch. getId and getIds build a list of identifiers from OS-specific
 * serial numbers, which come from the Windows, macOS or Linux provider. The folder variants also
 * append the creation time, in milliseconds, of a given licence folder, and callers treat the
 * first entry as the primary id. getAdditionalData joins the OS, Java version, memory,
 * Windows-only GPU and CPU into one pipe-separated string, using the synchronized cached getters.
 * One shared instance comes from getInstance.
 */
package com.renlerex.machineutils;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import lombok.SneakyThrows;
import oshi.SystemInfo;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.util.FormatUtil;

public class HardwareInfo
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    
    /**
     * Created on the first getInstance call. Because getInstance is synchronized, concurrent first
     * calls still create only one instance.
     */
    private static HardwareInfo instance = null;
    
    public static synchronized HardwareInfo getInstance()
    {
        if (instance == null) {
            instance = new HardwareInfo();
        }
        return instance;
    }
    
    /**
     * Package-private, so code in this package can build separate instances, each with its own
     * caches.
     */
    HardwareInfo()
    {
    }
    
    /**
     * An empty list counts as not cached. Machines that yield no usable serial are queried again
     * on every call.
     */
    private List<String> systemIds;
    private String cpu;
    private String gpu;
    private Long memory;
    private String javaVersion;
    private String operatingSystem;
    
    
    /**
     * Returns null when no serial survives the filtering in fetchSystemIds. On an unsupported OS
     * the declared exception reaches the caller from here.
     */
    public String getId() throws UnsupportedOperatingSystemException
    {
        List<String> systemIds = getSystemIds();
        return systemIds.isEmpty() ? null : systemIds.getFirst();
    }
    
    private List<String> getSystemIds()
    {
        if (systemIds == null || systemIds.isEmpty()) {
            systemIds = fetchSystemIds();
            logger.debug("System IDs: {}", systemIds);
        }
        return systemIds;
    }
    
    // The unsupported-OS exception is thrown unchecked to the caller
    @SneakyThrows
    private List<String> fetchSystemIds()
    {
        List<String> serials = new ArrayList<>();
        // Windows may report several serials, while macOS and Linux each add one value, which may
        // be null or blank and is filtered below.
        if (SystemUtils.IS_OS_WINDOWS) {
            serials.addAll(WindowsHardwareInfoProvider.getSerialNumbers());
        } else if (SystemUtils.IS_OS_MAC) {
            serials.add(MacHardwareInfoProvider.getSerialNumber());
        } else if (SystemUtils.IS_OS_LINUX) {
            serials.add(LinuxHardwareInfoProvider.getSerialNumber());
        } else {
            throw new UnsupportedOperatingSystemException("");
        }
        // Drops null and blank serials and duplicates, and keeps first-seen order; for example
        // ["A", "", "A", "B"] becomes ["A", "B"]. The result is unmodifiable.
        return serials.stream().filter(s -> s != null && !s.isBlank()).distinct().toList();
    }
    
    
    /**
     * Null only when neither a serial nor the folder timestamp could be obtained.
     */
    public String getId(File licenceFolder) throws UnsupportedOperatingSystemException
    {
        List<String> ids = getIds(licenceFolder);
        return ids.isEmpty() ? null : ids.getFirst();
    }
    
    public List<String> getIds(File licenceFolder) throws UnsupportedOperatingSystemException
    {
        // Runtime failures while reading serials are logged, and the list continues with only the
        // folder id. An unsupported OS still propagates, since that exception is checked and not a
        // RuntimeException.
        List<String> licenkiIds = new ArrayList<>();
        try {
            licenkiIds.addAll(getSystemIds());
        } catch (RuntimeException runtimeException) {
            logger.warn("{}", runtimeException.getMessage());
        }
        
        try {
            // A missing folder is created first, so its creation time exists to be read; if
            // creation fails, only the serials are returned.
            if (!licenceFolder.exists()) {
                if (!licenceFolder.mkdirs()) {
                    logger.error("Unable to create license folder {}", licenceFolder.getAbsolutePath());
                    return licenkiIds;
                }
                logger.debug("Created license folder {}", licenceFolder.getAbsolutePath());
            }
            // The folder's creation time serves as an additional fingerprint
            String licenkiId = Long.toString(Files.readAttributes(licenceFolder.toPath(), BasicFileAttributes.class).creationTime().toMillis());
            // The timestamp is appended after the serials, so getId(folder) prefers a serial
            // whenever one exists, and falls back to the timestamp on machines without serials.
            if (!licenkiId.isBlank() && !licenkiIds.contains(licenkiId)) {
                licenkiIds.add(licenkiId);
            }
        } catch (IOException exception) {
            // An unreadable folder attribute is logged and the serials gathered so far are still
            // returned.
            logger.error("Unable to create system fingerprint: {}", licenceFolder, exception);
        }
        return licenkiIds;
    }
    
    /**
     * Memory goes through OSHI's FormatUtil.formatBytes, and shows zero bytes when the memory
     * fetch failed.
     */
    public String getAdditionalData()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("OS: ").append(getOperatingSystem());
        sb.append("|Java: ").append(getJavaVersion());
        sb.append("|Mem: ").append(FormatUtil.formatBytes(getMemory()));
        if (SystemUtils.IS_OS_WINDOWS) {
            sb.append("|GPU: ").append(getGPU());
        }
        sb.append("|CPU: ").append(getCPU());
        return sb.toString();
    }
    
    /**
     * Builds a new OSHI SystemInfo on each call, so each fetch queries the hardware on its own.
     */
    private static HardwareAbstractionLayer createHardwareLayer()
    {
        SystemInfo systemInfo = new SystemInfo();
        return systemInfo.getHardware();
    }
    
    /**
     * Each cached getter fetches only while its field is null. Fallback values such as the CPU
     * error marker are cached too and are never retried.
     */
    public synchronized String getCPU()
    {
        if (cpu == null) {
            cpu = fetchCpu();
            logger.debug("CPU: {}", cpu);
        }
        
        return cpu;
    }
    
    public synchronized String getGPU()
    {
        if (gpu == null) {
            gpu = fetchGpu();
            logger.debug("GPU: {}", gpu);
        }
        
        return gpu;
    }
    
    public synchronized String getJavaVersion()
    {
        if (javaVersion == null) {
            javaVersion = fetchJavaVersion();
            logger.debug("Java version: {}", javaVersion);
        }
        
        return javaVersion;
    }
    
    public synchronized String getOperatingSystem()
    {
        if (operatingSystem == null) {
            operatingSystem = fetchOperatingSystem();
            logger.debug("Operating system: {}", operatingSystem);
        }
        
        return operatingSystem;
    }
    
    public synchronized Long getMemory()
    {
        if (memory == null) {
            memory = fetchMemory();
            logger.debug("Memory: {}", memory);
        }
        
        return memory;
    }
    
    /**
     * Divides total bytes by the unit size and rounds; for example 17179869184 bytes in GigaByte
     * (1073741824) gives 16. The result is 0 when the memory fetch failed.
     */
    public long getMemory(MemoryUnit targetUnit)
    {
        return Math.round((double) getMemory() / targetUnit.getBytes());
    }
    
    /**
     * Catches Throwable so native or library failures in OSHI yield a marker string instead of an
     * error.
     */
    private String fetchCpu()
    {
        try {
            return createHardwareLayer().getProcessor().getProcessorIdentifier().getName();
        } catch (Throwable t) {
            logger.warn("Failed to fetch CPU information. Check debug logs for details.");
            logger.debug("Failed to fetch CPU information", t);
            return "ErrorFailingCPUInformation";
        }
    }
    
    /**
     * Off Windows the empty string is cached, which stops further fetch attempts.
     */
    private String fetchGpu()
    {
        if (SystemUtils.IS_OS_WINDOWS) {
            return WindowsHardwareInfoProvider.getGpuInfo();
        }
        return "";
    }
    
    /**
     * Returns 0 on any failure; getMemory caches that 0 like a real value.
     */
    private long fetchMemory()
    {
        try {
            HardwareAbstractionLayer hardware = createHardwareLayer();
            return hardware.getMemory().getTotal();
        } catch (Throwable t) {
            logger.warn("Failed to fetch memory information. Check debug logs for details.");
            logger.debug("Failed to fetch memory information", t);
            return 0;
        }
    }
    
    private String fetchJavaVersion()
    {
        return System.getProperty("java.version");
    }
    
    private String fetchOperatingSystem()
    {
        if (SystemUtils.IS_OS_WINDOWS) {
            return WindowsHardwareInfoProvider.getWindowsVersion();
        } else {
            // Off Windows the OS text is the JVM's name, version and architecture properties
            // joined by single spaces.
            return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
        }
    }
}
