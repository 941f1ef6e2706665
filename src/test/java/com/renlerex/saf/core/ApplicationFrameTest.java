/*
 * Builds one ModelChecker behind the licence check in @BeforeAll, and every test shares it. State
 * left by one test, such as the current perspective, selected layout or added views, is seen by
 * the next. Function keys are simulated by running the action bound in the root pane's input map,
 * and clicks by dispatching MouseEvents on the event thread. Components are found by their names.
 * The licence-agreement test runs EULADialog on its own thread and answers it through the dialog's
 * default button.
 */
package com.renlerex.saf.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.csm.CSMPerspective;
import com.renlerex.modelchecker.core.ModelChecker;
import com.renlerex.modelchecker.core.SmcPerspective;
import com.renlerex.modelchecker.plugins.about.EULADialog;
import com.renlerex.modelchecker.plugins.fileplugin.FilePlugin;
import com.renlerex.modelchecker.plugins.fileplugin.ui.FileViewPanel;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.ShowViewAction;
import com.renlerex.saf.core.ui.ViewPane;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.smp.license.LicenseBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The application as Application.main builds it behind the licence check: the plugins of the
 * plugin factories, the perspectives with their default layouts, the frame with its views and the
 * licence agreement that the start asks to accept.
 */
class ApplicationFrameTest {

    /**
     * Shared by all tests; built once and never rebuilt.
     */
    private static Application app;

    @BeforeAll
    static void startBehindTheLicenceCheck() throws Exception {
        // The licensing folder is redirected to a fresh temporary folder.
        File home = Files.createTempDirectory("smc-home").toFile();
        System.setProperty("licenseParentFolder", home.getAbsolutePath());
        // The session holds a licence as after a sign-in; the licensing stand-in itself refuses.
        BehindLicenceCheck.hold(new LicenseBuilder("Office").toLicense());
        // MouseEvent's class initialiser takes the toolkit lock, which the X toolkit thread holds
        // while it turns the pointer entering the shown frame into a MouseEvent: initialised first on
        // the event thread by the synthetic clicks below, the two threads would wait on each other.
        Class.forName(MouseEvent.class.getName());
        // Built on this thread while the event thread runs, as Application.main builds it on the
        // main thread.
        app = new ModelChecker();
        // Command-line arguments are parsed before the views are added to the perspectives.
        app.parseCommandLineArgs(new String[] { "-nostartdialog" });
        app.addViewsToPerspectives(app.getPlugIns(), false);
        // Layouts are loaded last, after the views exist in the perspectives.
        app.getPerspective().loadLayouts();
    }

    @Test
    void frameShowsThePerspectivesOwnPanelWithItsToolbarRowAlsoAfterTheRulesetManager() throws Exception {
        Perspective perspective = SmcPerspective.getInstance();
        assertSame(perspective.getPerspectivePanel(), app.getFrame().getContentPane());

        // F12 switches to CSMPerspective, the ruleset manager.
        press(KeyEvent.VK_F12);
        assertSame(CSMPerspective.getInstance(), app.getPerspective());
        SwingUtilities.invokeAndWait(() -> {
            Component fileLabel = find(app.getFrame(), "FILE");
            // A press followed by a release on the FILE label is dispatched synchronously inside
            // invokeAndWait, with popupTrigger false. The assertions then expect the original
            // perspective to be current again.
            fileLabel.dispatchEvent(new MouseEvent(fileLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            fileLabel.dispatchEvent(new MouseEvent(fileLabel, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
        });

        assertSame(perspective, app.getPerspective());
        Container shown = app.getFrame().getContentPane();
        // After switching back, the content pane must again be the perspective's own panel, with
        // its add-view button and view toolbar inside it.
        assertSame(perspective.getPerspectivePanel(), shown);
        assertTrue(SwingUtilities.isDescendingFrom(perspective.getAddViewButton(), shown));
        assertTrue(SwingUtilities.isDescendingFrom(perspective.getViewToolBar(), shown));
    }

    @Test
    void frameBuiltByAPluginWorkerDuringTheStartIsTheOnlyFrame() {
        // Exactly one ApplicationFrame must exist among the frames of this JVM, and it must be the
        // application's own frame.
        assertEquals(List.of(app.getFrame()),
            Arrays.stream(Frame.getFrames()).filter(ApplicationFrame.class::isInstance).toList());
    }

    @Test
    void functionKeysSwitchLayoutAndRulesetManager() throws Exception {
        assertSame(SmcPerspective.getInstance(), app.getPerspective());
        // The first three layouts are File, Model and Check, so F3 selects the third and F2 the
        // second.
        assertEquals("[File, Model, Check]",
            app.getPerspective().getPerspectivePanel().getViewLayouts().subList(0, 3).toString());

        press(KeyEvent.VK_F3);
        assertEquals("Check", app.getPerspective().getPerspectivePanel().getSelectedLayout().getName());
        press(KeyEvent.VK_F2);
        assertEquals("Model", app.getPerspective().getPerspectivePanel().getSelectedLayout().getName());

        press(KeyEvent.VK_F12);
        assertSame(CSMPerspective.getInstance(), app.getPerspective());
        // A second F12 returns to SmcPerspective, and the layout selected before, Model, is still
        // selected.
        press(KeyEvent.VK_F12);
        assertSame(SmcPerspective.getInstance(), app.getPerspective());
        assertEquals("Model", app.getPerspective().getPerspectivePanel().getSelectedLayout().getName());
    }

    @Test
    void layoutTabAndAddViewMenuOfTheFrameAddViewsToTheLayout() throws Exception {
        PerspectivePanel panel = app.getPerspective().getPerspectivePanel();
        List<String> names = List.of("Information takeoff", "Classification");
        SwingUtilities.invokeAndWait(() -> {
            // Showing the frame inside invokeAndWait lets the tab and button clicks reach realised
            // components.
            app.getFrame().setVisible(true);
            Component modelTab = find(app.getFrame(), "MODEL");
            // Pressing the MODEL tab selects the Model layout that the views are added to.
            modelTab.dispatchEvent(new MouseEvent(modelTab, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            for (String name : names) {
                ((JButton) find(app.getFrame(), "ADD VIEW")).doClick();
                // Each ADD VIEW click opens a popup menu, which is the first element of the menu
                // selection path. The item whose view name matches, ignoring case, is clicked;
                // orElseThrow fails the test if the name is missing.
                JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
                Arrays.stream(menu.getComponents()).map(JMenuItem.class::cast)
                    .filter(item -> ((ShowViewAction) item.getAction()).getView().getName().equalsIgnoreCase(name))
                    .findFirst().orElseThrow().doClick();
            }
            // Storing the layout makes getViewIds reflect the views just added.
            panel.storeCurrentViewLayout();
        });

        assertEquals("Model", panel.getSelectedLayout().getName());
        List<String> ids = Arrays.asList(panel.getSelectedLayout().getViewIds());
        // Both named views must be visible and listed in the Model layout, so the count must equal
        // 2.
        assertEquals(names.size(), Arrays.stream(app.getPerspective().getViews())
            .filter(view -> names.stream().anyMatch(view.getName()::equalsIgnoreCase))
            .filter(view -> view.isVisible() && ids.contains(view.getUniqueId())).count());
    }

    @Test
    void backstageShowsTheChosenCard() throws Exception {
        FileViewPanel backstage = (FileViewPanel) FilePlugin.getInstance().getFileView().getViewPanel();
        // Each card is chosen by an action name, and the shown card is checked through its
        // component name.
        SwingUtilities.invokeAndWait(() -> backstage.showPanel("SwitchSettingsAction"));
        assertTrue(find(backstage, "SETTINGS").isVisible());
        assertFalse(find(backstage, "RECENT").isVisible());
        SwingUtilities.invokeAndWait(() -> backstage.showPanel("SwitchHelpAction"));
        assertTrue(find(backstage, "HELP").isVisible());
        SwingUtilities.invokeAndWait(() -> backstage.showPanel("SwitchRecentAction"));
        assertTrue(find(backstage, "RECENT").isVisible());
        assertFalse(find(backstage, "HELP").isVisible());
    }

    @Test
    void licenceAgreementAcceptedOnceIsNotShownAgain() throws Exception {
        Preferences preferences = Preferences.userNodeForPackage(EULADialog.class);
        // Removing the key makes the dialog show again for this build.
        preferences.remove("accepted-eula-" + Application.getBuildNumber());
        // The dialog blocks until it is answered, so it runs on its own thread while this one
        // finds it; polling takes up to 10 seconds.
        Thread start = new Thread(EULADialog::showEULADialogActionWithAcceptAndExit);
        start.start();
        JDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            dialog = (JDialog) Arrays.stream(Window.getWindows())
                .filter(window -> window instanceof EULADialog && window.isShowing()).findFirst().orElse(null);
        }
        JButton accept = dialog.getRootPane().getDefaultButton();
        SwingUtilities.invokeAndWait(accept::doClick);
        // Waits up to 10 seconds for the accept to let the thread finish.
        start.join(10000);

        assertFalse(start.isAlive());
        assertTrue(preferences.getBoolean("accepted-eula-" + Application.getBuildNumber(), false));
        // With the flag now set, this call must return without showing a dialog; a modal dialog
        // shown here would block invokeAndWait and the test.
        SwingUtilities.invokeAndWait(EULADialog::showEULADialogActionWithAcceptAndExit);
    }

    @Test
    void rightClickOnAViewsNameOffersToMaximizeCloseAndUndockIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            app.getFrame().setVisible(true);
            Component modelTab = find(app.getFrame(), "MODEL");
            modelTab.dispatchEvent(new MouseEvent(modelTab, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            JLabel name = viewName(app.getFrame());
            // The press is dispatched with popupTrigger true, as a right click. Only entries with
            // an action are counted, and three are expected.
            name.dispatchEvent(new MouseEvent(name, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true));
            JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            assertEquals(3, Arrays.stream(menu.getComponents()).filter(item -> ((JMenuItem) item).getAction() != null).count());
            // Hiding the menu clears the menu selection so later tests start without an open
            // popup.
            menu.setVisible(false);
        });
    }

    /**
     * Finds the first showing label inside a ViewPane whose text equals the upper-case name of
     * that pane's view, which is the view's title label. Returns null if there is none.
     */
    private static JLabel viewName(Container container) {
        for (Component child : container.getComponents()) {
            if (child instanceof JLabel label && label.isShowing()
                && SwingUtilities.getAncestorOfClass(ViewPane.class, label) instanceof ViewPane pane
                && pane.getView().getName().toUpperCase().equals(label.getText())) {
                return label;
            }
            JLabel found = child instanceof Container inner ? viewName(inner) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Looks up the action bound in the WHEN_IN_FOCUSED_WINDOW map to the key's release, with no
     * modifiers (the true in getKeyStroke), and runs it directly on the event thread. No focus or
     * real keyboard is needed.
     */
    private static void press(int key) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JRootPane rootPane = app.getFrame().getRootPane();
            Object name = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .get(KeyStroke.getKeyStroke(key, 0, true));
            rootPane.getActionMap().get(name).actionPerformed(new ActionEvent(rootPane, 0, null));
        });
    }

    /**
     * Depth-first search by component name: each child is checked before its own children. Returns
     * null when nothing matches.
     */
    private static Component find(Container container, String name) {
        for (Component child : container.getComponents()) {
            Component found = name.equals(child.getName()) ? child
                : child instanceof Container ? find((Container) child, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
