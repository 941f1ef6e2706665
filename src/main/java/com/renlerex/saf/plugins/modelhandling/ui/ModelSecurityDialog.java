/*
 * Edits a model's security settings: a master password that is required whenever security is
 * switched on, an optional open password and an optional expiration date. The constructor copies
 * the incoming hashes and date into fields, and the lazily created controls read those fields when
 * first built, so their initial checked and valid states mirror the given settings. Checkbox
 * changes arrive through itemStateChanged and typed passwords through SetPasswordPanel's document
 * listener, and both paths end in updateOkButton and updateComponentStates. getSecuritySettings
 * turns the final control states back into a ModelSecuritySettings, hashing only passwords the
 * user actually edited.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.sae.redox.ModelSecuritySettings;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.SafDatePicker;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A dialog for editing model security settings
 * 
 */
@ExtensionInterface
public final class ModelSecurityDialog
    extends OkCancelDialog
    implements ItemListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Master switch of the dialog: when it is cleared every other control is disabled and
     * getSecuritySettings returns null.
     */
    private JCheckBox useSecuritySettingsCheckBox = null;
    private JCheckBox setExpirationDateCheckBox = null;
    private JCheckBox setOpenPasswordCheckBox = null;
    private JLabel setMasterPasswordLabel = null;

    private SafDatePicker expirationDatePicker = null;
    /**
     * Hash of the master password, either as received from the settings or as produced by
     * getSecuritySettings; null means no master password, which also leaves the master checkbox
     * unchecked at start.
     */
    private byte[] adminPassword = null;
    /**
     * Hash of the open password, null when none is set; a non-null value checks the open-password
     * checkbox and marks its panel valid at start.
     */
    private byte[] openPassword = null;
    /**
     * Expiration time in milliseconds, where 0 means no expiration and any value above 0 checks
     * the expiration checkbox when it is first built.
     */
    private long expirationDate = 0;

    private ResourceBundle res;

    /**
     * Both panels are created on first use by getAdminPwPanel and getOpenPwPanel, and all layout
     * and state code reaches them through those getters rather than through these fields.
     */
    private SetPasswordPanel setAdminPwPanel = null;
    private SetPasswordPanel setOpenPwPanel = null;

    /**
     * @param securitySettings the initial security settings. null or a
     * ModelSecuritySettings object. If null, the "use security settings"
     * checkbox will be unchecked and the other controls disabled.
     */
    public ModelSecurityDialog(ModelSecuritySettings securitySettings)
    {
        super(
            Application.getApplication().getFrame(),
            ProductModelHandlingPlugin.getInstance().getResources().getString(
                "ModelSecurityDialog.Title"));

        // With null settings the two hashes stay null and the date stays 0, so every checkbox
        // starts unchecked and both password panels start invalid.
        if (securitySettings != null)
        {
            adminPassword = securitySettings.getMasterPassword();
            openPassword = securitySettings.getOpenPassword();
            expirationDate = securitySettings.getExpirationDate();
        }

        // Runs before res is assigned, which works because the date picker needs no resources; the
        // getters that build the checkboxes and password panels do read res, so it must be set
        // before initialize.
        initExpirationDatePicker();
        res = ProductModelHandlingPlugin.getInstance().getResources();
        initialize();
        // Applies the enable rules once the controls exist, so a dialog opened with settings shows
        // only the sections that are switched on.
        updateComponentStates();
    }

    /**
     * Set or clear the enabling of the OK button.
     */
    private void updateOkButton()
    {
        // enable OK button only when needed
        boolean enable = !getUseSecuritySettingsCheckBox().isSelected();
        // OK is allowed when security is off, or when the master password is valid and the open
        // password is either not requested or valid. Example: security on, master password typed
        // twice alike, open-password box checked but its fields empty gives (false || false) &&
        // true, so OK stays disabled until the open password is also entered twice.
        enable = enable ||
                 (!getSetOpenPasswordCheckBox().isSelected() ||
                  getOpenPwPanel().valid) &&
                     getAdminPwPanel().valid;

        getOkButton().setEnabled(enable);
    }

    private JCheckBox getUseSecuritySettingsCheckBox()
    {
        if (this.useSecuritySettingsCheckBox == null)
        {
            this.useSecuritySettingsCheckBox =
                new JCheckBox(
                    res.getString("ModelSecurityDialog.UseSecuritySettings.NAME"));
            this.useSecuritySettingsCheckBox.setToolTipText(res
                .getString("ModelSecurityDialog.UseSecuritySettings.TOOLTIP"));
            // Checked only when the incoming settings carried a master password.
            this.useSecuritySettingsCheckBox.setSelected(adminPassword != null);
            this.useSecuritySettingsCheckBox.addItemListener(this);
        }

        return this.useSecuritySettingsCheckBox;
    }

    private JCheckBox getSetExpirationDateCheckBox()
    {
        if (this.setExpirationDateCheckBox == null)
        {
            this.setExpirationDateCheckBox =
                new JCheckBox(
                    res.getString("ModelSecurityDialog.setExpirationDateCheckBox.NAME"));
            this.setExpirationDateCheckBox.setToolTipText(res.getString("ModelSecurityDialog.ExpirationDate.TOOLTIP"));
            this.setExpirationDateCheckBox.setSelected(expirationDate > 0);
            this.setExpirationDateCheckBox.addItemListener(this);
        }

        return this.setExpirationDateCheckBox;
    }

    private JCheckBox getSetOpenPasswordCheckBox()
    {
        if (this.setOpenPasswordCheckBox == null)
        {
            this.setOpenPasswordCheckBox =
                new JCheckBox(
                    res.getString("ModelSecurityDialog.setOpenPasswordCheckBox.NAME"));
            this.setOpenPasswordCheckBox.setToolTipText(res.getString("ModelSecurityDialog.ModelOpenPassword.TOOLTIP"));
            this.setOpenPasswordCheckBox.setSelected(openPassword != null);
            this.setOpenPasswordCheckBox.addItemListener(this);
        }

        return this.setOpenPasswordCheckBox;
    }

    private JLabel getSetMasterPasswordLabel()
    {
        if (this.setMasterPasswordLabel == null)
        {
            this.setMasterPasswordLabel =
                new JLabel(
                    res.getString("ModelSecurityDialog.MasterPasswordLabel.NAME"));
            this.setMasterPasswordLabel.setToolTipText(res.getString("ModelSecurityDialog.MasterPassword.TOOLTIP"));
        }

        return this.setMasterPasswordLabel;
    }

    /**
     * Get the password panel for the model open password.
     */
    private SetPasswordPanel getOpenPwPanel()
    {
        if (setOpenPwPanel == null)
        {
            // The open panel counts as valid from the start only when an open password already
            // existed, so keeping an existing password needs no retyping.
            setOpenPwPanel =
                new SetPasswordPanel(
                    openPassword != null,
                    new JLabel(
                        res.getString("ModelSecurityDialog.ModelOpenPassword")));
        }

        return setOpenPwPanel;
    }

    /**
     * Get the password panel for the admin password.
     */
    private SetPasswordPanel getAdminPwPanel()
    {
        if (setAdminPwPanel == null)
        {
            setAdminPwPanel =
                new SetPasswordPanel(
                    this.adminPassword != null,
                    getSetMasterPasswordLabel());
            // Called here because the admin panel's validity drives the OK button; the field is
            // already assigned at this point, so the getAdminPwPanel call inside updateOkButton
            // gets this same instance instead of building another.
            updateOkButton();
        }

        return setAdminPwPanel;
    }

    private SafDatePicker getExpirationDatePicker()
    {
        if (this.expirationDatePicker == null)
        {
            this.expirationDatePicker = new SafDatePicker();
        }

        return expirationDatePicker;
    }

    private void initExpirationDatePicker()
    {
        // A stored value of 0 leaves the picker empty instead of showing the start of the epoch.
        Date date = null;
        if (expirationDate > 0)
        {
            date = new Date(expirationDate);
        }

        getExpirationDatePicker().setDate(date);
    }

    @Override
    protected JComponent getCustomComponent()
    {
        // Two-column grid: column 0 holds the checkboxes and labels in rows 0 to 6 and column 1
        // holds the matching fields; rows are advanced by bumping gridy on two shared constraint
        // objects, which works because GridBagLayout copies the constraints on every add.
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints textConstraints =
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                0,
                0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5, 0, 5, 0),
                0,
                0);

        // Fields start at row 1 because row 0 holds only the security checkbox, and weightx 1 lets
        // the fields take any spare width.
        GridBagConstraints fieldConstraints =
            new GridBagConstraints(
                1,
                1,
                1,
                1,
                1,
                0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 5, 0),
                0,
                0);

        panel.add(getUseSecuritySettingsCheckBox(), textConstraints);
        textConstraints.gridy++;

        // Labels that belong to a checkbox above them are indented by 20 pixels; the inset is
        // reset to 0 before each checkbox.
        textConstraints.insets.left = 20;
        panel.add(getAdminPwPanel().passwordLabel, textConstraints);
        textConstraints.gridy++;
        panel.add(getAdminPwPanel().retypeLabel, textConstraints);
        textConstraints.insets.left = 0;
        textConstraints.gridy++;
        panel.add(getSetOpenPasswordCheckBox(), textConstraints);
        textConstraints.gridy++;
        textConstraints.insets.left = 20;
        panel.add(getOpenPwPanel().passwordLabel, textConstraints);
        textConstraints.gridy++;
        panel.add(getOpenPwPanel().retypeLabel, textConstraints);
        textConstraints.gridy++;
        textConstraints.insets.left = 0;
        panel.add(getSetExpirationDateCheckBox(), textConstraints);

        panel.add(getAdminPwPanel().passwordField, fieldConstraints);
        fieldConstraints.gridy++;
        panel.add(getAdminPwPanel().retypeField, fieldConstraints);
        fieldConstraints.gridy++;
        // Skips row 3, the open-password checkbox row, so the open-password fields land beside
        // their labels in rows 4 and 5.
        fieldConstraints.gridy++;
        panel.add(getOpenPwPanel().passwordField, fieldConstraints);
        fieldConstraints.gridy++;
        panel.add(getOpenPwPanel().retypeField, fieldConstraints);
        
        // The picker goes into row 6 beside its checkbox; weighty 1 puts all spare height into
        // this last row so the rows above stay packed at the top, and fill NONE keeps the picker
        // at its preferred size.
        fieldConstraints.weighty = 1;
        fieldConstraints.fill = GridBagConstraints.NONE;
        fieldConstraints.gridy++;
        panel.add(getExpirationDatePicker(), fieldConstraints);

        return panel;
    }

    private void updateComponentStates()
    {
        // First pass: every control simply follows the master checkbox.
        boolean enable = getUseSecuritySettingsCheckBox().isSelected();

        getSetMasterPasswordLabel().setEnabled(enable);
        getAdminPwPanel().setControlsEnabled(enable);
        getSetOpenPasswordCheckBox().setEnabled(enable);
        getOpenPwPanel().setControlsEnabled(enable);
        getSetExpirationDateCheckBox().setEnabled(enable);
        getExpirationDatePicker().setEnabled(enable);

        // Second pass, only while security is on: the picker and the open-password fields also
        // follow their own checkboxes, overriding what the first pass set.
        if (enable)
        {
            getExpirationDatePicker().setEnabled(getSetExpirationDateCheckBox().isSelected());
            getOpenPwPanel().setControlsEnabled(getSetOpenPasswordCheckBox().isSelected());
        }

    }

    /**
     * Gets the expiration date in milliseconds, the expiration
     * date is defined as the end of the day (23:59:59)
     */
    private long getExpirationDateMillis()
    {
        Date date = getExpirationDatePicker().getDate();

        if (date != null)
        {
            // Keeps the year, month and day of the picked date and moves the time to 23:59:59 in
            // the default time zone. Example: a date picked as the 5th at 09:00 returns the
            // millisecond value of the 5th at 23:59:59.
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH);
            c.set(c.get(Calendar.YEAR), month, dayOfMonth, 23, 59, 59);
            return c.getTimeInMillis();
        } else
        {
            // 0 stands for no expiration, the same convention used by the expirationDate field.
            return 0;
        }
    }


    /**
     * This panel contains controls for setting a password. It can be
     * constructed with or without a pre-existing password. If a password was
     * given, then the settings are initially set to "ok". If no password was
     * given, the OK button is disabled. The password having been set, it can be
     * retrieved by calling getPasswordHash().
     */
    private final class SetPasswordPanel implements DocumentListener
    {
        /**
         * Either the label handed to the constructor or, when that is null, a default label from
         * the resources.
         */
        private JLabel passwordLabel = null;
        private final JLabel retypeLabel =
            new JLabel(
                res.getString("SetPasswordDialog.SetPasswordPanel.ReTypePassword"));
        private final JPasswordField passwordField = new JPasswordField(20);
        private final JPasswordField retypeField = new JPasswordField(20);

        /**
         * Captured once at construction so the red error border can later be swapped back for the
         * original one.
         */
        private final Border normalBorder = passwordField.getBorder();
        private final Border errorBorder = BorderFactory.createLineBorder(Color.RED);

        /** True if contents of password fields are valid (and not null) */
        private boolean valid = true;
        /**
         * Becomes true on any typed change or clear; until then getSecuritySettings keeps the
         * stored hash instead of hashing whatever the fields show.
         */
        private boolean edited = false;

        /**
         * Constructor.
         * 
         * @param passwordSet true if a password is already set; this controls
         * the initial validity of the panel and the OK button state.
         */
        private SetPasswordPanel(boolean passwordSet, JLabel titleLabel)
        {
            if (titleLabel == null)
            {
                this.passwordLabel =
                    new JLabel(
                        res.getString("SetPasswordDialog.SetPasswordPanel.Password"));
            } else
            {
                this.passwordLabel = titleLabel;
            }

            // An existing password makes the panel start valid; a new one starts invalid, which
            // keeps OK disabled until both fields match.
            valid = passwordSet;

            // The preset text only fills the fields visually and is never hashed, because the
            // document listeners are added only after it is set, so presetting fires no validation
            // and edited stays false.
            if (passwordSet) // preset password fields
            {
                // set dummy password
                passwordField.setText("HeNexe9unabr");
                retypeField.setText("HeNexe9unabr");
            }

            // add document change listener for first password field
            passwordField.getDocument().addDocumentListener(this);

            // add document change listener for re-type password field
            retypeField.getDocument().addDocumentListener(this);
        }

        private void clearPasswords()
        {
            // Each setText fires the document listener and revalidates already; the explicit
            // assignments afterwards make the cleared panel invalid and edited in any case.
            passwordField.setText("");
            retypeField.setText("");
            valid = false;
            edited = true;
            updateOkButton();
        }

        private void setControlsEnabled(boolean enable)
        {
            this.passwordLabel.setEnabled(enable);
            this.passwordField.setEnabled(enable);
            this.retypeLabel.setEnabled(enable);
            this.retypeField.setEnabled(enable);

            // Disabled fields must not keep a red border left over from an earlier mismatch.
            if (!enable)
            {
                retypeField.setBorder(normalBorder);
            }
        }

        /**
         * @return the SHA-1 hash for the given password, or null if the
         * password is not set.
         */
        private byte[] getPasswordHash()
        {
            // Hashes only the first field, since valid already guarantees that the retype field
            // matches it.
            if (valid)
            {
                char[] chars = passwordField.getPassword();
                String password = new String(chars);
                return ModelSecuritySettings.getSha1Hash(password);
            } else
            {
                return null;
            }
        }

        private void validatePasswords()
        {
            edited = true;
            char[] passwd1 = passwordField.getPassword();
            String pw1 = new String(passwd1);

            char[] passwd2 = retypeField.getPassword();
            String pw2 = new String(passwd2);

            // The two entries are compared by their hashes rather than as strings.
            byte[] hash1 = ModelSecuritySettings.getSha1Hash(pw1);
            byte[] hash2 = ModelSecuritySettings.getSha1Hash(pw2);

            // An empty first field is never valid, even when both fields are empty; on a mismatch
            // only the retype field gets the red border.
            valid = (pw1.length() > 0 && Arrays.equals(hash1, hash2));
            updateOkButton();

            // update appearance of password fields
            retypeField.setBorder(valid ? normalBorder : errorBorder);
        }

        /**
         * Implements DocumentListener
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
            validatePasswords();
        }

        /**
         * Implements DocumentListener
         */
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            validatePasswords();
        }

        /**
         * Implements DocumentListener
         */
        @Override
        public void removeUpdate(DocumentEvent e)
        {
            validatePasswords();
        }
    }

    /**
     * Sets the state of the dialog when the checkboxes change.
     * 
     * @param ie the ItemEvent passed on by the checbox
     */
    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        if (ie.getSource() == getUseSecuritySettingsCheckBox())
        {
            // Any toggle of the master checkbox clears the master password so it must be typed
            // again; turning security off also wipes the open password, the date and the two
            // sub-checkboxes.
            getAdminPwPanel().clearPasswords();

            if (!getUseSecuritySettingsCheckBox().isSelected())
            {
                getOpenPwPanel().clearPasswords();
                getAdminPwPanel().clearPasswords();
                getExpirationDatePicker().setDate(null);
                // Unchecking a sub-checkbox that was checked fires itemStateChanged again through
                // its listener, which repeats the clearing for that section.
                getSetOpenPasswordCheckBox().setSelected(false);
                getSetExpirationDateCheckBox().setSelected(false);
            }
        } else if (ie.getSource() == getSetOpenPasswordCheckBox())
        {
            getOpenPwPanel().clearPasswords();
        } else if (ie.getSource() == getSetExpirationDateCheckBox())
        {
            // Checking or unchecking the expiration box both start from an empty picker and a zero
            // date.
            getExpirationDatePicker().setDate(null);
            expirationDate = 0;
        }

        // Re-applies the enable rules after every checkbox change so the sections follow the new
        // checkbox states.
        updateComponentStates();
    }

    /**
     * Returns the security settings for this model.
     * 
     * @return null if the "Use security settings" was not checked or a
     * ModelSecuritySettings object with the masterPassword and possible
     * openPassword properly set according to use input.
     */
    public ModelSecuritySettings getSecuritySettings()
    {
        // Security switched off always yields null, whatever the other controls hold.
        if (!getUseSecuritySettingsCheckBox().isSelected())
        {
            return null;
        }
        
        // An untouched master panel keeps the hash received in the constructor.
        if (getAdminPwPanel().edited)
        {
            adminPassword = getAdminPwPanel().getPasswordHash();
        }

        // An unchecked open-password box drops any stored hash; a checked but untouched panel
        // keeps the old one.
        if (getSetOpenPasswordCheckBox().isSelected())
        {
            if (getOpenPwPanel().edited)
            {
                openPassword = getOpenPwPanel().getPasswordHash();
            }
        } else
        {
            openPassword = null;
        }
        
        // The date is read from the picker only when its checkbox is checked, otherwise it becomes
        // 0.
        if(getSetExpirationDateCheckBox().isSelected()) 
        {
            expirationDate = getExpirationDateMillis();
        }
        else
        {
            expirationDate = 0;
        }
        
        ModelSecuritySettings ret = null;

        // Without a master password no settings object is returned, even if an open password or a
        // date was chosen.
        if(adminPassword != null) 
        {
            ret = new ModelSecuritySettings(adminPassword, openPassword, expirationDate);
        }
        
        return ret;
    }
}
