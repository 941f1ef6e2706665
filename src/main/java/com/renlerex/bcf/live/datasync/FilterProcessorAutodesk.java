/*
 * Emits the filter as query parameters of the form filter[field]=v1,v2 instead of OData, reusing
 * the parent's stored options and sync-date state. The constructor swaps the separators to ',' and
 * '&'. The overridden builder turns each option group into one name=value string through the
 * overridden addValuesFilter, and the result is either joined with '&' or split into Pair objects.
 * Names chosen in the dialog for types, subtypes, users, priorities and stages are turned into ids
 * or keys through ProjectSupport, and names it cannot resolve are dropped.
 */
package com.renlerex.bcf.live.datasync;

import com.evrinex.client.Pair;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.autodesk.ProjectSupport;
import com.renlerex.bcf.live.connection.BCFAPIVersion;
import com.renlerex.bcf.live.ui.FilterOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class FilterProcessorAutodesk extends FilterProcessor {
    public FilterProcessorAutodesk(BCFAPIVersion apiVersion) {
        super(apiVersion);
        // These replace the parent's values before any other method runs, so joinFilters and every
        // join in this class use ',' for alternatives and '&' between parameters.
        this.orSeparator = ",";
        this.andSeparator = "&";
    }

    /**
     * Creates filter based on inputs from start dialog form.
     *
     * @return the filter as a list of query parameter pairs
     */
    public List<Pair> generateFilterAsPairList(ProjectSupport projectSupport, String projectId) {
        // Same branch choice as the parent's generateFilter, but the result is a list of pairs,
        // which is empty when no options are set.
        return lastSyncDateSet ? generateFilterIfAvailableAsPairList(projectSupport, projectId)
                : generateFilterWithLastSyncDateAsPairList(projectSupport, projectId, lastSyncDate);
    }

    /**
     * Builds an ISO-8601 instant range: from only gives 'from..', to only gives '..end', both give
     * 'from..end', and neither gives null.
     */
    private String toDateRange(Date from, Date to) {
        String range = null;
        if (from != null) range = from.toInstant().toString();
        if (to != null) {
            // The end date has no time part, so the range is extended to the next day to include the whole day.
            var tomorrow = new Date(to.getTime() + millisPerDay);
            range = range == null ? ".." + tomorrow.toInstant().toString()
                    : range + ".." + tomorrow.toInstant().toString();
        } else if (from != null) range += "..";
        return range;
    }

    /**
     * Resolves each name to a user id, dropping names that do not resolve and any duplicate ids,
     * then joins the ids with ','. A null or empty list gives null, and a list in which no name
     * resolves gives an empty string.
     */
    private String joinUserIds(List<String> entityIds, ProjectSupport projectSupport, String projectId) {
        String result = null;
        if (entityIds != null && !entityIds.isEmpty())
            result = entityIds.stream()
                    .map(projectSupport::getUserId)
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .distinct()
                    .collect(Collectors.joining(orSeparator));
        return result;
    }

    private List<Pair> toPairs(List<String> list) {
        // Splits each name=value string at '=' into a query parameter name and its value.
        return list.stream().map(value -> new Pair(value.split("=")[0], value.split("=")[1])).collect(Collectors.toList());
    }

    public List<Pair> createFilterForAllIssuesModifiedAfterAsPairList(Date lastSyncDate) {
        // Open-ended range starting at the sync instant; a null date throws here.
        return List.of(new Pair("filter[updatedAt]", lastSyncDate.toInstant().toString() + ".."));
    }

    @Override
    void addValuesFilter(List<String> values, String fieldName, List<String> filterList, ProjectSupport projectSupport, String projectId) {

        List<String> encodedValues = new ArrayList<>();
        // The undefined option is dropped because this format has no null comparison, and values
        // are not wrapped in quotes.
        values.stream().distinct().forEach(value -> {
            if (!FilterOptions.UNDEFINED_OPTION.equals(value)) {
                String filterValue = escapeQuotes(value);
                encodedValues.add(filterValue);
            }

        });
        if (!encodedValues.isEmpty()) {
            String joinedValues = String.join(orSeparator, encodedValues);
            // filter[issueTypeId] contains issueType but filter[issueSubtypeId] does not, so each
            // field reaches only its own branch.
            if (fieldName.contains("issueType")) {
                // Type names are replaced by ids. Names that do not resolve are dropped, and if
                // none resolve no parameter is added at all.
                List<Optional<String>> issueTypeIds = encodedValues
                        .stream()
                        .map(projectSupport::getIssueTypeId)
                        .toList();
                issueTypeIds = issueTypeIds.stream().toList();
                String filterValue = issueTypeIds.stream()
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .distinct()
                        .collect(Collectors.joining(orSeparator));
                if (!filterValue.isEmpty()) filterList.add(fieldName + '=' + filterValue);
            } else if (fieldName.contains("issueSubtype")) {
                // Same lookup as above, but with subtype ids.
                List<Optional<String>> issueTypeIds = encodedValues
                        .stream()
                        .map(projectSupport::getIssueSubTypeId)
                        .toList();
                issueTypeIds = issueTypeIds.stream().toList();
                String filterValue = issueTypeIds.stream()
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .distinct()
                        .collect(Collectors.joining(orSeparator));
                if (!filterValue.isEmpty()) filterList.add(fieldName + '=' + filterValue);
            } else filterList.add(fieldName + '=' + joinedValues);
        }
    }

    @Override
    public Object createODATAFilterAsObject(FilterOptions options, Date lastSyncDate, Class<?> returnType,
                                            ProjectSupport projectSupport, String projectId) {
        List<String> filters = new ArrayList<>();


        // A topic type such as 'Defect / Wiring' yields type Defect and subtype Wiring, while a
        // value without ' / ' yields only a type.
        List<String> typeNames = options.getTopicTypes().stream()
                .map(value -> value.split(" / ")[0])
                .toList();
        List<String> subTypeNames = options.getTopicTypes().stream()
                .filter(value -> value.contains(" / "))
                .map(value -> value.split(" / ")[1])
                .toList();
        addValuesFilter(typeNames, "filter[issueTypeId]", filters, projectSupport, projectId);
        addValuesFilter(subTypeNames, "filter[issueSubtypeId]", filters, projectSupport, projectId);
        addValuesFilter(options.getTopicStatuses().stream().distinct().toList(), "filter[status]", filters, projectSupport, projectId);

        // Each date range is passed as one pre-built value, so addValuesFilter emits it unchanged.
        String datesFilter = toDateRange(options.getModifiedFrom(), options.getModifiedTo());
        if (datesFilter != null)
            addValuesFilter(List.of(datesFilter), "filter[updatedAt]", filters, projectSupport, projectId);

        datesFilter = toDateRange(options.getCreatedFrom(), options.getCreatedTo());
        if (datesFilter != null)
            addValuesFilter(List.of(datesFilter), "filter[createdAt]", filters, projectSupport, projectId);

        // User ids are joined before the call; a blank result, where no name resolved, adds no
        // parameter.
        String assignedTo = joinUserIds(options.getAssignees().stream().distinct().toList(), projectSupport, projectId);
        if (assignedTo != null && !assignedTo.isBlank())
            addValuesFilter(List.of(assignedTo), "filter[assignedTo]", filters, projectSupport, projectId);

        String createdBy = joinUserIds(options.getCreators().stream().distinct().toList(), projectSupport, projectId);
        if (createdBy != null && !createdBy.isBlank())
            addValuesFilter(List.of(createdBy), "filter[createdBy]", filters, projectSupport, projectId);

        // Priority names become keys through ProjectSupport and unresolved ones are dropped. The
        // parameter name embeds the project's priority attribute id.
        List<String> priorities = options.getPriorities().stream()
                .distinct()
                .toList()
                .stream()
                .map(projectSupport::getIssuePriorityKey)
                .map(opt -> opt.orElse(null))
                .filter(Objects::nonNull)
                .toList();
        if (!priorities.isEmpty()) {
            String priorityId = projectSupport.getIssuePriorityId().orElse(null);
            addValuesFilter(priorities, "filter[customAttributes][" + priorityId + "]", filters, projectSupport, projectId);
        }

        // Labels are passed as given, without any lookup.
        List<String> labels = options.getTopicLabels().stream().distinct().toList();
        if (!labels.isEmpty()) {
            String labelId = projectSupport.getIssueLabelId().orElse(null);
            addValuesFilter(labels, "filter[customAttributes][" + labelId + "]", filters, projectSupport, projectId);
        }

        // Stages follow the same key lookup as priorities, under the stage attribute id.
        List<String> stages = options.getStages().stream()
                .distinct()
                .toList()
                .stream()
                .map(projectSupport::getIssueStageKey)
                .map(opt -> opt.orElse(null))
                .filter(Objects::nonNull)
                .toList();
        if (!stages.isEmpty()) {
            String stageId = projectSupport.getIssueStageId().orElse(null);
            addValuesFilter(stages, "filter[customAttributes][" + stageId + "]", filters, projectSupport, projectId);
        }


        // A String returnType gets the parameters joined with '&' (null when there are none); any
        // other type gets a list of pairs (empty when there are none).
        return String.class.equals(returnType) ? joinFilters(filters) : toPairs(filters);
    }

    @VisibleForTesting
    public List<Pair> generateFilterIfAvailableAsPairList(ProjectSupport projectSupport, String projectId) {
        // The unchecked cast relies on any non-String returnType producing the pair list.
        return options != null ? (List<Pair>) createODATAFilterAsObject(options, null, List.class, projectSupport, projectId) : List.of();
    }

    @VisibleForTesting
    public List<Pair> generateFilterWithLastSyncDateAsPairList(ProjectSupport projectSupport, String projectId, Date lastSyncDate) {
        // Without options this returns an empty list rather than a modified-since pair.
        return options != null ? (List<Pair>) createODATAFilterAsObject(options, lastSyncDate, List.class, projectSupport, projectId)
                : List.of();
    }
}
