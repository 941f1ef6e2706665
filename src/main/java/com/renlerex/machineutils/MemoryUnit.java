/*
 * Binary memory units, each storing its size in bytes as a power of 1024 for unit conversion.
 */
package com.renlerex.machineutils;

public enum MemoryUnit
{
    Byte(1),
    KiloByte(1024),
    MegaByte(1024 * 1024),
    GigaByte(1024 * 1024 * 1024);
    
    private final int bytes;
    
    MemoryUnit(int bytes)
    {
        this.bytes = bytes;
    }
    
    public int getBytes()
    {
        return this.bytes;
    }
}
