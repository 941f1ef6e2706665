/*
 * Swing panel that draws a score history as a gradient-filled area over time, with a fixed 0 to
 * 100 value axis and a date axis labelled in the application's date formats. The constructor
 * configures both axes, pads the series, builds a GradientXYPlot, and places the ChartPanel made
 * by ScoreCharts in the centre. updateSeries later pads a new series and hands it to the same
 * plot. The plot keeps its own reference to the current series because its renderer reads that
 * series' maximum to position the fill gradient, so setTimeSeries replaces both that field and the
 * dataset together.
 */
package com.renlerex.score;

import static com.renlerex.score.ChartColors.axisLineColor;
import static com.renlerex.score.ChartColors.axisLineColorNoAlpha;
import static com.renlerex.score.ChartColors.gradientBottomColor;
import static com.renlerex.score.ChartColors.gradientColor;
import static com.renlerex.score.ChartColors.labelColor;

import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.settings.UnitSettings;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.DateTickUnitType;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;

public class XYTimeSeriesChartPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Taken from a default JLabel once, when the class loads, so the plot's no-data message uses
     * the look and feel's label font.
     */
    private static final Font noDataFont = new JLabel().getFont();

    /**
     * Kept so updateSeries can swap data without rebuilding the chart or panel.
     */
    private final GradientXYPlot plot;

    public XYTimeSeriesChartPanel( TimeSeries series )
    {
        super( new BorderLayout() );

        DateAxis dateAxis = new DateAxis( "" );

        // Zero margins make the area begin and end exactly at the first and last data points.
        dateAxis.setLowerMargin( 0.0 );
        dateAxis.setUpperMargin( 0.0 );
        dateAxis.setTickMarksVisible( false );
        dateAxis.setAxisLinePaint( axisLineColor );
        dateAxis.setTickLabelPaint( labelColor );
        // The insets are top, left, bottom and right, giving the date labels extra room on the
        // right.
        dateAxis.setTickLabelInsets( new RectangleInsets( 10.0, 10.0, 10.0, 20.0 ) );
        // Replaces JFreeChart's default tick units so the labels use the application's date
        // formats.
        dateAxis.setStandardTickUnits( createStandardDateTickUnits() );

        ValueAxis valueAxis = new NumberAxis( "" );

        valueAxis.setLowerMargin( 0.0 );
        valueAxis.setUpperMargin( 0.0 );
        valueAxis.setTickMarksVisible( false );
        valueAxis.setAxisLinePaint( axisLineColor );
        valueAxis.setTickLabelPaint( labelColor );
        valueAxis.setTickLabelInsets( new RectangleInsets( 15.0, 10.0, 10.0, 10.0 ) );
        // createGradientPaint assumes this same 0 to 100 scale when it maps the series maximum to
        // a screen position.
        valueAxis.setRange( 0.0, 100.0 );

        // The padding must run before the plot is built, so a one-point series already has two
        // points when it is first drawn.
        padSingleItem( series );
        plot = new GradientXYPlot( series, dateAxis, valueAxis );

        JFreeChart chart = ScoreCharts.createChart( plot );
        // JFreeChart(Plot) adds a legend by default; it is hidden because only one series is
        // shown.
        chart.getLegend().setVisible( false );

        add( ScoreCharts.createChartPanel( chart ), BorderLayout.CENTER );
    }

    void updateSeries( TimeSeries series )
    {
        // Same padding as in the constructor, applied in place to the caller's series before the
        // plot sees it.
        padSingleItem( series );
        plot.setTimeSeries( series );
    }

    /**
     * Adds a dummy data point one millisecond after the only data point
     * if just a single data point is present.
     */
    private void padSingleItem( TimeSeries series )
    {
        // For example, a single point at 1000 ms with value 70 gains a copy at 1001 ms, so the
        // area renderer has a span to draw. An empty series or one with two or more points is left
        // unchanged.
        if( series.getItemCount() == 1 ) {
            TimeSeriesDataItem existingItem = (TimeSeriesDataItem) series.getItems().get( 0 );
            FixedMillisecond paddingItem = new FixedMillisecond( existingItem.getPeriod().getFirstMillisecond() + 1L );
            series.add( paddingItem, existingItem.getValue() );
        }
    }

    /**
     * Builds the candidate tick spacings, from 1 millisecond up to 100 years, from which DateAxis
     * picks when it chooses tick units automatically. Each entry pairs a spacing with a roll unit
     * and the label format for that scale.
     */
    public static TickUnitSource createStandardDateTickUnits() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        TickUnits units = new TickUnits();
        // date formatters
        UnitSettings unitSettings = SMC.getSettings().getUnitSettings();

        // The millisecond, second, minute and hour formats are the same object, so each
        // setTimeZone call below on any of them changes all four.
        DateFormat dateTimeFormat = unitSettings.getDateTimeFormat();
        DateFormat millisecondFormat = dateTimeFormat;
        DateFormat secondFormat = dateTimeFormat;
        DateFormat minuteFormat = dateTimeFormat;
        DateFormat hourFormat = dateTimeFormat;
        DateFormat dayFormat = unitSettings.getDateFormat();
        // Month and year labels use the fixed patterns yyyy-MM and yyyy rather than the unit
        // settings.
        DateFormat monthFormat = new SimpleDateFormat( "yyyy-MM", locale );
        DateFormat yearFormat = new SimpleDateFormat( "yyyy", locale );

        // Every format gets the default time zone, so the labels show local time for the axis's
        // millisecond values.
        millisecondFormat.setTimeZone( zone );
        secondFormat.setTimeZone( zone );
        minuteFormat.setTimeZone( zone );
        hourFormat.setTimeZone( zone );
        dayFormat.setTimeZone( zone );
        monthFormat.setTimeZone( zone );
        yearFormat.setTimeZone( zone );

        // milliseconds
        units.add( new DateTickUnit( DateTickUnitType.MILLISECOND, 1, millisecondFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MILLISECOND, 5, DateTickUnitType.MILLISECOND, 1, millisecondFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MILLISECOND, 10, DateTickUnitType.MILLISECOND, 1, millisecondFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MILLISECOND, 25, DateTickUnitType.MILLISECOND, 5, millisecondFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MILLISECOND, 50, DateTickUnitType.MILLISECOND, 10, millisecondFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MILLISECOND, 100, DateTickUnitType.MILLISECOND, 10, millisecondFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MILLISECOND, 250, DateTickUnitType.MILLISECOND, 10, millisecondFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MILLISECOND, 500, DateTickUnitType.MILLISECOND, 50, millisecondFormat ) );
        // seconds
        units.add( new DateTickUnit( DateTickUnitType.SECOND, 1, DateTickUnitType.MILLISECOND, 50, secondFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.SECOND, 5, DateTickUnitType.SECOND, 1, secondFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.SECOND, 10, DateTickUnitType.SECOND, 1, secondFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.SECOND, 30, DateTickUnitType.SECOND, 5, secondFormat ) );
        // minutes
        units.add( new DateTickUnit( DateTickUnitType.MINUTE, 1, DateTickUnitType.SECOND, 5, minuteFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MINUTE, 2, DateTickUnitType.SECOND, 10, minuteFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MINUTE, 5, DateTickUnitType.MINUTE, 1, minuteFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MINUTE, 10, DateTickUnitType.MINUTE, 1, minuteFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MINUTE, 15, DateTickUnitType.MINUTE, 5, minuteFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MINUTE, 20, DateTickUnitType.MINUTE, 5, minuteFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MINUTE, 30, DateTickUnitType.MINUTE, 5, minuteFormat ) );
        // hours
        units.add( new DateTickUnit( DateTickUnitType.HOUR, 1, DateTickUnitType.MINUTE, 5, minuteFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.HOUR, 2, DateTickUnitType.MINUTE, 10, minuteFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.HOUR, 4, DateTickUnitType.MINUTE, 30, minuteFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.HOUR, 6, DateTickUnitType.HOUR, 1, minuteFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.HOUR, 12, DateTickUnitType.HOUR, 1, hourFormat ) );
        // days
        units.add( new DateTickUnit( DateTickUnitType.DAY, 1, DateTickUnitType.HOUR, 1, dayFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.DAY, 2, DateTickUnitType.HOUR, 1, dayFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.DAY, 7, DateTickUnitType.DAY, 1, dayFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.DAY, 15, DateTickUnitType.DAY, 1, dayFormat ) );
        // months
        units.add( new DateTickUnit( DateTickUnitType.MONTH, 1, DateTickUnitType.DAY, 1, monthFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MONTH, 2, DateTickUnitType.DAY, 1, monthFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MONTH, 3, DateTickUnitType.MONTH, 1, monthFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MONTH, 4, DateTickUnitType.MONTH, 1, monthFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.MONTH, 6, DateTickUnitType.MONTH, 1, monthFormat ) );
        // years
        units.add( new DateTickUnit( DateTickUnitType.YEAR, 1, DateTickUnitType.MONTH, 1, yearFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.YEAR, 2, DateTickUnitType.MONTH, 3, yearFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.YEAR, 5, DateTickUnitType.YEAR, 1, yearFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.YEAR, 10, DateTickUnitType.YEAR, 1, yearFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.YEAR, 25, DateTickUnitType.YEAR, 5, yearFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.YEAR, 50, DateTickUnitType.YEAR, 10, yearFormat ) );
        units.add( new DateTickUnit( DateTickUnitType.YEAR, 100, DateTickUnitType.YEAR, 20, yearFormat ) );
        return units;
    }

    /**
     * XYPlot that installs GradientXYAreaRenderer and hides the outline, background and horizontal
     * gridlines. It draws its vertical gridlines with a paint that fades from axisLineColor at y=0
     * to axisLineColorNoAlpha at the bottom of the data area.
     */
    @SuppressFBWarnings( "EQ_DOESNT_OVERRIDE_EQUALS" )
    private static final class GradientXYPlot extends XYPlot
    {
        private static final long serialVersionUID = 1L;

        /**
         * Current series, read by the renderer to size its gradient. It is only reassigned in
         * setTimeSeries, together with the dataset.
         */
        private TimeSeries timeSeries;

        private GradientXYPlot( TimeSeries series, ValueAxis xAxis, ValueAxis yAxis )
        {
            // The renderer is passed as null here and installed below, because the inner renderer
            // class needs this plot instance to exist before it can be created.
            super( new TimeSeriesCollection( series ), xAxis, yAxis, null );
            this.timeSeries = series;
            setRenderer( new GradientXYAreaRenderer() );
            setOutlineVisible( false );
            // A null background paint leaves the plot unfilled, so the chart's chartBackground
            // shows through.
            setBackgroundPaint( null );
            setRangeGridlinesVisible( false );
            setDomainGridlinesVisible( true );
            setNoDataMessageFont( noDataFont );
            setDomainGridlineStroke( new BasicStroke( 1.5f ) );
        }

        public void setTimeSeries( TimeSeries timeSeries )
        {
            this.timeSeries = timeSeries;
            // Setting a new collection fires a dataset change, so the chart redraws with the new
            // data.
            super.setDataset( new TimeSeriesCollection( timeSeries ) );
        }

        @Override
        protected void drawDomainGridlines( Graphics2D g2, Rectangle2D dataArea, List ticks )
        {
            // The paint is rebuilt on every draw because its end point depends on the current data
            // area, which changes with the panel size.
            setDomainGridlinePaint( new GradientPaint( 0, 0, axisLineColor, 0, (float) dataArea.getMaxY(), axisLineColorNoAlpha ) );

            super.drawDomainGridlines( g2, dataArea, ticks );
        }

        /**
         * Area renderer whose fill and outline paints are gradients, recomputed during drawing
         * from the plot's series maximum and the data area.
         */
        @SuppressFBWarnings( "EQ_DOESNT_OVERRIDE_EQUALS" )
        private final class GradientXYAreaRenderer extends XYAreaRenderer
        {
            private static final long serialVersionUID = 1L;

            private GradientXYAreaRenderer()
            {
                // Auto-population is off so the default paints and stroke set below are used
                // instead of per-series colours from the drawing supplier.
                setAutoPopulateSeriesFillPaint( false );
                setAutoPopulateSeriesOutlinePaint( false );
                setAutoPopulateSeriesStroke( false );
                setUseFillPaint( true );
                setOutline( true );
                setDefaultOutlineStroke( new BasicStroke( 2 ) );
                // The identity transformer keeps each gradient's absolute y coordinates instead of
                // stretching it to the shape of each item.
                setGradientTransformer( ( gradientPaint, shape ) -> gradientPaint );
            }

            private GradientPaint createGradientPaint( Rectangle2D dataArea, Color color, Color noAlphaColor )
            {
                // For example, with a series maximum of 80 and a data area whose max Y is 300,
                // startPoint is 0.2, so the gradient runs from noAlphaColor at y=60 to color at
                // y=300.
                double maxValue = timeSeries.getMaxY();
                double startPoint = 1.0 - ( maxValue / 100.0 );
                float endY = (float) dataArea.getMaxY();
                float startY = (float) ( dataArea.getMaxY() * startPoint );
                return new GradientPaint( 0.0f, startY, noAlphaColor, 0.0f, endY, color );
            }

            @Override
            public void drawDomainLine( Graphics2D g2, XYPlot plot, ValueAxis xAxis, Rectangle2D dataArea, double value, Paint paint, Stroke stroke )
            {
                // XYPlot draws each domain gridline through this method before it renders the
                // items. The outline paint set here as a side effect, running from gradientColor
                // near the peak to axisLineColor at the bottom, is therefore the one the area
                // outline then uses.
                setDefaultOutlinePaint( createGradientPaint( dataArea, axisLineColor, gradientColor ) );
                super.drawDomainLine( g2, plot, xAxis, dataArea, value, paint, stroke );
            }

            @Override
            public void drawItem( Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis xAxis, ValueAxis yAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass )
            {
                // The fill paint is recomputed for each item so it follows the current data area
                // and series maximum, going from gradientColor near the top to gradientBottomColor
                // at the bottom edge.
                setDefaultFillPaint( createGradientPaint( dataArea, gradientBottomColor, gradientColor ) );
                super.drawItem( g2, state, dataArea, info, plot, xAxis, yAxis, dataset, series, item, crosshairState, pass );
            }
        }
    }
}
