/*
 * Drives the offline licensing tool window through its real Swing buttons: first saving this
 * machine's fingerprint, then importing an offline license. Buttons are found by label text from
 * the tool's resource bundle, and clicks are posted to the event thread. The modal file choosers
 * and message dialogs that the clicks open are found by polling the open windows from the test
 * thread and answered on the event thread. The saved file must equal the Base64 of the machine
 * info the application reports, and the import must end with the bundle's failure message.
 */
package com.renlerex.offline.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sae.smp.Licensing;
import com.renlerex.util.application.ApplicationUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saves the fingerprint of this computer under the proposed name and tries to import an unsigned
 * license, through the buttons and file choosers of the tool.
 */
class OfflineLicensingToolTest {

    /**
     * Button labels and the expected failure message are looked up by key here, so the test
     * matches the tool's text in the current locale.
     */
    private static final ResourceBundle res =
        ResourceBundle.getBundle("com.renlerex.offline.licensing.OfflineLicensingTool");

    /**
     * The cast is guarded by isInstance, so the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && test.test((T) component)) {
                return (T) component;
            }
            // JComponent extends Container, so this descends into every Swing component and not
            // only into panels.
            if (component instanceof Container child) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits for a shown dialog holding the component and hands it to the action on the event
     * thread.
     */
    private static <T extends Component> void whenShown(Class<T> type, java.util.function.BiConsumer<JDialog, T> action)
        throws Exception {
        // Polls up to 200 times with a 50 ms sleep between rounds, about ten seconds, because the
        // dialog opens asynchronously after a click posted with invokeLater.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog dialog && dialog.isShowing()) {
                    // The first showing dialog whose content pane holds such a component wins; the
                    // predicate accepts any instance.
                    T component = find(dialog.getContentPane(), type, c -> true);
                    if (component != null) {
                        // invokeAndWait runs the action on the event thread and waits for it, so
                        // the selection is approved or the message read before the test goes on.
                        SwingUtilities.invokeAndWait(() -> action.accept(dialog, component));
                        return;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No dialog with a " + type.getSimpleName() + " was shown");
    }

    private static void click(OfflineLicensingTool tool, String labelKey) {
        // The label is read on the test thread, so a missing key fails here rather than on the
        // event thread.
        String label = res.getString(labelKey);
        // invokeLater, not invokeAndWait: doClick opens a modal dialog and does not return until
        // that dialog closes, so waiting here would keep the test from ever closing it.
        SwingUtilities.invokeLater(() -> find(tool.getContentPane(), AbstractButton.class,
            b -> label.equals(b.getText())).doClick());
    }

    @Test
    void savesFingerprintAndRefusesUnsignedLicense(@TempDir File dir) throws Exception {
        // The tool is created and shown on the event thread, and the reference carries it out of
        // the lambda.
        AtomicReference<OfflineLicensingTool> toolRef = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            toolRef.set(new OfflineLicensingTool());
            toolRef.get().setVisible(true);
        });
        OfflineLicensingTool tool = toolRef.get();

        click(tool, "OfflineLicensingTool.MachineFingerprint.Save.Button.Label");
        // The user keeps the proposed name and picks the folder: the file gets the extension once.
        whenShown(JFileChooser.class, (dialog, chooser) -> {
            chooser.setSelectedFile(new File(dir, chooser.getSelectedFile().getName()));
            chooser.approveSelection();
        });
        File saved = new File(dir, "renlerex.fingerprint");
        // Saving happens after the chooser closes, so the file is polled for up to 100 × 50 ms
        // until it has content.
        for (int i = 0; i < 100 && saved.length() == 0; i++) {
            Thread.sleep(50);
        }
        // Expected content is the Base64 of the machine info's UTF-8 bytes with nothing around it,
        // since readString returns the whole file.
        String machine = ApplicationUtils.askSystemForMachineInfo(Licensing.getLicensingParentFolder()).orElseThrow();
        assertEquals(Base64.getEncoder().encodeToString(machine.getBytes(StandardCharsets.UTF_8)),
            Files.readString(saved.toPath()));

        File unsigned = new File(dir, "office.jwt");
        // A token in compact form with three dot-separated parts and an empty last part (no
        // signature), followed by a newline.
        Files.writeString(unsigned.toPath(), "eyJhbGciOiJub25lIn0.eyJwcm9kdWN0IjoiT2ZmaWNlIn0.\n");
        click(tool, "OfflineLicensingTool.ImportOfflineLicense.Button.Label");
        whenShown(JFileChooser.class, (dialog, chooser) -> {
            chooser.setSelectedFile(unsigned);
            chooser.approveSelection();
        });
        AtomicReference<Object> message = new AtomicReference<>();
        // The failed import shows a message dialog. Its message is captured and the dialog
        // disposed so that the test can continue.
        whenShown(JOptionPane.class, (dialog, pane) -> {
            message.set(pane.getMessage());
            dialog.dispose();
        });
        assertEquals(res.getString("OfflineLicensingTool.ImportOfflineLicense.Import.Failed"), message.get());
        // The tool window is disposed on the event thread once the checks are done.
        SwingUtilities.invokeAndWait(tool::dispose);
    }
}
