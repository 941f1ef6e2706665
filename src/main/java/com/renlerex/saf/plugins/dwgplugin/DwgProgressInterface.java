package com.renlerex.saf.plugins.dwgplugin;

/**
 * Interface for reporting DWG parsing progress.
 *
 */
public interface DwgProgressInterface
{
    /**
     * maxAmount comes from DwgFile.entityCount and may be -1.
     */
    void start(int maxAmount);

    boolean increment(int amount);

    void end();
}
