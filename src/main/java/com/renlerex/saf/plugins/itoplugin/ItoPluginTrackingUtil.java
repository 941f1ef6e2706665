package com.renlerex.saf.plugins.itoplugin;

import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends Information Takeoff analytics events, each carrying per-ITO summaries of the name and
 * columns.
 */
public final class ItoPluginTrackingUtil {

    private ItoPluginTrackingUtil() {}

    /**
     * Builds an ITO summary for given settings' name and a list of their columns' names and key
     * types.
     *
     * @param itos list of ITOs
     * @return the created summary
     */
    @SuppressFBWarnings({"OCP_OVERLY_CONCRETE_PARAMETER", "PSC_PRESIZE_COLLECTIONS"})
    private static List<Map<String, Object>> buildSettingsSummaries(List<ItoSettings> itos) {
        List<Map<String, Object>> summaries = new ArrayList<>();
        for (ItoSettings settings : itos) {
            // Example: an ITO named "Areas" with one column "Area" gives {name: "Areas", columns:
            // [{name: "Area", type: the column's key}]}.
            Map<String, Object> summary = new HashMap<>();
            List<Map<String, Object>> columns = new ArrayList<>();
            for (ItoColumn column : settings.getColumns()) {
                Map<String, Object> nameAndType = new HashMap<>();
                nameAndType.put("name", column.getName());
                nameAndType.put("type", column.getKey());
                columns.add(nameAndType);
            }
            summary.put("name", settings.getName());
            summary.put("columns", columns);
            summaries.add(summary);
        }
        return summaries;
    }

    /**
     * Tracks an event with given event name and the summaries of given ITOs.
     *
     * @param eventName name of the event to be tracked
     * @param itos list of ITOs
     */
    private static void trackEvent(String eventName, List<ItoSettings> itos) {
        // Map.of rejects null values; the summary list itself is never null.
        Map<String, Object> params = Map.of("itos", buildSettingsSummaries(itos));
        AnalyticsPlugin.getInstance().track(eventName, "Information Takeoff", params);
    }

    /**
     * Tracks the event when definition of an ITO is edited.
     *
     * @param settings the ITO that is edited
     */
    public static void trackItoDefinitionEdit(ItoSettings settings) {
        // List.of throws NullPointerException for null settings.
        trackEvent("ITO definition edited", List.of(settings));
    }

    /**
     * Tracks the event when ITOs are opened.
     *
     * @param settings the opened ITOs
     */
    public static void trackItoOpen(List<ItoSettings> settings) {
        trackEvent("Opened ITO definition", settings);
    }

    /**
     * Tracks the event when a new ITO definition is created.
     *
     * @param settings the ITO that is added
     */
    public static void trackNewItoDefinitionAdded(ItoSettings settings) {
        trackEvent("New ITO definition", List.of(settings));
    }

    /**
     * Tracks the event when taking off for ITOs has been carried out.
     *
     * @param itos the ITOs that takeoff was performed on
     * @param takeOffType the type of the takeoff
     */
    public static void trackTakeoffITO(List<ItoSettings> itos, String takeOffType) {
        // Map.of throws NullPointerException when takeOffType is null.
        Map<String, Object> params = Map.of(
            "itos", buildSettingsSummaries(itos),
            "takeOffType", takeOffType);
        AnalyticsPlugin.getInstance().track("ITO takeoff", "Information Takeoff", params);
    }
}
