/*
 * Builds a Swing form with one row per setting: a label in the left column and an editing control
 * in the right column of a GridBagLayout panel, with a restart notice underneath. The constructors
 * pass each setting through addSetting, which resolves the title and tooltip from a ResourceBundle
 * or from the setting's own strings, asks getSettingUI for a control that matches the setting's
 * class, and records the setting against its control and its label in insertion-ordered maps. Most
 * controls copy user input into the setting's edit value from their listeners, and commit, cancel
 * and reset walk the list of added settings and forward to each control. Boolean controls enable
 * or disable the rows of their child settings, and edits to restart-requiring settings toggle the
 * colour of the restart label.
 */
package com.renlerex.saf.core.settings.ui;

import com.renlerex.modelchecker.core.CustomSettingsPlugin;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.settings.AbstractSetting;
import com.renlerex.saf.core.settings.BooleanSetting;
import com.renlerex.saf.core.settings.ColorSetting;
import com.renlerex.saf.core.settings.DoubleFilter;
import com.renlerex.saf.core.settings.DoubleSetting;
import com.renlerex.saf.core.settings.EnumSetting;
import com.renlerex.saf.core.settings.IntSetting;
import com.renlerex.saf.core.settings.IntegerFilter;
import com.renlerex.saf.core.settings.PasswordSetting;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.StringFilter;
import com.renlerex.saf.core.settings.StringSetting;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.smc.api.settings.IntegerSetting;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.invoke.MethodHandles;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SettingsPanel serves as a view to setting and customization groups.
 */
@ExtensionInterface
public class SettingsPanel extends PluginSettingsPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * An interface for an object responsible for handling different types of settings.
     * Can be used to generate controls, add them to panels and retrieve current values.
     */
    public interface SettingUI
    {
        /**
         * Commits the changes from the given object.
         */
        void commit();

        /**
         * Cancels the changes to the given object.
         */
        void cancel();

        /**
         * Resets the default value to the given object.
         */
        void reset();

        /**
         * Sets the setting enabled or disabled.
         */
        void setEnabled(boolean enabled);
    }

    /**
     * An interface for an object responsible for handling table based settings.
     * Can be used to generate controls, add them to panels and retrieve current values.
     */
    public interface TableSettingsUI
        extends SettingUI
    {
    }

    /**
     * Used to report missing resource keys and setting classes that have no matching control.
     */
    private static final Logger logger =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Fully transparent colour, so a label painted with it stays in the layout and keeps its space
     * while showing nothing.
     */
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);
    /**
     * SLF4J pattern: the key fills the placeholder, and an exception passed as the last argument
     * is logged as the throwable.
     */
    public static final String RESOURCE_WAS_MISSING = "Resource was missing: {}";
    /**
     * Shared by the restart label and by the reason label of InvalidReasonListener to signal a
     * problem.
     */
    private static final Color errorColor = Colors.getColor("errorTextColor");

    // Local fields
    private final JPanel panel = new JPanel(new GridBagLayout());

    //This could be ordered by custom order, so a LinkedHashMap
    protected final Map<Setting, SettingUI> settingsMap = new LinkedHashMap<>();
    /**
     * Filled together with settingsMap in addSetting, so both maps always have the same keys; used
     * to grey out the labels of disabled child settings.
     */
    protected final Map<Setting, JLabel> labelsMap = new LinkedHashMap<>();
    /**
     * Restart-requiring settings whose edited value currently differs from their stored value; the
     * restart label is visible while this set is non-empty.
     */
    private final Set<Setting> restartSettings = new HashSet<>();

    /**
     * Settings that received a row, in the order they were added; commit, cancel, reset and
     * isResetSupported iterate this list, and it is also used to reject duplicates.
     */
    private final List<Setting> settings = new ArrayList<>();

    /**
     * Shared, mutable constraints for the label column; gridy is advanced after every row.
     * GridBagLayout keeps its own copy of constraints on add, so later changes affect only rows
     * added afterwards.
     */
    private final GridBagConstraints left;
    /**
     * Shared constraints for the control column; its gridy is kept equal to that of left so that a
     * label and its control share a row.
     */
    private final GridBagConstraints right;

    // UI components
    final JLabel restartLabel =
        new JLabel(Application.getResources().getString("SettingsPanel.restartNeeded"));

    public SettingsPanel()
    {
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The restart notice starts out invisible but laid out, so showing it later only changes
        // its colour and does not resize the panel.
        restartLabel.setForeground(TRANSPARENT);
        restartLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        setLayout(new BorderLayout());
        // The form sits in NORTH so its rows keep their preferred height, while the filler panel
        // in CENTER takes up the remaining vertical space.
        add(panel, BorderLayout.NORTH);
        add(new SafPanel(), BorderLayout.CENTER);
        add(restartLabel, BorderLayout.SOUTH);

        // The first row starts at grid row 0 with no top inset; addSetting raises the top inset to
        // 10 after the first row, so only later rows get a gap above them.
        this.left = new GridBagConstraints();
        left.gridx = 0;
        left.gridy = 0;
        left.weightx = 0.0d;
        left.weighty = 0.0d;
        left.anchor = GridBagConstraints.WEST;
        left.fill = GridBagConstraints.NONE;
        left.insets = new Insets(0, 0, 0, 0);

        this.right = new GridBagConstraints();
        right.gridx = 1;
        right.gridy = 0;
        right.weightx = 1.0d;
        right.weighty = 0.0d;
        right.anchor = GridBagConstraints.WEST;
        right.fill = GridBagConstraints.HORIZONTAL;
        // Control column stretches horizontally and keeps a 10 pixel gap from its label.
        right.insets = new Insets(0, 10, 0, 0);
    }

    protected SettingsPanel(String name)
    {
        // Sets up the empty layout only; subclasses add settings themselves, and the restart label
        // is never removed here.
        this();
        setName(name);
    }

    /**
     * A constructor for several settings with a single <code>ResourceBundle</code>.
     */
    public SettingsPanel(Collection<Setting> aSettingList, ResourceBundle aBundle,
        String aSettingKeyPrefix)
    {
        // The no-argument constructor must run first, because addSetting relies on the panel and
        // the constraints it creates.
        this();

        boolean restartNeeded = false;
        for (Setting setting : aSettingList) {
            addSetting(setting, aBundle, aSettingKeyPrefix);
            // The flags are combined with OR, so a single restart-requiring setting in the
            // collection is enough to keep the restart label.
            restartNeeded |= setting.isRestartNeeded();
        }

        if (!restartNeeded) {
            // With no restart-requiring setting, updateRestartState never changes the label, so it
            // is dropped from the layout altogether.
            this.remove(this.restartLabel);
        }

        // Runs only after every row exists, because a child added after its parent would not yet
        // be in labelsMap if the states were applied earlier.
        updateChildrenEnabled(aSettingList);
    }

    /**
     * Updates the status of all children (of type {@link BooleanSetting}) based on the current
     * values of each BooleanSetting against the code <code>true</code>.
     *
     * @param aSettingList
     *            the settings that could possibly contain children
     */
    void updateChildrenEnabled(Collection<Setting> aSettingList)
    {
        // Uses the stored value of each BooleanSetting, not its edit value. A child is enabled
        // only when its parent is true and the child itself is enabled. A child that is hidden or
        // belongs to another panel has no label or UI here, so it is passed by.
        for (Setting setting : aSettingList) {
            if (setting instanceof BooleanSetting boolSetting) {

                boolean enable = boolSetting.getValue();
                for (Setting child : boolSetting.getChildSettings()) {
                    // Checking labelsMap is enough to make the settingsMap lookup non-null, since
                    // addSetting puts both entries at the same point.
                    if (labelsMap.containsKey(child)) {
                        labelsMap.get(child).setEnabled(enable && child.isEnabled());
                        settingsMap.get(child).setEnabled(enable && child.isEnabled());
                    }
                }
            }
        }
    }

    /**
     * A constructor for pairing a group with a specific set of resources.
     */
    public SettingsPanel(SettingGroup group, ResourceBundle aBundle, String aSettingKeyPrefix)
    {
        // Builds the rows from the group's settings first; the name then comes from the API group
        // when there is one, otherwise from the bundle.
        this(group.getSettings(), aBundle, aSettingKeyPrefix);
        var apiGroup = group.getApiGroup();
        if (apiGroup.isPresent()) {
            setName(apiGroup.get().getName());
        } else {
            // For example, prefix "Net." and group key "Proxy" look up "Net.Proxy.NAME".
            String name = aSettingKeyPrefix + group.getKey() + ".NAME";
            try {
                name = aBundle.getString(name);
            } catch (MissingResourceException ex) {
                // When the key is missing, the panel is named after the lookup key itself.
                logger.error(RESOURCE_WAS_MISSING, name, ex);
            }
            setName(name);
        }
    }

    /**
     * Shows the "Session needs to be restarted..." -message while any restart-requiring
     * Setting-object has an edited value that differs from its current value.
     *
     * @param setting
     *            the edited setting
     * @param value
     *            the edited value
     */
    void updateRestartState(AbstractSetting<?> setting, Object value)
    {
        // Settings that need no restart are never tracked, so their edits leave the label
        // unchanged.
        if (setting.isRestartNeeded()) {
            // Compares the edited value with the stored value; value must not be null. Example: a
            // checkbox stored as true and edited to false is added, and toggling it back to true
            // removes it again, because the set holds each setting at most once.
            if (value.equals(setting.getValue())) {
                restartSettings.remove(setting);
            } else {
                restartSettings.add(setting);
            }

            // The label turns red as soon as one tracked setting differs and turns transparent
            // again only when every tracked setting is back at its stored value.
            if (restartSettings.isEmpty()) {
                this.restartLabel.setForeground(TRANSPARENT);
            } else {
                this.restartLabel.setForeground(errorColor);
            }
        }
    }

    /**
     * Resolves the display strings for a setting, then hands over to the overload that builds the
     * row.
     */
    public void addSetting(Setting aSetting, ResourceBundle aBundle, String aSettingKeyPrefix)
    {
        String name;
        String description;

        // Settings that supply their own strings skip the bundle lookup entirely.
        if (aSetting.isUseCustomStrings()) {
            name = aSetting.getName();
            description = aSetting.getDescription();
        } else {
            // With custom strings off, the key must be a String, otherwise the cast throws.
            String key = (String) aSetting.getKey();
            if ((key == null) || key.isEmpty()) {
                // Empty strings here make the three-argument addSetting fall back to the key for
                // both the title and the tooltip.
                name = "";
                description = "";
            } else {
                // For example, prefix "Ui." and key "Font" look up "Ui.Font.NAME" and
                // "Ui.Font.SHORT_DESCRIPTION".
                name = getLocalizedString(aBundle, aSettingKeyPrefix + key + ".NAME");
                description = getLocalizedString(aBundle,
                    aSettingKeyPrefix + key + ".SHORT_DESCRIPTION");
            }
        }

        addSetting(aSetting, name, description);
    }

    /**
     * Fetches the localized string from the resource bundle.
     *
     * @param aBundle
     *            the bundle where the string is fetched
     * @param aKey
     *            the key of the string to be fetched.
     * @return the string, or empty if the key is null or is missing from the bundle.
     */
    private String getLocalizedString(ResourceBundle aBundle, String aKey)
    {
        if ((aKey == null) || aKey.isEmpty()) {
            return "";
        }
        try {
            return aBundle.getString(aKey);
        } catch (MissingResourceException ex) {
            // Logged and swallowed, so the empty result makes the caller fall back to the setting
            // key.
            logger.error(RESOURCE_WAS_MISSING, aKey, ex);
        }
        return "";
    }

    /**
     * Adds a setting to this group.
     *
     * @param aSetting
     *            the setting to be added
     * @param aTitle
     *            the title for the setting.
     * @param aTooltip
     *            the tool tip.
     */
    public void addSetting(Setting aSetting, String aTitle, String aTooltip)
    {
        // Null, already added (List.contains uses equals) and hidden settings get no row.
        if (aSetting == null || settings.contains(aSetting) || aSetting.isHidden()) {
            return;
        }

        String key = aSetting.getKey().toString();
        // Example: key "timeout" whose bundle entries are missing produces the label text
        // "timeout" and the tooltip "timeout".
        if ((aTitle == null) || aTitle.isEmpty()) {
            aTitle = key;
        }
        if ((aTooltip == null) || aTooltip.isEmpty()) {
            aTooltip = key;
        }

        // A setting for which getSettingUI returns null gets no row and is not listed, so commit,
        // cancel and reset pass it by.
        SettingUI settingUI = getSettingUI(aSetting, aTitle);
        if (settingUI == null) {
            return;
        }
        // Added to the list only after a control exists, so every listed setting has an entry in
        // settingsMap.
        getSettingList().add(aSetting);

        JLabel label = new JLabel(aTitle);
        label.setToolTipText(aTooltip);

        // By default the row uses the shared constraints directly; only table settings switch to
        // private copies.
        GridBagConstraints l = left;
        GridBagConstraints r = right;

        // A table setting takes two grid rows, each spanning both columns: its label on the first
        // row and the table, stretched in both directions, on the next.
        if (settingUI instanceof TableSettingsUI) {
            // The post-increment places the label on the current row and moves left.gridy to the
            // next row, which the table then uses. Example: with both gridy values at 3, the label
            // goes on row 3 and the table on row 4; this line and the next bump both values to 4,
            // and the common step below moves both to 5.
            l = new GridBagConstraints(left.gridx, left.gridy++, 2, 1,
                    1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE,
                    new Insets(10, 0, 10, 0), 0, 0);
            r = new GridBagConstraints(left.gridx, left.gridy, 2, 1,
                    1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0);
            right.gridy++;
        }

        panel.add(label, l);
        labelsMap.put(aSetting, label);

        // A SettingUI that is not a JComponent gets a label but no control in the panel.
        if (settingUI instanceof JComponent component) {
            // EnumSettingRadioUI overrides setToolTipText, so there the tooltip goes to each radio
            // button.
            component.setToolTipText(aTooltip);
            panel.add(component, r);
        }

        settingsMap.put(aSetting, settingUI);

        // Both columns move to the next row together, so the labels and the controls stay aligned.
        left.gridy++;
        right.gridy++;

        // This changes the Insets objects held by the shared constraints, so every row after the
        // first gets a 10 pixel gap above it; the table constraints carry their own insets and are
        // not affected.
        left.insets.top = 10;
        right.insets.top = 10;

        // If setting is not enabled, disable UI component and label.
        if (!aSetting.isEnabled()) {
            settingUI.setEnabled(false);
            label.setEnabled(false);
        } else {
            // Read-only applies only to enabled settings and only to text fields, which stay
            // enabled but cannot be typed into; other control types are left as they are.
            if (aSetting.isReadOnly() && settingUI instanceof JTextField) {
                ((JTextField)settingUI).setEditable(false);
            }
        }

        // Runs after the control's initial text has been set, so the filter only checks later
        // input.
        attachDocumentFilter(aSetting, settingUI);
    }

    /**
     * This method attaches a document filter to a custom setting.
     *
     * @param aSetting
     *            The custom setting whose UI the filter will be attached to
     * @param aSettingUI
     *            The UI of the custom setting
     */
    @SuppressFBWarnings(
        value = {"ITC_INHERITANCE_TYPE_CHECKING", "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS"},
        justification =
            "We could extend JCheckBox and JTextField but this is a bit better here."
            + "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS is a false positive, the if-elses guarantee that "
            + "CustomSettingsPlugin.getInstance() is only called once.")
    private void attachDocumentFilter(Setting aSetting, SettingUI aSettingUI)
    {
        if (aSettingUI instanceof JTextField) { // JPasswordField is subclass of JTextField
            // PasswordSetting is a StringSetting, so password fields whose setting has an API
            // counterpart get a StringFilter too.
            if (aSetting instanceof StringSetting stringSetting) {
                Optional<com.renlerex.smc.api.settings.StringSetting> apiSettingString =
                    stringSetting.getApiSetting();
                if (apiSettingString.isPresent()) {
                    // Casting to PlainDocument also accepts the FixedSizeDocument of
                    // length-limited fields, which extends it.
                    PlainDocument doc = (PlainDocument) ((JTextField) aSettingUI).getDocument();
                    // Uses the plugin attached to the setting and falls back to the shared
                    // instance only when there is none.
                    CustomSettingsPlugin plugin = stringSetting.getCustomSettingsPlugin()
                        .orElseGet(CustomSettingsPlugin::getInstance);
                    doc.setDocumentFilter(
                        new StringFilter(apiSettingString.get(), plugin));
                }
            } else if (aSetting instanceof IntSetting intSetting) {
                // An IntSetting with an API counterpart always gets an IntCustomSettingUI unless
                // it is a slider, so the filter lands on that field.
                Optional<IntegerSetting> apiSettingInt = intSetting.getApiSetting();
                if (apiSettingInt.isPresent()) {
                    PlainDocument doc = (PlainDocument) ((JTextField) aSettingUI).getDocument();
                    CustomSettingsPlugin plugin = intSetting.getCustomSettingsPlugin()
                        .orElseGet(CustomSettingsPlugin::getInstance);
                    doc.setDocumentFilter(
                        new IntegerFilter(apiSettingInt.get(), plugin));
                }
            } else if (aSetting instanceof DoubleSetting doubleSetting) {
                Optional<com.renlerex.smc.api.settings.DoubleSetting> apiSettingDouble =
                    doubleSetting.getApiSetting();
                if (apiSettingDouble.isPresent()) {
                    PlainDocument doc = (PlainDocument) ((JTextField) aSettingUI).getDocument();
                    CustomSettingsPlugin plugin = doubleSetting.getCustomSettingsPlugin()
                        .orElseGet(CustomSettingsPlugin::getInstance);
                    doc.setDocumentFilter(
                        new DoubleFilter(apiSettingDouble.get(), plugin));
                }
            }
        } else if (aSettingUI instanceof JTextArea) {
            if (aSetting instanceof StringSetting stringSetting) {
                Optional<com.renlerex.smc.api.settings.StringSetting> apiSettingString =
                    stringSetting.getApiSetting();
                if (apiSettingString.isPresent()) {
                    PlainDocument doc = (PlainDocument) ((JTextArea) aSettingUI).getDocument();
                    CustomSettingsPlugin plugin = stringSetting.getCustomSettingsPlugin()
                        .orElseGet(CustomSettingsPlugin::getInstance);
                    doc.setDocumentFilter(new StringFilter(apiSettingString.get(), plugin));
                }
            }
        } else if (aSettingUI instanceof JCheckBox checkbox) {
            if (aSetting instanceof BooleanSetting boolSetting) {
                Optional<com.renlerex.smc.api.settings.BooleanSetting> apiSettingBoolean =
                    boolSetting.getApiSetting();
                if (apiSettingBoolean.isPresent()) {
                    CustomSettingsPlugin plugin = boolSetting.getCustomSettingsPlugin()
                        .orElseGet(CustomSettingsPlugin::getInstance);
                    // Checkboxes have no document, so an item listener checks each change against
                    // the API setting instead.
                    checkbox.addItemListener(
                        new InvalidReasonListener(plugin, checkbox, apiSettingBoolean.get()));
                }
            }
        }
    }

    /**
     * Listener which will revert a checkbox's state if API denies the state change.
     */
    private static class InvalidReasonListener
        implements ItemListener
    {
        /**
         * The checkbox whose changes are checked and reverted.
         */
        private final JCheckBox checkBox;
        /**
         * Supplies the reason, if any, why a given state is not allowed.
         */
        private final com.renlerex.smc.api.settings.BooleanSetting booleanSetting;
        /**
         * Supplies the label that shows the reason.
         */
        private final CustomSettingsPlugin plugin;

        /**
         *
         * @param aCheckBox the checkbox the listener will listen to
         * @param aBooleanSetting the boolean setting
         * @param aPlugin the {@link CustomSettingsPlugin} providing the UI
         */
        InvalidReasonListener(CustomSettingsPlugin aPlugin, JCheckBox aCheckBox,
            com.renlerex.smc.api.settings.BooleanSetting aBooleanSetting)
        {
            plugin = aPlugin;
            checkBox = aCheckBox;
            booleanSetting = aBooleanSetting;
        }

        @SuppressFBWarnings(
            value = {"S508C_SET_COMP_COLOR"},
            justification = "We don't support custom colors yet.")
        @Override
        public void itemStateChanged(ItemEvent aEvent)
        {
            final JLabel reasonLabel = plugin.getReasonLabel();
            boolean checkBoxSelected = checkBox.isSelected();
            // An empty result means the new state is accepted.
            Optional<String> reason = booleanSetting.invalidReason(checkBoxSelected);
            if (reason.isPresent()) {
                // Reverting fires a nested item event at once; that event checks the previous
                // state and may set the label transparent, so the text and error colour are set
                // afterwards, which leaves the reason visible.
                checkBox.setSelected(!checkBoxSelected);
                reasonLabel.setText(reason.get());
                reasonLabel.setForeground(errorColor);
            } else {
                // Hides the reason but keeps the label's space, as with the restart label.
                reasonLabel.setForeground(CustomSettingsPlugin.TRANSPARENT);
            }
        }
    }

    /**
     * Factory method for creating setting UI for different types of setting objects.
     *
     * @param aSetting the setting this will be the UI for, only {@link BooleanSetting} can have
     *           children
     * @param aLocalizedName the localized name, used as the title of the colour chooser
     * @return the UI for the setting.
     */
    protected SettingUI getSettingUI(Setting aSetting, String aLocalizedName)
    {
        SettingUI settingUI = null;

        // A DoubleSetting with an API counterpart gets a plain text field that a DoubleFilter can
        // guard; otherwise it gets a formatted field with units.
        if (aSetting instanceof DoubleSetting doubleSetting) {
            if (doubleSetting.getApiSetting().isPresent()) {
                settingUI = new DoubleCustomSettingUI(doubleSetting);
            } else {
                settingUI = new DoubleSettingUI(doubleSetting);
            }
        } else if (aSetting instanceof IntSetting intSetting) {
            // The slider is chosen before the API check, so a slider setting gets no input filter
            // even when it has an API counterpart.
            if (intSetting.isSlider()) {
                settingUI = new IntSliderSettingUI(intSetting);
            } else if (intSetting.getApiSetting().isPresent()) {
                settingUI = new IntCustomSettingUI(intSetting);
            } else {
                settingUI = new IntSettingUI(intSetting);
            }
        } else if (aSetting instanceof PasswordSetting passwordSetting) {
            settingUI = new PasswordSettingUI(passwordSetting);
        } else if (aSetting instanceof StringSetting stringSetting) {
            if (stringSetting.isMultiLine()) {
                settingUI = new StringSettingMultiLineUI(stringSetting);
            } else {
                settingUI = new StringSettingUI(stringSetting);
            }
        } else if (aSetting instanceof EnumSetting enumSetting) {
            if (enumSetting.isRadio()) {
                settingUI = new EnumSettingRadioUI(enumSetting);
            } else if (enumSetting.getValues().length > 1) {
                settingUI = new EnumSettingUI(enumSetting);
            }
        } else if (aSetting instanceof BooleanSetting booleanSetting) {
            settingUI = new BooleanSettingUI(booleanSetting);
        } else if (aSetting instanceof ColorSetting colorSetting) {
            // The panel is passed in as the parent of the colour chooser dialog.
            settingUI = new ColorSettingUI(colorSetting, aLocalizedName, this);
        } else {
            // The null result makes addSetting skip the setting.
            logger.error("Unsupported setting Class: {}", aSetting.getClass());
        }

        return settingUI;
    }

    @Override
    public void cancel()
    {
        // Only settings with a row are listed, so the lookup is never null. Each control sets the
        // edit value back to the stored value; the values shown in the controls are not touched
        // here.
        for (Setting setting : getSettingList()) {
            settingsMap.get(setting).cancel();
        }
    }

    @Override
    public boolean commit()
    {
        // Stores each control's current value as the setting value, in the order the settings were
        // added, and always reports success.
        for (Setting setting : getSettingList()) {
            settingsMap.get(setting).commit();
        }
        return true;
    }

    @Override
    public void reset()
    {
        // Settings that do not support reset are left untouched. The controls show their defaults,
        // but nothing is stored until commit.
        for (Setting setting : getSettingList()) {
            if (setting.isResetSupported()) {
                settingsMap.get(setting).reset();
            }
        }
    }

    List<Setting> getSettingList()
    {
        return this.settings;
    }

    @Override
    public boolean isResetSupported()
    {
        // True if at least one listed setting supports reset; false for an empty panel.
        return getSettingList().stream().anyMatch(Setting::isResetSupported);
    }

    /**
     * A control to edit color values.
     */
    private static class ColorSettingUI
        extends JPanel
        implements SettingUI, MouseListener
    {
        private static final long serialVersionUID = 1L;

        private static final Color borderColor = Colors.getColor("Component.borderColor");
        /**
         * The setting that receives the chosen colour on commit and during editing.
         */
        private final transient ColorSetting colorSetting;
        private final JLabel colorLabel = new JLabel();
        private final String title;
        private final JComponent parentComponent;

        /**
         * Colour currently chosen in this control; starts at the stored value and is written to
         * the setting by commit.
         */
        private Color color;

        /**
         * Creates a new ColorSettingUI instance.
         *
         * @param aColorSetting the colour setting this will be the UI for
         * @param aTitle the title of the colour chooser and the name of the colour label
         * @param aParentComponent the parent of the colour chooser dialog
         */
        private ColorSettingUI(final ColorSetting aColorSetting, final String aTitle,
                final JComponent aParentComponent)
        {
            super(new BorderLayout());

            this.colorSetting = aColorSetting;
            this.title = aTitle;
            this.parentComponent = aParentComponent;
            this.color = colorSetting.getValue();

            this.colorLabel.setBackground(color);
            this.colorLabel.setName(aTitle);
            this.colorLabel.setBorder(BorderFactory.createLineBorder(borderColor, 1));
            this.colorLabel.setOpaque(true);
            // Fixed 45 by 18 pixel swatch that shows the colour and opens the chooser when
            // clicked.
            this.colorLabel.setMinimumSize(new Dimension(45, 18));
            this.colorLabel.setPreferredSize(new Dimension(45, 18));
            this.colorLabel.addMouseListener(this);
            updateTooltip();

            add(colorLabel, BorderLayout.WEST);
        }

        private void updateTooltip()
        {
            // For example, pure red gives "(R=255, G=0, B=0)".
            String tip = "(R=" + color.getRed() + ", G=" + color.getGreen() + ", B="
                    + color.getBlue() + ")";
            colorLabel.setToolTipText(tip);
        }

        @Override
        public void commit()
        {
            colorSetting.setValue(color);
        }

        @Override
        public void reset()
        {
            // Shows the default but updates neither the tooltip nor the setting's edit value.
            this.color = this.colorSetting.getDefaultValue();
            this.colorLabel.setBackground(color);
        }

        @Override
        public void cancel()
        {
            colorSetting.setEditValue(this.colorSetting.getValue());
        }

        @Override
        public void setEnabled(boolean enabled)
        {
            // While disabled, the swatch is painted light grey; the chosen colour is kept in the
            // field, so enabling the control again shows it.
            if (enabled) {
                this.colorLabel.setBackground(color);
            } else {
                this.colorLabel.setBackground(Color.LIGHT_GRAY);
            }
            super.setEnabled(enabled);
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // Clicks on a disabled control do nothing.
            if (isEnabled()) {
                // The dialog opens at the swatch's current background, which is the colour chosen
                // most recently.
                final Color c = JColorChooser.showDialog(parentComponent, title,
                    this.colorLabel.getBackground());

                // The chooser returns null when the user cancels it, in which case the colour and
                // the edit value stay as they are.
                if (c != null) {
                    this.color = c;
                    this.colorLabel.setBackground(color);
                    updateTooltip();
                    colorSetting.setEditValue(color);
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
        }
    }

    /**
     * Control for editing enumeration values.
     */
    private class EnumSettingUI
        extends JComboBox
        implements SettingUI, ItemListener
    {
        private static final long serialVersionUID = 1L;

        private final transient EnumSetting setting;

        private EnumSettingUI(final EnumSetting setting)
        {
            // The combo box lists the enum values in the setting's order.
            super(setting.getValues());

            this.setting = setting;

            // Selects the stored value before the listener is added, so the initial selection does
            // not touch the edit value or the restart state.
            setSelectedItem(setting.getValue());

            addItemListener(this);
        }

        @Override
        public void commit()
        {
            setting.setValue(this.getSelectedItem());
        }

        @Override
        public void reset()
        {
            // Changing the selection fires item events, so the default also reaches the edit value
            // and the restart tracking.
            setSelectedItem(this.setting.getDefaultValue());
        }

        @Override
        public void cancel()
        {
            this.setting.setEditValue(setting.getValue());
        }

        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // Swing fires one event for the deselected item and one for the selected one; both
            // read the current selection, so both record the new value.
            this.setting.setEditValue(getSelectedItem());

            SettingsPanel.this.updateRestartState(this.setting, getSelectedItem());
        }
    }

    /**
     * Control for editing enumeration values.
     */
    class EnumSettingRadioUI extends JPanel implements SettingUI, ActionListener
    {
        private static final long serialVersionUID = 1L;
        private final EnumSetting setting;
        private final JRadioButton[] radioButtons;

        EnumSettingRadioUI(EnumSetting setting)
        {
            this.setting = setting;

            // Buttons are created in the same order as these values, which getSelectedValue and
            // reset rely on.
            Object[] values = setting.getValues();
            radioButtons = new JRadioButton[values.length];

            // Align the radio buttons with the group label for sets up to 2 items
            if (values.length < 3)
            {
                this.setLayout(new GridBagLayout());
                // The first button sits in column 0 with theme spacing to its right, and a second
                // button fills column 1; with two values both appear on one line.
                GridBagConstraints left = new GridBagConstraints(
                    0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE,
                    new Insets(0, 0, 0, Theme.getRadioButtonHorizontalSpacing()), 0, 0);
                GridBagConstraints right = new GridBagConstraints(
                    1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0);
                ButtonGroup group = new ButtonGroup();
                for (int i = 0; i < values.length; i++) {
                    JRadioButton button = new JRadioButton(values[i].toString());
                    button.setOpaque(false);
                    // Values are compared by identity, which holds for enum constants.
                    button.setSelected(setting.getValue() == values[i]);
                    button.addActionListener(this);
                    group.add(button);
                    radioButtons[i] = button;
                    add(button, i == 0 ? left : right);
                }
            }
            else
            {
                int padding = Theme.getPadding();
                // Three or more values are laid out one per row in a single column, separated by
                // the theme padding.
                this.setLayout(new GridLayout(values.length, 1, padding, padding));
                ButtonGroup group = new ButtonGroup();
                for (int i = 0; i < values.length; i++) {
                    JRadioButton button = new JRadioButton(values[i].toString());
                    button.setOpaque(false);
                    button.setSelected(setting.getValue() == values[i]);
                    button.addActionListener(this);
                    group.add(button);
                    radioButtons[i] = button;
                    add(button);
                }
            }
        }

        Object getSelectedValue()
        {
            // The index of the selected button is the index of its value in the setting's value
            // array.
            for (int i = 0; i < radioButtons.length; i++) {
                if (radioButtons[i].isSelected()) {
                    return setting.getValues()[i];
                }
            }

            // If no button is selected, for example because the stored value matched none of them,
            // the default value is returned.
            return setting.getDefaultValue();
        }

        @Override
        public void setToolTipText(String aToolTipText)
        {
            // The tooltip goes to each button, not to the panel behind them.
            for (JRadioButton button : radioButtons) {
                button.setToolTipText(aToolTipText);
            }
        }

        /**
         * @see com.renlerex.saf.core.settings.ui.SettingsPanel.SettingUI#commit()
         */
        @Override
        public void commit()
        {
            setting.setValue(getSelectedValue());
        }

        /**
         * @see com.renlerex.saf.core.settings.ui.SettingsPanel.SettingUI#reset()
         */
        @Override
        public void reset()
        {
            // Programmatic selection fires no action events, so the edit value and the restart
            // state stay unchanged until the user clicks.
            Object[] values = setting.getValues();
            for (int i = 0; i < values.length; i++) {
                radioButtons[i].setSelected(values[i] == setting.getDefaultValue());
            }
        }

        /**
         * @see com.renlerex.saf.core.settings.ui.SettingsPanel.SettingUI#cancel()
         */
        @Override
        public void cancel()
        {
            setting.setEditValue(setting.getValue());
        }

        @Override
        public void actionPerformed(final ActionEvent aEvent)
        {
            // Each click records the selected value as the edit value and updates the restart
            // notice.
            Object value = getSelectedValue();
            setting.setEditValue(value);
            updateRestartState(setting, value);
        }
    }

    /**
     * Control for editing boolean values.
     */
    public final class BooleanSettingUI
        extends JCheckBox
        implements SettingUI, ActionListener
    {
        private static final long serialVersionUID = 1L;

        private final transient BooleanSetting setting;

        private BooleanSettingUI(final BooleanSetting setting)
        {
            this.setting = setting;

            this.setOpaque(false);
            // The box shows the stored value; the action listener is added afterwards, and
            // programmatic changes fire no action events anyway.
            this.setSelected(setting.getValue());

            this.addActionListener(this);

            setting.setBooleanSettingUI(this);
        }

        @Override
        public void commit()
        {
            this.setting.setValue(isSelected());
        }

        @Override
        public void reset()
        {
            // setSelected fires no action event, so the children's enabled state has to be updated
            // here directly.
            this.setSelected(this.setting.getDefaultValue());

            setChildrenEnabled(this.isSelected());
        }

        @Override
        public void cancel()
        {
            this.setting.setEditValue(setting.getValue());
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Runs on user clicks: stores the edit value, updates the restart notice, then enables
            // or disables the children.
            boolean newValue = this.isSelected();

            this.setting.setEditValue(newValue);
            updateRestartState(this.setting, newValue);

            setChildrenEnabled(newValue);
        }

        private void setChildrenEnabled(boolean enabled)
        {
            for (Setting child : this.setting.getChildSettings()) {
                SettingUI settingUI = settingsMap.get(child);
                if (settingUI != null) {
                    // A child is enabled only when its own setting is enabled and this box is
                    // checked; children without a row here have no entries and are skipped.
                    settingUI.setEnabled(child.isEnabled() && enabled);
                }
                JLabel label = labelsMap.get(child);
                if (label != null) {
                    label.setEnabled(child.isEnabled() && enabled);
                }
            }
        }
    }

    /**
     * Control for editing integer values.
     */
    public static final class IntSettingUI
        extends JFormattedTextField
        implements SettingUI, ActionListener
    {
        private static final long serialVersionUID = 1L;

        private final transient IntSetting setting;

        private IntSettingUI(final IntSetting setting)
        {
            // The "#" pattern formats whole numbers without grouping separators.
            super(new DecimalFormat("#"));

            this.setting = setting;

            this.setValue(setting.getValue());

            putClientProperty("JSlider.isFilled", Boolean.TRUE);
            this.addActionListener(this);
        }

        @Override
        public void commit()
        {
            // getValue returns the last value the field accepted; intValue truncates, so a parsed
            // 12.7 is stored as 12.
            this.setting.setValue(((Number)getValue()).intValue());
        }

        @Override
        public void reset()
        {
            this.setValue(this.setting.getDefaultValue());
        }

        @Override
        public void cancel()
        {
            this.setting.setEditValue(setting.getValue());
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Pressing Enter in the field updates the edit value.
            this.setting.setEditValue(((Number)getValue()).intValue());
        }
    }

    /**
     * Control for editing integer values. Used with customized properties.
     */
    public static final class IntCustomSettingUI
        extends JTextField
        implements SettingUI, ActionListener
    {
        private static final long serialVersionUID = 1L;

        private final transient IntSetting setting;

        private IntCustomSettingUI(final IntSetting theSetting)
        {
            this.setting = theSetting;

            // Shows the stored value as text; the IntegerFilter attached by addSetting then checks
            // what the user types.
            this.setText(theSetting.getValue().toString());

            this.addActionListener(this);

            theSetting.setIntSettingUI(this);
        }

        @Override
        public void commit()
        {
            // Integer.valueOf throws NumberFormatException when the text is not a whole number,
            // for example when it is empty.
            this.setting.setValue(Integer.valueOf(getText()));
        }

        @Override
        public void reset()
        {
            this.setText(this.setting.getDefaultValue().toString());
        }

        @Override
        public void cancel()
        {
            this.setting.setEditValue(setting.getValue());
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // On Enter, the text is parsed into the edit value, subject to the same parsing rule
            // as commit.
            this.setting.setEditValue(Integer.valueOf(getText()));
        }
    }

    /**
     * Control for editing double values. Used with customized properties.
     */
    public static final class DoubleCustomSettingUI
        extends JTextField
        implements SettingUI, ActionListener
    {
        private static final long serialVersionUID = 1L;

        private final transient DoubleSetting setting;

        private DoubleCustomSettingUI(final DoubleSetting theSetting)
        {
            this.setting = theSetting;

            // Shows the stored value as text; a DoubleFilter attached by addSetting checks later
            // input.
            this.setText(theSetting.getValue().toString());

            this.addActionListener(this);

            theSetting.setDoubleSettingUI(this);
        }

        @Override
        public void commit()
        {
            // Double.valueOf accepts forms such as "1e3" (1000.0) and throws NumberFormatException
            // for text it cannot parse.
            this.setting.setValue(Double.valueOf(getText()));
        }

        @Override
        public void reset()
        {
            this.setText(this.setting.getDefaultValue().toString());
        }

        @Override
        public void cancel()
        {
            this.setting.setEditValue(setting.getValue());
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            this.setting.setEditValue(Double.valueOf(getText()));
        }
    }

    /**
     * Control for editing integer values by using a slider.
     */
    private static final class IntSliderSettingUI
        extends JSlider
        implements SettingUI, ChangeListener
    {
        private static final long serialVersionUID = 1L;

        private final transient IntSetting setting;

        private IntSliderSettingUI(final IntSetting setting)
        {
            // The range and the starting position come from the setting; JSlider rejects a value
            // outside min..max with IllegalArgumentException.
            super(setting.getMin(), setting.getMax(), setting.getValue());

            this.setOpaque(false);
            this.setMajorTickSpacing(setting.getMajorTics());
            this.setMinorTickSpacing(setting.getMinorTics());
            this.setPaintLabels(true);
            this.setPaintTicks(true);

            // Not focusable, so the slider is changed only with the mouse.
            this.setFocusable(false);

            this.setting = setting;

            this.addChangeListener(this);
        }

        @Override
        public void commit()
        {
            this.setting.setValue(Integer.valueOf(getValue()));
        }

        @Override
        public void reset()
        {
            // Moving the slider fires a change event, so the default also becomes the edit value.
            this.setValue(this.setting.getDefaultValue().intValue());
        }

        @Override
        public void cancel()
        {
            this.setting.setEditValue(setting.getValue());
        }

        @Override
        public void stateChanged(ChangeEvent e)
        {
            // Fires on every change, including while dragging, so the edit value follows the knob.
            this.setting.setEditValue(Integer.valueOf(getValue()));
        }
    }

    /**
     * Control for editing double values.
     */
    public static final class DoubleSettingUI
        extends ValueWithUnitField
        implements SettingUI
    {
        private static final long serialVersionUID = 1L;

        private final transient DoubleSetting setting;

        private DoubleSettingUI(final DoubleSetting setting)
        {
            // The number format depends on the setting's format type.
            super(UnitSettingUtils.getFormatByType(setting.getFormat()));

            this.setting = setting;

            this.setValue(setting.getValue());
        }

        @Override
        public void commit()
        {
            // Stores the last value the field accepted, converted to a double.
            this.setting.setValue(((Number)getValue()).doubleValue());
        }

        @Override
        public void reset()
        {
            this.setValue(this.setting.getDefaultValue());
        }

        @Override
        public void cancel()
        {
            this.setting.setEditValue(setting.getValue());
        }

        @Override
        public void commitEdit()
        {
            // Hooks into the field's commit so that the edit value follows every value the field
            // accepts; rejected text leaves both unchanged.
            try {
                super.commitEdit();
                this.setting.setEditValue(((Number)getValue()).doubleValue());
            } catch (ParseException e) {
                // Unparseable input leaves the edit value unchanged
            }
        }
    }

    /**
     * Control for editing UI for active settings.
     *
     */
    @SuppressFBWarnings(
        value = {"SE_BAD_FIELD", "SCII_SPOILED_CHILD_INTERFACE_IMPLEMENTOR"},
        justification =
            "We do not serialize settings Swing UI elements."
                + " We cannot change JPasswordField implementation.")
    public static final class PasswordSettingUI
        extends JPasswordField
        implements SettingUI, ActionListener
    {
        private static final long serialVersionUID = 1L;

        private final transient StringSetting passwordSettingUI;

        private PasswordSettingUI(final PasswordSetting setting)
        {
            // Twenty columns wide, the same width as StringSettingUI.
            super(20);

            this.passwordSettingUI = setting;

            // Integer.MAX_VALUE means no length limit, so only bounded settings get the truncating
            // document.
            if (setting.getMaximumLength() < Integer.MAX_VALUE) {
                // Installed before setText, so the initial value is also cut to the maximum
                // length.
                this.setDocument(new FixedSizeDocument(setting));
            }

            this.setText(setting.getValue());

            this.addActionListener(this);
            setting.setPasswordSettingUI(this);
        }

        @Override
        public void commit()
        {
            // Values of read-only settings are never written back.
            if (!this.passwordSettingUI.isReadOnly()) {
                // The password array is turned into a String because the setting stores strings.
                this.passwordSettingUI.setValue(new String(this.getPassword()));
            }
        }

        @Override
        public void reset()
        {
            this.setText(this.passwordSettingUI.getDefaultValue());
        }

        @Override
        public void cancel()
        {
            this.passwordSettingUI.setEditValue(this.passwordSettingUI.getValue());
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            this.passwordSettingUI.setEditValue(new String(this.getPassword()));
        }
    }

    /**
     * Specialization of the PlainDocument that controls maximum length of the given string.
     */
    @SuppressFBWarnings(
        value = "SE_BAD_FIELD",
        justification = "We do not serialize settings Swing UI elements.")
    private static final class FixedSizeDocument
        extends PlainDocument
    {
        private static final long serialVersionUID = 1L;

        /**
         * Supplies the maximum length that each insert is checked against.
         */
        private final transient StringSetting setting;

        FixedSizeDocument(final StringSetting setting)
        {
            this.setting = setting;
        }

        @Override
        public void insertString(final int aOffset, String aInputString,
            final AttributeSet aAttributes)
            throws BadLocationException
        {
            // Cuts the inserted text to the room left. Example: maximum 8, current length 6,
            // pasting "abcd" inserts "ab".
            int oldLength = getLength();
            if (oldLength + aInputString.length() > this.setting.getMaximumLength()) {
                aInputString =
                    aInputString.substring(0, this.setting.getMaximumLength() - oldLength);
            }

            super.insertString(aOffset, aInputString, aAttributes);
        }

        @Override
        public void remove(int offs, int len)
            throws BadLocationException
        {
            // Removal only shortens the text, so it needs no length check.
            super.remove(offs, len);
        }
    }

    /**
     * Control for editing UI for Strings.
     *
     */
    @SuppressFBWarnings(
        value = "SE_BAD_FIELD",
        justification = "We do not serialize settings Swing UI elements.")
    public static final class StringSettingUI
        extends JTextField
        implements SettingUI, ActionListener
    {
        private static final long serialVersionUID = 1L;

        private final transient StringSetting setting;

        private StringSettingUI(final StringSetting setting)
        {
            super(20);

            this.setting = setting;

            // Integer.MAX_VALUE means no length limit; a bounded setting gets a document that
            // truncates input.
            if (this.setting.getMaximumLength() < Integer.MAX_VALUE) {
                this.setDocument(new FixedSizeDocument(setting));
            }

            this.setText(setting.getValue());

            this.addActionListener(this);
            setting.setStringSettingUI(this);
        }

        @Override
        public void commit()
        {
            // Values of read-only settings are never written back.
            if (!this.setting.isReadOnly()) {
                this.setting.setValue(getText());
            }
        }

        @Override
        public void reset()
        {
            // Read-only fields keep their current text on reset.
            if (!this.setting.isReadOnly()) {
                this.setText(this.setting.getDefaultValue());
            }
        }

        @Override
        public void cancel()
        {
            this.setting.setEditValue(setting.getValue());
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            this.setting.setEditValue(getText());
        }
    }

    /**
     * Control for editing multi line UI for Strings.
     *
     */
    @SuppressFBWarnings(
        value = {"SCII_SPOILED_CHILD_INTERFACE_IMPLEMENTOR", "SE_BAD_FIELD"},
        justification =
            "We cannot modify JTextArea to implement the interfaces. We do not need to"
                + " serialize this class.")
    public static final class StringSettingMultiLineUI
        extends JTextArea
        implements SettingUI, ActionListener
    {
        private static final long serialVersionUID = 1L;

        private final transient StringSetting setting;

        private StringSettingMultiLineUI(StringSetting aSetting)
        {
            this.setting = aSetting;
            // Shows the stored value; a StringFilter attached by addSetting checks later input
            // when the setting has an API counterpart.
            this.setText(this.setting.getValue());

            this.setting.setStringSettingMultiLineUI(this);
        }

        @Override
        public void commit()
        {
            // Values of read-only settings are never written back.
            if (!this.setting.isReadOnly()) {
                this.setting.setValue(this.getText());
            }
        }

        @Override
        public void reset()
        {
            // Unlike the single-line field, this resets the text even for read-only settings.
            this.setText(this.setting.getDefaultValue());
        }

        @Override
        public void cancel()
        {
            this.setting.setEditValue(setting.getValue());
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            this.setting.setEditValue(this.getText());
        }
    }
}
