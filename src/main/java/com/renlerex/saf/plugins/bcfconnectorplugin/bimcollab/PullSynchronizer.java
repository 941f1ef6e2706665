/*
 * Overwrites a slide's coordination data with the values of one issue, turning the stored indexes
 * into their label texts. Labels are read from the data model's active project, so the issue must
 * belong to that project.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.bimcollab;

import BIMcollab_jv.BC_DataModel;
import BIMcollab_jv.BC_Issue;
import BIMcollab_jv.BC_Project;
import BIMcollab_jv.BC_User;

import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.saf.plugins.bcfconnectorplugin.SynchronizationReport;
import com.renlerex.saf.plugins.presentationplugin.Slide;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Copies a BIMcollab issue of the active project into a slide.
 */
final class PullSynchronizer
{
    PullSynchronizer(ProjectRegistry projectRegistry)
    {
    }

    /**
     * Sets the title, description, status, type, priority, milestone, labels, assignee and author of the
     * slide from the issue.
     *
     * @param products the products of the model by their unique id
     */
    void pullIssue(Slide slide, BC_Issue issue, HashMap<String, SProduct> products, SynchronizationReport report)
    {
        BC_Project project = BC_DataModel.GetInstance().GetActiveProject();
        IssueCoordination coordination = slide.getCoordination();
        coordination.setTitle(issue.GetTitle());
        coordination.setDescription(issue.GetDescription());
        // Status, type, priority and milestone are indexes into the active project's label lists;
        // each is turned into its text.
        coordination.setResolution(project.GetIssueStatusLabelByIndex(issue.GetStatus()));
        coordination.setTopicType(project.GetIssueTypeLabelByIndex(issue.GetType()));
        coordination.setPriority(project.GetIssuePriorityLabelByIndex(issue.GetPriority()));
        coordination.setStage(project.GetMilestoneLabelByIndex(issue.GetMilestone()));
        // A set, so a label repeated on the issue appears once.
        HashSet<String> labels = new HashSet<>();
        for (long i = 0; i < issue.GetNumberOfLabels(); i++) {
            labels.add(project.GetIssueLabelLabelByIndex(issue.GetLabelByIndex(i)));
        }
        coordination.setLabels(labels);
        BC_User owner = issue.GetOwner();
        // An issue without an owner clears the assignee to an empty string.
        coordination.setAssignee(owner == null ? "" : owner.GetName());
        BC_User creator = issue.GetCreator();
        // An issue without a creator leaves the slide's author as it was.
        if (creator != null) {
            coordination.setAuthor(creator.GetName());
        }
    }
}
