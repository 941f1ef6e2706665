package com.renlerex.proxy;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.renlerex.construction.SModel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Map;

/**
 * Records tracked values by category and label, with one overload each for throwables, maps and
 * strings.
 */
public interface TrackingProxy
{
    /**
     * Shared category name for execution-time tracking, so callers report under the same key.
     */
    String EXECUTION_TIME_CATEGORY = "Execution times";

    /**
     * Tracks the given value.
     * 
     * @param category category of the tracked value
     * @param label label of the tracked value
     * @param value value to be tracked
     */
    void trackInternal(String category, String label,
        Throwable value);


    <T> void trackInternal(String category, String label,
        Map<String, T> value);

    void trackInternal(String category, String label, String value);

    /**
     * The cast is unchecked: a target model that is not an SModel throws ClassCastException, and
     * the annotation only silences the static-analysis warning.
     */
    @SuppressFBWarnings("BC_UNCONFIRMED_CAST_OF_RETURN_VALUE")
    public static TrackingProxy get(Constraint constraint)
    {
        return ((SModel)constraint.getTargetModel()).getProxies().getTrackingProxy();
    }
}
