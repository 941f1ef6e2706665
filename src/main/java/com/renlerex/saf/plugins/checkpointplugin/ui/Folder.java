package com.renlerex.saf.plugins.checkpointplugin.ui;

/**
 * The single root folder of a project, which holds all its models.
 */
public record Folder(String name, Project project)
{
}
