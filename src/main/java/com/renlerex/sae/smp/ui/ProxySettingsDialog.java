package com.renlerex.sae.smp.ui;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.util.proxy.ProxySettingUtils;
import com.renlerex.util.proxy.ProxySettings;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

/**
 * The proxy settings of the sign-in window. OK stores the settings in the preferences; closing
 * the window otherwise leaves them as they were.
 */
public final class ProxySettingsDialog extends Stage {

    private final CheckBox useProxyBox = new CheckBox(SaeRes.getString("SignInDialog.ProxySettings"));
    private final ComboBox<String> typeCombo = new ComboBox<>();
    private final TextField addressField = new TextField();
    private final TextField portField = new TextField("80");
    private final CheckBox useCredentialsBox = new CheckBox(SaeRes.getString("ProxySettingsDialog.Autentification"));
    private final TextField usernameField = new TextField();
    private final PasswordField passwordField = new PasswordField();
    private boolean settingsChanged = false;

    public ProxySettingsDialog() {
        setTitle(SaeRes.getString("ProxySettingsDialog.Title"));
        typeCombo.getItems().addAll("HTTP(S) Connect", "Socks v4");
        typeCombo.getSelectionModel().selectFirst();
        ProxySettings existing = ProxySettingUtils.getProxySettings();
        if (existing != null) {
            useProxyBox.setSelected(existing.isUseProxy());
            typeCombo.getSelectionModel().select(existing.getType());
            addressField.setText(existing.getHost());
            portField.setText(String.valueOf(existing.getPort()));
            useCredentialsBox.setSelected(existing.isUseCredentials());
            usernameField.setText(existing.getUsername());
            passwordField.setText(existing.getPassword());
        }
        Button okButton = new Button(SaeRes.getString("OK"));
        okButton.setDefaultButton(true);
        okButton.setOnAction(e -> {
            storeSettings();
            close();
        });

        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(8);
        grid.setPadding(new Insets(15));
        grid.add(useProxyBox, 0, 0, 2, 1);
        grid.addRow(1, new Label(SaeRes.getString("ProxySettingsDialog.ProxyType")), typeCombo);
        grid.addRow(2, new Label(SaeRes.getString("ProxySettingsDialog.Address")), addressField);
        grid.addRow(3, new Label(SaeRes.getString("ProxySettingsDialog.Port")), portField);
        grid.add(useCredentialsBox, 0, 4, 2, 1);
        grid.addRow(5, new Label(SaeRes.getString("ProxySettingsDialog.Username")), usernameField);
        grid.addRow(6, new Label(SaeRes.getString("ProxySettingsDialog.Password")), passwordField);
        grid.add(okButton, 1, 7);
        setScene(new Scene(grid));
    }

    /**
     * True once OK has stored the settings.
     */
    public boolean isSettingsChanged() {
        return settingsChanged;
    }

    /**
     * An unreadable port is stored as 80.
     */
    private void storeSettings() {
        int port = 80;
        try {
            port = Integer.parseInt(portField.getText().trim());
        } catch (NumberFormatException ignore) {
        }
        ProxySettingUtils.storeProxySettingToPreferences(new ProxySettings(typeCombo.getValue(),
            addressField.getText().trim(), port, useProxyBox.isSelected(), usernameField.getText().trim(),
            passwordField.getText(), useCredentialsBox.isSelected()), false);
        settingsChanged = true;
    }
}
