/*
 * Edits the application's proxy settings in a dialog. The constructor fills the controls from the
 * currently stored ProxySettings, and getCustomComponent lays them out in a two-column grid.
 * okPressed reads the controls back into a new ProxySettings and hands it to ProxySettingUtils,
 * together with a flag derived from the save mode, before the base dialog closes.
 */
package com.renlerex.sae.smp.ui;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.settings.SaveMode;
import com.renlerex.util.proxy.ProxySettingUtils;
import com.renlerex.util.proxy.ProxySettings;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The proxy settings of the application. OK stores the settings in the preferences, applied now
 * only with SaveMode.IMMEDIATE; Cancel leaves them as they were.
 */
public final class ProxySettingsDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Decides in okPressed whether the stored settings are applied now; only SaveMode.IMMEDIATE
     * passes true.
     */
    private final SaveMode saveMode;
    private final JCheckBox useProxyBox = new JCheckBox(SaeRes.getString("SignInDialog.ProxySettings"));
    /**
     * Only these two proxy types can be chosen; a stored type that matches neither is not added to
     * the list.
     */
    private final JComboBox<String> typeCombo =
        new JComboBox<>(new String[] {ProxySettings.HTTPS_PROXY_TYPE, ProxySettings.SOCKS4_PROXY_TYPE});
    private final JTextField addressField = new JTextField(20);
    /**
     * Starts at "80" so a dialog with no stored settings shows the same port that okPressed falls
     * back to.
     */
    private final JTextField portField = new JTextField("80");
    private final JCheckBox useCredentialsBox =
        new JCheckBox(SaeRes.getString("ProxySettingsDialog.Autentification"));
    private final JTextField usernameField = new JTextField();
    private final JPasswordField passwordField = new JPasswordField();

    public ProxySettingsDialog(Frame owner, SaveMode saveMode)
    {
        super(owner, SaeRes.getString("ProxySettingsDialog.Title"));
        this.saveMode = saveMode;
        ProxySettings existing = ProxySettingUtils.getProxySettings();
        // With no stored settings the controls keep their field defaults. Otherwise every control
        // is overwritten, including the password.
        if (existing != null) {
            useProxyBox.setSelected(existing.isUseProxy());
            typeCombo.setSelectedItem(existing.getType());
            addressField.setText(existing.getHost());
            portField.setText(String.valueOf(existing.getPort()));
            useCredentialsBox.setSelected(existing.isUseCredentials());
            usernameField.setText(existing.getUsername());
            passwordField.setText(existing.getPassword());
        }
        // Runs only after the controls hold their stored values.
        initialize();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel result = new JPanel(new GridBagLayout());
        // Row 0 spans both columns. The rows are numbered 0 to 6 in the order shown, so a new
        // control needs its own row index.
        result.add(useProxyBox, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        addRow(result, 1, "ProxySettingsDialog.ProxyType", typeCombo);
        addRow(result, 2, "ProxySettingsDialog.Address", addressField);
        addRow(result, 3, "ProxySettingsDialog.Port", portField);
        result.add(useCredentialsBox, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        addRow(result, 5, "ProxySettingsDialog.Username", usernameField);
        addRow(result, 6, "ProxySettingsDialog.Password", passwordField);
        return result;
    }

    /**
     * Puts the label in column 0 with no horizontal weight. The field goes in column 1 with weight
     * 1.0 and HORIZONTAL fill, so only the field column grows when the dialog is widened.
     */
    private static void addRow(JPanel panel, int row, String labelKey, JComponent field)
    {
        panel.add(new JLabel(SaeRes.getString(labelKey)), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
        panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    }

    /**
     * An unreadable port is stored as 80.
     */
    @Override
    protected void okPressed()
    {
        int port = 80;
        try {
            // An empty or non-numeric port, for example "8o80", throws NumberFormatException and
            // leaves port at 80.
            port = Integer.parseInt(portField.getText().trim());
        } catch (NumberFormatException ignore) {
        }
        // Address and username are trimmed, but the password is stored exactly as typed.
        ProxySettingUtils.storeProxySettingToPreferences(new ProxySettings((String) typeCombo.getSelectedItem(),
            addressField.getText().trim(), port, useProxyBox.isSelected(), usernameField.getText().trim(),
            new String(passwordField.getPassword()), useCredentialsBox.isSelected()), saveMode == SaveMode.IMMEDIATE);
        // Called last, so the base dialog's OK handling runs only after the settings are stored.
        super.okPressed();
    }
}
