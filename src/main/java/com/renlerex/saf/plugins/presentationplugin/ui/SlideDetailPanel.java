/*
 * Lays out the detail view of one slide or problem as a single column: title and description,
 * coordination, responsibilities and labels, a tab pane holding the communication and components
 * panels, and a lower coordination panel. setProblemStateInterfaces hands the same problem to
 * every sub-panel. When that problem is a Slide, it also installs a small toolbar with previous
 * and next links and the slide's number taken from the plugin's slide table. A shared focus
 * listener scrolls whichever sub-panel gains focus into view. The constructor reads the
 * PresentationPlugin instance and its panel, so both must exist before this panel is built.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.ActionLabel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.checkingplugin.ui.ComponentsPanel;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.Slide;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class SlideDetailPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private TitleAndDescriptionPanel titleAndDescriptionPanel;
    private CoordinationPanel coordinationPanel;
    private final ResponsibilitiesAndLabelsPanel responsibilityListPanel;
    private CommentsPanel commentsPanel;
    private ComponentsPanel componentsPanel;
    private LowerCoordinationPanel lowerCoordinationPanel;
    private DefaultViewToolBar toolBar = new DefaultViewToolBar();
    private JLabel tbLabel = new JLabel();
    private CommunicationPanel communicationPanel;
    private ViewPointPanel viewpointPanel;

    private static JLabel createBoldLabel(String text)
    {
        JLabel label = new JLabel(text);
        Font font = label.getFont();
        label.setFont(font.deriveFont(Font.BOLD));
        return label;
    }

    /**
     * Added to each sub-panel and to the tab pane; only focus gain triggers any action.
     */
    private FocusListener focusListener = new FocusListener()
    {
        @Override
        public void focusLost(FocusEvent arg0)
        {
            // Do nothing
        }

        @Override
        public void focusGained(FocusEvent arg0)
        {
            // The rectangle starts at the component's own origin and is grown by 8 pixels on each
            // side, so 200x50 becomes (-8,-8,216,66). It is then converted into this panel's
            // coordinates, which scrollRectToVisible expects.
            Rectangle rect = new Rectangle(arg0.getComponent().getSize());
            rect.grow(8, 8);
            Rectangle result = SwingUtilities.convertRectangle(arg0.getComponent(), rect, SlideDetailPanel.this);
            scrollRectToVisible(result);
        }
    };

    public SlideDetailPanel()
    {
        setName(this.getClass().getSimpleName());
        setLayout(new GridBagLayout());

        buildToolBar();

        // Uses a single column, and each add below increments gridy to stack the next row. Once
        // weighty is set to 1 it stays 1 for every row from the responsibilities list onward, so
        // those rows share any extra height.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);
        coordinationPanel = new CoordinationPanel(false);
        coordinationPanel.addFocusListener(focusListener);
        responsibilityListPanel = new ResponsibilitiesAndLabelsPanel();
        lowerCoordinationPanel = new LowerCoordinationPanel();
        lowerCoordinationPanel.addFocusListener(focusListener);
        commentsPanel = new CommentsPanel(5, false);
        commentsPanel.addFocusListener(focusListener);
        viewpointPanel = new ViewPointPanel();
        viewpointPanel.addFocusListener(focusListener);
        communicationPanel = new CommunicationPanel(viewpointPanel, commentsPanel);
        componentsPanel = new ComponentsPanel();
        componentsPanel.addFocusListener(focusListener);

        // Tab titles come from each panel's getName, and icons are paired with panels by array
        // position.
        JPanel[] tabablePanels = { communicationPanel, componentsPanel };

        PresentationPlugin plugin = PresentationPlugin.getInstance();
        ImageIcon commentIcon = Icons.getIcon(plugin.getString("CommunicationPanel.ICON"));
        ImageIcon componentIcon = Icons.getIcon(plugin.getString("ComponentsPanel.ICON"));

        Icon[] icons = { commentIcon, componentIcon };

        // This getter creates the title panel here, so the field is non-null by the time
        // updatePanel and setProblemStateInterfaces use it.
        add(getTitleAndDescriptionPanel(), c);
        c.gridy++;

        c.weighty = 1;
        add(coordinationPanel, c);
        c.gridy++;

        c.weighty = 0;
        // The heading and the responsibilities list are indented by a double inset; the rows after
        // them use the normal theme inset.
        c.insets.left = Theme.getDoubleInset();
        add(createBoldLabel(plugin.getString("CoordinationPanel.ResponsibilitiesAndLabels")), c);
        c.gridy++;

        c.weighty = 1;
        add(responsibilityListPanel, c);
        c.gridy++;
        c.insets.left = Theme.getInset();

        Component tabs = createTabs(tabablePanels, icons);
        add(tabs, c);
        tabs.addFocusListener(focusListener);

        c.gridy++;
        add(lowerCoordinationPanel, c);
    }

    public ViewPointPanel getViewpointPanel()
    {
        return viewpointPanel;
    }

    public CommentsPanel getCommentsPanel()
    {
        return commentsPanel;
    }

    private void buildToolBar()
    {
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);

        PresentationPluginPanel pluginPanel = PresentationPlugin.getInstance().getPanel();

        toolBar.setLayout(new GridBagLayout());
        // The previous link, slide-number label and next link sit left to right in one GridBag
        // row. The actions come from the plugin panel, so this toolbar triggers the same
        // navigation as that panel.
        toolBar.add(new ActionLabel(pluginPanel.getPreviousSlideAction()), c);
        c.gridx++;
        toolBar.add(tbLabel, c);
        c.gridx++;
        toolBar.add(new ActionLabel(pluginPanel.getNextSlideAction()), c);
    }

    private Component createTabs(JPanel[] tabablePanels, Icon[] iconArray)
    {
        JTabbedPane tabs = new JTabbedPane();
        for (int i = 0; i < tabablePanels.length; i++) {
            JPanel panel = tabablePanels[i];
            Icon icon = null;
            // A missing or null icon leaves the tab without an icon.
            if ((i < iconArray.length) && (iconArray[i] != null)) {
                icon = iconArray[i];
            }
            tabs.addTab(panel.getName(), icon, panel);
        }
        return tabs;
    }

    public void updatePanel()
    {
        // Only the title and description panel is refreshed here.
        titleAndDescriptionPanel.updatePanel();
    }

    public final TitleAndDescriptionPanel getTitleAndDescriptionPanel()
    {
        if (titleAndDescriptionPanel == null) {
            titleAndDescriptionPanel = new TitleAndDescriptionPanel();
            titleAndDescriptionPanel.addFocusListener(focusListener);
        }
        return titleAndDescriptionPanel;
    }

    public void setProblemStateInterfaces(ProblemStateInterface base)
    {
        PresentationPlugin plugin = PresentationPlugin.getInstance();
        titleAndDescriptionPanel.setProblemStateInterface(base);
        coordinationPanel.setProblemStateInterface(base);
        // The responsibilities panel takes an array, so the single problem is wrapped in one.
        responsibilityListPanel.setProblemStateInterface(new ProblemStateInterface[] { base });
        commentsPanel.setProblemStateInterface(base);
        viewpointPanel.setProblemStateInterface(base);
        componentsPanel.setProblemStateInterface(base);
        lowerCoordinationPanel.setProblemStateInterface(base);

        if (base instanceof Slide) {
            plugin.getPanel().updateStatusBarIndicators(base);
            plugin.getIssueDetailsView().setToolBar(toolBar);

            JTable slideTable = plugin.getIssueSelectionListener().getSlideTable();
            int viewRow = slideTable.getSelectedRow();
            if (viewRow > -1) {
                // The selected view row is converted to a model row before numbering, so sorting
                // the table does not change the number shown. For example, view row 0 mapped to
                // model row 3 shows "4".
                int modelRow = (1 + slideTable.convertRowIndexToModel(viewRow));
                tbLabel.setText(Integer.toString(modelRow));
                toolBar.setVisible(true);
            }
            else {
                // With no row selected, the number is cleared and the toolbar is hidden.
                tbLabel.setText("");
                toolBar.setVisible(false);
            }
        }
        else {
            // For a problem that is not a Slide, the status bar indicators are cleared and the
            // toolbar is removed from the details view.
            plugin.getPanel().updateStatusBarIndicators(null);
            plugin.getIssueDetailsView().setToolBar(null);
        }
    }

    public ComponentsPanel getComponentsPanel()
    {
        return componentsPanel;
    }

}
