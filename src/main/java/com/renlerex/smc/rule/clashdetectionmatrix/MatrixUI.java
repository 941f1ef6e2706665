/*
 * Builds the parameter editor for the clash detection matrix rule on first request and reuses it
 * afterwards. The views are created around the rule's MatrixModel and bundled in a MatrixViews
 * object, which is handed to a MatrixController. The layout then places the title, toolbar,
 * quick-select menu, matrix canvas and requirements list, pulling its actions from that
 * controller. A CardLayout switches between an empty-state page (heading, image and
 * import/template/create buttons) and the matrix page, depending on whether the model holds a
 * matrix. The card is re-chosen every time the model reports a load.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.formdev.flatlaf.extras.FlatSVGIcon;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.ui.RuleParameterCustomUi;
import com.renlerex.smc.api.ui.UIComponent;
import com.renlerex.smc.rule.clashdetectionmatrix.view.MatrixViews;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.Optional;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Custom rule parameter UI for the clash detection matrix.
 */
final class MatrixUI implements RuleParameterCustomUi
{
    /**
     * The rule supplies both the MatrixModel shared by every view and the resource bundle used for
     * all label texts.
     */
    private final ClashDetectionMatrixRule rule;

    /**
     * Cached result of buildComponent; stays null until the first getComponent call, so the whole
     * UI is built lazily and only once.
     */
    private Component component;
    /**
     * The controller, card layout, card panel and views are all assigned inside buildComponent,
     * which is why setEditable checks them for null.
     */
    private MatrixController controller;
    private CardLayout cardLayout;
    private JPanel cardPanel;
    private MatrixViews views;

    MatrixUI(final ClashDetectionMatrixRule rule)
    {
        this.rule = rule;
    }

    @Override
    public Component getComponent()
    {
        // Building only once also means the model listeners registered during the build are never
        // added twice.
        if (component == null)
        {
            component = buildComponent();
        }
        return component;
    }

    private Component buildComponent()
    {
        MatrixModel matrixModel = rule.getMatrixModel();

        RuleResources resources = RuleResources.of(rule);
        String name = resources.getString("ClashDetectionMatrix");

        ParametersTitleView matrixTitleView = new ParametersTitleView(matrixModel, name);
        MatrixViewPanel matrixView = new MatrixViewPanel(matrixModel);
        RequirementsPanel requirementsView = new RequirementsPanel(matrixModel);
        QuickSelectMenu quickSelectView = new QuickSelectMenu(matrixModel);
        MatrixEditPresenter matrixEditView = new MatrixEditPresenter(matrixModel);
        PopupDialogs popupDialogs = new PopupDialogs();

        // Each supplier returns the single instance created just above, so the controller and the
        // layout code below always work with the same view objects.
        views = new MatrixViews()
            .setMatrixViewSupplier(() -> matrixView)
            .setRequirementsViewSupplier(() -> requirementsView)
            .setQuickSelectViewSupplier(() -> quickSelectView)
            .setEditMatrixViewSupplier(() -> matrixEditView)
            .setPopupViewSupplier(() -> popupDialogs)
            .setTitleViewSupplier(() -> matrixTitleView);

        // The controller has to exist before the toolbar, requirements panel and empty page are
        // built, because each of them pulls actions from it; creating it later would leave those
        // calls working on a null controller.
        controller = new MatrixController(views, matrixModel);
        SafPanel contentPanel = new SafPanel(new BorderLayout());
        contentPanel.add(buildToolbar(views), BorderLayout.CENTER);
        contentPanel.add(buildRequirementsPanel(views), BorderLayout.EAST);

        // The card names "empty" and "matrix" must match the names refreshCard passes to show.
        cardLayout = new CardLayout();
        cardPanel = new SafPanel(cardLayout);

        cardPanel.add(buildEmptyPanel(), "empty");
        cardPanel.add(contentPanel, "matrix");

        // Picks the first card from the model's current state; the listener then re-picks it
        // whenever a matrix is loaded later. Only onModelLoaded is handled, so other model events
        // never change the card.
        refreshCard();
        matrixModel.addListener(new MatrixEventListener()
        {
            @Override
            public void onModelLoaded()
            {
                refreshCard();
            }
        });

        return cardPanel;
    }

    /**
     * Grid: row 0 holds the title across three columns; row 1 holds the leading button, the
     * toolbar and the quick-select view; row 2 holds the matrix canvas across all three columns.
     */
    private SafPanel buildToolbar(final MatrixViews views)
    {
        DefaultViewToolBar toolbar = new DefaultViewToolBar();
        toolbar.add(controller.getCreateMatrixAction());
        toolbar.add(controller.getOpenAction());
        toolbar.add(controller.getSaveAction());
        toolbar.add(controller.getExportAction());
        toolbar.addSeparator();
        toolbar.add(controller.getUndoAction());
        toolbar.add(controller.getRedoAction());
        toolbar.add(controller.getZoomExtentsAction());

        SafPanel panel = new SafPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 3, 1,
            0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(Theme.getInset(), Theme.getInset(),
                Theme.getInset(),
                Theme.getInset()),
            0, 0);
        // If no title view is present, row 0 stays empty, but the constraints still move on to row
        // 1.
        views.getTitleView().ifPresent(t -> panel.add(t.getComponent(), constraints));
        constraints.gridy++;
        constraints.gridwidth = 1;
        panel.add(new JButton(controller.getLeadingButtonAction()), constraints);
        constraints.gridx++;
        // The toolbar gets weightx 1 so it absorbs all spare width, which pushes the quick-select
        // view to the east edge of the third column.
        constraints.weightx = 1;
        panel.add(toolbar, constraints);
        constraints.gridx++;
        constraints.weightx = 0;
        constraints.anchor = GridBagConstraints.EAST;
        panel.add(views.getQuickSelectView().get().getComponent(), constraints);
        // Back to the first column for the third row, where the matrix canvas fills both
        // directions and takes all spare height through weighty 1.
        constraints.gridx = 0;
        constraints.gridy++;
        constraints.weighty = 1;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        panel.add(views.getMatrixView().getComponent(), constraints);

        return panel;
    }

    /**
     * Builds the east column: a caption on top, and below it the requirements view, which
     * stretches to the bottom through weighty 1.
     */
    private SafPanel buildRequirementsPanel(final MatrixViews views)
    {
        RuleResources resources = RuleResources.of(rule);
        JLabel label = new JLabel(resources.getString("Requirements"));
        SafPanel panel = new SafPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(1, 0, 1, 1,
            0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(Theme.getInset(), Theme.getInset(),
                Theme.getInset(),
                Theme.getInset()),
            0, 0);
        panel.add(label, constraints);
        constraints.gridy++;
        constraints.weighty = 1;
        constraints.gridheight = 2;
        constraints.fill = GridBagConstraints.BOTH;
        panel.add(views.getRequirementsView().get().getComponent(), constraints);
        return panel;
    }

    private void refreshCard()
    {
        // A null matrix selects the empty-state page; any loaded matrix selects the editor page.
        cardLayout.show(cardPanel, rule.getMatrixModel().getMatrix() == null ? "empty" : "matrix");
    }

    /**
     * Stacks heading, image, explanation text and button row in one column. The weights 0.6 on the
     * image and 0.4 on the button row split the spare height between them, and fill NONE keeps the
     * buttons at their preferred size.
     */
    private Component buildEmptyPanel()
    {
        RuleResources resources = RuleResources.of(rule);
        SafPanel panel = new SafPanel(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints(0, 1, 1, 1,
            1, 0, GridBagConstraints.NORTH,
            GridBagConstraints.BOTH,
            new Insets(Theme.getInset(), Theme.getInset(),
                Theme.getInset(),
                Theme.getInset()),
            0, 0);

        JLabel heading = new JLabel(resources.getString("ClashDetectionMatrix"));
        heading.setHorizontalAlignment(SwingConstants.CENTER);
        heading.setFont(heading.getFont().deriveFont(24.0f));
        panel.add(heading, constraints);

        ImagePanel image = new ImagePanel();
        constraints.gridy++;
        constraints.weighty = 0.6;
        panel.add(image, constraints);

        constraints.gridy++;
        constraints.weighty = 0;
        JLabel label = new JLabel(resources.getString("EmptyMatrixText"));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(label, constraints);

        constraints.gridy++;
        // GridBagLayout keeps its own copy of the constraints for each component added, so
        // changing the insets here affects only the button row.
        constraints.insets.top = Theme.getDoublePadding();
        constraints.weighty = 0.4;
        constraints.fill = GridBagConstraints.NONE;
        panel.add(buildButtonPanel(), constraints);

        return panel;
    }

    private SafPanel buildButtonPanel()
    {
        // Reporting itself as the default button makes the look and feel paint it in the
        // default-button style; it is not set as the root pane's default button here.
        JButton importButton = new JButton(controller.getImportAction())
        {
            @Override
            public boolean isDefaultButton()
            {
                return true;
            }
        };
        JButton templateButton = new JButton(controller.getTemplateAction());
        JButton createButton = new JButton(controller.getCreateMatrixAction());
        // Clearing the icon on this button alone leaves the shared action's icon intact for the
        // toolbar, which uses the same create action.
        createButton.setIcon(null);

        // One row of three equal-width cells separated by a double inset.
        SafPanel panel = new SafPanel(new GridLayout(1, 3, Theme.getDoubleInset(), 0));
        panel.add(importButton);
        panel.add(templateButton);
        panel.add(createButton);

        return panel;
    }

    @Override
    public void setEditable(final boolean editable)
    {
        // Both guards let the host call this before getComponent; in that case the flag is not
        // applied to anything.
        if (controller != null)
        {
            controller.setEditable(editable);
        }
        if (views != null)
        {
            views.setEnabled(editable);
        }
    }

    public void setEnabler(final UIComponent uiComponent)
    {
        // Not needed
    }

    @Override
    public Optional<UIComponent> getEnabler()
    {
        return Optional.empty();
    }

    /**
     * Draws the empty-state SVG scaled to fit the panel while keeping its aspect ratio, then
     * shrunk to 70% and centred.
     */
    private static class ImagePanel extends SafPanel
    {
        /**
         * Loaded once for the class and shared by every ImagePanel instance.
         */
        private static final ImageIcon icon = new FlatSVGIcon(
            MatrixUI.class.getResource("/com/renlerex/smc/rule/clashdetectionmatrix/CDM_Empty.svg"));

        @Override
        protected void paintComponent(final Graphics g)
        {
            // The quality hints are set only when the context is a Graphics2D; plain Graphics
            // still draws, just without them.
            if (g instanceof Graphics2D g2d)
            {
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            }

            double width = getWidth();
            double height = getHeight();
            double aspectRatio = (double)icon.getIconWidth() / icon.getIconHeight();

            double imageWidth;
            double imageHeight;
            // Fits the image by whichever side is limiting. Example: panel 400x300, icon 200x100
            // (aspect 2): 400/2 = 200 < 300, so the image is width-bound at 400x200, then scaled
            // to 280x140.
            if (width / aspectRatio < height)
            {
                imageWidth = width;
                imageHeight = width / aspectRatio;
            }
            else
            {
                imageHeight = height;
                imageWidth = height * aspectRatio;
            }
            imageWidth *= 0.7;
            imageHeight *= 0.7;

            // Centres the scaled image; for the 400x300 example this gives x = 60 and y = 80.
            int x = (int)((width - imageWidth) / 2);
            int y = (int)((height - imageHeight) / 2);
            g.drawImage(icon.getImage(), x, y, (int)imageWidth, (int)imageHeight, this);
        }
    }
}
