package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.sae.redox.ModelSecuritySettings;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A dialog for asking a password and selecting the type of password to give.
 *
 */
@ExtensionInterface
public final class SecuritySettingsPasswordDialog
    extends OkCancelDialog
    implements ItemListener
{
    private static final long serialVersionUID = 1L;

    /**
     * String displayed to the user saying that the model when being saved requires a master
     * password.
     */
    public static final String SAVE_TEXT;

    /**
     * String displayed to the user saying that the security settings when changing security
     * settings requires a master password.
     */
    public static final String SETTINGS_TEXT;

    /**
     * String displayed to the user when opening the model requires a password.
     */
    public static final String OPEN_TEXT;

    /**
     * String displayed to the user when opening the model requires a master password.
     */
    public static final String OPEN_TEXT_MASTER;

    /**
     * String displayed to the user when opening the model that was made to expire.
     */
    public static final String OPEN_TEXT_EXPIRED;

    /**
     * Runs once when the class is first loaded, so the plugin instance and its resource bundle
     * must be available by then. A missing key fails class initialization.
     */
    static
    {
        final ResourceBundle res = ProductModelHandlingPlugin.getInstance().getResources();
        SAVE_TEXT = res.getString("SecuritySettingsPasswordDialog.SavingRequiresMasterPassword");
        SETTINGS_TEXT = res.getString("SecuritySettingsPasswordDialog.SettingsRequiresMasterPassword");
        OPEN_TEXT = res.getString("SecuritySettingsPasswordDialog.OpenRequiresPassword");
        OPEN_TEXT_MASTER = res.getString("SecuritySettingsPasswordDialog.OpenRequiresMasterPassword");
        OPEN_TEXT_EXPIRED = res.getString("SecuritySettingsPasswordDialog.OpenExpiredRequiresMasterPassword");
    }

    private final ModelSecuritySettings securitySettings;
    private MyPasswordPanel passwordPanel = null;
    private JLabel instructionLabel = null;
    private JRadioButton isMasterPasswordButton = null;
    private JRadioButton isOpenPasswordButton = null;
    private JLabel statusLabel = null;

    private ResourceBundle res;
    private boolean isOpenPassword;
    private final String statusText;

    /**
     * Constructs a new password dialog.
     * <p>
     * The user needs to give the password that is specified by the parameter securitySettings. When
     * forceMaster is true the user must give the master password.
     *
     * @param securitySettings The security settings against which the users input is compared.
     * @param statusText       Text that is displayed when the user is requested to give password,
     *                         for example, if the password is wrong it can be told to the user.
     * @param forceMaster      Force the user to provide master password.
     */
    public SecuritySettingsPasswordDialog(final ModelSecuritySettings securitySettings,
                                          boolean forceMaster,
                                          String statusText)
    {
        // An empty title is passed here because the resource bundle is fetched below and the real
        // title is set after it.
        super("");
        this.securitySettings = securitySettings;
        this.statusText = statusText;
        this.isOpenPassword = false;

        // if open password is available choose it as an input
        if (!forceMaster && securitySettings.isOpenPassword() && !securitySettings.isExpired()) {
            isOpenPassword = true;
        }
        res = ProductModelHandlingPlugin.getInstance().getResources();
        setTitle(res.getString("SecuritySettingsPasswordDialog.TITLE"));

        // initialize() builds the content through getCustomComponent, so isOpenPassword and res
        // must be set before this call.
        initialize();
        // OK stays disabled until the password panel enables it through setFieldsEnabled.
        getOkButton().setEnabled(false);
    }

    /**
     * initialized when needed.
     *
     */
    private MyPasswordPanel getPasswordPanel()
    {
        // The expected hash is picked from the mode at first creation. itemStateChanged replaces
        // it when the user switches mode.
        if (passwordPanel == null) {
            byte[] passwordHash = isOpenPassword
                ? securitySettings.getOpenPassword()
                : securitySettings.getMasterPassword();
            passwordPanel = new MyPasswordPanel(passwordHash);
        }
        return passwordPanel;
    }

    private JLabel getStatusLabel()
    {
        if (statusLabel == null) {
            statusLabel = new JLabel(statusText);
        }
        return statusLabel;
    }

    private JLabel getInstructionLabel()
    {
        if (instructionLabel == null) {
            final String keyId = isOpenPassword
                ? "SecuritySettingsPasswordDialog.GivePassword"
                : "SecuritySettingsPasswordDialog.GiveMasterPassword";
            instructionLabel = new JLabel(res.getString(keyId));
        }
        return instructionLabel;
    }

    private JRadioButton getMasterPasswordButton()
    {
        if (isMasterPasswordButton == null) {
            isMasterPasswordButton = new JRadioButton(res.getString(
                "SecuritySettingsPasswordDialog.MasterPassword"));
            isMasterPasswordButton.addItemListener(this);
        }
        return isMasterPasswordButton;
    }

    private JRadioButton getOpenPasswordButton()
    {
        if (isOpenPasswordButton == null) {
            isOpenPasswordButton = new JRadioButton(res.getString(
                "SecuritySettingsPasswordDialog.OpenPassword"));
            isOpenPasswordButton.addItemListener(this);
        }
        return isOpenPasswordButton;
    }

    @Override
    protected JComponent getCustomComponent()
    {
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1;
        c.gridy = 0;
        c.gridx = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 5, 5, 5);
        // statusText must not be null. An empty string leaves row 0 empty, but the later rows keep
        // their positions.
        if (statusText.length() > 0) {
            panel.add(getStatusLabel(), c);
        }
        c.gridy++;
        panel.add(getInstructionLabel(), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy++;

        if (!isOpenPassword) {
            // password panel larger in master mode
            c.weighty = 1;
        }
        panel.add(getPasswordPanel(), c);

        // The radio buttons are shown only in open-password mode. In master mode the user gets no
        // choice.
        if (isOpenPassword) {
            c.gridy++;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0;
            panel.add(getOpenPasswordButton(), c);
            c.gridy++;
            c.weighty = 1;
            panel.add(getMasterPasswordButton(), c);
        }

        // Both buttons are created here even when they are not shown. This must happen before
        // setSelected below, because selecting fires itemStateChanged, which reads
        // isMasterPasswordButton directly.
        final ButtonGroup group = new ButtonGroup();
        group.add(getMasterPasswordButton());
        group.add(getOpenPasswordButton());

        // In open mode this selects the open button. In master mode neither button is selected and
        // no event fires.
        getOpenPasswordButton().setSelected(isOpenPassword);

        return panel;
    }

    /**
     * Checks the password that the user has given, using the {@linkplain ModelSecuritySettings}
     * provided.
     *
     */
    public boolean isValidSecuritySettings()
    {
        // Validation follows the mode currently selected, which may differ from the one chosen in
        // the constructor.
        final String password = getPasswordPanel().getPassword();

        if (isOpenPassword) {
            return securitySettings.validateOpenPassword(password);
        } else {
            return securitySettings.validateMasterPassword(password);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        // On each switch this is called for both the deselected and the selected button. Deriving
        // the mode from the master button gives the same result for both events.
        isOpenPassword = !isMasterPasswordButton.isSelected();
        getPasswordPanel().setExpectedHash(
            isOpenPassword
                ? securitySettings.getOpenPassword()
                : securitySettings.getMasterPassword());
    }

    /**
     * Ties the panel's enabling callback to the dialog's OK button.
     */
    private final class MyPasswordPanel
        extends PassWordPanel
    {
        private static final long serialVersionUID = 1L;

        private MyPasswordPanel(byte[] expectedHash)
        {
            super(expectedHash);
        }

        @Override
        protected void setFieldsEnabled(boolean isEnabled)
        {
            SecuritySettingsPasswordDialog.this.getOkButton().setEnabled(isEnabled);
        }
    }


}
