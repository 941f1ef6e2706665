/*
 * Writes a slide into an issue. Text fields go over directly. Each coded value is converted with
 * the conversion options, and its index is then found among the active project's labels. Values
 * without a matching label are skipped, and the owner is set only from the first responsibility.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.bimcollab;

import BIMcollab_jv.BC_DataModel;
import BIMcollab_jv.BC_Issue;
import BIMcollab_jv.BC_Project;
import BIMcollab_jv.BC_User;

import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.saf.plugins.bcfconnectorplugin.SynchronizationReport;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ConversionOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ServerOptions;
import com.renlerex.saf.plugins.presentationplugin.Slide;

import java.util.HashMap;
import java.util.function.LongConsumer;
import java.util.function.LongFunction;
import java.util.function.LongSupplier;

/**
 * Copies a slide into a BIMcollab issue of the active project, with the local values converted to the
 * values of the project.
 */
final class PushSynchronizer
{
    private final PullSynchronizer pullSynchronizer;

    PushSynchronizer(ProjectRegistry projectRegistry, PullSynchronizer pullSynchronizer)
    {
        this.pullSynchronizer = pullSynchronizer;
    }

    /**
     * Sets the title, description, status, type, priority, milestone, labels and assignee of the issue
     * from the slide; a value the project does not know is left as it was. The slide then takes the
     * values the issue holds.
     *
     * @return true when the issue was changed
     */
    boolean pushIssue(BC_Issue issue, Slide slide, ConversionOptions conversions, SynchronizationReport report,
                      boolean isNew, ServerOptions serverOptions)
    {
        BC_Project project = BC_DataModel.GetInstance().GetActiveProject();
        IssueCoordination coordination = slide.getCoordination();
        issue.SetTitle(coordination.getTitle());
        issue.SetDescription(coordination.getDescription());
        // The conversion maps the local value to the server's wording before its label index is
        // looked up.
        setIndex(conversions.getStatuses().getValue(coordination.getResolution()), project::GetNumberOfIssueStatuses,
            project::GetIssueStatusLabelByIndex, issue::SetStatus);
        setIndex(conversions.getTypes().getValue(coordination.getTopicType()), project::GetNumberOfIssueTypes,
            project::GetIssueTypeLabelByIndex, issue::SetType);
        setIndex(conversions.getPriorities().getValue(coordination.getPriority()), project::GetNumberOfIssuePriorities,
            project::GetIssuePriorityLabelByIndex, issue::SetPriority);
        setIndex(conversions.getStages().getValue(coordination.getStage()), project::GetNumberOfMilestones,
            project::GetMilestoneLabelByIndex, issue::SetMilestone);
        // Labels are rebuilt from scratch, so labels removed on the slide also leave the issue.
        issue.ClearLabels();
        for (String label : coordination.getLabels()) {
            // A label the project does not know is not added, and the pull at the end then drops
            // it from the slide as well.
            setIndex(conversions.getLabels().getValue(label), project::GetNumberOfIssueLabels,
                project::GetIssueLabelLabelByIndex, issue::AddLabel);
        }
        if (!coordination.getResponsibilities().isEmpty()) {
            // Only the first responsibility is used as the owner.
            String owner = conversions.getUsers().getValue(coordination.getResponsibilities().get(0));
            for (long i = 0; i < project.GetNumberOfUsers(); i++) {
                BC_User user = project.GetUserByIndex(i);
                // There is no break: if two users share the name, the last one is set. With no
                // match, the owner stays as it was.
                if (user.GetName().equals(owner)) {
                    issue.SetOwner(user);
                }
            }
        }
        // Runs after every push, so the slide shows the values the project accepted. An empty
        // product map is passed.
        pullSynchronizer.pullIssue(slide, issue, new HashMap<>(), report);
        // Always true, whether or not any value matched.
        return true;
    }

    /**
     * Searches the project's labels in order, and the first equal label decides. Example: with
     * statuses Open, Active and Closed, the value Active calls the setter with 1. A null value
     * matches nothing, since equals(null) is false, and the setter is not called.
     */
    private static void setIndex(String value, LongSupplier count, LongFunction<String> label, LongConsumer setter)
    {
        for (long i = 0; i < count.getAsLong(); i++) {
            if (label.apply(i).equals(value)) {
                setter.accept(i);
                return;
            }
        }
    }
}
