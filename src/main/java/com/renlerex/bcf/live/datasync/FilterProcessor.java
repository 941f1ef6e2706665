/*
 * Builds URL-encoded OData filter strings from the start dialog's FilterOptions and tracks the
 * date of the last sync used to narrow them. Each addValuesFilter and addDateFilter call appends
 * one encoded clause to a list, and joinFilters ANDs that list into one query value, or returns
 * null when it is empty. setFilterOptions flags new options so that the next refreshLastSyncDate
 * call stores a date, and setLastSyncDate clears that flag again. generateFilter then picks its
 * branch from lastSyncDateSet, and the separators and addValuesFilter are left open so a subclass
 * can emit another query format.
 */
package com.renlerex.bcf.live.datasync;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.autodesk.ProjectSupport;
import com.renlerex.bcf.live.connection.BCFAPIVersion;
import com.renlerex.bcf.live.ui.FilterOptions;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import org.springframework.web.util.UriUtils;

/**
 * Generates an oData filter based on user inputs in the start dialog. Also keeps track of last
 * sync date and refreshes it with given period.
 */
public class FilterProcessor {
    /**
     * Left non-final so a subclass can swap them. The or-separator is inserted before URL
     * encoding, while the and-separator is already encoded because clauses are joined after each
     * one has been encoded.
     */
    String orSeparator = " or ";
    String andSeparator = "%20and%20";
    /**
     * 86,400,000 ms, used to move an inclusive end date to the start of the following day.
     */
    final long millisPerDay = 24 * 60 * 60 * 1000;

    final BCFAPIVersion apiVersion;

    /**
     * Null until setFilterOptions is called; while it is null every generator falls back to an
     * empty or date-only filter.
     */
    FilterOptions options;
    /**
     * True from setFilterOptions until the next setLastSyncDate, which forces refreshLastSyncDate
     * to take a new date once after the options change.
     */
    private boolean filterOptionsSet;

    /**
     * Set by setLastSyncDate even when the stored date is null, so it records that a date was
     * stored, not that one exists.
     */
    boolean lastSyncDateSet;
    Date lastSyncDate;

    public FilterProcessor(BCFAPIVersion apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * Creates filter based on inputs from start dialog form.
     *
     * @return a filter following the OData filter convention
     */
    public Optional<String> generateFilter() {
        // When a sync date has been stored, this builds the filter from the options alone. Within
        // this class lastSyncDate is only assigned by setLastSyncDate, which also sets the flag,
        // so the second branch receives the field while it is still unset.
        return lastSyncDateSet ? generateFilterIfAvailable() : generateFilterWithLastSyncDate(lastSyncDate);
    }

    @VisibleForTesting
    public Optional<String> generateFilterIfAvailable() {
        // Passes no sync date, so the modified-date lower bound comes from the options alone.
        return options != null ? createODATAFilter(options, null) : Optional.empty();
    }

    @VisibleForTesting
    public Optional<String> generateFilterWithLastSyncDate(Date lastSyncDate) {
        // Without options the result is only a modified-since clause for the sync date, or empty
        // when that date is also null.
        return options != null ? createODATAFilter(options, lastSyncDate) : createFilterForAllIssuesModifiedAfter(lastSyncDate);
    }

    public Optional<String> createFilterForAllIssuesModifiedAfter(Date lastSyncDate) {
        List<String> filters = new ArrayList<>();
        // A null date adds nothing, which leaves the list empty so joinFilters returns null and
        // the Optional is empty.
        addDateFilter(lastSyncDate, "modified_date", filters, true);
        return Optional.ofNullable(joinFilters(filters));
    }

    public boolean isAvailable() {
        return options != null;
    }

    /**
     * Converts input filter options into OData filters.
     *
     * @param options      filter options as defined in start dialog form
     * @param lastSyncDate the date on which device last successfully synced with the server
     * @return filter in OData format, or no value if filter can't be constructed
     */
    public Optional<String> createODATAFilter(FilterOptions options, Date lastSyncDate) {
        // The base builder ignores returnType and yields a String or null, so a null (no clauses
        // at all) becomes an empty Optional.
        Object result = createODATAFilterAsObject(options, lastSyncDate, String.class, null, null);
        return result instanceof String resultFilter ? Optional.of(resultFilter) : Optional.empty();
    }

    public Object createODATAFilterAsObject(FilterOptions options, Date lastSyncDate, Class<?> returnType,
                                            ProjectSupport projectSupport, String projectId) {
        List<String> filters = new ArrayList<>();
        // Each value list becomes at most one OR group and an empty list adds no clause; the base
        // addValuesFilter does not use the ProjectSupport or project id.
        addValuesFilter(options.getTopicTypes(), "topic_type", filters, projectSupport, null);
        addValuesFilter(options.getTopicStatuses(), "topic_status", filters, projectSupport, null);
        addValuesFilter(options.getStages(), "stage", filters, projectSupport, null);
        addValuesFilter(options.getAssignees(), "assigned_to", filters, projectSupport, null);
        addValuesFilter(options.getCreators(), "creation_author", filters, projectSupport, null);
        addDateFilter(options.getCreatedFrom(), "creation_date", filters, true);
        addDateFilter(options.getCreatedTo(), "creation_date", filters, false);
        // The modified lower bound is whichever of the sync date and the user's modified-from is
        // later, so the sync date never widens the user's range.
        addDateFilter(laterDate(lastSyncDate, options.getModifiedFrom()), "modified_date", filters, true);
        addDateFilter(options.getModifiedTo(), "modified_date", filters, false);

        // Priority is only supported from BCF version 3 on.
        if (apiVersion.isAtLeastV3()) {
            addValuesFilter(options.getPriorities(), "priority", filters, projectSupport, null);
        }

        List<String> labelFilters = new ArrayList<>();
        // The undefined option maps to a clause matching issues whose labels collection is empty;
        // any other label becomes an any() lambda over labels.
        options.getTopicLabels().stream().distinct().forEach(label -> {
            if (FilterOptions.UNDEFINED_OPTION.equals(label)) {
                labelFilters.add("(not%20labels/any())");
            } else {
                // Only the lambda body, parentheses and colon included, is encoded; the
                // surrounding labels/any text is left as is.
                String labelValue = "(label: label eq '" + escapeQuotes(label) + "')";
                labelFilters.add("(labels/any" + UriUtils.encode(labelValue, StandardCharsets.UTF_8) + ")");
            }
        });
        if (!labelFilters.isEmpty()) {
            // All label clauses form one OR group that is ANDed with the other clauses; the
            // separator is pre-encoded because the parts already are.
            filters.add("(" + String.join("%20or%20", labelFilters) + ")");
        }
        return joinFilters(filters);
    }

    @Nullable
    private Date laterDate(Date lastSyncDate, Date modifiedFrom) {
        // Returns the later of the two dates, whichever one is non-null, or null when both are
        // null; on equal dates modifiedFrom is returned.
        if (lastSyncDate != null && modifiedFrom != null) {
            return lastSyncDate.after(modifiedFrom) ? lastSyncDate : modifiedFrom;
        } else if (lastSyncDate != null) {
            return lastSyncDate;
        }
        return modifiedFrom;
    }

    /**
     * Returns null rather than an empty string for an empty list, and callers turn that into an
     * empty Optional or no filter.
     */
    String joinFilters(List<String> filters) {
        StringBuilder sb = new StringBuilder();
        if (!filters.isEmpty()) {
            sb.append(String.join(andSeparator, filters));
            return sb.toString();
        }
        return null;
    }

    void addValuesFilter(List<String> values, String fieldName, List<String> filterList, ProjectSupport projectSupport, String projectId) {

        List<String> encodedValues = new ArrayList<>();
        // Duplicates are dropped first. For example, topic_type with A and B gives ((topic_type eq
        // 'A') or (topic_type eq 'B')), and the undefined option compares against null instead of
        // a quoted string.
        values.stream().distinct().forEach(value -> {
            String filterValue;
            if (FilterOptions.UNDEFINED_OPTION.equals(value)) {
                filterValue = "null";
            } else {
                filterValue = "'" + escapeQuotes(value) + "'";
            }
            encodedValues.add("(" + fieldName + " eq " + filterValue + ")");
        });
        if (!encodedValues.isEmpty()) {
            String filterValue = "(" + String.join(orSeparator, encodedValues) + ")";
            // The whole group, spaces and quotes included, is URL-encoded in UTF-8 as one unit.
            filterList.add(UriUtils.encode(filterValue, StandardCharsets.UTF_8));
        }
    }

    private void addDateFilter(Date date, String fieldName, List<String> filterList,
                               boolean isFrom) {
        String filterValue = null;
        if (date != null) {
            // An end date is shifted forward one day and compared with lt. For example, an end at
            // midnight UTC of some day becomes lt midnight of the next day, so the end day is
            // fully included.
            long adjustment = isFrom ? 0L : millisPerDay;
            String comparison = isFrom ? " ge " : " lt ";
            // The instant is rendered at UTC offset in ISO date-time form, so the local time zone
            // does not change the clause.
            ZonedDateTime dateTime = ZonedDateTime.from(date.toInstant().plus(adjustment, ChronoUnit.MILLIS)
                                                            .atOffset(ZoneOffset.UTC));
            String dateString = DateTimeFormatter.ISO_DATE_TIME.format(dateTime);
            filterValue = "(" + fieldName + comparison + dateString + ")";
        }
        if (filterValue != null) {
            filterList.add(UriUtils.encode(filterValue, StandardCharsets.UTF_8));
        }
    }

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public void setFilterOptions(FilterOptions options) {
        // Stores the caller's object itself, so later changes to it show up in the next generated
        // filter.
        this.options = options;
        this.filterOptionsSet = true;
    }


    /**
     * Replaces single quotes with two single quotes, if applicable.
     *
     * @param value the input string
     * @return a string with single quotes escaped
     */
    String escapeQuotes(String value) {
        // Doubling a single quote escapes it inside an OData string literal, so O'Neil becomes
        // O''Neil; a null value throws.
        return value.replaceAll("'", "''");
    }

    boolean isFilterOptionsSet() {
        return filterOptionsSet;
    }

    private void resetFilterOptionsSet() {
        this.filterOptionsSet = false;
    }

    boolean refreshLastSyncDate(boolean toBeUpdated, Date lastSyncDate,
                                long validityPeriodEnd) {
        final long currentTime = System.currentTimeMillis();

        // A new date is stored when the caller asks for it, the validity period has passed, the
        // given date is null, or the options changed since the last store. The return value tells
        // the caller whether that happened.
        boolean refresh = toBeUpdated || currentTime > validityPeriodEnd ||
                lastSyncDate == null || isFilterOptionsSet();
        if (refresh) {
            setLastSyncDate(lastSyncDate);
        }

        return refresh;
    }

    void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDateSet = true;
        this.lastSyncDate = lastSyncDate;

        // Clearing the options flag here means one change of options forces only one refresh.
        resetFilterOptionsSet();
    }

}
