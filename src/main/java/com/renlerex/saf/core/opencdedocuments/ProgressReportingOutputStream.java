/*
 * Counts the bytes passed to the wrapped stream and, before each write, sets the status progress
 * to the reporter's start plus this stream's share of its range. fraction is the width of that
 * range divided by 100, and total is the byte count that reaches the range's end.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.saf.core.PerspectiveStatus;

import java.io.OutputStream;

import org.apache.commons.io.output.CountingOutputStream;

/**
 * A stream reporter that reports progress every time data is written to it.
 */
class ProgressReportingOutputStream extends CountingOutputStream
{
    private final StreamProgressReporter reporter;
    private final PerspectiveStatus status;
    private final double fraction;
    private final int total;

    ProgressReportingOutputStream(
        StreamProgressReporter reporter,
        OutputStream proxy,
        PerspectiveStatus status,
        double fraction,
        int total)
    {
        super(proxy);
        this.reporter = reporter;
        this.status = status;
        this.fraction = fraction;
        this.total = total;
    }

    /**
     * super.beforeWrite adds n to the count first, so the reported progress already includes the
     * bytes about to be written. synchronized keeps the count update and the report together for
     * concurrent writers.
     */
    @Override
    protected synchronized void beforeWrite(int n)
    {
        super.beforeWrite(n);
        // Start 20, fraction 0.6 and 500 of 1000 bytes give 20 + 30 = 50.
        status.updateProgress(reporter.progressName, reporter.progressStart + (int) (fraction * 100 * getCount() / total));
    }
}
