/*
 * Drives the About plugin's licence actions through real Swing windows. open() fires an action on
 * the event thread and polls until a window of the wanted class shows, then collects all its
 * components. Buttons, combo boxes and labels are then found by type or text. Preferences and
 * licence files are pointed at a JUnit temporary folder before the application starts.
 */
package com.renlerex.sae.smp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.plugins.about.AboutPlugin;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.about.SignedInApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence entries of the About, behind the licence check: the borrow dialog offers the loan
 * days and a cancel sends nothing; once the backend reports a borrowed licence, the entry offers
 * its return and the licence dialog shows until when it is borrowed.
 */
class LicenceFromAboutTest {

    @TempDir
    static File home;

    @BeforeAll
    static void useTemporaryHome() {
        // Both properties are set before any test starts the application.
        System.setProperty("java.util.prefs.userRoot", new File(home, "prefs").getPath());
        System.setProperty("licenseParentFolder", home.getPath());
    }

    /**
     * Walks the components depth first, adding each parent before its children, nested containers
     * included.
     */
    private static void collect(Container container, List<Component> found) {
        for (Component component : container.getComponents()) {
            found.add(component);
            if (component instanceof Container child) {
                collect(child, found);
            }
        }
    }

    private static List<Component> open(Class<? extends Window> type, Action action) throws Exception {
        // The action runs on the event thread through invokeLater. If the action blocks while its
        // dialog shows, the test thread still keeps polling.
        SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(action, 0, null)));
        // Polls up to 200 times with 50 ms pauses, about 10 s, before failing.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    List<Component> found = new ArrayList<>();
                    collect(window, found);
                    return found;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " did not show");
    }

    /**
     * Returns the first button whose text matches exactly. orElseThrow fails the test if there is
     * none.
     */
    private static AbstractButton button(List<Component> components, String text) {
        return components.stream().filter(c -> c instanceof AbstractButton b && text.equals(b.getText()))
            .map(AbstractButton.class::cast).findFirst().orElseThrow();
    }

    @Test
    void borrowDialogThenBorrowedLicenceInformation() throws Exception {
        SignedInApplication.start();
        AboutPlugin about = (AboutPlugin) Application.getApplication().getPlugin(AboutPlugin.class);
        Action borrow = about.getBorrowLicenseAction();
        assertEquals(about.getString("BorrowLicenseAction.NAME"), borrow.getValue(Action.NAME));

        List<Component> borrowDialog = open(LicenseBorrowDialog.class, borrow);
        JComboBox<?> days = borrowDialog.stream().filter(JComboBox.class::isInstance).map(JComboBox.class::cast)
            .findFirst().orElseThrow();
        // The loan days offer 14 choices.
        assertEquals(14, days.getItemCount());
        // Only looked up, not clicked: this fails the test if the Borrow Now button is missing.
        button(borrowDialog, SaeRes.getString("LicenseBorrowDialog.BorrowNow"));
        // The click runs on the event thread and the test waits for it. The unchanged action name
        // checked next shows that nothing was borrowed.
        SwingUtilities.invokeAndWait(() -> button(borrowDialog, SaeRes.getString("CANCEL")).doClick());
        assertEquals(about.getString("BorrowLicenseAction.NAME"), borrow.getValue(Action.NAME));

        // Three days ahead: 3 × 86,400,000 ms.
        Date until = new Date(System.currentTimeMillis() + 3 * 86_400_000L);
        // Calling the callback's expiration update directly is what moves the About into the
        // borrowed state.
        new IntegrationCallBack(Session.getLicensing()).licenseExpirationUpdated(until, new Date());
        // The action is fetched again after the update, and it now carries the return name.
        assertEquals(about.getString("ReturnLicenseAction.NAME"), about.getBorrowLicenseAction().getValue(Action.NAME));

        List<Component> info = open(LicenseInfoDialog.class, about.getShowLicenseKeyDialogAction());
        List<String> texts = info.stream().filter(JLabel.class::isInstance).map(c -> ((JLabel) c).getText()).toList();
        assertTrue(texts.contains(SaeRes.getString("ShowLicenseKeyDialog.Expiration")), texts.toString());
        // The expiry must appear as a label formatted with the default date-time format.
        assertTrue(texts.contains(DateFormat.getDateTimeInstance().format(until)), texts.toString());
        // Closes the licence dialog on the event thread and waits for the click to finish.
        SwingUtilities.invokeAndWait(() -> button(info, SaeRes.getString("CLOSE")).doClick());
    }
}
