/*
 * Converts projects between IProject and the REST Project class by mapping the name and project
 * id. An incoming project reuses the object the factory holds under that id. A new one is created
 * when the lookup fails or finds nothing.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping;

import com.renlerex.bcf.bcfrest.conversionClasses.Project;
import com.renlerex.bcf.interfaces.IObjectFactory;
import com.renlerex.bcf.interfaces.IProject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectMapper
{
    private static final Logger logger = LoggerFactory.getLogger(ProjectMapper.class);

    final IObjectFactory objectFactory;

    public ProjectMapper(IObjectFactory objectFactory)
    {
        this.objectFactory = objectFactory;
    }

    public Project iProjectToProject(IProject iProject)
    {
        Project project = new Project();
        project.setName(iProject.getProjectName());
        project.setProjectId(iProject.getProjectId());
        return project;
    }

    public IProject projectToIProject(Project project)
    {
        IProject iProject = null;

        // A lookup failure is logged as a warning only. This includes a ClassCastException when
        // the id belongs to another kind of object.
        try {
            iProject = (IProject) objectFactory.getObjectWithGUID(project.getProjectId());
        } catch (Exception ex) {
            logger.warn("Project has wrong guid: {}", project.getProjectId());
        }

        if (iProject == null) {
            iProject = objectFactory.createProject();
        }

        // A null project id logs an error but still returns the reused or new object, without
        // setting its id or name.
        if (project.getProjectId() != null) {
            iProject.setProjectId(project.getProjectId());
            iProject.setProjectName(project.getName());
        } else {
            logger.error("Couldn't create the project, invalid GUID.");
        }

        return iProject;
    }
}
