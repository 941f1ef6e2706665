/*
 * Starts the whole program through ModelChecker.main with the -ac and -nostartdialog flags once a
 * licence is held, then waits for the archicad object to receive startOK. It saves two .smc copies
 * of an opened building into the temp folder. A CHECK_MODELS request naming a plan and a missing
 * linked model is sent from another thread, because the call returns only when the program
 * replies. Meanwhile the test thread answers each showing option pane with yes and each file
 * chooser with A.smc. The reply must name A.smc by its canonical path.
 */
package com.renlerex.saf.plugins.archicadplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.core.ModelChecker;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smp.license.LicenseBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.archicad.ArchicadStandIn;

/**
 * Archicad, which started the program (-ac) behind the licence check, asks about a plan whose linked
 * model file is gone: the user answers yes to each question and locates another saved model, which
 * then stays open in place of the one that was open. Apart from ArchicadLinkTest, as the program
 * starts once a run.
 */
class ArchicadLocateModelTest {

    @Test
    void locatedModelStaysOpen(@TempDir File dir) throws Exception {
        ArchicadStandIn archicad = new ArchicadStandIn();
        // Sets licenseParentFolder to the temp folder before the licence is held and the program
        // started.
        System.setProperty("licenseParentFolder", dir.getAbsolutePath());
        BehindLicenceCheck.hold(new LicenseBuilder("Office").toLicense());
        ModelChecker.main(new String[] {"-ac", "-nostartdialog"});
        // Waits, with a limit of 120, for the program's startOK message; the requests below need a
        // started program.
        assertEquals("startOK~", archicad.await("startOK", 120));
        ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
        SModel project = HeadlessModels.openAsCurrentProject("building.ifc");
        File located = new File(dir, "A.smc");
        // Two saved models: A.smc is the file the chooser is given below, B.smc is saved after it.
        assertTrue(plugin.getSaveAsAction().saveAsModel(project, located, true, null));
        assertTrue(plugin.getSaveAsAction().saveAsModel(project, new File(dir, "B.smc"), true, null));

        CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> {
            try {
                // The linked model's path lies in a gone folder that is never created, so the
                // model it names does not exist.
                return archicad.request("CHECK_MODELS", "\"" + new File(dir, "plan.pln") + "\",\"" + new File(dir, "gone/linked.smc") + "\"");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Polls every 200 ms until the request has a reply, answering on the event thread whatever
        // dialog is showing in each round.
        while (!answer.isDone()) {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    // In one window an option pane is answered first; a file chooser is only
                    // looked for when the window has no option pane.
                    if (window.isShowing() && find(window, JOptionPane.class) != null) {
                        find(window, JOptionPane.class).setValue(JOptionPane.YES_OPTION);
                    } else if (window.isShowing() && find(window, JFileChooser.class) != null) {
                        find(window, JFileChooser.class).setSelectedFile(located);
                        find(window, JFileChooser.class).approveSelection();
                    }
                }
            });
        }
        // The reply is RoxContinue~ followed by the canonical path of the located file.
        assertEquals("RoxContinue~" + located.getCanonicalPath(), answer.get());
    }

    /**
     * Depth-first: a matching child is returned without looking inside it, otherwise its own
     * children are searched.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            T found = type.isInstance(child) ? type.cast(child) : child instanceof Container c ? find(c, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
