/*
 * Builds fixed scores and checks how ScoreCharts turns one score into pie segments and a list of
 * scores into a time series. The helper score fixes every component count, so only the time and
 * the project coverage vary between calls.
 */
package com.renlerex.score;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.smc.api.checking.Score;

import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The score charts split the components of a score into not checked, passed and failed, and plot
 * the scores from the start of the chosen period on. The view itself reads the open project, which
 * only a licensed program has.
 */
class ScoreChartsTest {

    /**
     * Anonymous Score with 10 components, 6 passed and 1 failed, so every score splits into 3 not
     * checked (10 - 6 - 1), 6 passed and 1 failed, that is 30, 60 and 10 percent. The rule values
     * are all zero.
     */
    private static Score score(Instant time, int projectCoverage) {
        return new Score() {
            public Instant getTime() { return time; }
            public int getProjectCoverageScore() { return projectCoverage; }
            public int getTotalComponentsCount() { return 10; }
            public int getPassedComponentsCount() { return 6; }
            public int getFailedComponentsCount() { return 1; }
            public int getRuleCoverageScore() { return 0; }
            public int getCheckedRuleCount() { return 0; }
            public int getUncheckedRuleCount() { return 0; }
        };
    }

    @Test
    void splitsTheScoreAndPlotsFromTheStartOfThePeriod() {
        List<PieSegment> segments = ScoreCharts.createProjectCoverageSegments(score(Instant.EPOCH, 70));
        assertEquals(List.of(30.0, 60.0, 10.0), segments.stream().map(PieSegment::getPercentage).toList());
        // The first segment is the not checked share: 10 - 6 - 1 = 3 components.
        assertEquals("3 items", segments.get(0).getCountText());

        Instant start = Instant.parse("2024-01-01T00:00:00Z");
        // The first score lies one second before the start and the second lies exactly on it, so
        // only the second, with coverage 70, is expected in the series.
        var series = ScoreCharts.createTimeSeries(
            List.of(score(start.minusSeconds(1), 10), score(start, 70)), start, ChartType.PROJECT_COVERAGE);
        assertEquals(1, series.getItemCount());
        assertEquals(70, series.getValue(0).intValue());
    }
}
