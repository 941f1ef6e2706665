/*
 * Builds the options dialog for a checking report from three panels: report content (filter
 * toggles plus a report-parameters checkbox), an exclusive PDF/RTF/Excel format choice, and the
 * shared page and image options. Each panel writes into one ReportingSettings instance only during
 * commit, in the order content, format, options; commit then passes the file filters for the
 * chosen format and the report title to the dialog. The settings panel exists before the dialog,
 * so the dialog links itself back to the panel once its constructor finishes, and commit needs
 * that link. The format panel also enables or disables the page-setup and image-quality options as
 * the format changes.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.util.reporting.ui.AbstractCreateReportDialog;
import com.renlerex.saf.core.util.reporting.ui.ReportOptionsPanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings.RuleReportContentFlags;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
* The dialog for issue report options. This dialog enables the user to select
* report issue content (filtering options) and report format. The dialog also
* contains interface for filtering out some or all of the issues.
*/
@ExtensionInterface
public final class CreateCheckingReportDialog
        extends AbstractCreateReportDialog<CreateCheckingReportDialog.ReportSettingsPanel>
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared with all three panels, which write their part into it only when the settings panel
     * commits.
     */
    private final ReportingSettings settings;
    private final String defaultFileName;

    public CreateCheckingReportDialog(
            String defaultTitle, ReportingSettings settings, String defaultFileName )
    {
        // The settings panel is built in the super call because the superclass takes it, so it
        // cannot refer to this dialog yet; the plugin supplies the default report path.
        super(
                defaultTitle, new ReportSettingsPanel( settings ), settings.getTitle(),
                CheckingPlugin.getInstance().getDefaultReportPath(),
                CheckingPlugin.getInstance() );

        // After super returns, the fields are set and the panel is linked back to this dialog,
        // because its commit calls setFilters and getReportTitle on it.
        this.settings = settings;
        this.defaultFileName = defaultFileName;

        ( getCommitablePanel() ).setDialog( this );
    }

    @Override
    protected String getDefaultFileName()
    {
        return defaultFileName;
    }

    /**
     * Returns our report settings.
     * 
     * @return the settings.
     */
    public ReportingSettings getSettings()
    {
        return settings;
    }

    /**
     * Returns the filtering buttons of the dialog.
     * 
     * @return the filtering buttons.
     */
    public ResultFilteringButtons getFilteringButtons()
    {
        // Reaches through to the content panel, so callers see the same buttons whose states
        // saveSelections stores.
        return ( getCommitablePanel() ).contentPanel.filteringButtons;
    }

    @Override
    protected ResourceType getResourceType()
    {
        return ResourceType.CheckingReport;
    }

    /**
     * Left column: filter toggles preset from the enabled rule-report content flags, plus the
     * report-parameters checkbox.
     */
    private static class ContentPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        private final ReportingSettings settings;
        private final ResultFilteringButtons filteringButtons;
        /**
         * Mirrors the settings' report-parameters flag.
         */
        private JCheckBox reportPararamers;

        ContentPanel( ReportingSettings settings )
        {
            this.settings = settings;
            this.filteringButtons = new ResultFilteringButtons( true );
            AbstractToggleAction[] actions = filteringButtons.getActions();
            // Clears every action first, so afterwards only flags enabled in the settings are
            // selected, whatever the buttons' defaults.
            for( AbstractToggleAction action : actions )
            {
                action.setSelected( false );
            }
            // An action's position equals a flag's ordinal; for example, ordinal 1 selects
            // actions[1], and flags whose ordinal lies beyond the actions are skipped.
            for( RuleReportContentFlags flag : settings.getEnabledRuleReportContentFlags() )
            {
                if( flag.ordinal() < actions.length )
                {
                    actions[ flag.ordinal() ].setSelected( true );
                }
            }

            CheckingPlugin plugin = CheckingPlugin.getInstance();
            setBorder( BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(
                            plugin.getString( "WriteReportAction.Content" ) ), //$NON-NLS-1$
                    BorderFactory.createEmptyBorder( 0, 5, 0, 5 ) ) );

            // Needs at least five button panels; panels[0] to panels[4] go one per row at gridy 0
            // to 4, anchored top-left with a 5-pixel gap below each.
            JPanel[] panels = filteringButtons.getButtonPanels();
            setLayout( new GridBagLayout() );

            GridBagConstraints gbc_panels = new GridBagConstraints(
                    0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 );

            add( panels[ 0 ], gbc_panels );
            gbc_panels.gridy++;
            add( panels[ 1 ], gbc_panels );
            gbc_panels.gridy++;
            add( panels[ 2 ], gbc_panels );
            gbc_panels.gridy++;
            add( panels[ 3 ], gbc_panels );
            gbc_panels.gridy++;
            add( panels[ 4 ], gbc_panels );

            String rulesReportText = plugin.getString( "ReportingDialog.RULE_REPORTS" ); //$NON-NLS-1$
            ImageIcon rulesReportIcon =
                    Icons.getIcon( "/icons/view/constraint_report_view_16x16.png" ); //$NON-NLS-1$
            reportPararamers = new JCheckBox( rulesReportText );
            reportPararamers.setSelected( settings.isReportParameters() );
            // The checkbox goes in row 5 with weighty 1, so it takes the spare height and the rows
            // above stay at the top.
            gbc_panels.gridy++;
            gbc_panels.weighty = 1;
            add( Ui.createBundledIcon( reportPararamers, rulesReportIcon ), gbc_panels );
        }

        /**
         * Reverses the constructor's mapping: a selected action at position i is stored as
         * values()[i]. Example: positions 0 and 3 selected give the flags with ordinals 0 and 3.
         * The whole flag set and the parameters flag are replaced, not merged.
         */
        public void saveSelections()
        {
            AbstractToggleAction[] actions = filteringButtons.getActions();
            int i = 0;
            RuleReportContentFlags[] enabledFlags =
                    ReportingSettings.RuleReportContentFlags.values();
            ArrayList<RuleReportContentFlags> tempFlags = new ArrayList<>();
            for( AbstractToggleAction action : actions )
            {
                if( action.isSelected() )
                {
                    tempFlags.add( enabledFlags[ i ] );
                }
                i++;
            }

            settings.setEnabledRuleReportContentFlags( tempFlags.toArray(
                    new RuleReportContentFlags[ tempFlags.size() ] ) );
            settings.setReportParameters( reportPararamers.isSelected() );
        }
    }

    /**
     * Centre column: a single choice among PDF, RTF and Excel that drives which options and file
     * filters apply.
     */
    private static class ReportFormatPanel extends JPanel implements ItemListener
    {
        private static final long serialVersionUID = 1L;

        private final AbstractCreateReportDialog.FormatCheckBox pdfCheckBox =
                new AbstractCreateReportDialog.FormatCheckBox( ReportingSettings.ReportFormat.PDF );
        private final AbstractCreateReportDialog.FormatCheckBox rtfCheckBox =
                new AbstractCreateReportDialog.FormatCheckBox( ReportingSettings.ReportFormat.RTF );
        private final AbstractCreateReportDialog.FormatCheckBox xlsCheckBox = new AbstractCreateReportDialog.FormatCheckBox(
                ReportingSettings.ReportFormat.EXCEL );

        /**
         * The order saveFormat checks; the first selected box wins.
         */
        private final AbstractCreateReportDialog.FormatCheckBox[] buttons =
                { pdfCheckBox, rtfCheckBox, xlsCheckBox };

        private final ReportingSettings settings;
        private final ReportOptionsPanel reportFormatPanel;

        ReportFormatPanel(
                ReportingSettings settings,
                ReportOptionsPanel reportFormatPanel )
        {
            this.settings = settings;
            this.reportFormatPanel = reportFormatPanel;

            // The ButtonGroup lets at most one of the three checkboxes be selected at a time.
            ButtonGroup group = new ButtonGroup();
            group.add( pdfCheckBox );
            group.add( rtfCheckBox );
            group.add( xlsCheckBox );

            // Only the first stored format is restored, so the settings must hold at least one; if
            // it is none of the three, no box starts selected.
            ReportingSettings.ReportFormat reportFormat = settings.getFormats()[ 0 ];
            pdfCheckBox.setSelected( reportFormat == ReportingSettings.ReportFormat.PDF );
            rtfCheckBox.setSelected( reportFormat == ReportingSettings.ReportFormat.RTF );
            xlsCheckBox.setSelected( reportFormat == ReportingSettings.ReportFormat.EXCEL );

            // Listeners are added after the initial selection, so that selection triggers no
            // update; layoutComponents calls updateOptionEnablement directly instead.
            pdfCheckBox.addItemListener( this );
            rtfCheckBox.addItemListener( this );
            xlsCheckBox.addItemListener( this );

            layoutComponents();
        }

        private void layoutComponents()
        {
            setLayout( new GridBagLayout() );

            ResourceBundle resources = Application.getResources();
            setBorder( BorderFactory.createTitledBorder(
                    resources.getString( "ReportDialog.ReportType" ) ) ); //$NON-NLS-1$

            // gridy is incremented before the first row, so the controls sit in rows 1 and 2: row
            // 1 holds the general-report label, PDF and RTF, and row 2 holds the overview-report
            // label and Excel.
            GridBagConstraints constraints = new GridBagConstraints(
                    0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 );
            constraints.gridx = 0;
            constraints.gridy++;
            constraints.gridwidth = 1;
            String generalReportLabel = resources.getString( "ReportDialog.GeneralReport" ); //$NON-NLS-1$
            add( new JLabel( generalReportLabel ), constraints );
            constraints.gridx++;
            String pdfTooltip = resources.getString( "ReportDialog.PDF" ); //$NON-NLS-1$
            pdfCheckBox.setToolTipText( pdfTooltip );
            add( pdfCheckBox, constraints );
            constraints.gridx++;
            String rtfTooltip = resources.getString( "ReportDialog.RTF" ); //$NON-NLS-1$
            rtfCheckBox.setToolTipText( rtfTooltip );
            add( rtfCheckBox, constraints );

            constraints.gridx = 0;
            constraints.gridy++;
            constraints.gridwidth = 1;
            String overviewReportLabel = resources.getString( "ReportDialog.OverviewReport" ); //$NON-NLS-1$
            add( new JLabel( overviewReportLabel ), constraints );
            constraints.gridx++;
            String xlsTooltip = resources.getString( "ReportDialog.XLS" ); //$NON-NLS-1$
            xlsCheckBox.setToolTipText( xlsTooltip );
            add( xlsCheckBox, constraints );
            // Glue in row 3, column 1, with both weights at 1, absorbs the leftover space and
            // keeps the controls at the top-left.
            JPanel glue = new JPanel();
            constraints.gridy++;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 1;
            constraints.weighty = 1;
            add( glue, constraints );

            // Update the image quality and page setup enabled states.
            updateOptionEnablement();
        }

        /**
         * Page setup is enabled only for PDF or RTF, and image quality is disabled only for Excel;
         * with nothing selected, page setup is off and image quality stays on.
         */
        private void updateOptionEnablement()
        {
            boolean enableOptions =
                    pdfCheckBox.isSelected() || rtfCheckBox.isSelected();
            reportFormatPanel.setPageSetupEnabled( enableOptions );
            reportFormatPanel.setImageQualityEnabled( !xlsCheckBox.isSelected() );
        }

        /**
         * Stores the selected format as a one-element array; with nothing selected, the stored
         * formats are left unchanged.
         */
        private void saveFormat()
        {
            for( AbstractCreateReportDialog.FormatCheckBox button : buttons )
            {
                if( button.isSelected() )
                {
                    ReportingSettings.ReportFormat[] newFormats =
                            new ReportingSettings.ReportFormat[] { button.getFormat() };
                    settings.setFormats( newFormats );
                    break;
                }
            }
        }

        /**
         * Excel filters are the fallback whenever neither PDF nor RTF is selected, including when
         * no box is selected.
         */
        FileTypeFilter[] getFileFilters()
        {
            if( pdfCheckBox.isSelected() )
                return new FileTypeFilter[] { FileTypeFilter.PDF_FILE_FILTER };
            else if( rtfCheckBox.isSelected() )
                return new FileTypeFilter[] { FileTypeFilter.RTF_FILE_FILTER };
            else
                return FileTypeFilter.getExcelFileFiltersForSaving();
        }

        /**
         * Switching formats fires a deselect and a select event; each recomputes enablement from
         * the current states, so the end result is the same.
         */
        @Override
        public void itemStateChanged( ItemEvent e )
        {
            updateOptionEnablement();
        }
    }

    /**
     * The panel the dialog commits: content on the west, format choice in the centre, page and
     * image options on the east.
     */
    static class ReportSettingsPanel extends CommitablePanel
    {
        private static final long serialVersionUID = 1L;
        /**
         * reportOptionsPanel holds the format choice and reportFormatPanel holds the page and
         * image options.
         */
        private ContentPanel contentPanel;
        private ReportFormatPanel reportOptionsPanel;
        private CreateCheckingReportDialog createCheckingReportDialog;
        private ReportOptionsPanel reportFormatPanel;
        private final ReportingSettings settings;

        ReportSettingsPanel( ReportingSettings settings )
        {
            this.settings = settings;
            setLayout( new BorderLayout( 5, 5 ) );
            contentPanel = new ContentPanel( settings );
            // The options panel is created first because the format panel toggles its enablement.
            reportFormatPanel = new ReportOptionsPanel( settings );
            reportOptionsPanel = new ReportFormatPanel( settings, reportFormatPanel );
            add( contentPanel, BorderLayout.WEST );
            add( reportOptionsPanel, BorderLayout.CENTER );
            add( reportFormatPanel, BorderLayout.EAST );
        }

        /**
         * Nothing to undo: the settings are written only in commit.
         */
        @Override
        public void cancel()
        {
        }

        @Override
        public boolean commit()
        {
            // gather content, format, metadata
            contentPanel.saveSelections();
            // The format is saved before the filters are read, although both depend only on the
            // current checkbox state.
            reportOptionsPanel.saveFormat();
            reportFormatPanel.commit();

            // get the selected filters
            FileTypeFilter[] fileFilters = reportOptionsPanel.getFileFilters();
            // Relies on setDialog having run, as the dialog's constructor does; the title is read
            // from the dialog after the filters are set.
            createCheckingReportDialog.setFilters( fileFilters );
            settings.setTitle( createCheckingReportDialog.getReportTitle() );

            // Always accepts; no input is validated here.
            return true;
        }

        private void setDialog( CreateCheckingReportDialog createCheckingReportDialog )
        {
            this.createCheckingReportDialog = createCheckingReportDialog;
        }
    }
}
