/*
 * Triggers the About plugin's update action on the Swing event thread, then polls the open windows
 * until an error dialog shows. It reads the address from the dialog's option pane and checks the
 * title and the query parts built from the licence's product name, the build number and the
 * default locale. The assumption limits the test to machines where java.awt.Desktop is not
 * supported.
 */
package com.renlerex.saf.plugins.about;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlerex.modelchecker.plugins.about.AboutPlugin;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.core.Application;

import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The update check of the About that the program's plugin factory creates: it opens the update page with the
 * product, version, build and language; where no browser can be opened it shows the page's address in an error.
 */
class UpdateCheckTest {

    @Test
    void theUpdateCheckShowsTheUpdatePageAddressWhenNoBrowserOpens() throws Exception {
        assumeFalse(Desktop.isDesktopSupported());
        SignedInApplication.start();
        AboutPlugin about = (AboutPlugin) Application.getApplication().getPlugin(AboutPlugin.class);
        // invokeLater leaves the test thread free to poll for the dialog while the action runs.
        SwingUtilities.invokeLater(() -> about.getUpdateAction().actionPerformed(new ActionEvent(about, 0, null)));

        Optional<JDialog> error = Optional.empty();
        // At most 100 polls of 100 ms, about ten seconds in all; the first showing JDialog is
        // taken, and orElseThrow fails the test if none appeared.
        for (int i = 0; i < 100 && error.isEmpty(); i++) {
            Thread.sleep(100);
            error = Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                .filter(JDialog.class::isInstance).map(JDialog.class::cast).findFirst();
        }
        JDialog dialog = error.orElseThrow();
        // Component 0 of the dialog's content pane is the option pane, and its message is the
        // address as a String.
        String url = (String) ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
        SwingUtilities.invokeAndWait(dialog::dispose);

        assertEquals(about.getResources().getString("UpdateAction.LAUNCHING_BROWSER_FAILED"), dialog.getTitle());
        assertTrue(url.startsWith("http://www.renlerex.com/update/update.php?product="
            + URLEncoder.encode(Session.getLicense().getProductName(), StandardCharsets.UTF_8) + "&version="), url);
        // The build number is URL-encoded in the expected ending, the language code is not.
        assertTrue(url.endsWith("&buildnumber=" + URLEncoder.encode(Application.getBuildNumber(), StandardCharsets.UTF_8)
            + "&lang=" + Locale.getDefault().getLanguage()), url);
    }
}
