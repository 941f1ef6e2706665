package com.renlerex.saf.plugins.sapplugin.ui;

/**
 * A project of the SAP system; region names the server it was listed on.
 */
public record Project(String name, String id, String region)
{
}
