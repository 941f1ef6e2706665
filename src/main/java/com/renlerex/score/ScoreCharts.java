/*
 * Static helpers that turn checking scores into chart inputs and wrap plots in themed JFreeChart
 * components. createTimeSeries builds the history series for XYTimeSeriesChartPanel, which also
 * uses createChart and createChartPanel. The two segment builders return pie slices in a fixed
 * order, each with a ScoreRes label, a percentage of the total and a count text.
 */
package com.renlerex.score;

import static com.renlerex.score.ChartColors.chartBackground;
import static com.renlerex.score.ChartColors.checkedWithoutIssuesColor;
import static com.renlerex.score.ChartColors.componentNotCheckedColor;
import static com.renlerex.score.ChartColors.componentsWithIssuesColor;
import static com.renlerex.score.ChartColors.rulesCheckedColor;
import static com.renlerex.score.ChartColors.rulesNotCheckedColor;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.smc.api.checking.Score;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;

final class ScoreCharts
{
    static JFreeChart createChart( Plot plot )
    {
        JFreeChart chart = new JFreeChart( plot );
        chart.setBackgroundPaint( chartBackground );
        chart.setTextAntiAlias( true );
        return chart;
    }

    static ChartPanel createChartPanel( JFreeChart chart )
    {
        // Preferred size is 400 by 290, and the 0 and Integer.MAX_VALUE draw limits let the chart
        // render at whatever size the panel gets. The seven boolean flags are all false, so there
        // is no buffer, popup-menu action or tooltip.
        ChartPanel panel = new ChartPanel( chart, 400, 290, 0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, false, false, false, false, false, false, false );
        panel.setDomainZoomable( false );
        panel.setRangeZoomable( false );
        return panel;
    }

    @VisibleForTesting
    public static TimeSeries createTimeSeries( Iterable<Score> scores, Instant minTime, ChartType chartType )
    {
        TimeSeries series = new TimeSeries( "" );

        for( Score score : scores ) {
            Instant time = score.getTime();
            // The test is inclusive, so scores at exactly minTime are kept and earlier ones are
            // dropped; two scores in the same millisecond would make series.add throw.
            if( time.isAfter( minTime ) || time.equals( minTime ) ) {
                // Any chart type other than PROJECT_COVERAGE plots the rule coverage score.
                int value = chartType == ChartType.PROJECT_COVERAGE
                        ? score.getProjectCoverageScore()
                        : score.getRuleCoverageScore();
                series.add( new FixedMillisecond( time.toEpochMilli() ), value );
            }
        }

        return series;
    }

    static List<PieSegment> createProjectCoverageSegments( Score score )
    {
        int passedComponentsCount = score.getPassedComponentsCount();
        int failedComponentsCount = score.getFailedComponentsCount();
        int totalComponentsCount = score.getTotalComponentsCount();
        // The not-checked count is the remainder. For example, total 10, passed 6 and failed 1
        // give 3, and the slices below become 30%, 60% and 10%.
        int notCheckedComponentsCount = totalComponentsCount - passedComponentsCount - failedComponentsCount;

        List<PieSegment> result = new ArrayList<>();

        // The division is done in double, so a total of zero gives NaN or infinity instead of
        // throwing.
        result.add( new PieSegment(
                ScoreRes.getString( "ProjectCoverage.pie.componentsNotChecked" ),
                100.0 * notCheckedComponentsCount / totalComponentsCount,
                formatItemCount( notCheckedComponentsCount ),
                componentNotCheckedColor ) );
        result.add( new PieSegment(
                ScoreRes.getString( "ProjectCoverage.pie.checkedComponentsWithoutIssues" ),
                100.0 * passedComponentsCount / totalComponentsCount,
                formatItemCount( passedComponentsCount ),
                checkedWithoutIssuesColor ) );
        result.add( new PieSegment(
                ScoreRes.getString( "ProjectCoverage.pie.componentsWithIssues" ),
                100.0 * failedComponentsCount / totalComponentsCount,
                formatItemCount( failedComponentsCount ),
                componentsWithIssuesColor ) );

        return result;
    }

    static List<PieSegment> createRulesCoverageSegments( Score score )
    {
        int uncheckedRuleCount = score.getUncheckedRuleCount();
        int checkedRuleCount = score.getCheckedRuleCount();
        // The total is the sum of both counts, so the two shares add up to 100. For example, 3
        // unchecked and 9 checked rules give 25% and 75%.
        int totalRulesCount = uncheckedRuleCount + checkedRuleCount;

        List<PieSegment> result = new ArrayList<>();

        result.add( new PieSegment(
                ScoreRes.getString( "ProjectRulesCoverage.pie.rulesNotChecked" ),
                100.0 * uncheckedRuleCount / totalRulesCount,
                formatItemCount( uncheckedRuleCount ),
                rulesNotCheckedColor ) );
        result.add( new PieSegment(
                ScoreRes.getString( "ProjectRulesCoverage.pie.rulesChecked" ),
                100.0 * checkedRuleCount / totalRulesCount,
                formatItemCount( checkedRuleCount ),
                rulesCheckedColor ) );

        return result;
    }

    private static String formatItemCount( int count )
    {
        // The count, a space, then the localized unit word from ScoreRes.
        return count + " " + ScoreRes.getString( "Chart.pie.items" );
    }
}
