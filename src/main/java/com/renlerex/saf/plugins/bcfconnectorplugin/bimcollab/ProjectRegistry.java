/*
 * Keeps a list of the server's projects, read from the BIMcollab data model singleton, with ids in
 * slide GUID form.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.bimcollab;

import BIMcollab_jv.BC_DataModel;
import BIMcollab_jv.BC_Project;

import com.renlerex.saf.plugins.presentationplugin.BCFProject;

import java.util.ArrayList;
import java.util.List;

/**
 * The projects of the connected BIMcollab server.
 */
final class ProjectRegistry
{
    private final List<BCFProject> projects = new ArrayList<>();

    /**
     * Reads the projects of the server again.
     */
    void refresh()
    {
        // Cleared in place, so a list obtained earlier from getProjects changes along with it.
        projects.clear();
        BC_DataModel dataModel = BC_DataModel.GetInstance();
        for (long i = 0; i < dataModel.GetNumberOfProjects(); i++) {
            BC_Project project = dataModel.GetProjectByIndex(i);
            BCFProject bcfProject = new BCFProject();
            bcfProject.setName(project.GetName());
            // Ids go through toGuid so they compare equal to the GUIDs used elsewhere.
            bcfProject.setId(BimCollabIds.toGuid(project.GetId()));
            projects.add(bcfProject);
        }
    }

    void clear()
    {
        projects.clear();
    }

    List<BCFProject> getProjects()
    {
        // Returns the live list, not a copy.
        return projects;
    }

    /**
     * Reads the projects again, so that the values of the project are current, and selects the project.
     */
    void updateValues(BIMCollabServer server, String projectId)
    {
        refresh();
        server.getProjectByID(projectId);
    }
}
