/*
 * Shows a project's coverage scores in a view that switches among four cards held in one
 * CardLayout: an empty card, a score card, an info card with a help tooltip, and an info card
 * without one. initializePanel builds the cards once, and most event callbacks lead to update().
 * update() fetches the project's scores from the earlier of the two selected periods and fills the
 * number labels, pie charts and line charts from the last score in the list. Every show method
 * first clears all values through resetValues, so no card shows leftovers from an earlier state.
 * Period choices are kept per chart type in user preferences. The industry combo box writes back
 * to the project, and the updatingIndustry flag stops it from doing so when the code itself
 * changes the selection.
 */
package com.renlerex.score;

import com.renlerex.icons.Icons;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.checking.Score;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.project.Project;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.testing.CheckIsHeadless;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.jfree.data.time.TimeSeries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final public class ScoreView implements View
{
    private static final Logger logger = LoggerFactory.getLogger(ScoreView.class);

    /**
     * Resource strings are looked up once, when the class loads, and reused for every info card
     * shown.
     */
    private static final String noScoreResultText = ScoreRes.getString("info.NO_SCORE_RESULT.text");
    private static final String noScoreResultTooltip = ScoreRes.getString("info.NO_SCORE_RESULT.tooltip");
    private static final String errorText = ScoreRes.getString("info.ERROR.text");
    private static final String errorTooltip = ScoreRes.getString("info.ERROR.tooltip");
    private static final String checkingText = ScoreRes.getString("info.CHECKING.text");

    /**
     * The fonts are derived from a fresh JLabel's default font, so they follow the look-and-feel
     * default in effect at class load. The 14 point fonts are for titles and messages, and the 60
     * point bold font is for the large score numbers.
     */
    private static final Font defaultFont = new JLabel().getFont();
    private static final Font boldFont = defaultFont.deriveFont(Font.BOLD, 14);
    private static final Font plainFont = defaultFont.deriveFont(Font.PLAIN, 14);
    private static final Font numberFont = defaultFont.deriveFont(Font.BOLD, 60);

    /**
     * Theme colours shared by the rounded card panels and the title, pie and line chart panels
     * inside them, so the inner panels blend with the painted card fill.
     */
    private static final Color panelBackgroundColor = ChartColors.getThemeColor("score.ScoreView.roundedCornerPanelBackgroundColor");
    private static final Color borderColor = ChartColors.getThemeColor("View.border.color");


    /**
     * Preference node for this class's package. It holds the selected Period name under each chart
     * type's period key.
     */
    private static final Preferences preferences;
    static
    {
        preferences = Preferences.userNodeForPackage(ScoreView.class);
    }

    /**
     * Most recently constructed view. The constructor sets it and getInstance returns it; it stays
     * null until a ScoreView is created.
     */
    private static ScoreView instance = null;

    public static synchronized ScoreView getInstance()
    {
        return instance;
    }

    private static void setInstance(ScoreView instance)
    {
        ScoreView.instance = instance;
    }

    private static Insets zeroInsets()
    {
        int zero = 0;
        return new Insets(zero, zero, zero, zero);
    }

    /**
     * A new Insets object is returned on each call, with the same 5 pixel gap on all sides.
     */
    private static Insets smallInsets()
    {
        int small = 5;
        return new Insets(small, small, small, small);
    }

    /**
     * Records the construction call site with CheckIsHeadless, then publishes this object as the
     * instance that getInstance returns.
     */
    public ScoreView()
    {
        CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread().getStackTrace()),
                this, getClass().toString());
        setInstance(this);
    }

    @Override
    public String getUniqueId()
    {
        // Constant identifier, the same for every instance.
        return "Renlerex-Score";
    }

    /*
     * Panel operations
     */

    @Override
    public void initializePanel(JPanel panel)
    {
        // Each card is built once and cached in its field, so a repeated call reuses the cards and
        // only adds cardPanel to the given panel again. The score card has to exist before
        // showEmptyCard runs below, because resetValues uses the labels and charts that
        // createScoreCard assigns.
        if (this.scoreCard == null)
        {
            this.scoreCard = createScoreCard();
            this.cardPanel.add(this.scoreCard, SCORE);
        }

        if (this.infoCard == null)
        {
            this.infoCard = createInfoCard();
            this.cardPanel.add(this.infoCard, INFO);
        }

        if (this.infoWithoutTooltipCard == null)
        {
            this.infoWithoutTooltipCard = createInfoWithoutTooltipCard();
            this.cardPanel.add(this.infoWithoutTooltipCard, INFO_WITHOUT_TOOLTIP);
        }

        if (this.emptyCard == null)
        {
            this.emptyCard = new JPanel();
            this.cardPanel.add(this.emptyCard, EMPTY);
        }

        // The BorderLayout.CENTER constraint assumes the supplied panel uses a BorderLayout.
        panel.add(this.cardPanel, BorderLayout.CENTER);

        // The view starts blank, with all values cleared, until an event triggers update.
        showEmptyCard();
    }

    /**
     * This method and the three show methods below all call resetValues before switching cards, so
     * showInfo and showInfoWithoutTooltip set their text only after the clear.
     */
    private void showEmptyCard()
    {
        resetValues();
        ((CardLayout)this.cardPanel.getLayout()).show(this.cardPanel, EMPTY);
    }

    private void showScoreCard()
    {
        resetValues();
        ((CardLayout)this.cardPanel.getLayout()).show(this.cardPanel, SCORE);
    }

    /**
     * The help text goes on the help icon's tooltip, not into the visible label.
     */
    private void showInfo(String info, String help)
    {
        resetValues();
        this.infoLabel.setText(info);
        this.helpLabel.setToolTipText(help);
        ((CardLayout)this.cardPanel.getLayout()).show(this.cardPanel, INFO);
    }

    private void showInfoWithoutTooltip(String info)
    {
        resetValues();
        this.infoWithoutTooltipLabel.setText(info);
        ((CardLayout)this.cardPanel.getLayout()).show(this.cardPanel, INFO_WITHOUT_TOOLTIP);
    }

    /*
     * Data operations
     */

    public void update()
    {
        // With no saved project file there is nothing to score, so the empty card is shown and no
        // fetch is made.
        Project project = SMC.getProject();
        if (project.getFileStatus() == Project.SaveStatus.NO_FILE)
        {
            showEmptyCard();
            return;
        }

        // Both periods are resolved against the same instant so that they agree. The fetch starts
        // at the earlier from-date so that one call covers both line charts; for example, if one
        // box resolves to 30 days ago and the other to 7 days ago, the fetch starts 30 days ago.
        // Each chart then trims the data to its own from-date in createTimeSeries.
        Instant now = Instant.now();
        Period projectCoveragePeriod = (Period)this.projectCoveragePeriodBox.getSelectedItem();
        Period rulesCoveragePeriod = (Period)this.rulesCoveragePeriodBox.getSelectedItem();
        Instant projectCoverageFromDate = projectCoveragePeriod.getFromDate(now);
        Instant rulesCoverageFromDate = rulesCoveragePeriod.getFromDate(now);

        Instant fromDate = projectCoverageFromDate.isBefore(rulesCoverageFromDate)
                ? projectCoverageFromDate : rulesCoverageFromDate;

        List<Score> scores = null;

        Project.Industry industry = project.getIndustry();
        try
        {
            scores = project.getScores(industry, fromDate, null);
        }
        catch (Exception ex)
        {
            // Any exception from the fetch is logged with the industry and start date, and the
            // error card is shown; no score values are filled in.
            logger.error("Failed to get the score for {} project from {}.", industry,
                    fromDate.toString(), ex);
            showInfo(errorText, errorTooltip);
            return;
        }

        // A null list and an empty list are both treated as no results.
        if (scores == null || scores.isEmpty())
        {
            showInfo(noScoreResultText, noScoreResultTooltip);
            return;
        }

        // showScoreCard clears every value, so all the fills below have to come after it.
        showScoreCard();

        // The last element of the list is taken as the current score. The number labels and pie
        // charts show only this score, while the line charts use the whole list.
        Score currentScore = scores.get(scores.size() - 1);

        this.projectCoverageLabel.setText(String.valueOf(currentScore.getProjectCoverageScore()));
        this.projectCoveragePieChart.updateData(ScoreCharts.createProjectCoverageSegments(currentScore));
        this.projectCoverageChart.updateSeries(ScoreCharts.createTimeSeries(scores, projectCoverageFromDate,
                ChartType.PROJECT_COVERAGE));

        // With an UNDEFINED industry the rules coverage number stays blank and the pie area
        // switches to the no-industry message. The rules line chart below is still updated in
        // either case.
        String rulesCoverageScore = "";
        if (industry != Project.Industry.UNDEFINED)
        {
            rulesCoverageScore = String.valueOf(currentScore.getRuleCoverageScore());
        }
        this.ruleCoverageLabel.setText(rulesCoverageScore);

        CardLayout pieChartLayout = (CardLayout)this.rulesBreakdownPanel.getLayout();
        // If industry has been set:
        if (industry != Project.Industry.UNDEFINED)
        {
            this.rulesCoveragePieChart.updateData(ScoreCharts.createRulesCoverageSegments(currentScore));

            // Show chart.
            pieChartLayout.show(this.rulesBreakdownPanel, PIE_CHART_IN_PROJECT_RULES_COVERAGE_CARD);
        }
        else
        {
            // Show info.
            pieChartLayout.show(this.rulesBreakdownPanel, INFO_IN_PROJECT_RULES_COVERAGE_CARD);
        }

        this.rulesCoverageChart.updateSeries(ScoreCharts.createTimeSeries(scores, rulesCoverageFromDate,
                ChartType.PROJECT_RULES_COVERAGE));
    }

    /**
     * Clears both number labels, both info labels and the help tooltip, and gives each chart an
     * empty list or an empty, unnamed TimeSeries. It reads the chart and label fields created by
     * the score card, so it only works after initializePanel has built that card.
     */
    private void resetValues()
    {
        this.infoLabel.setText("");
        this.helpLabel.setToolTipText("");
        this.infoWithoutTooltipLabel.setText("");
        this.projectCoverageLabel.setText("");
        this.ruleCoverageLabel.setText("");
        this.projectCoveragePieChart.updateData(new ArrayList<>());
        this.rulesCoveragePieChart.updateData(new ArrayList<>());
        this.projectCoverageChart.updateSeries(new TimeSeries(""));
        this.rulesCoverageChart.updateSeries(new TimeSeries(""));
    }

    @Override
    public void onSubModelAdded(Model model)
    {
        // A newly added sub-model can change the scores, so the whole view is rebuilt.
        update();
    }

    @Override
    public void onCheckingEnded()
    {
        // The checking message from onCheckingStarted is replaced here by the fresh results, an
        // error card or the no-result card.
        update();
    }

    @Override
    public void onCheckingStarted()
    {
        // Shows only a message while checking runs; no scores are fetched here.
        showInfoWithoutTooltip(checkingText);
    }

    @Override
    public void onModelClosed()
    {
        // Resets the combo box to UNDEFINED without writing to the project. update then reads the
        // project's own file status and industry.
        setIndustrySilently(Project.Industry.UNDEFINED);
        update();
    }

    @Override
    public void onModelLoaded(Model model)
    {
        // Copies the loaded project's industry into the combo box without its listener writing the
        // same value back, then rebuilds the view.
        Project.Industry industry = SMC.getProject().getIndustry();
        setIndustrySilently(industry);
        update();
    }

    private void setIndustrySilently(Project.Industry industry)
    {
        // While this flag is true, the combo box listener skips project.setIndustry and update.
        // createIndustryComboBox is used here as a lazy getter: it builds the box if it does not
        // exist yet and otherwise returns the existing one.
        this.updatingIndustry = true;
        createIndustryComboBox().setSelectedItem(industry);
        this.updatingIndustry = false;
    }

    @Override
    public Icon getIcon()
    {
        return Icons.getIcon(ScoreView.class, "/com/renlerex/score/score_16x16.png");
    }

    /*
     * Info Panel
     */

    private JComponent createInfoCard()
    {
        // The info message sits in one cell that fills the width, with 30 pixels on the top and
        // sides and 40 pixels below. The panel is wrapped in a borderless scroll pane so a long
        // message can still be reached in a small view.
        JPanel infoPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(30, 30, 40, 30), 0, 0);
        gbc.gridwidth = 3;
        infoPanel.add(createInfoPanel(), gbc);

        JScrollPane infoScrollPane = new JScrollPane(infoPanel);
        infoScrollPane.setBorder(BorderFactory.createEmptyBorder());
        return infoScrollPane;
    }

    /**
     * Bold info label at grid column 0 and the help icon at column 1. The helpLabel field is
     * replaced here with a new label, and showInfo sets its tooltip on this new label.
     */
    private JPanel createInfoPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0);
        this.infoLabel.setText("");
        this.infoLabel.setFont(boldFont);
        panel.add(this.infoLabel, gbc);

        gbc.gridx++;
        gbc.insets = zeroInsets();

        helpLabel = new JLabel();
        ImageIcon helpIcon = Icons.getIcon(ScoreView.class, "/com/renlerex/score/help_16x16.png");
        helpLabel.setIcon(helpIcon);
        panel.add(helpLabel, gbc);

        return panel;
    }

    /*
     * Info Without Tooltip Panel
     */

    private JComponent createInfoWithoutTooltipCard()
    {
        // Same layout as the info card, without the help icon, for messages that have no tooltip.
        JPanel infoPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(30, 30, 40, 30), 0, 0);
        gbc.gridwidth = 3;
        infoPanel.add(createInfoWithoutTooltipPanel(), gbc);

        JScrollPane infoScrollPane = new JScrollPane(infoPanel);
        infoScrollPane.setBorder(BorderFactory.createEmptyBorder());
        return infoScrollPane;
    }

    private JPanel createInfoWithoutTooltipPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0);
        this.infoWithoutTooltipLabel.setText("");
        this.infoWithoutTooltipLabel.setFont(boldFont);
        panel.add(this.infoWithoutTooltipLabel, gbc);
        return panel;
    }

    /*
     * Score Panel
     */

    private JComponent createScoreCard()
    {
        // The two chart rows are wrapped in a borderless scroll pane, so they can be scrolled when
        // the view is smaller than their preferred size.
        JPanel scorePanel = createScoreContentPanel();

        JScrollPane infoScrollPane = new JScrollPane(scorePanel);
        infoScrollPane.setBorder(BorderFactory.createEmptyBorder());
        return infoScrollPane;
    }

    private JPanel createScoreContentPanel()
    {
        JPanel contentPanel = new JPanel(new GridBagLayout());
        // One shared constraints object is passed through both rows. After the first row, gridx is
        // left at 2, so it is set back to 0 here, and gridy is moved on to the next free grid row.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0);
        addChartRow(contentPanel, gbc, ChartType.PROJECT_COVERAGE);

        gbc.gridy++;
        gbc.gridx = 0;
        gbc.insets = new Insets(5, 0, 10, 0);
        addChartRow(contentPanel, gbc, ChartType.PROJECT_RULES_COVERAGE);
        return contentPanel;
    }

    /**
     * Each call uses two grid rows: a title spanning three columns, then the number, pie and line
     * chart cards side by side. Tracing both calls: the first title goes at (0,0) and its cards at
     * (0,1), (1,1) and (2,1); after the caller's gridy++ the second title goes at (0,2) and its
     * cards at (0,3), (1,3) and (2,3). This method changes the caller's constraints and leaves
     * gridy on the row of cards.
     */
    private void addChartRow(JPanel contentPanel, GridBagConstraints gbc, ChartType chartType)
    {
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        contentPanel.add(createChartTitlePanel(chartType), gbc);

        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 5, 4, 0);
        // The number column gets no horizontal weight, so it keeps its preferred width while the
        // pie and line columns share any extra width. The weight of 1 on the y axis lets the row
        // of cards take the extra height instead of the title.
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        contentPanel.add(createNumberPanel(chartType), gbc);
        gbc.gridx++;
        gbc.insets = new Insets(0, 5, 4, 0);
        gbc.weightx = 1.0;
        contentPanel.add(createChartPanel(chartType), gbc);
        gbc.gridx++;
        gbc.insets = new Insets(0, 5, 4, 5);
        contentPanel.add(createLineChartRow(chartType), gbc);
    }

    /**
     * A bold title with a help icon to its right that carries the chart's tooltip. For any chart
     * type not handled by the switches, the label and tooltip are left empty.
     */
    private JPanel createChartTitlePanel(ChartType chartType)
    {
        JPanel titlePanel = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0);
        JLabel titleLabel = new JLabel();

        switch (chartType)
        {
        case PROJECT_COVERAGE:
            titleLabel.setText(ScoreRes.getString("ProjectCoverage.title"));
            break;
        case PROJECT_RULES_COVERAGE:
            // Set text for the Project Rules Coverage chart.
            titleLabel.setText(ScoreRes.getString("ProjectRulesCoverage.title"));
            break;
        default:
            break;
        }
        titleLabel.setFont(boldFont);
        titlePanel.add(titleLabel, gbc);

        gbc.gridx++;
        gbc.insets = zeroInsets();

        JLabel helpLabel = new JLabel();
        helpLabel.setIcon(Icons.getIcon(ScoreView.class, "/com/renlerex/score/help_16x16.png"));
        titlePanel.add(helpLabel, gbc);
        switch (chartType)
        {
        case PROJECT_COVERAGE:
            // Set tooltip text for the Project Coverage chart.
            helpLabel.setToolTipText(ScoreRes.getString("ProjectCoverage.tooltip"));
            break;
        case PROJECT_RULES_COVERAGE:
            // Set tooltip text for the Project Rules Coverage chart.
            helpLabel.setToolTipText(ScoreRes.getString("ProjectRulesCoverage.tooltip"));
            break;
        default:
            break;
        }

        return titlePanel;
    }

    /**
     * Three stacked cells: a title, the large number with a y weight of 1, and an empty spacer.
     * The spacer has the title's preferred size, so the number sits midway between labels of equal
     * height.
     */
    private JPanel createNumberPanel(ChartType chartType)
    {
        JPanel numberPanel = createCardPanel();
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(20, 15, 5, 15), 0, 0);
        JLabel numberTitleLabel = new JLabel();
        numberTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);

        switch (chartType)
        {
        case PROJECT_COVERAGE:
            numberTitleLabel.setText(ScoreRes.getString("ProjectCoverage.number.title"));
            break;
        case PROJECT_RULES_COVERAGE:
            // Set number title for the Project Rules Coverage number panel.
            numberTitleLabel.setText(ScoreRes.getString("ProjectRulesCoverage.number.title"));
            break;
        default:
            break;
        }

        // The size is measured once the text is set, because a JLabel's preferred size depends on
        // its text and font.
        Dimension numberTitleSize = numberTitleLabel.getPreferredSize();
        numberPanel.add(numberTitleLabel, gbc);

        gbc.gridy++;
        gbc.insets = zeroInsets();
        gbc.weighty = 1.0;
        JLabel numberLabel = new JLabel();
        numberLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // The number label is kept in a field so that update and resetValues can set its text
        // later.
        switch (chartType)
        {
        case PROJECT_COVERAGE:
            this.projectCoverageLabel = numberLabel;
            break;
        case PROJECT_RULES_COVERAGE:
            this.ruleCoverageLabel = numberLabel;
            break;
        default:
            break;
        }

        numberLabel.setFont(numberFont);
        numberPanel.add(numberLabel, gbc);

        gbc.gridy++;
        gbc.weighty = 0.0;
        // Spacer with the same preferred size as the number title label.
        JLabel spaceLabel = new JLabel();
        spaceLabel.setPreferredSize(numberTitleSize);
        numberPanel.add(spaceLabel, gbc);

        return numberPanel;
    }

    /**
     * The title sits at the top, and the pie area is placed below it with a 5 pixel gap on each
     * side. For rules coverage, the pie is placed in rulesBreakdownPanel next to a no-industry
     * message, and update chooses which of the two is shown. CardLayout shows the first card
     * added, the message, until then.
     */
    private JPanel createChartPanel(ChartType chartType)
    {
        JPanel chartPanel = createCardPanel();
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(15, 5, 5, 5), 0, 0);
        chartPanel.add(createPieChartTitlePanel(chartType), gbc);

        gbc.gridy++;
        gbc.insets = smallInsets();
        if (chartType == ChartType.PROJECT_COVERAGE)
        {
            // Add the pie chart panel directly for the Project Coverage chart.
            chartPanel.add(createPieChartPanel(chartType), gbc);
        }
        else if (chartType == ChartType.PROJECT_RULES_COVERAGE)
        {
            // Add card-layout panel for the Project Rules Coverage chart.
            this.rulesBreakdownPanel.add(createNoIndustryPanel(), INFO_IN_PROJECT_RULES_COVERAGE_CARD);
            this.rulesBreakdownPanel.add(createPieChartPanel(chartType), PIE_CHART_IN_PROJECT_RULES_COVERAGE_CARD);
            chartPanel.add(this.rulesBreakdownPanel, gbc);
        }

        return chartPanel;
    }

    private static JPanel createPieChartTitlePanel(ChartType chartType)
    {
        JPanel titlePanel = new JPanel(new GridBagLayout());
        titlePanel.setBackground(panelBackgroundColor);
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, smallInsets(), 0, 0);
        JLabel pieTitleLabel = new JLabel();

        switch (chartType)
        {
        case PROJECT_COVERAGE:
            pieTitleLabel.setText(ScoreRes.getString("ProjectCoverage.pieChart.title"));
            break;
        case PROJECT_RULES_COVERAGE:
            // Set title text for the Project Rules Coverage pie chart.
            pieTitleLabel.setText(ScoreRes.getString("ProjectRulesCoverage.pieChart.title"));
            break;
        default:
            break;
        }
        titlePanel.add(pieTitleLabel, gbc);

        return titlePanel;
    }

    /**
     * The message cell has a 50 pixel top inset. The filler below gets the same weights, so the
     * two cells share the spare height.
     */
    private JPanel createNoIndustryPanel()
    {
        JPanel noIndustryPanel = new JPanel(new GridBagLayout());
        noIndustryPanel.setBackground(panelBackgroundColor);

        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(50, 0, 0, 0), 0, 0);
        JLabel infoLabel = new JLabel();
        infoLabel.setFont(plainFont);
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setVerticalAlignment(SwingConstants.CENTER);
        infoLabel.setText(ScoreRes.getString("ProjectRulesCoverage.noIndustrySelected"));
        noIndustryPanel.add(infoLabel, gbc);

        gbc.gridy++;
        JLabel filler = new JLabel();
        gbc.insets = new Insets(0, 0, 0, 0);
        noIndustryPanel.add(filler, gbc);

        return noIndustryPanel;
    }

    /**
     * Creates the pie chart with an empty segment list and stores it in the matching field, which
     * update and resetValues later fill or clear.
     */
    private JPanel createPieChartPanel(ChartType chartType)
    {
        JPanel pieChartPanel = new JPanel(new GridBagLayout());
        pieChartPanel.setBackground(panelBackgroundColor);

        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                zeroInsets(), 0, 0);
        switch (chartType)
        {
        case PROJECT_COVERAGE:
            this.projectCoveragePieChart = new PieChartPanel(new ArrayList<>(), true);
            pieChartPanel.add(this.projectCoveragePieChart, gbc);
            break;
        case PROJECT_RULES_COVERAGE:
            // Set Pie Chart Panel for the Project Rules Coverage pie chart.
            this.rulesCoveragePieChart = new PieChartPanel(new ArrayList<>(), true);
            pieChartPanel.add(this.rulesCoveragePieChart, gbc);
            break;
        default:
            break;
        }

        return pieChartPanel;
    }

    /**
     * Same card structure as the pie chart card: a title row with a 15 pixel top inset above the
     * chart.
     */
    private JPanel createLineChartRow(ChartType chartType)
    {
        JPanel chartPanel = createCardPanel();
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(15, 5, 5, 5), 0, 0);
        chartPanel.add(createLineChartTitlePanel(chartType), gbc);

        gbc.gridy++;
        gbc.insets = smallInsets();
        chartPanel.add(createLineChartPanel(chartType), gbc);

        return chartPanel;
    }

    /**
     * The title label has an x weight of 1, so it takes the spare width and pushes the combo boxes
     * to the right edge. The project row has one period box at column 1. The rules row has the
     * industry box at column 1 and the period box at column 2.
     */
    private JPanel createLineChartTitlePanel(ChartType chartType)
    {
        JPanel titlePanel = new JPanel(new GridBagLayout());
        titlePanel.setBackground(panelBackgroundColor);
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, smallInsets(), 0, 0);

        GridBagConstraints comboBoxGbc = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
                new Insets(1, 5, 5, 5), 0, 0);
        JLabel lineTitleLabel = new JLabel();

        switch (chartType)
        {
        case PROJECT_COVERAGE:
            lineTitleLabel.setText(ScoreRes.getString("ProjectCoverage.lineChart.title"));
            titlePanel.add(lineTitleLabel, gbc);
            // createPeriodComboBox returns an existing box unchanged, so a field that is already
            // set keeps its selection and its single listener.
            this.projectCoveragePeriodBox = createPeriodComboBox(this.projectCoveragePeriodBox, chartType);
            titlePanel.add(this.projectCoveragePeriodBox, comboBoxGbc);
            break;
        case PROJECT_RULES_COVERAGE:
            // Set line chart title for the Project Rules Coverage chart.
            lineTitleLabel.setText(ScoreRes.getString("ProjectRulesCoverage.lineChart.title"));
            titlePanel.add(lineTitleLabel, gbc);
            {
                // Create Industry ComboBox.
                JComboBox<Project.Industry> comboBox = createIndustryComboBox();
                titlePanel.add(comboBox, comboBoxGbc);
            }

            {
                // Create Period ComboBox.
                comboBoxGbc.gridx++;
                this.rulesCoveragePeriodBox = createPeriodComboBox(this.rulesCoveragePeriodBox, chartType);
                titlePanel.add(this.rulesCoveragePeriodBox, comboBoxGbc);
            }
            break;
        default:
            break;
        }

        return titlePanel;
    }

    private JComboBox<Project.Industry> createIndustryComboBox()
    {
        // Built only once, so this method can also be used as a getter.
        if (this.industryComboBox == null)
        {
            this.industryComboBox = new JComboBox<>(Project.Industry.values());
            // The initial selection is set before the listener is added, so it does not call
            // project.setIndustry or update. The listener acts only on SELECTED events, because
            // JComboBox also sends a DESELECTED event for the item that was previously selected.
            this.industryComboBox.setSelectedItem(SMC.getProject().getIndustry());
            this.industryComboBox.setRenderer(new ListCellRendererForIndustryTypeMenu());
            this.industryComboBox.addItemListener(e -> {
                if (!this.updatingIndustry)
                {
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                        Project.Industry industry = (Project.Industry)e.getItem();
                        Project project = SMC.getProject();
                        project.setIndustry(industry);
                        update();
                    }
                }
            });
        }
        return this.industryComboBox;
    }

    private JComboBox<Period> createPeriodComboBox(JComboBox<Period> comboBox,
            ChartType chartType)
    {
        // Uses the same pattern as the industry box: the stored period is selected before the
        // listener exists. After that, each selection saves the period under the chart type's own
        // key and rebuilds the view.
        if (comboBox == null)
        {
            comboBox = new JComboBox<>(Period.values());
            comboBox.setSelectedItem(loadPeriod(chartType));
            comboBox.setRenderer(new ListCellRendererForDateMenu());
            comboBox.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    Period period = (Period)e.getItem();
                    savePeriod(chartType, period);
                    update();
                }
            });
        }
        return comboBox;
    }

    private static void savePeriod(ChartType chartType, Period period)
    {
        // The enum constant's name is stored, not its position, so loadPeriod has to handle names
        // that no longer match a constant.
        preferences.put(chartType.getPeriodKey(), period.name());
    }

    private static Period loadPeriod(ChartType chartType)
    {
        // A missing key yields LIFETIME's name. A stored name that matches no Period constant is
        // logged as a warning and also falls back to LIFETIME.
        String periodName = preferences.get(chartType.getPeriodKey(),
                Period.LIFETIME.name());
        if (periodName != null)
        {
            try
            {
                return Period.valueOf(periodName);
            }
            catch (IllegalArgumentException e)
            {
                logger.warn("Unsupported Prediod: {} using LIFETIME", periodName, e);
            }
        }
        return Period.LIFETIME;
    }

    private JPanel createLineChartPanel(ChartType chartType)
    {
        JPanel lineChartPanel = new JPanel(new GridBagLayout());
        lineChartPanel.setBackground(panelBackgroundColor);
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, zeroInsets(), 0, 0);
        switch (chartType)
        {
        case PROJECT_COVERAGE:
            this.projectCoverageChart = new XYTimeSeriesChartPanel(new TimeSeries("Data"));
            lineChartPanel.add(this.projectCoverageChart, gbc);
            break;
        case PROJECT_RULES_COVERAGE:
            // Set line chart panel for the Project Rules Coverage chart.
            this.rulesCoverageChart = new XYTimeSeriesChartPanel(new TimeSeries("Data"));
            lineChartPanel.add(this.rulesCoverageChart, gbc);
            break;
        default:
            break;
        }

        return lineChartPanel;
    }

    private static JPanel createCardPanel()
    {
        JPanel cardPanel = new JPanel(new GridBagLayout())
        {
            @Override
            protected void paintComponent(Graphics g)
            {
                // The standard background is painted first, and the rounded fill is then drawn
                // over it. Outside the rounded corners the standard background stays visible.
                super.paintComponent(g);

                Dimension arc = new Dimension(6, 6);
                int width = getWidth();
                int height = getHeight();
                Graphics2D graphics = (Graphics2D)g;
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                // Draws the rounded panel with borders.
                graphics.setColor(panelBackgroundColor);
                // Width minus 1 and height minus 1 keep the 1 pixel outline inside the component's
                // bounds. Drawing at the full width would cut off the right and bottom edges.
                graphics.fillRoundRect(0, 0, width - 1, height - 1, arc.width, arc.height);
                graphics.setColor(borderColor);
                graphics.drawRoundRect(0, 0, width - 1, height - 1, arc.width, arc.height);
            }
        };

        return cardPanel;
    }

    // Card constants
    private static final String SCORE = "SCORE";
    /**
     * Card names are only keys: each add call and its matching show call must use the same string.
     */
    private static final String INFO = "INFO";
    private static final String EMPTY = "EMPTY";
    private static final String INFO_WITHOUT_TOOLTIP = "INFO WITHOUT TOOLTIP";
    private static final String INFO_IN_PROJECT_RULES_COVERAGE_CARD = "INFO IN PROJECT RULES BREAKDOWN";
    private static final String PIE_CHART_IN_PROJECT_RULES_COVERAGE_CARD = "PIE CHART IN PROJECT RULES BREAKDOWN CARD";

    /**
     * These are assigned while the score card is built and stay null until initializePanel has
     * run. update and resetValues rely on them being set.
     */
    private JComboBox<Project.Industry> industryComboBox = null;
    private JLabel projectCoverageLabel = null;
    private JLabel ruleCoverageLabel = null;
    private PieChartPanel projectCoveragePieChart = null;
    private PieChartPanel rulesCoveragePieChart = null;
    private JComboBox<Period> projectCoveragePeriodBox = null;
    private JComboBox<Period> rulesCoveragePeriodBox = null;
    private XYTimeSeriesChartPanel projectCoverageChart = null;
    private XYTimeSeriesChartPanel rulesCoverageChart = null;

    private JComponent scoreCard = null;
    private JComponent infoCard = null;
    private JComponent infoWithoutTooltipCard = null;
    private JPanel emptyCard = null;

    /**
     * Created together with the view and reused by the info cards. The show methods set their text
     * after each reset.
     */
    private final JLabel infoLabel = new JLabel();
    private final JLabel infoWithoutTooltipLabel = new JLabel();
    /**
     * The outer CardLayout switches among the four top-level cards. The inner one switches the
     * rules pie area between the no-industry message and the chart.
     */
    private final JPanel cardPanel = new JPanel(new CardLayout());
    private final JPanel rulesBreakdownPanel = new JPanel(new CardLayout());

    private JLabel helpLabel = new JLabel();

    /**
     * Set only while setIndustrySilently changes the selection, so the industry listener ignores
     * that change.
     */
    private boolean updatingIndustry = false;

    /**
     * Shows each industry by the localized string under "Industry." plus the constant name. Values
     * that are not industries are passed to the default renderer unchanged.
     */
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC")
    private final class ListCellRendererForIndustryTypeMenu extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
        {
            if (value instanceof Project.Industry industry)
            {
                value = ScoreRes.getString("Industry." + industry.name());
            }
            return super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);
        }
    }

    /**
     * Shows each period by the localized string under "Period." plus the constant name, so the
     * enum names never appear in the menu.
     */
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC")
    private final class ListCellRendererForDateMenu extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
        {
            if (value instanceof Period period)
            {
                value = ScoreRes.getString("Period." + period.name());
            }
            return super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);
        }
    }
}
