/*
 * Builds and runs the dialog where the user picks which slides go into a presentation report and
 * in which single format it is written. The dialog owns a ReportSettingsPanel with three parts: a
 * content panel (all or marked slides), a format panel, and the shared report options panel. In
 * the format panel, the selected format decides which option controls and the spreadsheet template
 * panel are enabled. The settings panel needs a link back to the dialog before the template panel
 * can toggle OK and before commit runs. Without the presentation report license, all controls stay
 * disabled under an upsell banner.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.util.reporting.ui.AbstractCreateReportDialog;
import com.renlerex.saf.core.util.reporting.ui.AbstractTemplatePanel;
import com.renlerex.saf.core.util.reporting.ui.ReportOptionsPanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings;
import com.renlerex.saf.plugins.checkingplugin.ReportingSettings.ReportFormat;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

@ExtensionInterface
public class CreatePresentationReportDialog
	extends AbstractCreateReportDialog<CreatePresentationReportDialog.ReportSettingsPanel>
{
	private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.renlerex.sae.res.SAE");

	/**
	 * Enum constant name passed as the template type to each CoordinationTemplatePanel.
	 */
	private static final String presentationTemplateTypeName = ResourceType.PresentationReportTemplate.name();

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a dialog to specify a presentation report.
	 *
	 * @param reportTitle The title
	 * @param settings The report creation settings
	 * @param reportName The name of the report
	 * @param availablePresentationTemplates Available presentation templates
	 */
	public CreatePresentationReportDialog(final String reportTitle,
		final ReportingSettings settings,
		final String reportName,
		final Vector<Resource> availablePresentationTemplates)
	{
		// The settings panel is built before the dialog exists, so its link back to the dialog
		// stays null until the next statement sets it.
		super(reportTitle,
			new ReportSettingsPanel(settings, availablePresentationTemplates),
			reportName,
			PresentationPlugin.getInstance().getDefaultReportPath(),
			PresentationPlugin.getInstance());
		// Needed before any commit, which calls setFilters on the dialog through this link; until
		// it is set, template validity callbacks are silently ignored.
		getCommitablePanel().setCreatePresentationReportDialog(this);

		// Enables OK unless the template panel is enabled (spreadsheet format selected) while its
		// edit-template button is disabled; e.g. spreadsheet format with no usable template gives
		// a disabled OK.
		getOkButton().setEnabled(isCoordinationTemplateValid());
		// Runs after the OK state above so that a missing license overrides it.
		bindCancelKey();
	}

	/**
	 * With the presentation report license this does nothing; without it, OK is forced off and the
	 * settings panel's interactive components are disabled recursively.
	 */
	private void bindCancelKey()
	{
		if (!LicenseRequirement.PRESENTATION_REPORT.isSatisfied())
		{
			getOkButton().setEnabled(false);
			UpsellComponentDisabler.disableInteractiveComponentsRecursively(getCommitablePanel());
		}
	}

	/**
	 * Without the license, the base component is placed under an upsell banner in a new panel;
	 * with it, the base component is returned unchanged.
	 */
	@Override
	protected JComponent getCustomComponent()
	{
		JComponent customComponent = super.getCustomComponent();
		if (!LicenseRequirement.PRESENTATION_REPORT.isSatisfied())
		{
			JPanel content = new JPanel(new BorderLayout());
			content.add(new UpsellBanner(), BorderLayout.NORTH);
			content.add(customComponent, BorderLayout.CENTER);
			return content;
		}
		else
		{
			return customComponent;
		}
	}

	/**
	 * Returns the same settings object given to the constructor, which holds the user's selections
	 * only after commit has run.
	 */
	public ReportingSettings getReportingSettings()
	{
		return getCommitablePanel().reportFormatPanel.settings;
	}

	/**
	 * A disabled template panel means no template is needed, so it counts as valid.
	 */
	private boolean isCoordinationTemplateValid()
	{
		if (getCommitablePanel().reportFormatPanel.coordinationTemplatePanel.isEnabled())
		{
			return getCommitablePanel().reportFormatPanel.coordinationTemplatePanel.isEditTemplateButtonEnabled();
		}
		else
		{
			return true;
		}
	}

	public boolean isReportMarked()
	{
		return getCommitablePanel().contentPanel.reportMarked.isSelected();
	}

	/**
	 * The type follows the currently selected format box; see getReportResourceType.
	 */
	@Override
	protected ResourceType getResourceType()
	{
		return getCommitablePanel().reportFormatPanel.getReportResourceType();
	}

	private static class ContentPanel
		extends JPanel
	{
		private static final long serialVersionUID = 1L;

		private final JRadioButton reportAll;
		private final JRadioButton reportMarked;

		ContentPanel()
		{
			// The marked count shown on the second button is the number of slides that are also in
			// the marked set, found by narrowing the slide list with retainAll; e.g. 10 slides
			// with 3 of them marked gives 3.
			PresentationPlugin presentationPlugin = PresentationPlugin.getInstance();
			Set<?> markedProblems = presentationPlugin.getPanel().getListModel().getMarkedSlides();
			ArrayList<?> slides = (ArrayList<?>) presentationPlugin.getPanel()
				.getListModel()
				.getSlides();
			slides.retainAll(markedProblems);

			// The button to report all the problems (default)
			reportAll = new JRadioButton(presentationPlugin.getString("CreatePresentationReportDialog.ReportAll"), true);

			// The button to report all the marked problems
			reportMarked = new JRadioButton(
				presentationPlugin.getString("CreatePresentationReportDialog.ReportMarked", slides.size()));
			// With no marked slide left in the list, only the all-slides option can be chosen.
			reportMarked.setEnabled(slides.size() > 0);

			// Grouping makes the two options mutually exclusive; reportAll starts selected.
			ButtonGroup content = new ButtonGroup();
			content.add(reportAll);
			content.add(reportMarked);

			String title = CheckingPlugin.getInstance().getString("WriteReportAction.Content");
			setLayout(new GridBagLayout());
			setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(title),
				BorderFactory.createEmptyBorder(0, 5, 0, 5)));

			GridBagConstraints gbc = new GridBagConstraints(0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0),
				0,
				0);
			add(reportAll, gbc);
			gbc.gridy++;
			// Giving the last row all extra vertical space keeps both buttons at the top edge.
			gbc.weighty = 1.0;
			add(reportMarked, gbc);
			gbc.gridy++;
		}
	}

	/**
	 * Template chooser for the spreadsheet (coordination) report; it reports validity changes to
	 * the owning dialog's OK button.
	 */
	static class CoordinationTemplatePanel
		extends AbstractTemplatePanel
	{
		private static final long serialVersionUID = 1L;

		protected CoordinationTemplatePanel(Vector<Resource> aTemplates, Resource selectedTemplate)
		{
			super(presentationTemplateTypeName, aTemplates, selectedTemplate, LicenseRequirement.PRESENTATION_REPORT);
		}

		/**
		 * Writes a new template by copying the bundled default resource over the given file,
		 * picking the xlsx or xls variant by the file's type; a missing resource or a write error
		 * is only printed, not passed to the caller.
		 */
		@Override
		protected void createTemplate(File file)
		{
			final String resourceName =
				PresentationPlugin.getInstance().getString("CreatePresentationReportDialog.DefaultTemplate") +
					"." +
					(FileTypeFilter.isXlsx(file) ? "xlsx" : "xls");
			try (InputStream is = PresentationPlugin.class.getResourceAsStream(resourceName))
			{
				Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private boolean isEditTemplateButtonEnabled()
		{
			return getEditTemplateButtonStatus();
		}

		@Override
		protected String getDefaultTemplateNameNoExtension()
		{
			return PresentationPlugin.getInstance().getString("CreatePresentationReportDialog.DefaultTemplateName");
		}

		/**
		 * The grandparent is expected to be the ReportSettingsPanel (this panel sits in
		 * ReportFormatPanel inside it); before the panel is added, or before the dialog link is
		 * set, the change is dropped.
		 */
		@Override
		protected void setIsValidTemplate(boolean isValid)
		{
			if (getParent() != null && getParent().getParent() != null)
			{
				ReportSettingsPanel reportPanel = (ReportSettingsPanel) getParent().getParent();
				if (reportPanel.createPresentationReportDialog != null)
				{
					reportPanel.createPresentationReportDialog.getOkButton().setEnabled(isValid);
				}
			}
		}

		/**
		 * Falls back to the plugin's default template folder when the base class gives none.
		 */
		@Override
		public File getTemplateFolder()
		{
			File resourceFolder = super.getTemplateFolder();
			if (resourceFolder == null)
			{
				resourceFolder = PresentationPlugin.getInstance().getDefaultTemplateFolder();
			}
			return resourceFolder;
		}
	}

	static class ReportSettingsPanel
		extends CommitablePanel
	{
		private static final long serialVersionUID = 1L;
		private ContentPanel contentPanel;
		private ReportFormatPanel reportFormatPanel;
		/**
		 * Set once by the dialog's constructor; commit dereferences it without a null check.
		 */
		private CreatePresentationReportDialog createPresentationReportDialog;
		private ReportOptionsPanel reportOptionsPanel;
		private final ReportingSettings settings;

		/**
		 * @param aSettings
		 *        The report settings
		 */
		ReportSettingsPanel(final ReportingSettings aSettings,
			final Vector<Resource> aAvailablePresentationTemplates)
		{
			settings = aSettings;

			// The options panel must exist before the format panel, whose constructor immediately
			// enables or disables options panel controls.
			contentPanel = new ContentPanel();
			reportOptionsPanel = new ReportOptionsPanel(aSettings);
			reportFormatPanel = new ReportFormatPanel(settings, aAvailablePresentationTemplates, reportOptionsPanel);

			setLayout(new BorderLayout(5, 5));
			add(contentPanel, BorderLayout.WEST);
			add(reportFormatPanel, BorderLayout.CENTER);
			add(reportOptionsPanel, BorderLayout.EAST);
		}

		private void setCreatePresentationReportDialog(
			final CreatePresentationReportDialog aCoordinationReportDialog)
		{
			createPresentationReportDialog = aCoordinationReportDialog;
		}

		/**
		 * @see CommitablePanel#cancel()
		 */
		@Override
		public void cancel()
		{
		}

		/**
		 * @see CommitablePanel#commit()
		 */
		@Override
		public boolean commit()
		{
			// Formats are saved first, so the settings hold the chosen format before the file
			// filter is applied; commit never rejects and always returns true.
			reportFormatPanel.saveToSettings();
			createPresentationReportDialog.setFilters(reportFormatPanel.getSelectedFileFilter());
			reportOptionsPanel.commit();
			settings.setTitle(createPresentationReportDialog.getReportTitle());
			return true;
		}
	}

	private static class ReportFormatPanel
		extends JPanel
		implements ItemListener
	{
		private static final long serialVersionUID = 1L;

		private final ReportingSettings settings;

		private final CoordinationTemplatePanel coordinationTemplatePanel;

		private final ReportOptionsPanel reportOptionsPanel;

		/**
		 * Holds one box per ReportFormat value, all placed in a single button group so that at
		 * most one format is selected.
		 */
		private final Map<ReportFormat, FormatCheckBox> formatToCheckBoxMap =
			new HashMap<ReportingSettings.ReportFormat, AbstractCreateReportDialog.FormatCheckBox>();

		ReportFormatPanel(final ReportingSettings aSettings,
			final Vector<Resource> presentationTemplates,
			final ReportOptionsPanel aReportOptionsPanel)
		{
			settings = aSettings;

			// Present selections
			Arrays.stream(ReportingSettings.ReportFormat.values())
				.forEach(format -> formatToCheckBoxMap.put(format, new FormatCheckBox(format)));

			reportOptionsPanel = aReportOptionsPanel;

			// Preselects the first available template, or none when the list is empty.
			Resource selectedTemplate = presentationTemplates.isEmpty() ? null : presentationTemplates.firstElement();
			coordinationTemplatePanel = new CoordinationTemplatePanel(presentationTemplates, selectedTemplate);

			ButtonGroup typeGroup = new ButtonGroup();
			formatToCheckBoxMap.values().forEach(typeGroup::add);

			// Preselects the first stored format, so the settings must hold at least one format.
			ReportingSettings.ReportFormat format = aSettings.getFormats()[0];
			formatToCheckBoxMap.get(format).setSelected(true);
			// Listeners are attached only after the preselection, so it raises no item events; the
			// enabled states are then set explicitly.
			formatToCheckBoxMap.values().forEach(checkBox -> checkBox.addItemListener(this));
			layoutComponents();
			updateEnabledStates();
		}

		/**
		 * Lays out four grid rows: BCF label with four version boxes, general label with PDF and
		 * RTF, coordination label with the spreadsheet box, then the template panel across the
		 * full width.
		 */
		private void layoutComponents()
		{
			setLayout(new GridBagLayout());

			final ResourceBundle resources = Application.getResources();
			setBorder(BorderFactory.createTitledBorder(resources.getString("ReportDialog.ReportType")));

			// BCF report check boxes
			GridBagConstraints gbc = new GridBagConstraints(0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(10, 5, 5, 5),
				0,
				0);
			gbc.gridx = 0;
			gbc.gridy++;

			String reportText = resources.getString("ReportDialog.BcfReport");
			JLabel bcfReportLabel = new JLabel(reportText);
			bcfReportLabel.setToolTipText(resources.getString("ReportDialog.BcfReport.Tooltip"));
			add(bcfReportLabel, gbc);

			gbc.gridx++;
			// GridBagLayout copies the constraints on each add, so editing gbc afterwards only
			// affects the components added later.
			gbc.insets.top = 5;
			add(getBcfCheckBox(), gbc);

			gbc.gridx++;
			add(getBcf2CheckBox(), gbc);

			gbc.gridx++;
			add(getBcf21CheckBox(), gbc);

			gbc.gridx++;
			add(getBcf30CheckBox(), gbc);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.gridwidth = 1;

			gbc.insets.top = 10;
			reportText = resources.getString("ReportDialog.GeneralReport");
			JLabel generalReportLabel = new JLabel(reportText);
			generalReportLabel.setToolTipText(resources.getString("ReportDialog.GeneralReport.Tooltip"));
			add(generalReportLabel, gbc);
			gbc.gridx++;

			gbc.insets.top = 5;
			String tooltipText = resources.getString("ReportDialog.PDF");
			getPdfCheckBox().setToolTipText(tooltipText);
			add(getPdfCheckBox(), gbc);

			gbc.gridx++;
			tooltipText = resources.getString("ReportDialog.RTF");
			getRtfCheckBox().setToolTipText(tooltipText);
			add(getRtfCheckBox(), gbc);

			// Coordination report and its template

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.gridwidth = 1;

			gbc.insets.top = 10;

			tooltipText = resources.getString("ReportDialog.CoordinationReport");
			JLabel coordinationReportLabel = new JLabel(tooltipText);
			coordinationReportLabel.setToolTipText(resources.getString("ReportDialog.CoordinationReport.Tooltip"));
			add(coordinationReportLabel, gbc);
			gbc.gridx++;

			gbc.insets.top = 5;
			tooltipText = resources.getString("ReportDialog.CoordinationReport");
			getExcelCheckBox().setToolTipText(tooltipText);
			add(getExcelCheckBox(), gbc);

			gbc.gridx = 0;
			gbc.gridy++;
			// A width of 5 spans the label column plus the four BCF box columns, and the template
			// panel stretches horizontally across them.
			gbc.gridwidth = 5;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			add(coordinationTemplatePanel, gbc);
		}

		/**
		 * Page setup is enabled only for PDF or RTF, image quality is off only when the plain BCF
		 * box is selected, and the template panel is usable only when the spreadsheet format is
		 * selected.
		 */
		private void updateEnabledStates()
		{
			// Page setup
			boolean isPdfOrRtfChecked = getPdfCheckBox().isSelected() || getRtfCheckBox().isSelected();
			reportOptionsPanel.setPageSetupEnabled(isPdfOrRtfChecked);
			reportOptionsPanel.setImageQualityEnabled(!getBcfCheckBox().isSelected());

			// Excel template.
			coordinationTemplatePanel.setEnabled(getExcelCheckBox().isSelected());
		}

		/**
		 * Because the group allows one selection, the stored formats become a one-element array;
		 * with nothing selected the old formats stay. The current template is stored whatever
		 * format is chosen.
		 */
		private void saveToSettings()
		{
			// Format
			formatToCheckBoxMap.entrySet()
				.stream()
				.filter(e -> e.getValue().isSelected())
				.findAny()
				.map(Map.Entry::getKey)
				.ifPresent(e -> settings.setFormats(new ReportFormat[] { e }));

			// XLS template
			Resource selectedTemplate = coordinationTemplatePanel.getTemplate();
			settings.setXlsTemplateResource(selectedTemplate);
		}

		/**
		 * Checked in order PDF, RTF, spreadsheet, BCF 2.1, BCF 3.0; the BCF and BCF2 boxes keep
		 * the BCF zip default, and the spreadsheet filter depends on the selected template.
		 */
		FileTypeFilter getSelectedFileFilter()
		{
			FileTypeFilter filter = FileTypeFilter.BCFZIP_FILE_FILTER;

			if (getPdfCheckBox().isSelected())
			{
				filter = FileTypeFilter.PDF_FILE_FILTER;
			}
			else if (getRtfCheckBox().isSelected())
			{
				filter = FileTypeFilter.RTF_FILE_FILTER;
			}
			else if (getExcelCheckBox().isSelected())
			{
				filter = FileTypeFilter.getExcelFilter(coordinationTemplatePanel.getTemplate());
			}
			else if (getBcf21CheckBox().isSelected())
			{
				filter = FileTypeFilter.BCF_FILE_FILTER;
			}
			else if (getBcf30CheckBox().isSelected())
			{
				filter = FileTypeFilter.BCF_FILE_FILTER;
			}

			return filter;
		}

		/**
		 * Fires for both the deselected and the newly selected box; the second call sees the final
		 * selection.
		 */
		@Override
		public void itemStateChanged(ItemEvent aArg0)
		{
			updateEnabledStates();
		}

		private FormatCheckBox getPdfCheckBox()
		{
			return formatToCheckBoxMap.get(ReportFormat.PDF);
		}

		private FormatCheckBox getRtfCheckBox()
		{
			return formatToCheckBoxMap.get(ReportFormat.RTF);
		}

		private FormatCheckBox getExcelCheckBox()
		{
			return formatToCheckBoxMap.get(ReportFormat.EXCEL);
		}

		private FormatCheckBox getBcfCheckBox()
		{
			return formatToCheckBoxMap.get(ReportFormat.BCF);
		}

		private FormatCheckBox getBcf2CheckBox()
		{
			return formatToCheckBoxMap.get(ReportFormat.BCF2);
		}

		private FormatCheckBox getBcf21CheckBox()
		{
			return formatToCheckBoxMap.get(ReportFormat.BCF2_1);
		}

		private FormatCheckBox getBcf30CheckBox()
		{
			return formatToCheckBoxMap.get(ReportFormat.BCF3_0);
		}

		/**
		 * Any format that is neither PDF, RTF nor one of the BCF boxes, including no selection at
		 * all, is treated as the spreadsheet coordination report.
		 */
		private ResourceType getReportResourceType()
		{
			if (getPdfCheckBox().isSelected() || getRtfCheckBox().isSelected())
			{
				return ResourceType.PresentationReport;
			}
			else if (getBcfCheckBox().isSelected() ||
				getBcf2CheckBox().isSelected() ||
				getBcf21CheckBox().isSelected() ||
				getBcf30CheckBox().isSelected())
			{
				return ResourceType.BCF;
			}
			else
			{
				// Excel report.
				return ResourceType.CoordinationReport;
			}
		}
	}
}
