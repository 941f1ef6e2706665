/*
 * Builds the Help tab: a left column of clickable actions beside an InfoPanel, both framed by the
 * same compound border. updateActions rebuilds the action list from scratch in a fixed order:
 * help, resource links, layout videos, plugin links, product links, update and license actions,
 * terms, and an optional HTML report. Null entries mark group boundaries and become separators.
 * The rebuild runs in the constructor and again each time the panel is made visible, so license
 * state, plugin links and system properties are read anew on every show. Link actions open their
 * URL in the browser and log an IOException instead of throwing it.
 */
package com.renlerex.modelchecker.plugins.fileplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.icons.Icons;
import com.renlerex.modelchecker.plugins.about.AboutPlugin;
import com.renlerex.modelchecker.plugins.about.actions.ShowTnCAction;
import com.renlerex.modelchecker.plugins.about.actions.UpdateAction;
import com.renlerex.modelchecker.plugins.fileplugin.FilePlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.Link;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.ui.ActionLabel;
import com.renlerex.saf.core.ui.LayoutVideos.LayoutVideo;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.saf.plugins.presentationplugin.actions.HtmlReportAction;
import com.renlerex.smp.HiddenFeature;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class HelpPanel extends SafPanel
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Layouts with these names contribute no videos, even when they have some.
     */
    private static final String[] excludedLayoutNames = new String[] { "File", "Model", "Checking",
        "Communication", "Information Take-off" };

    private final JPanel buttonPanel = new JPanel();
    /**
     * Kept as a field so isActionAvailable can query the list from the latest rebuild. Null
     * entries stand for separators.
     */
    private final List<Action> actionsList = new ArrayList<>();

    @Override
    public void setVisible(boolean visible)
    {
        // Rebuilds on every show, not just the first, so the list reflects the current license and
        // properties.
        super.setVisible(visible);
        if (visible) {
            updateActions();
        }
    }

    /**
     * Panel for the Help tab.
     */
    @VisibleForTesting
    public HelpPanel()
    {
        super(new BorderLayout(Theme.getViewPadding(), Theme.getViewPadding()));
        setName("HELP");

        Border border = BorderFactory.createEmptyBorder(Theme.getViewPadding(),
            Theme.getViewPadding(), Theme.getViewPadding(), Theme.getViewPadding());
        Border outerEdge = BorderFactory.createLineBorder(Theme.getBorderColor());
        // Line border outside, padding inside. The same border instance is shared by the button
        // panel and the info panel.
        outerEdge = BorderFactory.createCompoundBorder(outerEdge, border);

        buttonPanel.setBorder(outerEdge);
        add(buttonPanel, BorderLayout.WEST);

        InfoPanel infoPanel = new InfoPanel();
        infoPanel.setBorder(outerEdge);
        add(infoPanel, BorderLayout.CENTER);

        Color fileViewPanelBackgroundColor = Colors.getColor("FileViewPanel.card.background");
        buttonPanel.setBackground(fileViewPanelBackgroundColor);
        infoPanel.setBackground(fileViewPanelBackgroundColor);

        updateActions();
    }

    @SuppressFBWarnings(value = "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS")
    private void updateActions()
    {
        Application app = Application.getApplication();
        AboutPlugin aboutPlugin = (AboutPlugin)app.getPlugin(AboutPlugin.class);

        // Cleared first so that repeated calls from setVisible do not append duplicates.
        actionsList.clear();
        actionsList.add(app.getPerspective().getHelpAction());

        // Each short name becomes the key ShowHelpFromURLAction.<name> in the FilePlugin
        // resources, for example ShowHelpFromURLAction.Support.
        actionsList.add(new ShowHelpFromURLAction("Support"));
        actionsList.add(new ShowHelpFromURLAction("Feedback"));
        actionsList.add(new ShowHelpFromURLAction("Tutorials"));

        ArrayList<LayoutVideo> videos = collectVideos();
        // The separator is added only when videos exist, so an empty video group leaves no stray
        // divider.
        if (!videos.isEmpty()) {
            actionsList.add(null);
            for (LayoutVideo video : videos) {
                // The name is wrapped in HTML underline tags so the label reads as a link.
                String title = "<html><u>" + video.getName() + "</u></html>";
                actionsList.add(new ShowVideoFromURLAction(title, video.getUrl().toString()));
            }
        }

        actionsList.add(null);
        // Every plugin's links use the three-argument constructor, which takes the link's own
        // name, URL and icon instead of resource keys.
        for (PlugInInterface plugin : app.getPlugIns()) {
            for (Link link : plugin.getLinks()) {
                String title = "<html><u>" + link.getName() + "</u></html>";
                actionsList.add(new ShowHelpFromURLAction(
                    title, link.getUrl(), link.getIcon()));
            }
        }

        actionsList.add(null);
        actionsList.add(new ShowHelpFromURLAction("RenlerexModelChecker"));
        actionsList.add(new ShowHelpFromURLAction("RenlerexCenter"));
        actionsList.add(new ShowHelpFromURLAction("BuyRenlerex"));

        actionsList.add(null);
        actionsList.add(aboutPlugin.getUpdateAction());

        boolean offline = Session.isOfflineLicenseActive();
        actionsList.add(aboutPlugin.getShowLicenseKeyDialogAction());

        // Borrow is offered only online, and only when the license lacks the WORKSTATION feature
        // or the system property enableLicenseReturn is exactly "true". For example, an online
        // license with WORKSTATION and no property set gets no borrow action.
        if (!offline && (!Session.getLicensing().hasFeatureInOptions(HiddenFeature.WORKSTATION) ||
            "true".equals(System.getProperty("enableLicenseReturn")))) {
            actionsList.add(aboutPlugin.getBorrowLicenseAction());
        }

        actionsList.add(null);
        actionsList.add(new ShowTnCAction());

        // The HTML report action is added only when the system property localize is "true"; it
        // defaults to "false".
        if ("true".equals(System.getProperty("localize", "false"))) {
            actionsList.add(new HtmlReportAction());
        }

        Action[] actions = actionsList.toArray(new Action[0]);

        // One constraints object is reused for every row. GridBagLayout copies the constraints on
        // add, so changing gridy afterwards does not move earlier components.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(10, 10, 0, 10);

        HoverCursorListener mouseListener = new HoverCursorListener();

        // The old labels and separators are removed before the layout is replaced, so a rebuild
        // starts from an empty column.
        buttonPanel.removeAll();
        buttonPanel.setLayout(new GridBagLayout());
        for (int i = 0; i < actions.length; ++i) {
            // Only the last row gets vertical weight 1, which soaks up spare height and keeps
            // every entry packed at the top.
            c.weighty = i == actions.length - 1 ? 1 : 0;
            if (actions[i] != null) {
                c.fill = GridBagConstraints.HORIZONTAL;

                ActionLabel button = new ActionLabel(actions[i]);
                // Only URL, video and update actions get the link color and the hand-cursor hover
                // listener; others keep the default label look.
                if (actions[i] instanceof ShowHelpFromURLAction
                        || actions[i] instanceof ShowVideoFromURLAction
                        || actions[i] instanceof UpdateAction) {
                    button.setForeground(Colors.getColor("linkColor"));
                    button.addMouseListener(mouseListener);
                }
                buttonPanel.add(button, c);
            } else if (i > 0 && actions[i - 1] != null) {
                c.fill = GridBagConstraints.HORIZONTAL;
                buttonPanel.add(new JSeparator(), c);
            }

            c.gridy++;
        }

        // The components change while the panel may already be on screen, so layout and painting
        // are requested explicitly.
        buttonPanel.revalidate();
        buttonPanel.repaint();
    }

    /**
     * Searches layouts for videos.
     *
     * @return a collection of the videos.
     */
    private ArrayList<LayoutVideo> collectVideos()
    {
        // Walks every layout of every perspective, skipping layouts without videos and the
        // excluded names, and keeps videos in that order.
        ArrayList<LayoutVideo> videos = new ArrayList<>();
        Application application = Application.getApplication();
        Perspective[] perspectives = application.getPerspectives();
        for (Perspective p : perspectives) {
            PerspectivePanel perspectivePanel = p.getPerspectivePanel();
            for (ViewLayout layout : perspectivePanel.getViewLayouts()) {
                if (!layout.hasVideos() || isExcludedLayout(layout)) {
                    continue;
                }

                videos.addAll(layout.getLayoutVideos().getVideos());
            }
        }
        return videos;
    }

    private boolean isExcludedLayout(ViewLayout layout)
    {
        for (String name : excludedLayoutNames) {
            if (name.equals(layout.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if an action is available in the panel.
     *
     * @param actionName name of the action to search for
     * @return true if the action is available
     */
    @VisibleForTesting
    public boolean isActionAvailable(String actionName)
    {
        // Compares against each action's "Name" value and skips the null separator entries.
        return actionsList.stream()
            .anyMatch(action -> action != null && action.getValue("Name").equals(actionName));
    }

    private static final class ShowHelpFromURLAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Takes the display name and URL directly. performAction later reads the URL back from the
         * short-description value.
         */
        private ShowHelpFromURLAction(String nameKey, String url, Icon icon)
        {
            super(nameKey, url, icon, LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        /**
         * @param nameKey the name of the action to add to the key
         */
        private ShowHelpFromURLAction(String nameKey)
        {
            // Name and URL come from the FilePlugin bundle under the prefixed key instead of being
            // passed in.
            super("ShowHelpFromURLAction." + nameKey, FilePlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent)
        {
            String url = null;
            try {
                // A failure to open the URL is logged with the URL and not rethrown, so the click
                // simply does nothing visible.
                url = (String)getValue(AbstractSafAction.SHORT_DESCRIPTION);
                BrowserLauncher.openURL(url);
            } catch (IOException ex) {
                logger.error("Unable to openURL URL {}", url, ex);
            }
        }
    }

    private static final class ShowVideoFromURLAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private ShowVideoFromURLAction(String nameKey, String url)
        {
            // Every video action shows the same tutorials icon, whatever the video is.
            super(nameKey, url, Icons.getIcon("/icons/file/tutorials_16x16.png"),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent)
        {
            String url = null;
            try {
                url = (String)getValue(AbstractSafAction.SHORT_DESCRIPTION);
                BrowserLauncher.openURL(url);
            } catch (IOException ex) {
                logger.error("Unable to openURL URL {}", url, ex);
            }
        }
    }

    /**
     * An inner, non-static class, so the unqualified setCursor calls change the cursor of the
     * whole HelpPanel rather than only the hovered label.
     */
    private class HoverCursorListener implements MouseListener
    {
        /**
         * Index 0 is the default arrow restored on exit, and index 1 is the hand shown on entry.
         */
        Cursor[] cursors = { new Cursor(Cursor.DEFAULT_CURSOR),
            new Cursor(Cursor.HAND_CURSOR) };

        @Override
        public void mouseReleased(MouseEvent e)
        {
            // Do nothing
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            // Do nothing
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // Do nothing
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            setCursor(cursors[0]);
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            setCursor(cursors[1]);
        }
    }
}
