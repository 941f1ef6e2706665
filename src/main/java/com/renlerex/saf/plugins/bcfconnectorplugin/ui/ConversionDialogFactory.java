/*
 * Gathers, for one server project, the values each conversion category can map between: the users,
 * statuses, types, labels, milestones and priorities from the server, and the values the
 * presentation's slides use. loadConversionOptions fills a ConversionOptions and
 * createConversionDialog shows it over the application frame. storeConversionOptions saves the
 * dialog's mapping under the project's user-applied storage, and the next loadConversionOptions
 * for that project reads that storage back.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerInterface;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ConversionOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.StoredConversionMapping;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.Slide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the conversions between the values of a presentation and the values of a server project, and
 * keeps the mapping the user applied for each project.
 */
final class ConversionDialogFactory
{
    private ConversionDialogFactory()
    {
    }

    /**
     * @return the values of the presentation's slides, the values the project allows and the mapping
     * applied last for the project
     */
    static ConversionOptions loadConversionOptions(BCFServerInterface server, String projectId, Presentation presentation)
    {
        ConversionOptions options = new ConversionOptions();
        List<String> users = new ArrayList<>();
        // The server calls fill the collection passed in rather than returning a new one.
        server.getUsers(users, projectId);
        options.getUsers().addServerValues(users);
        // One map is reused for all server lookups. It is cleared after each lookup so that, for
        // example, statuses do not end up in the types list. Only the map's values are kept; the
        // ids are dropped.
        Map<Long, String> values = new HashMap<>();
        server.getTopicStatuses(values, projectId);
        options.getStatuses().addServerValues(values.values());
        values.clear();
        server.getTopicTypes(values, projectId);
        options.getTypes().addServerValues(values.values());
        values.clear();
        server.getLabels(values, projectId);
        options.getLabels().addServerValues(values.values());
        values.clear();
        server.getMilestones(values, projectId);
        // The project's milestones supply the stages category.
        options.getStages().addServerValues(values.values());
        values.clear();
        server.getPriorities(values, projectId);
        options.getPriorities().addServerValues(values.values());

        // Slide values are gathered after the server values, for each core slide, so the options
        // hold both what the project allows and what the presentation uses.
        for (Slide slide : presentation.getCoreSlides()) {
            IssueCoordination coordination = slide.getCoordination();
            options.getUsers().addValues(coordination.getResponsibilities());
            options.getStatuses().addValue(coordination.getResolution());
            options.getTypes().addValue(coordination.getTopicType());
            options.getLabels().addValues(coordination.getLabels());
            options.getStages().addValue(coordination.getStage());
            options.getPriorities().addValue(coordination.getPriority());
        }

        StoredConversionMapping applied =
            new StoredConversionMapping(projectId, StoredConversionMapping.StorageType.USER_APPLIED);
        // The stored mapping is set only after all server and slide values are gathered. Without
        // stored data for the project, the options keep just those gathered values.
        if (applied.hasStoredConversionData()) {
            options.getUsers().setAllValues(applied.getUsersData());
            options.getStatuses().setAllValues(applied.getStatusesData());
            options.getTypes().setAllValues(applied.getTypesData());
            options.getLabels().setAllValues(applied.getLabelsData());
            options.getStages().setAllValues(applied.getStagesData());
            options.getPriorities().setAllValues(applied.getPrioritiesData());
        }
        return options;
    }

    static ConversionDialog createConversionDialog(ConversionOptions options)
    {
        return new ConversionDialog(Application.getApplication().getFrame(), options);
    }

    /**
     * Keeps the mapping of the dialog as the one applied for the project.
     */
    static void storeConversionOptions(String projectId, ConversionDialog dialog)
    {
        dialog.saveMapping(projectId, StoredConversionMapping.StorageType.USER_APPLIED);
    }
}
