/*
 * Fills the proxy settings dialog on the Swing event thread, presses OK, and reads the settings
 * back through ProxySettingUtils and the user preferences. The helper all gathers components of
 * one type depth first, and the test relies on its order to tell the text fields apart. The
 * password must come back in clear from getProxySettings but must not appear as written in the
 * preferences. No JVM proxy property may be set.
 */
package com.renlerex.saf.plugins.proxysettingsplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.smp.ui.ProxySettingsDialog;
import com.renlerex.saf.core.settings.SaveMode;
import com.renlerex.util.proxy.ProxySettingUtils;
import com.renlerex.util.proxy.ProxySettings;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ProxySettingsPluginTest {

    /**
     * Adds each component of the given type and still descends into it if it is a container.
     * Because JPasswordField is a JTextField, the password field is also in the text field list.
     */
    private static <T extends Component> List<T> all(Container container, Class<T> type, List<T> found) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container child) {
                all(child, type, found);
            }
        }
        return found;
    }

    @Test
    void proxyEnteredInTheDialogIsStoredWithAHiddenPasswordForTheNextStart() throws Exception {
        // Cleared first, so that the null check at the end shows the dialog set nothing, rather
        // than a value left from elsewhere.
        System.clearProperty("http.proxyHost");
        SwingUtilities.invokeAndWait(() -> {
            ProxySettingsDialog dialog = new ProxySettingsDialog(null, SaveMode.RESTART_NEEDED);
            List<JCheckBox> boxes = all(dialog.getContentPane(), JCheckBox.class, new ArrayList<>());
            List<JTextField> fields = all(dialog.getContentPane(), JTextField.class, new ArrayList<>());
            // Every box is ticked, which the assertions below expect to switch on both the proxy
            // and the credentials.
            boxes.forEach(box -> box.setSelected(true));
            // Text fields in traversal order: host at 0, port at 1, user name at 2. A layout
            // change reorders them.
            fields.get(0).setText("proxy.example.test");
            fields.get(1).setText("3128");
            fields.get(2).setText("anna");
            all(dialog.getContentPane(), JPasswordField.class, new ArrayList<>()).get(0).setText("s3cret");
            all(dialog.getContentPane(), AbstractButton.class, new ArrayList<>()).stream()
                .filter(button -> SaeRes.getString("OK").equals(button.getText())).findFirst().orElseThrow().doClick();
            dialog.dispose();
        });

        ProxySettings stored = ProxySettingUtils.getProxySettings();
        assertTrue(stored.isUseProxy() && stored.isUseCredentials());
        assertEquals(ProxySettings.HTTPS_PROXY_TYPE, stored.getType());
        assertEquals("proxy.example.test", stored.getHost());
        assertEquals(3128, stored.getPort());
        assertEquals("anna", stored.getUsername());
        assertEquals("s3cret", stored.getPassword());
        // The empty default makes a missing entry fail the check below, as does a stored value
        // that holds the password as typed.
        String kept = Preferences.userNodeForPackage(ProxySettingUtils.class).get(ProxySettingUtils.ENCRYPTED_PROXY_PASS, "");
        assertTrue(!kept.isEmpty() && !kept.contains("s3cret"), kept);
        assertNull(System.getProperty("http.proxyHost"));
        // Removes the saved settings for later runs; it is skipped when an assertion above fails.
        ProxySettingUtils.clearProxySettingFromPreferences();
    }
}
