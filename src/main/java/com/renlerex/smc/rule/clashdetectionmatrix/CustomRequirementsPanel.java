/*
 * Side panel for editing named clash tolerances and for assigning severity and relevance to the
 * matrix cells. An editable combo box lists the tolerance names from the MatrixModel. Selecting or
 * typing a name shows that tolerance in horizontal, vertical and volume fields, and creates it in
 * the model first if it does not exist. Field edits go through the inherited bind methods back
 * into the selected ToleranceSetting. The severity, relevance and apply buttons get their actions
 * from the MatrixController passed to setController. A model listener adds newly appearing
 * tolerance names and follows the option that enables tolerance editing.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.ui.SafChipButton;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.settings.UnitSettings;
import com.renlerex.smc.rule.clashdetectionmatrix.view.RequirementsView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
class CustomRequirementsPanel extends AbstractRequirementsPanel
    implements
        RequirementsView
{

    private final SafChipButton criticalButton = new SafChipButton();

    private final SafChipButton moderateButton = new SafChipButton();

    private final SafChipButton lowButton = new SafChipButton();

    private final SafChipButton ignoreClashes = new SafChipButton();

    private final JButton applyButton = new JButton();

    /**
     * Editable, so a user can type a new name; that name then becomes a new tolerance in the
     * model.
     */
    private final JComboBox<String> toleranceChooser;

    /**
     * Shows millimetres; the model value in metres is converted on display and on commit.
     */
    private final JFormattedTextField horizontalToleranceField;

    private final JFormattedTextField verticalToleranceField;

    private final JFormattedTextField volumeToleranceField;

    private final JCheckBox useVolumeTolerance;

    CustomRequirementsPanel(final MatrixModel matrixModel)
    {
        super(matrixModel);

        UnitSettings unitSettings = SMC.getSettings().getUnitSettings();
        // Formats come from the application unit settings, so parsing and display follow the
        // configured number format.
        this.horizontalToleranceField =
            new JFormattedTextField(unitSettings.getLenghtFormat().getFormat());
        this.verticalToleranceField =
            new JFormattedTextField(unitSettings.getLenghtFormat().getFormat());
        this.volumeToleranceField =
            new JFormattedTextField(unitSettings.getVolumeFormat().getFormat());

        ResourceBundle resourceBundle = ClashDetectionMatrixRule.getResourceBundle();

        List<String> tolerances = new ArrayList<>();
        for (ToleranceSetting toleranceSetting : matrixModel.getTolerances())
        {
            tolerances.add(toleranceSetting.getName());
        }
        // Names are sorted case-insensitively, then "G" is removed and reinserted at index 0. It
        // is always the first entry, even when the model has no tolerance of that name yet.
        tolerances.sort(String.CASE_INSENSITIVE_ORDER);
        tolerances.remove("G");
        tolerances.add(0, "G");
        this.toleranceChooser = new JComboBox<>(tolerances.toArray(new String[0]));
        this.toleranceChooser.setEditable(true);
        // The "comboBoxEdited" command is fired when typed text is confirmed, not on plain list
        // selection. Focus is moved away so the editor stops capturing input after a new name is
        // accepted.
        this.toleranceChooser.addActionListener(event -> {
            if (event.getActionCommand().equals("comboBoxEdited"))
            {
                String newToleranceName = (String) this.toleranceChooser.getSelectedItem();
                if (newToleranceName != null)
                {
                    this.selectTolerance(newToleranceName);
                    this.toleranceChooser.transferFocus();
                    matrixModel.notifyTolerancesChanged();
                }
            }
        });

        this.useVolumeTolerance = new JCheckBox(resourceBundle.getString("UseVolumeTolerance"));
        this.useVolumeTolerance.setOpaque(false);

        // Base constraints span two columns. Later rows adjust gridy, width, insets and fill on
        // this single shared instance, so each change carries over to the rows below until it is
        // reset.
        final GridBagConstraints c = new GridBagConstraints(
            0,
            0,
            2,
            1,
            0.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(Theme.getInset(), 0, Theme.getInset(), 0),
            0,
            0);

        this.add(new JLabel(resourceBundle.getString("SelectCombinationFromMatrixToSetCustomValue")), c);
        c.gridy++;

        this.add(new JLabel(resourceBundle.getString("CustomTolerances")), c);

        c.gridy++;

        // Tolerance chooser
        c.weightx = 1.;

        JPanel tolerancePanel = new SafPanel(new BorderLayout(Theme.getInset(), 0));
        tolerancePanel.add(new JLabel(resourceBundle.getString("ToleranceName")), BorderLayout.WEST);
        tolerancePanel.add(this.toleranceChooser, BorderLayout.CENTER);
        this.add(tolerancePanel, c);

        c.gridy++;
        // Horizontal and vertical fields share one row, one column each; the left inset is reset
        // to 0 after this pair.
        c.gridwidth = 1;
        c.weightx = 1.;
        c.insets.left = 5;
        c.fill = GridBagConstraints.HORIZONTAL;

        JPanel horizontalPanel = new SafPanel(new BorderLayout(Theme.getInset(), 0));
        horizontalPanel.add(new JLabel(resourceBundle.getString("Horizontal")), BorderLayout.WEST);
        horizontalPanel.add(this.horizontalToleranceField, BorderLayout.CENTER);
        this.add(horizontalPanel, c);

        c.gridx++;

        JPanel verticalPanel = new SafPanel(new BorderLayout(Theme.getInset(), 0));
        verticalPanel.add(new JLabel(resourceBundle.getString("Vertical")), BorderLayout.WEST);
        verticalPanel.add(this.verticalToleranceField, BorderLayout.CENTER);
        this.add(verticalPanel, c);

        c.insets.left = 0;

        c.gridy++;
        c.gridx = 0;
        c.gridwidth = 2;

        JPanel volumePanel = new SafPanel(new BorderLayout(Theme.getInset(), 0));
        volumePanel.add(this.useVolumeTolerance, BorderLayout.WEST);
        volumePanel.add(this.volumeToleranceField, BorderLayout.CENTER);
        this.add(volumePanel, c);

        c.gridy++;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;

        this.add(this.applyButton, c);

        // Severity
        c.gridy++;
        c.insets.top = Theme.getDoublePadding();
        this.add(new JLabel(resourceBundle.getString("Severity")), c);

        c.gridy++;
        c.insets.top = Theme.getInset();

        JPanel severityPanel = new SafPanel(new GridLayout(1, 3, Theme.getDoubleInset(), 0));
        severityPanel.add(this.criticalButton);
        severityPanel.add(this.moderateButton);
        severityPanel.add(this.lowButton);
        this.add(severityPanel, c);

        // Relevance
        c.gridy++;
        c.insets.top = Theme.getDoublePadding();
        this.add(new JLabel(resourceBundle.getString("Relevance")), c);

        c.gridy++;
        // weighty of 1 on the last row takes up spare height, so the rows above stay packed at the
        // top and the button is anchored top-left.
        c.weighty = 1.;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;

        c.insets.top = Theme.getInset();
        this.add(this.ignoreClashes, c);

        // Populates the fields for "G", creating that tolerance in the model if missing. It runs
        // before the listeners below are attached, so this initial display does not trigger
        // write-backs through the update methods.
        this.selectTolerance("G");
        this.volumeToleranceField.setEnabled(this.useVolumeTolerance.isSelected());

        // Add listeners
        this.horizontalToleranceField.addPropertyChangeListener("value",
            event -> this.updateHorizontalTolerance());
        this.horizontalToleranceField.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(final FocusEvent event)
            {
                updateHorizontalTolerance();
            }
        });

        this.verticalToleranceField.addPropertyChangeListener("value",
            event -> this.updateVerticalTolerance());
        this.verticalToleranceField.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(final FocusEvent event)
            {
                updateVerticalTolerance();
            }
        });

        this.volumeToleranceField.addPropertyChangeListener("value",
            event -> this.updateVolumeTolerance());
        this.volumeToleranceField.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(final FocusEvent event)
            {
                updateVolumeTolerance();
            }
        });

        this.useVolumeTolerance.addItemListener(event -> this.toggleVolumeTolerance());

        // Every selection change re-reads the current item and redisplays that tolerance, creating
        // it if the name is unknown.
        this.toleranceChooser.addItemListener(event -> this.selectTolerance(
            (String) this.toleranceChooser.getSelectedItem()));

        matrixModel.addListener(new MatrixEventListener()
        {
            // Only adds names not already in the chooser; names are never removed here, and new
            // ones are appended after the sorted list instead of being sorted in.
            @Override
            public void onColumnsChanged()
            {
                // Add tolerances that are not yet in the chooser
                List<String> oldTolerances = new ArrayList<>();
                for (int i = toleranceChooser.getItemCount() - 1; i >= 0; i--)
                {
                    oldTolerances.add(toleranceChooser.getItemAt(i));
                }
                for (ToleranceSetting toleranceSetting : matrixModel.getTolerances())
                {
                    String name = toleranceSetting.getName();
                    if (!oldTolerances.contains(name))
                    {
                        toleranceChooser.addItem(name);
                    }
                }
            }

            @Override
            public void onCellsChanged()
            {
                // The volume field is enabled only when editing is allowed and the volume checkbox
                // is ticked.
                boolean isEnabled = matrixModel.getOptions().isToleranceEditingEnabled();
                horizontalToleranceField.setEnabled(isEnabled);
                verticalToleranceField.setEnabled(isEnabled);
                useVolumeTolerance.setEnabled(isEnabled);
                volumeToleranceField.setEnabled(
                    isEnabled && useVolumeTolerance.isSelected());
            }
        });

        this.toleranceChooser.setEnabled(true);
        this.horizontalToleranceField.setEnabled(true);
        this.verticalToleranceField.setEnabled(true);
        this.useVolumeTolerance.setEnabled(true);

        this.refreshVolumeFieldState(false);
    }

    /**
     * Keeps the volume field enabled state in step with the checkbox. The flag is written to the
     * selected tolerance only when it actually changes, so the listeners are not notified on a
     * redundant toggle. Nothing is written when the selected name is not in the model.
     */
    private void toggleVolumeTolerance()
    {
        boolean useVolume = this.useVolumeTolerance.isSelected();
        this.volumeToleranceField.setEnabled(useVolume);

        final Optional<ToleranceSetting> tolerance = this.model.findTolerance(
            (String) this.toleranceChooser.getSelectedItem());
        tolerance.ifPresent(t -> {
            if (t.isUseVolume() != useVolume)
            {
                t.setUseVolume(useVolume);
                this.model.notifyTolerancesChanged();
            }

        });
    }

    /**
     * Looks up the currently selected tolerance by name and commits the horizontal field into it,
     * converting millimetres to metres; with no matching tolerance the edit is dropped.
     */
    private void updateHorizontalTolerance()
    {
        this.model.findTolerance((String) this.toleranceChooser.getSelectedItem()).ifPresent(
            t -> bindLengthField(t::getHorizontal, t::setHorizontal,
                this.horizontalToleranceField));
    }

    private void updateVerticalTolerance()
    {
        this.model.findTolerance((String) this.toleranceChooser.getSelectedItem()).ifPresent(
            t -> bindLengthField(t::getVertical, t::setVertical, this.verticalToleranceField));
    }

    /**
     * Volume is committed without unit conversion, unlike the two length fields.
     */
    private void updateVolumeTolerance()
    {
        this.model.findTolerance((String) this.toleranceChooser.getSelectedItem()).ifPresent(
            t -> bindRawField(t::getVolume, t::setVolume, this.volumeToleranceField));
    }

    /**
     * Buttons take their behaviour from the controller actions, so this must be called before the
     * severity, relevance and apply buttons do anything.
     */
    @Override
    public void setController(final MatrixController controller)
    {
        this.criticalButton.setAction(controller.getCriticalAction());
        this.moderateButton.setAction(controller.getModerateAction());
        this.lowButton.setAction(controller.getLowAction());
        this.ignoreClashes.setAction(controller.getIgnoreAction());
        this.applyButton.setAction(controller.getApplyAction());
    }

    @Override
    public Optional<String> getSelectedTolerance()
    {
        // Empty when the combo box has no selection, for example after toleranceSelected(null).
        return Optional.ofNullable((String) this.toleranceChooser.getSelectedItem());
    }

    /**
     * Enables or disables every control together, except the volume field, which additionally
     * requires the volume checkbox to be ticked.
     */
    @Override
    public void setEnabled(final boolean enabled)
    {
        this.toleranceChooser.setEnabled(enabled);
        this.horizontalToleranceField.setEnabled(enabled);
        this.verticalToleranceField.setEnabled(enabled);
        this.volumeToleranceField.setEnabled(enabled && this.useVolumeTolerance.isSelected());
        this.useVolumeTolerance.setEnabled(enabled);
        this.criticalButton.setEnabled(enabled);
        this.moderateButton.setEnabled(enabled);
        this.lowButton.setEnabled(enabled);
        this.ignoreClashes.setEnabled(enabled);
        this.applyButton.setEnabled(enabled);
    }

    /**
     * Linear scan over the chooser items; Objects.equals lets a null name be compared without
     * error.
     */
    private boolean containsTolerance(final String toleranceName)
    {
        for (int i = 0; i < this.toleranceChooser.getItemCount(); i++)
        {
            final String item = this.toleranceChooser.getItemAt(i);
            if (Objects.equals(item, toleranceName))
            {
                return true;
            }
        }

        return false;
    }

    private void refreshVolumeFieldState(final boolean checked)
    {
        this.volumeToleranceField.setEnabled(this.useVolumeTolerance.isSelected());
    }

    /**
     * Called from outside to sync the chooser with a selection made elsewhere. An unknown name is
     * appended first so it can be selected. A null name clears the selection, and the item
     * listener then blanks and disables the fields.
     */
    @Override
    public void toleranceSelected(final String toleranceName)
    {
        if (toleranceName != null && !this.containsTolerance(toleranceName))
        {
            this.toleranceChooser.addItem(toleranceName);
        }
        this.toleranceChooser.setSelectedItem(toleranceName);
    }

    /**
     * Builds a setting through MatrixFactory, registers it in the model and notifies listeners, so
     * a freshly typed name is immediately persisted as a tolerance.
     */
    private ToleranceSetting createTolerance(String name)
    {
        ToleranceSetting setting = MatrixFactory.createTolerances(name);
        this.model.putTolerance(setting);
        this.model.notifyTolerancesChanged();
        return setting;
    }

    /**
     * A null or blank name blanks the fields, an existing name displays its setting, and any other
     * name creates a new tolerance first. Selecting a new name therefore changes the model as a
     * side effect.
     */
    private void selectTolerance(final String name)
    {
        if (name == null || name.isBlank())
        {
            this.showTolerance((ToleranceSetting) null);
        }
        else
        {
            Optional<ToleranceSetting> tolerance = this.model.getTolerances().stream()
                .filter(t -> Objects.equals(t.getName(), name)).findAny();
            if (tolerance.isPresent())
            {
                this.showTolerance(tolerance.get());
            }
            else
            {
                this.showTolerance(this.createTolerance(name));
            }
        }
    }

    /**
     * Lengths are converted from metres to millimetres for display, mirroring the conversion in
     * bindLengthField. Setting values fires the value listeners, but commitField writes back only
     * if the converted value differs from the stored one.
     */
    private void showTolerance(final ToleranceSetting tolerance)
    {
        if (tolerance != null)
        {
            this.horizontalToleranceField.setValue(Converter.M_TO_MM.convert(tolerance.getHorizontal()));
            this.verticalToleranceField.setValue(Converter.M_TO_MM.convert(tolerance.getVertical()));
            this.useVolumeTolerance.setSelected(tolerance.isUseVolume());
            this.volumeToleranceField.setValue(tolerance.getVolume());
            this.horizontalToleranceField.setEnabled(true);
            this.verticalToleranceField.setEnabled(true);
            this.useVolumeTolerance.setEnabled(true);
            this.volumeToleranceField.setEnabled(this.useVolumeTolerance.isSelected());
        }
        else
        {
            // Without a tolerance, all four controls are emptied and disabled, so no edit can
            // target a missing setting.
            this.verticalToleranceField.setValue(null);
            this.horizontalToleranceField.setValue(null);
            this.useVolumeTolerance.setSelected(false);
            this.volumeToleranceField.setValue(null);
            this.verticalToleranceField.setEnabled(false);
            this.horizontalToleranceField.setEnabled(false);
            this.useVolumeTolerance.setEnabled(false);
            this.volumeToleranceField.setEnabled(false);
        }
    }

    /**
     * Get the component associated with this View.
     *
     * @return the Component
     */
    @Override
    public Component getComponent()
    {
        return this;
    }
}
