/*
 * Drives the HTML export dialog from the test thread as a user would. The action starts on the
 * Swing event thread, and the test polls the open windows until the "Export HTML" dialog shows. It
 * then presses the dialog's " ... " buttons to pick the rule-set folder and the report file in
 * file choosers, and finally clicks the default button. collect gathers those buttons in component
 * order, choose clicks one and answers the chooser it opens, and find locates a chooser inside a
 * dialog. Each test first saves a .cset into a temporary folder and reads the written page at the
 * end.
 */
package com.renlerex.saf.plugins.presentationplugin.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.constraints.construction.UniqueSpaceNumberConstraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The HTML report lists the names and descriptions of the rule sets in the folder chosen in its
 * dialog; the test starts behind the licence check.
 */
class HtmlReportActionTest {

    @Test
    @Timeout(120)
    void rulesetFolderIsListedInTheHtmlPage(@TempDir Path dir) throws Exception {
        SignedInApplication.start();
        // The system property is global and stays set for the rest of the JVM run.
        System.setProperty("disableFileOpening", "true");
        File rulesets = Files.createDirectory(dir.resolve("rulesets")).toFile();
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        ruleSet.setDescriptiveName("Space numbers");
        ruleSet.add(new UniqueSpaceNumberConstraint());
        // The rule set is saved as a file into the folder the dialog is pointed at below, since
        // the report lists the rule sets found there.
        Model.saveModel(ruleSet, new File(rulesets, "numbers.cset"));
        // The report file is chosen in the dialog's file chooser, as a user picks it.
        File report = Files.createFile(dir.resolve("report.html")).toFile();

        HtmlReportAction action = new HtmlReportAction();
        // invokeLater returns at once, which leaves the test thread free to find and work the
        // dialog while actionPerformed is still running on the event thread.
        SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(this, 0, "")));
        JDialog dialog = null;
        // Polls every 100 ms with no limit of its own; the 120-second timeout ends the test if the
        // dialog never shows.
        while (dialog == null) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                // getWindows also lists hidden windows, so only a showing dialog with this exact
                // title is taken.
                if (window instanceof JDialog shown && shown.isShowing() && "Export HTML".equals(shown.getTitle())) {
                    dialog = shown;
                }
            }
        }
        List<AbstractButton> choosers = new ArrayList<>();
        collect(dialog, choosers);
        // An effectively final copy, because the lambda below cannot capture dialog, which is
        // reassigned in the loop.
        JDialog exportDialog = dialog;
        // The indexes count the " ... " buttons in traversal order: index 1 opens the rule-set
        // folder chooser and index 4 the report file chooser. Reordering the dialog's fields
        // breaks them.
        choose(choosers.get(1), rulesets);
        choose(choosers.get(4), report);
        SwingUtilities.invokeAndWait(() -> exportDialog.getRootPane().getDefaultButton().doClick());
        // An empty task queued after the click runs only once everything queued before it has run,
        // so the export is done before the file is read.
        SwingUtilities.invokeAndWait(() -> { });
        String html = Files.readString(report.toPath());
        assertTrue(html.contains("Space numbers"), html);
        // The rule label shows that the rules themselves were written, not only the rule set's
        // name.
        assertTrue(html.contains("<b>Rule Name : </b>"), html);
    }

    @Test
    @Timeout(120)
    void nestedRulesetListsItsRules(@TempDir Path dir) throws Exception {
        SignedInApplication.start();
        System.setProperty("disableFileOpening", "true");
        File rulesets = Files.createDirectory(dir.resolve("rulesets")).toFile();
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        ConstraintModel nested = new CsetFactoryPlugin().createModel();
        nested.add(new UniqueSpaceNumberConstraint());
        ruleSet.add(nested);
        Model.saveModel(ruleSet, new File(rulesets, "nested.cset"));
        File report = Files.createFile(dir.resolve("report.html")).toFile();

        SwingUtilities.invokeLater(() -> new HtmlReportAction().actionPerformed(new ActionEvent(this, 0, "")));
        JDialog dialog = null;
        while (dialog == null) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog shown && shown.isShowing() && "Export HTML".equals(shown.getTitle())) {
                    dialog = shown;
                }
            }
        }
        List<AbstractButton> choosers = new ArrayList<>();
        collect(dialog, choosers);
        JDialog exportDialog = dialog;
        choose(choosers.get(1), rulesets);
        choose(choosers.get(4), report);
        SwingUtilities.invokeAndWait(() -> exportDialog.getRootPane().getDefaultButton().doClick());
        SwingUtilities.invokeAndWait(() -> { });
        String html = Files.readString(report.toPath());
        assertTrue(html.contains("<b>Rule Name : </b>"), html);
    }

    /**
     * Depth-first walk that adds buttons labelled " ... " in the order their containers list them.
     * A matching button is not searched further, and any other container is descended into. The
     * indexes used by the tests depend on this order.
     */
    private static void collect(Container container, List<AbstractButton> buttons) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton b && " ... ".equals(b.getText())) {
                buttons.add(b);
            } else if (component instanceof Container child) {
                collect(child, buttons);
            }
        }
    }

    /**
     * Clicks the button later on the event thread, then polls every 100 ms until a showing dialog
     * holds a JFileChooser. The file is set and approved on the event thread, and the 300 ms pause
     * lets the chooser close before the next step.
     */
    private static void choose(AbstractButton button, File file) throws Exception {
        SwingUtilities.invokeLater(button::doClick);
        JFileChooser chooser = null;
        while (chooser == null) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog d) {
                    chooser = find(d);
                }
            }
        }
        JFileChooser c = chooser;
        SwingUtilities.invokeAndWait(() -> { c.setSelectedFile(file); c.approveSelection(); });
        Thread.sleep(300);
    }

    /**
     * Returns the first JFileChooser found depth first, or null when the container holds none.
     */
    private static JFileChooser find(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JFileChooser c) {
                return c;
            } else if (component instanceof Container child && find(child) != null) {
                return find(child);
            }
        }
        return null;
    }
}
