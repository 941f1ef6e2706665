/*
 * Reports to the analytics plug-in that a discipline was assigned to a sub-model, tagging it as
 * user-chosen or default.
 */
package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.Map;

public final class DisciplineTrackingUtil {
    private DisciplineTrackingUtil() {
        // static only
    }

    @SuppressFBWarnings("OCP_OVERLY_CONCRETE_PARAMETER")
    public static void trackDisciplineAssignedToModel(SModel model, BuildingIndustryDomains discipline, boolean isModified) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("submodel_id", model.getUUID().toString());
        properties.put("discipline", discipline.getDisplayName());
        // isModified false means the discipline was a default, not picked by the user.
        properties.put("source", isModified ? "user" : "default");

        AnalyticsPlugin.getInstance().track("DisciplineAssigned", "Discipline", properties);
    }
}
