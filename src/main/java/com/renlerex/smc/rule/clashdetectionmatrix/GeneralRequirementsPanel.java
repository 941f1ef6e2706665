/*
 * Builds the editor for the general clash requirements of a MatrixModel: toggle switches for the
 * duplicate, inside and overlapping clash types, two ignore checkboxes, and horizontal, vertical
 * and volume fields for the tolerance named "G". Data flows both ways. Control listeners call
 * apply methods that write into the model's ClashOptions or its G ToleranceSetting, and a model
 * listener copies model state back into the controls on onCellsChanged and onColumnsChanged. The
 * option writers notify only when a value actually differs, so the refresh after a change does not
 * start another notification.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.ui.ToggleSwitchButton;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.settings.UnitSettings;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

class GeneralRequirementsPanel extends AbstractRequirementsPanel
{
	// Clash types
    private final ToggleSwitchButton checkDuplicate;
    private final ToggleSwitchButton checkInside;
    private final ToggleSwitchButton checkOverlapping;
    private final JCheckBox ignoreInTheSameSystem;
    private final JCheckBox ignoreInSameLayerAndModel;

    private final JPanel checkDuplicatePanel;
    private final JPanel checkInsidePanel;
    private final JPanel checkOverlappingPanel;

    /**
     * Kept as fields so that setEnabled can grey out each label together with its switch.
     */
    private final JLabel duplicateLabel;
    private final JLabel insideLabel;
    private final JLabel overlappingLabel;

	// Tolerances
    private final JCheckBox useVolumeTolerance;
    /**
     * The horizontal and vertical fields show the model's lengths after Converter.M_TO_MM
     * conversion. The volume field shows the stored value unchanged.
     */
    private final JFormattedTextField horizontalToleranceField;
    private final JFormattedTextField verticalToleranceField;
    private final JFormattedTextField volumeToleranceField;
    
    /**
     * Has no text or behaviour until setController installs the controller's action.
     */
    private final JButton setAllToGeneralTolerance = new JButton();
    private MatrixController controller;
    
    GeneralRequirementsPanel(MatrixModel requirements)
    {
        super(requirements);
        
        // The two length fields use the length format from the global unit settings and the volume
        // field uses the volume format, so SMC settings must be available when the panel is built.
        UnitSettings unitSettings = SMC.getSettings().getUnitSettings();
        horizontalToleranceField = new JFormattedTextField(unitSettings.getLenghtFormat().getFormat());
        verticalToleranceField   = new JFormattedTextField(unitSettings.getLenghtFormat().getFormat());
        volumeToleranceField     = new JFormattedTextField(unitSettings.getVolumeFormat().getFormat());
        ResourceBundle bundle = ClashDetectionMatrixRule.getResourceBundle();
        useVolumeTolerance = new JCheckBox(bundle.getString("UseVolumeTolerance"));
        
        // Read the tolerances
        requirements.findTolerance("G")
                    .ifPresentOrElse((tolerance) ->
                    {
                        // These values are filled in before the property change listeners are
                        // attached at the end of the constructor, so this initial load does not
                        // write anything back to the model.
                        horizontalToleranceField.setValue(Converter.M_TO_MM.convert(tolerance.getHorizontal()));
                        verticalToleranceField  .setValue(Converter.M_TO_MM.convert(tolerance.getVertical()));
                        volumeToleranceField    .setValue(tolerance.getVolume());
                        volumeToleranceField    .setEnabled(tolerance.isUseVolume());
                        useVolumeTolerance      .setSelected(tolerance.isUseVolume());
                    }, () ->
                    {
                        // Without a G tolerance the fields show 0.0. Every apply method uses
                        // ifPresent, so edits made in this state are not stored anywhere.
                        horizontalToleranceField.setValue(0.0);
                        verticalToleranceField  .setValue(0.0);
                        volumeToleranceField    .setValue(0.0);
                        volumeToleranceField    .setEnabled(false);
                        useVolumeTolerance      .setSelected(false);
                    });

        // Only used to seed the controls. Later reads call model.getOptions() again, because
        // setOptions can replace the instance.
        ClashOptions options = requirements.getOptions();
        checkDuplicate            = new ToggleSwitchButton();
        checkInside               = new ToggleSwitchButton();
        checkOverlapping          = new ToggleSwitchButton();
        // The selection is set before the item listeners are attached below, so the apply methods
        // are not invoked during construction.
        checkDuplicate            .setSelected(options.isCheckDuplicates());
        checkInside               .setSelected(options.isCheckInside());
        checkOverlapping          .setSelected(options.isCheckOverlapping());
        ignoreInTheSameSystem     = new JCheckBox(bundle.getString("InSameSystem"), options.isIgnoreInSameSystem());
        ignoreInSameLayerAndModel = new JCheckBox(bundle.getString("InSameLayerAndModel"), options.isIgnoreInSameLayerAndModel());

        checkDuplicate            .addItemListener(e -> applyDuplicateCheck());
        checkInside               .addItemListener(e -> applyInsideCheck());
        checkOverlapping          .addItemListener(e -> applyOverlappingCheck());
        ignoreInTheSameSystem     .addItemListener(e -> applySameSystemCheck());
        ignoreInSameLayerAndModel .addItemListener(e -> applySameLayerCheck());
        // Non-opaque controls let the parent panel's background show through.
        checkDuplicate            .setOpaque(false);
        checkInside               .setOpaque(false);
        checkOverlapping          .setOpaque(false);
        ignoreInTheSameSystem     .setOpaque(false);
        ignoreInSameLayerAndModel .setOpaque(false);
        useVolumeTolerance        .setOpaque(false);

		String duplicateTooltip = bundle.getString("Duplicate.Tooltip");
		String insideTooltip = bundle.getString("Inside.Tooltip");
		String overlappingTooltip = bundle.getString("Overlapping.Tooltip");
        checkDuplicate            .setToolTipText(duplicateTooltip);
        checkInside               .setToolTipText(insideTooltip);
        checkOverlapping          .setToolTipText(overlappingTooltip);
        
        // One constraints object is reused for every row by incrementing gridy. The rows are:
        // title, duplicate, inside, overlapping, tolerance panel, ignore heading, same system,
        // same layer.
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(Theme.getInset(), 0, Theme.getInset(), 0), 0, 0 );

        // Clash types
        add(new JLabel(bundle.getString("ClashTypes")), constraints);
        constraints.gridy++;
        // Each clash type row places the switch on the WEST and its label in the CENTER, with a
        // horizontal gap of Theme.getInset(). The switch and the label both carry the same
        // tooltip.
        checkDuplicatePanel = new SafPanel(new BorderLayout(Theme.getInset(), 0));
        checkDuplicatePanel.add(checkDuplicate, BorderLayout.WEST);
        duplicateLabel = new JLabel(bundle.getString("Duplicate"));
		duplicateLabel.setToolTipText(duplicateTooltip);

		checkDuplicatePanel.add(duplicateLabel, BorderLayout.CENTER);
        add(checkDuplicatePanel, constraints);
        constraints.gridy++;
        checkInsidePanel = new SafPanel(new BorderLayout(Theme.getInset(), 0));
        checkInsidePanel.add(checkInside, BorderLayout.WEST);
        insideLabel = new JLabel(bundle.getString("Inside"));
		insideLabel.setToolTipText(insideTooltip);
		checkInsidePanel.add(insideLabel, BorderLayout.CENTER);
        add(checkInsidePanel, constraints);
        constraints.gridy++;
        checkOverlappingPanel = new SafPanel(new BorderLayout(Theme.getInset(), 0));
        checkOverlappingPanel.add(checkOverlapping, BorderLayout.WEST);

		overlappingLabel = new JLabel(bundle.getString("Overlapping"));
        overlappingLabel.setToolTipText(overlappingTooltip);
		checkOverlappingPanel.add(overlappingLabel, BorderLayout.CENTER);
        add(checkOverlappingPanel, constraints);
        
		// Tolerances
        constraints.gridy++;
        // Only the tolerance panel is stretched and indented. The next lines reset fill and the
        // left inset so the rows after it line up with the rest.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.left = Theme.getDoublePadding();
        add(createTolerancePanel(), constraints);

        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.left = 0;
        constraints.gridy++;
        add(new JLabel(bundle.getString("IgnoreClashesWhenIntersectingComponentsAre")), constraints);
        
        constraints.gridy++;
        add(ignoreInTheSameSystem, constraints);
        
        constraints.gridy++;
        // Only the last row gets vertical weight, so any extra height collects below it and the
        // rows stay anchored at the top.
        constraints.weighty = 1;
        add(ignoreInSameLayerAndModel, constraints);
        
        
        // Some event handlers.
        volumeToleranceField.setEnabled(useVolumeTolerance.isSelected());
        // This listener only keeps the volume field's enabled state in step with the checkbox.
        // Writing the choice to the model is done by the separate listener added at the end of the
        // constructor.
        useVolumeTolerance.addItemListener(e -> volumeToleranceField.setEnabled(useVolumeTolerance.isSelected()));
        
        requirements.addListener(new MatrixEventListener() {
            @Override
			public void onCellsChanged()
            {
                // Options are read fresh from the model here, because setOptions may have replaced
                // the instance since construction.
                ClashOptions options = requirements.getOptions();
                checkDuplicate           .setSelected(options.isCheckDuplicates());
                checkInside              .setSelected(options.isCheckInside());
				// This local shadows the field of the same name, which is why the switch is
				// reached through GeneralRequirementsPanel.this.
				boolean checkOverlapping = options.isCheckOverlapping();
                GeneralRequirementsPanel.this.checkOverlapping.setSelected(checkOverlapping);
                ignoreInTheSameSystem    .setSelected(options.isIgnoreInSameSystem());
                ignoreInSameLayerAndModel.setSelected(options.isIgnoreInSameLayerAndModel());

				// Update the tolerance fields.
                horizontalToleranceField.setEnabled(checkOverlapping);
                // The tolerance editors are enabled only while overlapping is checked, and the
                // volume field also needs the checkbox. For example, with overlapping on and the
                // checkbox off, horizontal, vertical and the checkbox are enabled and the volume
                // field is disabled.
                verticalToleranceField  .setEnabled(checkOverlapping);
                GeneralRequirementsPanel.this.useVolumeTolerance.setEnabled(checkOverlapping);
                volumeToleranceField.setEnabled(checkOverlapping && GeneralRequirementsPanel.this.useVolumeTolerance.isSelected());
            }

            @Override
			public void onColumnsChanged()
            {
                // The model calls onColumnsChanged from notifyTolerancesChanged. If no G tolerance
                // exists, the fields keep whatever they showed before.
                requirements.findTolerance("G").ifPresent((tolerance) ->
                {
                    horizontalToleranceField.setValue(Converter.M_TO_MM.convert(tolerance.getHorizontal()));
                    verticalToleranceField  .setValue(Converter.M_TO_MM.convert(tolerance.getVertical()));
                    volumeToleranceField    .setValue(tolerance.getVolume());
                    useVolumeTolerance      .setSelected(tolerance.isUseVolume());
                    volumeToleranceField    .setEnabled(tolerance.isUseVolume());
                });
            }
        });

        // A committed change of the "value" property and a loss of focus both apply the field, so
        // one edit can trigger the apply method twice.
        horizontalToleranceField.addPropertyChangeListener("value", e -> applyHorizontalTolerance());
        horizontalToleranceField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e)
            {
                applyHorizontalTolerance();
            }
        });
        verticalToleranceField.addPropertyChangeListener("value", e -> applyVerticalTolerance());
        verticalToleranceField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e)
            {
                applyVerticalTolerance();
            }
        });
        volumeToleranceField.addPropertyChangeListener("value", e -> applyVolumeTolerance());
        volumeToleranceField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e)
            {
                applyVolumeTolerance();
            }
        });
        // Writes the checkbox state into G. The listener added earlier only handles the volume
        // field's enabled state.
        useVolumeTolerance.addItemListener(e -> applyVolumeToleranceSelection());
    }
    
    /**
     * Layout of the returned panel: row 0 holds the title across two columns; row 1 holds
     * horizontal in column 0 and vertical in column 1; row 2 holds the volume checkbox and field
     * across both columns; row 3 holds the button, which is not stretched. Changing constraints
     * after add does not move components already added, because GridBagLayout stores a clone of
     * the constraints.
     */
    private JPanel createTolerancePanel()
    {
        SafPanel tolerancePanel = new SafPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(Theme.getInset(), 0, Theme.getInset(), 0), 0, 0 );
        ResourceBundle bundle = ClashDetectionMatrixRule.getResourceBundle();
        tolerancePanel.add(new JLabel(bundle.getString("GeneralTolerancesG")), constraints);
        constraints.gridy++;
        
        constraints.gridwidth = 1;
        // This left inset of 5 applies to both the horizontal and the vertical cell, and it is
        // reset to 0 before the volume row.
        constraints.insets.left = 5;
        JPanel horizontalPanel = new SafPanel(new BorderLayout(Theme.getInset(), 0));
        horizontalPanel.add(new JLabel(bundle.getString("Horizontal")), BorderLayout.WEST);
        horizontalPanel.add(horizontalToleranceField, BorderLayout.CENTER);
        tolerancePanel.add(horizontalPanel, constraints);
        constraints.gridx++;

        JPanel verticalPanel = new SafPanel(new BorderLayout(Theme.getInset(), 0));
        verticalPanel.add(new JLabel(bundle.getString("Vertical")), BorderLayout.WEST);
        verticalPanel.add(verticalToleranceField, BorderLayout.CENTER);
        tolerancePanel.add(verticalPanel, constraints);

        constraints.insets.left = 0;
        constraints.gridy++;
        constraints.gridx = 0;
        constraints.gridwidth = 2;
        JPanel volumePanel = new SafPanel(new BorderLayout(Theme.getInset(), 0));
        volumePanel.add(useVolumeTolerance, BorderLayout.WEST);
        volumePanel.add(volumeToleranceField, BorderLayout.CENTER);
        tolerancePanel.add(volumePanel, constraints);
        constraints.gridy++;
        
        constraints.fill = GridBagConstraints.NONE;
        tolerancePanel.add(setAllToGeneralTolerance, constraints);
        return tolerancePanel;
    }

	/**
	 * Must be called before setAllToGeneralTolerance is used, since the button gets its action
	 * only here. A null controller fails with a NullPointerException when
	 * getSetAllToGeneralToleranceAction is called.
	 */
	void setController(MatrixController _controller)
	{
	    this.controller = _controller;
        this.setAllToGeneralTolerance.setAction(this.controller.getSetAllToGeneralToleranceAction());
	}
    
    /**
     * The model is written and notified only when the checkbox differs from G. The notification
     * reaches onColumnsChanged, which reloads the fields from G.
     */
    private void applyVolumeToleranceSelection()
    {
        model.findTolerance("G").ifPresent((tolerance) ->
        {
            boolean useVolume = useVolumeTolerance.isSelected();
            if (useVolume != tolerance.isUseVolume())
            {
                tolerance.setUseVolume(useVolume);
                model.notifyTolerancesChanged();
            }
        });
    }

	private void applyHorizontalTolerance()
	{
	    // Lengths go through bindLengthField and volume goes through bindRawField. This mirrors
	    // the display: lengths are shown after Converter.M_TO_MM, volume as stored.
	    model.findTolerance("G").ifPresent((tolerance) ->
	        bindLengthField(tolerance::getHorizontal, tolerance::setHorizontal, horizontalToleranceField));
	}
    
    private void applyVerticalTolerance()
    {
        model.findTolerance("G").ifPresent((tolerance) ->
            bindLengthField(tolerance::getVertical, tolerance::setVertical, verticalToleranceField));
    }
    
    private void applyVolumeTolerance()
    {
        model.findTolerance("G").ifPresent((tolerance) ->
            bindRawField(tolerance::getVolume, tolerance::setVolume, volumeToleranceField));
    }

    private void applyOverlappingCheck()
    {
        // Each option writer follows the same pattern: read the current options object from the
        // model, then pass its getter, its setter and the control's state to applyOption.
        ClashOptions options = model.getOptions();
        applyOption(options::isCheckOverlapping, options::setCheckOverlapping, checkOverlapping.isSelected());
    }

    private void applyInsideCheck()
    {
        ClashOptions options = model.getOptions();
        applyOption(options::isCheckInside, options::setCheckInside, checkInside.isSelected());
    }
    
    private void applyDuplicateCheck()
    {
        ClashOptions options = model.getOptions();
        applyOption(options::isCheckDuplicates, options::setCheckDuplicates, checkDuplicate.isSelected());
    }

    private void applySameSystemCheck()
    {
        ClashOptions options = model.getOptions();
        applyOption(options::isIgnoreInSameSystem, options::setIgnoreInSameSystem, ignoreInTheSameSystem.isSelected());
    }

    private void applySameLayerCheck()
    {
        ClashOptions options = model.getOptions();
        applyOption(options::isIgnoreInSameLayerAndModel, options::setIgnoreInSameLayerAndModel, ignoreInSameLayerAndModel.isSelected());
    }

    /**
     * Compares the control with the model and writes and notifies only on a difference. For
     * example, if the model has overlapping true and the user switches it off, false differs from
     * true, so setCheckOverlapping(false) runs and notifyOptionsChanged fires. onCellsChanged then
     * sets the switch to false again; if that fires the item listener, applyOption sees false
     * equal to false and stops.
     */
    private void applyOption(Supplier<Boolean> getter, Consumer<Boolean> setter, boolean editorValue)
    {
        if (editorValue != getter.get())
        {
			setter.accept(editorValue);
            model.notifyOptionsChanged();
        }
    }

	/**
	 * Enables or disables each editor, label and the button one by one. The volume field stays
	 * disabled unless the volume checkbox is also selected.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		horizontalToleranceField.setEnabled(enabled);
		verticalToleranceField.setEnabled(enabled);
		volumeToleranceField.setEnabled(enabled && useVolumeTolerance.isSelected());

		useVolumeTolerance.setEnabled(enabled);
		checkDuplicate.setEnabled(enabled);
		checkInside.setEnabled(enabled);
		checkOverlapping.setEnabled(enabled);

		duplicateLabel.setEnabled(enabled);
		insideLabel.setEnabled(enabled);
		overlappingLabel.setEnabled(enabled);

		ignoreInTheSameSystem.setEnabled(enabled);
		ignoreInSameLayerAndModel.setEnabled(enabled);
		setAllToGeneralTolerance.setEnabled(enabled);
	}
}
