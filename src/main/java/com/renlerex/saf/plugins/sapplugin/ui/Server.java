package com.renlerex.saf.plugins.sapplugin.ui;

/**
 * The SAP system of the current configuration, shown as a hub.
 */
public record Server(String name)
{
}
