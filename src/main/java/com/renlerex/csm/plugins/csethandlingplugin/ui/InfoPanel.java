/*
 * Swing view that shows, and when editable edits, the details of the selected Constraint,
 * ConstraintModel, Library or SRE, each on its own card of the ViewPanel. showEntityInfo records
 * the object in currentEntity, picks the card and fills the fields while the document listener is
 * muted. Each later user edit in a text field, the slider, the combo box or a checkbox calls
 * setModified(true), which at once writes every panel value back into currentEntity through
 * applyChanges and fires CURRENT_CSET_CHANGED on the plugin. setEditable decides which controls
 * accept input, and the listeners check isEnabled so that disabled controls never count as edits.
 */
package com.renlerex.csm.plugins.csethandlingplugin.ui;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETInfoView;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.ui.SREInfoPanel;
import com.renlerex.csm.plugins.loadlibplugin.Library;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cards are registered under three names in initLayout, and the show methods must pass exactly
 * these names to showCard.
 */
@ExtensionInterface
public class InfoPanel extends ViewPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * The object currently displayed in the panel.
	 */
	Object currentEntity = null;

	/**
	 * The associated CSETHandlingPlugin.
	 */
	private final CSETHandlingPlugin plugin;

	/**
	 * Label of the file path field. Shown for root models.
	 */
	private final JLabel filePathLab = new JLabel();

	/**
	 * The report template label.
	 */
	private final JLabel reportTemplateLabel = new JLabel();

	/**
	 * The name of the entity displayed in the panel.
	 */
	private final JTextField name = new JTextField();

	/**
	 * Date for a ConstraintModel.
	 */
	private final JTextField date = new JTextField();

	/**
	 * Author of the entity displayed in the panel.
	 */
	private final JTextField author = new JTextField();

	/**
	 * The description of the entity.
	 */
	private final HtmlEditorPanel descriptionPanel =
	        new HtmlEditorPanel(false);

	/**
	 * Indicates whether the description should be displayed or not.
	 */
	private final JCheckBox showDescriptionCheckBox = new JCheckBox();

	/**
	 * Slider selecting the score ratio of a Constraint.
	 */
	private final JSlider scoreRatioSlider = new JSlider();

	/**
	 * The report template combo box.
	 */
	private final JComboBox reportTemplateComboBox =
	        new JComboBox(new String[] { "default", "no outline" });

	/**
	 * Version number of a ConstraintModel.
	 */
	private final JTextField version = new JTextField();

	/**
	 * File path of a ConstraintModel.
	 */
	private final JTextField filePath = new JTextField();

	/**
	 * Build number of a library.
	 */
	private final JTextField libBuildNrField = new JTextField();

	/**
	 * Name of a library.
	 */
	private final JTextField libNameField = new JTextField();

	/**
	 * Panel for setting the condition for checking subrules. Only visible for gatekeepers.
	 */
	private final SubRuleCheckingConditionPanel subRuleCheckingConditionPanel =
	        new SubRuleCheckingConditionPanel(this);

	/**
	 * Panel for displaying information on an SRE.
	 */
	private final SREInfoPanel sreInfoPanel = new SREInfoPanel();

	/**
	 * Vendor of a library.
	 */
	private final JTextField libVendorField = new JTextField();

	/**
	 * Resource bundle.
	 */
	private final ResourceBundle res;

	/**
	 * The original label color in a text field.
	 */
	private Color originalLabelBGColor = null;

	/**
	 * The listener that tracks changes made in the info panel.
	 */
	private DocumentChangeListener documentListener;

	private static final Logger logger = LoggerFactory.getLogger(InfoPanel.class);

	private JLabel dateLab;
	private JLabel versionLab;
	private JLabel authorLab;
	private JLabel lockLbl;
	private JCheckBox lockChk;
	/**
	 * Set by user edits; because setModified(true) applies changes at once, the flag then stays
	 * true until the next showEntityInfo, so getCurrentEntity and a switch of entity write the
	 * panel values again.
	 */
	private boolean modified = false;
	/**
	 * Shown together with subRuleCheckingConditionPanel, for gatekeeper constraints only.
	 */
	private JLabel subRuleOptionsLabel;

	/**
	 * Constructs the info panel.
	 * 
	 * @param plugin
	 *            The associated CSETHandlingPlugin.
	 * @param view
	 *            The associated CSETInfoView.
	 */
	public InfoPanel(CSETHandlingPlugin plugin, CSETInfoView view)
	{
		super(view);
		this.plugin = plugin;
		this.res = plugin.getResources();
		descriptionPanel.setPromptText(SaeRes.getString("Default.Description"));

		// A layout failure is logged, not thrown, so the panel is still constructed even if
		// initLayout stopped partway.
		try
		{
			initLayout();
			// Every control starts read-only until a caller enables editing through
			// setEditable(true).
			setEditable(false);
		}
		catch (Exception ex)
		{
			logger.error("Exception: {}", ex.getMessage(), ex);
		}
	}

	/**
	 * Initialises the layout of the panel.
	 */
	private void initLayout()
	{
		setEnabled(true);
		// Items stay the raw strings "default" and "no outline", which are what the model stores
		// and compares; the renderer only swaps in localized text for display. Any other value,
		// including null, is shown as it is.
		reportTemplateComboBox.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(
			        @SuppressWarnings("rawtypes") JList list, Object value, int index,
			        boolean isSelected, boolean cellHasFocus)
			{
				if (value != null)
				{
					if (value.equals("default"))
					{
						value = res.getString("GeneralResource.REPORT_TEMPLATE_DEFAULT");
					}
					else if (value.equals("no outline"))
					{
						value = res.getString("GeneralResource.REPORT_TEMPLATE_NO_OUTLINES");
					}
				}
				return super.getListCellRendererComponent(list, value, index, isSelected,
				        cellHasFocus);
			}
		});
		JPanel entityPanel = new JPanel(new GridBagLayout());
		dateLab = new JLabel(res.getString("GeneralResource.DATE"));
		JLabel nameLab = new JLabel(res.getString("GeneralResource.NAME"));
		JLabel descriptionLab = new JLabel(res.getString("GeneralResource.DESCRIPTION"));
		versionLab = new JLabel(res.getString("GeneralResource.VERSION"));
		authorLab = new JLabel(res.getString("GeneralResource.AUTHOR"));
		filePathLab.setText(res.getString("GeneralResource.FILE"));
		reportTemplateLabel.setText(res.getString("GeneralResource.REPORT_TEMPLATE"));
		JLabel slLab = new JLabel("Score Ratio %");
		showDescriptionCheckBox.setText(res.getString("GeneralResource.SHOW_DESCRIPTION"));

		// store the original color for later possible changes in text field background colours
		originalLabelBGColor = author.getBackground();

		// Version, date and file path are display-only: setEditable never touches them and no
		// listener watches them.
		version.setEditable(false);
		date.setEditable(false);
		filePath.setEditable(false);
		descriptionPanel.setMinimumSize(new Dimension(100, 100));
		descriptionPanel.add(showDescriptionCheckBox, BorderLayout.SOUTH);

		// score ratio slider
		scoreRatioSlider.setMinorTickSpacing(5);
		scoreRatioSlider.setMajorTickSpacing(25);
		scoreRatioSlider.setPaintTicks(true);
		scoreRatioSlider.setPaintLabels(true);
		// With minor ticks every 5, a released slider settles on a multiple of 5, for example 73
		// becomes 75.
		scoreRatioSlider.setSnapToTicks(true);
		scoreRatioSlider.setEnabled(false);
		scoreRatioSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event)
			{
				// Counts as an edit only when the slider is enabled, the drag has ended and value
				// * 0.01 differs bit for bit from the stored ratio, so reloading an unchanged
				// value does not mark the entity modified.
				if (scoreRatioSlider.isEnabled() && !scoreRatioSlider.getValueIsAdjusting()
				        && currentEntity instanceof Constraint
				        && (Double.doubleToLongBits(((Constraint) currentEntity).getScoreRatio()) != Double
				                .doubleToLongBits((scoreRatioSlider.getValue()) * 0.01)))
				{
					setModified(true);
				}
			}
		});
		reportTemplateComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event)
			{
				if (reportTemplateComboBox.isEnabled() && currentEntity instanceof ConstraintModel)
				{
					String modelReportTemplate =
					        ((ConstraintModel) currentEntity).getReportTemplate();
					Object comboItem = reportTemplateComboBox.getSelectedItem();
					// The identity test covers the case where both are null; otherwise the
					// template is compared by equals, and only a real difference marks a change.
					if ((modelReportTemplate == comboItem)
					        || (modelReportTemplate != null && modelReportTemplate.equals(comboItem)))
					{
						return;
					}
					setModified(true);
				}
			}
		});

		// description checkbox
		showDescriptionCheckBox.setFocusable(false);
		showDescriptionCheckBox.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event)
			{
				if (showDescriptionCheckBox.isEnabled() && currentEntity instanceof ConstraintModel)
				{
					ConstraintModel constraintModel = (ConstraintModel) currentEntity;
					boolean selected = showDescriptionCheckBox.isSelected();
					// Comparing with the model's stored flag keeps setFields, which selects the
					// box while loading, from counting as an edit.
					if (constraintModel.getShowDescription() != selected)
					{
						setModified(true);
					}
				}

			}
		});

		// lock the root model
		lockChk = new JCheckBox();
		lockChk.setEnabled(false);
		lockChk.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event)
			{
				// Same pattern: only a lock state differing from the model's current isLocked()
				// counts, so loading a model never triggers applyChanges.
				if (lockChk.isEnabled() && (currentEntity instanceof ConstraintModel)
				        && ((ConstraintModel) currentEntity).isLocked() != lockChk.isSelected())
				{
					setModified(true);
				}
			}
		});

		// lock component
		lockLbl = new JLabel(res.getString("InfoPanel.LOCK"));
		lockLbl.setToolTipText(res.getString("InfoPanel.LOCK.TOOLTIP"));

		// Column 0 holds the labels; each gridy increment moves one row down, and the rows must
		// stay in the same order as the fields added to column 1 below.
		GridBagConstraints c =
		        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
		                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);

		entityPanel.add(lockLbl, c);
		c.gridy++;
		entityPanel.add(nameLab, c);
		c.gridy++;
		entityPanel.add(descriptionLab, c);
		c.gridy++;
		subRuleOptionsLabel = new JLabel(CSETHandlingPlugin.getInstance().getString("InfoPanel.SubRuleOptions"));
		entityPanel.add(subRuleOptionsLabel, c);
		c.gridy++;
		entityPanel.add(authorLab, c);
		c.gridy++;
		entityPanel.add(versionLab, c);
		c.gridy++;
		entityPanel.add(dateLab, c);
		c.gridy++;
		entityPanel.add(filePathLab, c);
		c.gridy++;
		entityPanel.add(reportTemplateLabel, c);
		c.gridy++;
		// The score-ratio label and slider are laid out only when the system property BIMmark is
		// "true"; without it the slider still exists and applyChanges still writes its value to
		// constraints.
		String barValue = System.getProperty("BIMmark");
		if (barValue != null && "true".equals(barValue))
			entityPanel.add(slLab, c);

		// Column 1 fills its cell; weightx 0.75 lets the fields widen with the panel.
		c =
		        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
		                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);

		entityPanel.add(lockChk, c);
		c.gridy++;
		c.weightx = 0.75;
		entityPanel.add(name, c);
		c.gridy++;
		// Weighty 1 gives the description row all spare vertical height; it is reset to 0 so later
		// rows keep their natural height.
		c.weighty = 1;
		JScrollPane scroll = new JScrollPane(descriptionPanel);
		scroll.setBorder(BorderFactory.createEmptyBorder());
		entityPanel.add(scroll, c);
		c.gridy++;
		c.weighty = 0;
		entityPanel.add(subRuleCheckingConditionPanel, c);
		c.gridy++;
		entityPanel.add(author, c);
		c.gridy++;
		entityPanel.add(version, c);
		c.gridy++;
		entityPanel.add(date, c);
		c.gridy++;
		entityPanel.add(filePath, c);
		c.gridy++;
		c.weightx = 0.75;
		entityPanel.add(reportTemplateComboBox, c);
		c.gridy++;
		if (barValue != null && "true".equals(barValue))
			entityPanel.add(scoreRatioSlider, c);

		// set action listeners that handle changes made by the user in the panel
		documentListener = new DocumentChangeListener();
		registerChangeListener(documentListener);

		JScrollPane entityPane = new JScrollPane();
		entityPane.setBorder(null);
		entityPane.setViewportView(entityPanel);
		// Card names here must match the strings passed to showCard elsewhere in this class.
		addCard(entityPane, "CONSTRAINT_AND_CSET_PANEL");
		addCard(createLibraryPanel(), "LIBRARY_PANEL");
		addCard(sreInfoPanel, "SRE_PANEL");
	}

	/**
	 * Creates the panel that displays library data.
	 */
	private JPanel createLibraryPanel()
	{
		// Read-only three-row form; weighty 1.0 on the last row takes the spare height so the rows
		// stay at the top.
		JPanel panel = new JPanel(new GridBagLayout());
		Insets insets = new Insets(5, 5, 5, 5);
		JLabel buildNrLab = new JLabel(res.getString("GeneralResource.LIBRARY_BUILD_NR"));
		JLabel nameLab = new JLabel(res.getString("GeneralResource.NAME"));
		// This label heads the vendor row, because libVendorField is placed beside it in row 1.
		JLabel authorLab = new JLabel(res.getString("GeneralResource.AUTHOR"));
		panel.add(nameLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
		panel.add(authorLab, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
		panel.add(buildNrLab, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
		        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));

		libBuildNrField.setEditable(false);
		libNameField.setEditable(false);
		libVendorField.setEditable(false);

		panel.add(libNameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
		        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		panel.add(libVendorField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
		        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		panel.add(libBuildNrField, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
		        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

		return panel;
	}

	/**
	 * Fills the panel with data on an SRE.
	 * 
	 * @param sre
	 *            The SRE whose info is shown.
	 */
	public void showSreInfo(SRE sre)
	{
		// For null the SRE panel is cleared first, and the null is still passed on to
		// setSreInInfoView; currentEntity and any pending edits are not touched here.
		if (sre == null)
			sreInfoPanel.clear();
		sreInfoPanel.setSreInInfoView(sre);
		showCard("SRE_PANEL");
	}

	/**
	 * Fills information of newEntity to the InfoPanel
	 * 
	 * @param newEntity
	 *            The ContraintModel, Constraint or Library to be displayed
	 */
	public void showEntityInfo(Object newEntity)
	{
		// Pending edits are written to the old entity before it is replaced; showing the same
		// object again does not apply them.
		if (modified && currentEntity != null && newEntity != currentEntity)
			applyChanges();
		// Passing false only clears the flag and does not call applyChanges.
		setModified(false);
		// Mutes the document listener while setFields rewrites the text, so loading an entity is
		// not taken for a user edit.
		documentListener.ignoreChanges = true;

		// currentEntity must be set before the fields are filled, because the slider, combo and
		// checkbox listeners compare their new values against it.
		currentEntity = newEntity;
		// Can only disable: after any non-Constraint entity the slider stays disabled until
		// setEditable(true) enables it again.
		scoreRatioSlider.setEnabled(scoreRatioSlider.isEnabled()
		        && currentEntity instanceof Constraint);

		// Null blanks every field with neutral defaults but keeps whatever card is visible; an
		// object of any other type changes currentEntity without changing the display.
		if (newEntity == null)
		{
			setFields(false, "", "", false, "", "", "", "", "", 0,
			        Constraint.SubRulesCheckingCondition.AllComponentsIfFailed);
		}
		else if (newEntity instanceof Constraint)
		{
			showConstraint((Constraint) newEntity);
		}
		else if (newEntity instanceof ConstraintModel)
		{
			showConstraintModel((ConstraintModel) newEntity);
		}
		else if (newEntity instanceof Library)
		{
			showLibrary((Library) newEntity);
		}
		documentListener.ignoreChanges = false;
	}

	/**
	 * @return The currently shown object.
	 */
	public Object getCurrentEntity()
	{
		// Writes pending values first so the caller sees the entity with the panel's edits.
		if (modified)
		{
			applyChanges();
		}
		return currentEntity;
	}

	/**
	 * Sets whether the displayed entity has been modified.
	 * 
	 * @param modified
	 *            The new modified state.
	 */
	void setModified(boolean modified)
	{
		// Every true call writes all panel values back at once, so each keystroke is applied
		// immediately and fires a plugin event.
		this.modified = modified;
		if (modified)
		{
			applyChanges();
		}
	}

	/**
	 * Fills the constraint info panel.
	 */
	private void showConstraint(Constraint c)
	{
		// fill fields
		String tag = c.getSupportTag();
		// The value is rounded to the nearest percent. A ratio of 0.75 gives 75 on the default 0 to 100
		// slider.
		int sliderValue = (int) Math.round(c.getScoreRatio() * 100);
		// The lock row is hidden for constraints; only models use it.
		lockChk.setEnabled(true);
		lockChk.setVisible(false);
		lockLbl.setVisible(false);
		// A constraint takes its locked state from its parent's root model; one without a parent
		// is shown as locked. The value only sets the hidden checkbox.
		ConstraintModel parentModel = (ConstraintModel) c.getParentModel();
		boolean locked = parentModel == null ? true : ((ConstraintModel) parentModel.getRootModel()).isLocked();
		setFields(locked, c.getName(), c.getExplanation(), false, c.getAuthor(), c
		        .getVersion(), c.getReleaseDate(), tag,
		        "", sliderValue, c
		                .getSubRulesCheckingCondition());
		// The file-path row is reused to show the support tag; showConstraintModel sets the label
		// back to the file caption.
		filePathLab.setText(res.getString("GeneralResource.SUPPORTTAG"));
		reportTemplateComboBox.setVisible(false);
		reportTemplateLabel.setVisible(false);

		// Show subrule checking options panel for gatekeepers only
		subRuleCheckingConditionPanel.setVisible(c.isGateKeeper());
		subRuleOptionsLabel.setVisible(c.isGateKeeper());

		showDescriptionCheckBox.setVisible(false);
		author.setVisible(true);
		authorLab.setVisible(true);
		version.setVisible(true);
		versionLab.setVisible(true);
		filePath.setVisible(true);
		filePathLab.setVisible(true);
		dateLab.setVisible(true);
		date.setVisible(true);
		// Author is read-only for constraints whatever the edit mode; showConstraintModel restores
		// it from the name field's editable state.
		author.setEditable(false);

		showCard("CONSTRAINT_AND_CSET_PANEL");
	}

	/**
	 * Fills the ConstraintModel info panel.
	 */
	private void showConstraintModel(ConstraintModel m)
	{
		String csetName = m.getDesciptiveName();
		String csetDesc = m.getDescription();
		boolean csetDescVisible = m.getShowDescription();
		String author = m.getAuthor();
		String vers = Integer.toString(m.getVersion().getVersionNumber());
		// Version dates are shown as two-digit day, two-digit month and four-digit year, separated
		// by dots.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
		String date = sdf.format(m.getVersion().getDate());
		File file = m.getFile();
		String filePathStr = "";
		// A model without a parent counts as the top model; only it shows author, version, date,
		// file, report template and the show-description box.
		boolean isTopModel = m.getParentModel() == null;
		boolean topModelLocked = m.isLocked();
		int modelId = m.getId();
		// The lock row is visible only for the model whose id is 0.
		lockChk.setVisible(modelId == 0);
		lockLbl.setVisible(modelId == 0);
		lockChk.setSelected(topModelLocked);

		subRuleCheckingConditionPanel.setVisible(false);
		subRuleOptionsLabel.setVisible(false);
		this.author.setVisible(isTopModel);
		// Follows the name field, because setEditable sets both the same and showConstraint may
		// have made author read-only.
		this.author.setEditable(name.isEditable());
		authorLab.setVisible(isTopModel);
		version.setVisible(isTopModel);
		versionLab.setVisible(isTopModel);
		filePath.setVisible(isTopModel);
		filePathLab.setVisible(isTopModel);
		dateLab.setVisible(isTopModel);
		this.date.setVisible(isTopModel);
		reportTemplateComboBox.setVisible(isTopModel);
		reportTemplateLabel.setVisible(isTopModel);
		showDescriptionCheckBox.setVisible(isTopModel);
		// The path stays empty for sub-models and for a top model without a file.
		if (isTopModel && file != null)
			filePathStr = file.toString();
		// Slider 0 and the default sub-rule condition are placeholders, since those rows are
		// hidden for models.
		setFields(topModelLocked, csetName, csetDesc, csetDescVisible, author, vers, date,
		        filePathStr, m.getReportTemplate(), 0, Constraint.SubRulesCheckingCondition.AllComponentsIfFailed);
		filePathLab.setText(res.getString("GeneralResource.FILE"));

		showCard("CONSTRAINT_AND_CSET_PANEL");
	}

	/**
	 * Fills the library info panel.
	 */
	private void showLibrary(Library library)
	{
		// Library values are read-only and go to the separate library card, so the entity fields
		// keep their last content.
		libBuildNrField.setText(library.getBuildNumber());
		libNameField.setText(library.getTitle());
		libVendorField.setText(library.getVendor());
		showCard("LIBRARY_PANEL");
	}

	/**
	 * Fills the fields in the panel.
	 */
	private void setFields(boolean locked, String name, String description,
	        boolean showDescriptionText, String author, String version, String date,
	        String filePath, String template, int srValue,
	        Constraint.SubRulesCheckingCondition subRulesChkCond)
	{
		// Each setter may fire a listener; the caller mutes the document listener, and the other
		// listeners see unchanged values because currentEntity already holds the entity being
		// shown.
		lockChk.setSelected(locked);
		this.name.setText(name);
		this.descriptionPanel.setText(description);
		this.showDescriptionCheckBox.setSelected(showDescriptionText);
		this.author.setText(author);
		this.version.setText(version);
		this.date.setText(date);
		this.filePath.setText(filePath);
		scoreRatioSlider.setValue(srValue);
		reportTemplateComboBox.setSelectedItem(template);
		subRuleCheckingConditionPanel.setCondition(subRulesChkCond);
	}

	/**
	 * Sets the panel editable or non-editable.
	 * 
	 * @param canEdit
	 *            a flag representing whether the panel can be modified or not
	 */
	public void setEditable(boolean canEdit)
	{
		lockChk.setEnabled(canEdit);

		name.setEditable(canEdit);
		this.descriptionPanel.setEditable(canEdit);
		subRuleCheckingConditionPanel.setEnabled(canEdit);

		author.setEditable(canEdit);
		this.scoreRatioSlider.setEnabled(canEdit);
		this.reportTemplateComboBox.setEnabled(canEdit);
		this.showDescriptionCheckBox.setEnabled(canEdit);

		// Read-only name and author fields take the panel background; editable ones get back the
		// color captured in initLayout.
		if (canEdit)
		{
			name.setBackground(originalLabelBGColor);
			author.setBackground(originalLabelBGColor);
		}
		else
		{
			name.setBackground(this.getBackground());
			author.setBackground(this.getBackground());
		}
	}

	/**
	 * Registers a change listener on the fields in the panel.
	 * 
	 * @param l
	 *            The listener to be registered.
	 */
	private void registerChangeListener(DocumentListener l)
	{
		// Only these three documents are watched; changing the listener set here changes which
		// text edits are applied.
		name.getDocument().addDocumentListener(l);
		descriptionPanel.getDocument().addDocumentListener(l);
		author.getDocument().addDocumentListener(l);
	}

	/**
	 * Writes the values of the panel to the current constraint or constraint set and notifies
	 * the plugin.
	 */
	void applyChanges()
	{
		// Tracking runs on every call, including calls for libraries or null where nothing is
		// written.
		AnalyticsPlugin.getInstance().track("Information of rule/ruleset is modified", "Ruleset Manager");

		if (currentEntity instanceof Constraint)
		{
			Constraint c = (Constraint) currentEntity;
			// Deleted constraints are left untouched and no event is fired.
			if (!c.isDeleted())
			{
				c.setName(name.getText());
				c.setExplanation(descriptionPanel.getText());
				// The slider's percent becomes a ratio, for example 40 is stored as 40 * 0.01, a
				// ratio of 0.4.
				c.setScoreRatio((scoreRatioSlider.getValue()) * 0.01);
				Constraint.SubRulesCheckingCondition checkingCondition =
				        subRuleCheckingConditionPanel.getCondition();
				// A null condition from the panel keeps the constraint's existing one.
				if (checkingCondition != null)
				{
					c.setSubRulesCheckingCondition(checkingCondition);
				}
				Model parentModel = c.getParentModel();
				if (parentModel != null)
				{
					parentModel.setModified();
				}
				// Editing clears earlier check results; the event below then tells plugin
				// listeners about the change.
				c.resetChecked();
				// The event carries the plugin's current model, not necessarily the model that
				// owns the edited entity.
				CSETHandlingPluginStateChangedEvent event =
				        new CSETHandlingPluginStateChangedEvent(this, plugin, plugin
				                .getCurrentModel(),
				                CSETHandlingPluginEventEnumeration.CURRENT_CSET_CHANGED);
				plugin.firePlugInStateChangedEvent(event);
			}
		}
		else if (currentEntity instanceof ConstraintModel)
		{
			ConstraintModel m = (ConstraintModel) currentEntity;
			if (!m.isDeleted())
			{
				((ConstraintModel)m.getRootModel()).lock(lockChk.isSelected());
				m.setShowDescription(showDescriptionCheckBox.isSelected());
				m.setDescriptiveName(name.getText());
				m.setDescription(descriptionPanel.getText());
				m.setAuthor(author.getText());
				// Stores the raw combo item, "default" or "no outline", not the localized text
				// shown.
				m.setReportTemplate((String) reportTemplateComboBox.getSelectedItem());
				m.setModified();
				m.resetChecked();
				CSETHandlingPluginStateChangedEvent event =
				        new CSETHandlingPluginStateChangedEvent(this, plugin, plugin
				                .getCurrentModel(),
				                CSETHandlingPluginEventEnumeration.CURRENT_CSET_CHANGED);
				plugin.firePlugInStateChangedEvent(event);
			}
		}
	}

	/**
	 * Listens to changes made in the panel and updates the values of the Constraint and Constraint
	 * set objects related to the panel.
	 */
	private class DocumentChangeListener implements DocumentListener
	{
		/**
		 * Set by showEntityInfo while fields are being loaded; when true, every document event is
		 * ignored.
		 */
		boolean ignoreChanges = false;

		/**
		 * Fires on attribute changes, such as styling in the HTML description, which counts as an
		 * edit just like inserted or removed text.
		 */
		@Override
		public void changedUpdate(DocumentEvent e)
		{
			if (!ignoreChanges)
			{
				setModified(true);
			}
		}

		@Override
		public void insertUpdate(DocumentEvent e)
		{
			if (!ignoreChanges)
			{
				setModified(true);
			}
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			if (!ignoreChanges)
			{
				setModified(true);
			}
		}
	}
}
