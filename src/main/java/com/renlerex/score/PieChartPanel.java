/*
 * Swing panel that draws a list of PieSegment values as a JFreeChart pie, using each segment's
 * label as the key, its percentage as the value and its color as the section paint. A
 * CustomPiePlot keeps the segments in a map keyed by label and replaces the base label drawing, so
 * that each side gets boxed labels with a rounded percent and, optionally, a count line. A
 * LabelToggleListener shares the plot's drawLabels flag. Entering the panel turns the labels on,
 * leaving turns them off, and each press flips them; every change is followed by a repaint.
 */
package com.renlerex.score;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.PieLabelRecord;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlotState;
import org.jfree.chart.text.G2TextMeasurer;
import org.jfree.chart.text.TextBlock;
import org.jfree.chart.text.TextBox;
import org.jfree.chart.text.TextUtils;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.data.KeyedValues;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

final class PieChartPanel extends SafPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * The fonts are static and are built once at class load from a fresh JLabel's font, so chart
     * text follows the Swing label font; percent lines use 14 point and count lines use 10 point.
     */
    private static final Font legendFont = new JLabel().getFont();
    private static final Font titleFont = legendFont.deriveFont(Font.PLAIN, 14);
    private static final Font amountFont = legendFont.deriveFont(Font.PLAIN, 10);

    private final CustomPiePlot plot;

    PieChartPanel(List<PieSegment> sections,
                  boolean showActualAmount)
    {
        super(new BorderLayout());

        plot = new CustomPiePlot(sections, showActualAmount);

        ChartPanel panel = ScoreCharts.createChartPanel(createChart(plot));
        add(panel, BorderLayout.CENTER);
        // The listener needs the finished ChartPanel to repaint and the plot to flip the flag, so
        // it is attached last.
        panel.addMouseListener(new LabelToggleListener(panel, plot));
    }

    /**
     * Replaces the dataset and the paints on the same plot. The map is only added to, never
     * cleared, but drawing walks the new dataset's keys, so labels that were dropped are not
     * drawn.
     */
    void updateData(List<PieSegment> sections)
    {
        plot.setSections(sections);
    }

    private static JFreeChart createChart(CustomPiePlot plot)
    {
        JFreeChart chart    = ScoreCharts.createChart(plot);
        LegendTitle legend = chart.getLegend();
        // With no background and no frame, the legend blends into the transparent panel.
        legend.setBackgroundPaint(null);
        legend.setFrame(BlockBorder.NONE);
        legend.setItemFont(legendFont);
        legend.setItemPaint(ChartColors.labelColor);
        return chart;
    }

    @SuppressFBWarnings({"EQ_DOESNT_OVERRIDE_EQUALS",
                         "PSC_PRESIZE_COLLECTIONS",
                         "SE_BAD_FIELD"})
    private static final class CustomPiePlot extends PiePlot<String>
    {
        private static final long serialVersionUID = 1L;

        private final Map<String, PieSegment> sectionMap;
        private final boolean showActualAmount;

        // Starts false, so labels stay hidden until the mouse enters or presses; the listener
        // writes this flag and the label drawing reads it.
        private boolean drawLabels = false;

        // With duplicate labels, the later segment's percentage replaces the earlier one in the
        // dataset, and the later segment also wins in the map.
        private static PieDataset<String> createDataset(List<PieSegment> sections)
        {
            DefaultPieDataset<String> dataset = new DefaultPieDataset<>();
            sections.forEach(s -> dataset.setValue(s.getLabel(), s.getPercentage()));
            return dataset;
        }

        private void setSections(List<PieSegment> sections)
        {
            this.setDataset(createDataset(sections));
            for (PieSegment segment : sections)
            {
                sectionMap.put(segment.getLabel(), segment);
                this.setSectionPaint(segment.getLabel(), segment.getColor());
            }
        }

        private CustomPiePlot(List<PieSegment> sections,
                              boolean showActualAmount)
        {
            // The base constructor needs a dataset, so an empty one is passed. The map must exist
            // before setSections, because setSections writes into it.
            super(new DefaultPieDataset<>());
            sectionMap = new HashMap<>();

            setSections(sections);

            this.showActualAmount = showActualAmount;

            setStartAngle(135);

            setShadowPaint(null);
            setBackgroundPaint(null);
            setOutlinePaint(null);
            setOutlineVisible(false);
            // In extended label mode, PiePlot draws labels through drawLeftLabels and
            // drawRightLabels, which this class overrides.
            setSimpleLabels(false);

            setLabelShadowPaint(null);
            setSectionOutlinesVisible(false);
        }

        // Labels are drawn with custom text blocks, and only while toggled on by the mouse listener.
        @Override
        protected void drawLeftLabels(KeyedValues<String> data,
                                      Graphics2D g2,
                                      Rectangle2D plotArea,
                                      Rectangle2D pieArea,
                                      float labelWidth,
                                      PiePlotState state)
        {
            if (!drawLabels)
            {
                return;
            }
            drawSideLabels(data, g2, plotArea, labelWidth, state, true);
        }

        @Override
        protected void drawRightLabels(KeyedValues<String> data,
                                       Graphics2D g2,
                                       Rectangle2D plotArea,
                                       Rectangle2D pieArea,
                                       float labelWidth,
                                       PiePlotState state)
        {
            if (!drawLabels)
            {
                return;
            }
            drawSideLabels(data, g2, plotArea, labelWidth, state, false);
        }

        // Builds one TextBox per key that has both a generated label and a known segment, hands
        // the boxes to the distributor to spread them vertically, then draws them with the
        // inherited left or right routine.
        private void drawSideLabels(KeyedValues<String> data,
                                    Graphics2D g2,
                                    Rectangle2D plotArea,
                                    float labelWidth,
                                    PiePlotState state,
                                    boolean isLeft)
        {
            // Both sides use the same distributor, so it is cleared here to keep one side's
            // records from being drawn again on the other side.
            getLabelDistributor().clear();
            // For example, a plot width of 400 and a label gap of 0.025 give a lateral offset of
            // 10.
            double lateralOffset = plotArea.getWidth() * getLabelGap();
            double verticalOffset = state.getLinkArea().getHeight() / 2;
            for (int i = 0; i < data.getItemCount(); i++)
            {
                String key = data.getKey(i);
                // Keys for which the generator returns null are skipped, and so are keys that have
                // no segment in the map.
                if (getLabelGenerator().generateSectionLabel(getDataset(), key) != null)
                {
                    PieSegment segment = sectionMap.get(key);

                    if (segment == null)
                    {
                        continue;
                    }

                    TextBlock block = createLabelBlock(g2, labelWidth, segment);
                    TextBox label = new TextBox(block);
                    label.setBackgroundPaint(getBackgroundPaint());
                    label.setOutlinePaint(segment.getColor());
                    label.setOutlineStroke(getLabelOutlineStroke());
                    if (getShadowGenerator() == null)
                    {
                        label.setShadowPaint(getLabelShadowPaint());
                    } else
                    {
                        label.setShadowPaint(null);
                    }
                    label.setInteriorGap(new RectangleInsets(5, 10, 5, 10));

                    // The angle is taken from the data value, read as degrees. A value of 30 gives
                    // sin 0.5, so baseY sits half the vertical offset above the pie center. With a
                    // lateral offset of 10 and an angle of 0, the gap is 0 on the left side and 10
                    // on the right.
                    double angle = Math.toRadians(data.getValue(i).doubleValue());
                    double baseY = state.getPieCenterY() - Math.sin(angle) * verticalOffset;
                    double labelHeight = label.getHeight(g2);
                    PieLabelRecord pieLabelRecord = new PieLabelRecord(key, angle,
                            baseY, label, labelHeight,
                            lateralOffset / 2.0 + (lateralOffset / 2.0) * (isLeft ? -1 : 1) * Math.cos(angle),
                            1 - getLabelLinkDepth() + getExplodePercent(key));
                    getLabelDistributor().addPieLabelRecord(pieLabelRecord);
                }
            }
            // Only the left side shrinks its band by the interior gap at the top and bottom. For
            // example, a height of 300 and a gap of 0.08 give d = 24, so labels are spread from
            // minY + 24 over a height of 252.
            double max = plotArea.getHeight();
            double d = isLeft ? max * getInteriorGap() : 0;
            getLabelDistributor().distributeLabels(plotArea.getMinY() + d, max - 2.0 * d);
            for (int i = 0; i < getLabelDistributor().getItemCount(); i++)
            {
                if (isLeft)
                {
                    drawLeftLabel(g2, state, getLabelDistributor().getPieLabelRecord(i));
                } else
                {
                    drawRightLabel(g2, state, getLabelDistributor().getPieLabelRecord(i));
                }
            }
        }

        private TextBlock createLabelBlock(Graphics2D g2, float labelWidth,
                                           PieSegment segment)
        {
            // Labels are at least 55 pixels wide; a 33.4 percent segment reads "33%".
            float width = Math.max(55, labelWidth);
            String percent = Math.round(segment.getPercentage()) + "%";
            TextBlock block = TextUtils.createTextBlock(percent, titleFont,
                                                        ChartColors.labelColor, width,
                                                        new G2TextMeasurer(g2));
            String amountText = segment.getCountText();
            // The count line is added only when amounts are enabled and the segment has count
            // text.
            if (showActualAmount && amountText != null)
            {
                block.addLine(amountText, amountFont, ChartColors.labelColor);
            }
            return block;
        }
    }

    private static final class LabelToggleListener extends MouseAdapter
    {
        private final CustomPiePlot plot;
        private final ChartPanel panel;

        private LabelToggleListener(ChartPanel panel, CustomPiePlot plot)
        {
            this.panel = panel;
            this.plot = plot;
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            // Since entering already turned the labels on, the first press hides them: enter gives
            // true, press gives false, press gives true, and exit gives false.
            plot.drawLabels = !plot.drawLabels;
            panel.repaint();
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            plot.drawLabels = true;
            panel.repaint();
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            plot.drawLabels = false;
            panel.repaint();
        }
    }
}
