/*
 * Pairs a project with an extension schema string. The project is stored as a WProject, so every
 * project passed in must be a WProject.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.bcf.interfaces.IProjectExtension;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class WProjectExtension
        implements IProjectExtension
{

    private String extensionSchema;
    private WProject project;

    /**
     * The cast throws ClassCastException for any other IProject implementation. A null project
     * passes the cast and is stored.
     */
    public WProjectExtension(IProject pProject, String pExtensionSchema)
    {
        this.project = (WProject) pProject;
        this.extensionSchema = pExtensionSchema;
    }

    public IProject getProject()
    {
        return this.project;
    }

    /**
     * Casts the same way as the constructor, so it has the same WProject-only rule.
     */
    public void setProject(IProject project)
    {
        this.project = (WProject) project;
    }

    public String getExtensionSchema()
    {
        return this.extensionSchema;
    }

    public void setExtensionSchema(String pExtensionSchema)
    {
        this.extensionSchema = pExtensionSchema;
    }
}
