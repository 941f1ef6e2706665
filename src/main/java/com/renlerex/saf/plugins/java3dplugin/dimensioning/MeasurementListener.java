/*
 * Receives notice when one measurement is added, some are removed by key, or all are removed.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import java.util.Set;

public interface MeasurementListener
{
    void measurementAdded(Measurement measurement);

    void measurementRemoved(Set<String> keys);

    void measurementsRemoved();
}
