/*
 * Callback target for parsed DWG items, position updates and the end signal.
 */
package com.renlerex.saf.plugins.dwgplugin;

import com.renlerex.saf.plugins.dwgplugin.data.DwgItem;

/**
 * Interface for wrapping DWG data.
 *
 */
public interface DwgIntegrationInterface
{
    void add(DwgItem item);

    void inform(int position);

    void inform(int position, String message);

    void end();
}
