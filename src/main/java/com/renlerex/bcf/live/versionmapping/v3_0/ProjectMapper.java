/*
 * Copies BCF 3.0 project data into the internal model. toProject keeps only the name and project
 * id of a ProjectGET, and toExtensions carries over the value lists a project defines. Both
 * methods are static and build a new object on every call.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Project.ExtensionsGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Project.ProjectGET;

final class ProjectMapper
{
    static Project toProject(ProjectGET project)
    {
        Project result = new Project();
        result.setName(project.getName());
        result.setProjectId(project.getProjectId());
        return result;
    }

    static Extensions toExtensions(ExtensionsGET extensions)
    {
        Extensions result = new Extensions();
        // Each of the seven lists goes through Extensions.createList before it is set, so all of
        // them share the same conversion.
        result.setTopicType(Extensions.createList(extensions.getTopicType()));
        result.setTopicStatus(Extensions.createList(extensions.getTopicStatus()));
        result.setTopicLabel(Extensions.createList(extensions.getTopicLabel()));
        result.setSnippetType(Extensions.createList(extensions.getSnippetType()));
        result.setPriority(Extensions.createList(extensions.getPriority()));
        result.setUsers(Extensions.createList(extensions.getUsers()));
        result.setStage(Extensions.createList(extensions.getStage()));
        return result;
    }
}
