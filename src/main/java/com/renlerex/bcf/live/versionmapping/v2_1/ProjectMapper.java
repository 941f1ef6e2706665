/*
 * Turns BCF 2.1 project responses into the local data model: toProject copies only the project
 * name and id, and toExtensions passes each allowed-value list (topic types, statuses, labels,
 * snippet types, priorities, user ids and stages) through Extensions.createList into the matching
 * field.
 */
package com.renlerex.bcf.live.versionmapping.v2_1;

import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.bcfapi.v2_1.Project.ExtensionsGET;
import com.renlerex.bcf.bcfapi.v2_1.Project.ProjectGET;

/**
 * Mapper for {@link ProjectGET}.
 */
final class ProjectMapper {

    static Project toProject(ProjectGET projectGET) {
        Project project = new Project();
        project.setName(projectGET.getName());
        project.setProjectId(projectGET.getProjectId());
        return project;
    }

    static Extensions toExtensions(ExtensionsGET extensionsGET) {
        Extensions extensions = new Extensions();
        extensions.setTopicType(Extensions.createList(extensionsGET.getTopicType()));
        extensions.setTopicStatus(Extensions.createList(extensionsGET.getTopicStatus()));
        extensions.setTopicLabel(Extensions.createList(extensionsGET.getTopicLabel()));
        extensions.setSnippetType(Extensions.createList(extensionsGET.getSnippetType()));
        extensions.setPriority(Extensions.createList(extensionsGET.getPriority()));
        // The users field is filled from the BCF user id type list.
        extensions.setUsers(Extensions.createList(extensionsGET.getUserIdType()));
        extensions.setStage(Extensions.createList(extensionsGET.getStage()));
        return extensions;
    }
}
