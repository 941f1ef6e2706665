package com.renlerex.saf.plugins.checkpointplugin.ui;

/**
 * A Checkpoint project of a region.
 */
public record Project(Region region, String name, String id)
{
}
