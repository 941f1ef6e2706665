/*
 * Holds a project's id and name. They come from explicit values, from a Project, or from defaults.
 * toString returns the name.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.bcfv2.Project;
import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.UUID;

@ExtensionInterface
public class WProject
        implements IProject
{

    /**
     * Each no-arg instance starts with the name "TestProject" and a new random UUID string. So two
     * default projects share a name but never an id.
     */
    private String projectName = "TestProject";
    private String projectId = UUID.randomUUID().toString();

    public WProject()
    {
    }

    public WProject(String pProjectId, String pProjectName)
    {
        this.projectName = pProjectName;
        this.projectId = pProjectId;
    }

    /**
     * Takes the name and id from the given Project, with no null handling for its values.
     */
    public WProject(Project pProject)
    {
        this.projectName = pProject.getName();
        this.projectId = pProject.getProjectId();
    }

    @Override
    public String getProjectName()
    {
        return this.projectName;
    }

    @Override
    public void setProjectName(String projectName)
    {
        this.projectName = projectName;
    }

    @Override
    public String getProjectId()
    {
        return this.projectId;
    }

    @Override
    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }

    /**
     * Returns the project name, so it returns null if the name was set to null.
     */
    @Override
    public String toString()
    {
        return getProjectName();
    }
}
