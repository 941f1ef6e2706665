/*
 * Lets the user pick a GIF, JPEG, PNG or PDF resource, previews it scaled in a thumbnail, and can
 * also ask for an image height. The chosen resource is static, so a new dialog starts with the
 * previous choice and is previewed right away. updateThumbnail loads the image, using the first
 * page for a PDF, and enables OK only if reading it worked. The height field starts from a user
 * preference and is saved back when OK is pressed. Callers read getImage and getImageHeight
 * afterwards.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The custom image dialog.
 */
@ExtensionInterface
public final class ImageDialog extends OkCancelDialog
{

    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(ImageDialog.class);

    // Must be static to enable selection to persist across instances
    private static Resource resource = null;

    // To obtain user preferences
    private final Preferences pref = Preferences.userNodeForPackage(ImageDialog.class);

    // Whether to show the height field or not
    private final boolean showHeightField;

    // Content
    private BufferedImage image = null;

    private final JTextField imagePath = new JTextField(20);

    /**
     * Parses with the unit plugin's length format; getImageHeight and okPressed cast its value to
     * Double.
     */
    private final JFormattedTextField imageHeight = new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());

    private final ThumbPanel imageThumb = new ThumbPanel();

    /**
     * Loads the image of the selected resource, enables the OK button if it could be read and repaints
     * the preview.
     */
    private void updateThumbnail()
    {
        // Clearing first means a missing resource or a failed read leaves the image null, so OK is
        // disabled and the preview draws its empty or crossed box.
        setImage(null);
        try {
            if (resource != null && resource.exists()) {
                // The extension check ignores case, so "PLAN.PDF" goes through the PDF path; every
                // other name goes to ImageIO.
                if (resource.getName().toLowerCase().endsWith(".pdf")) {
                    PDDocument pdf = Loader.loadPDF(new RandomAccessReadBuffer(resource.getInputStream()));
                    PDFRenderer pdfTool = new PDFRenderer(pdf);
                    BufferedImage image = pdfTool.renderImage(0);
                    setImage(image);
                } else {
                    setImage(ImageIO.read(resource.getInputStream()));
                }
            }
        } catch (Exception e) {
            logger.error("Error setting thumbnail", e);
        }
        getOkButton().setEnabled(getImage() != null);
        imageThumb.repaint();
    }

    /**
     * Creates a new {@code ImageDialog} with a title, a Cancel and an OK button.
     * 
     * @param parentWindow the parent window
     * @param showHeightField true if image height field should be shown
     */
    public ImageDialog(Window parentWindow, boolean showHeightField)
    {
        super(parentWindow, Java3dPlugin.getInstance().getString("MarkupAction.ImageDialog.Title"));
        this.showHeightField = showHeightField;
        initialize();
        // Runs at once, so a resource kept from an earlier dialog is previewed and can be
        // confirmed without choosing again.
        updateThumbnail();
    }

    /**
     * Returns the image height from the height field.
     * 
     * @return the image height.
     */
    public double getImageHeight()
    {
        // Heights below 100 are raised to 100: an entry of 40 returns 100, while the default 2500
        // returns 2500.
        return Math.max((Double) imageHeight.getValue(), 100);
    }

    @Override
    protected JComponent getCustomComponent()
    {
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        // Image path
        imagePath.setEditable(false);
        // A resource that no longer exists shows an empty path, matching the disabled OK button
        // from updateThumbnail.
        imagePath.setText(resource == null || !resource.exists() ? "" : resource.getLocation());

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();

        cons.gridy = 0;
        cons.gridx = 0;
        cons.anchor = GridBagConstraints.WEST;
        cons.insets = new Insets(Theme.getInset(), 0, 0, Theme.getInset());
        // Image selection
        JLabel selectionLabel = new JLabel(plugin.getString("MarkupAction.ImageDialog.ResourceLabel"));
        selectionLabel.setToolTipText(plugin.getString("MarkupAction.ImageDialog.ChooseImageAction.SHORT_DESCRIPTION"));
        panel.add(selectionLabel, cons);

        cons.gridx += 1;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.weightx = 1.0;
        panel.add(imagePath, cons);

        cons.gridx += 1;
        cons.weightx = 0.0;
        panel.add(new JButton(new ChooseImageAction("MarkupAction.ImageDialog.ChooseImageAction", Java3dPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY)),
                  cons);

        // Image preview
        cons.gridy += 1;
        cons.gridx = 0;
        cons.anchor = GridBagConstraints.NORTHWEST;
        JLabel previewLabel = new JLabel(plugin.getString("MarkupAction.ImageDialog.PreviewLabel"));
        previewLabel.setToolTipText(plugin.getString("MarkupAction.ImageDialog.PreviewLabel.Tooltip"));
        panel.add(previewLabel, cons);

        cons.gridx += 1;
        cons.weightx = 1.0;
        cons.weighty = 1.0;
        cons.fill = GridBagConstraints.BOTH;
        // The minimum and preferred size keep the preview at least 200 by 200 pixels even before
        // an image is loaded.
        imageThumb.setMinimumSize(new Dimension(200, 200));
        imageThumb.setPreferredSize(new Dimension(200, 200));
        panel.add(imageThumb, cons);

        // Input field for image height
        if (showHeightField) {
            // 2500 is used only when no height has been stored yet.
            imageHeight.setValue(pref.getDouble("ImageHeight", 2500));

            cons.insets = new Insets(Theme.getDoubleInset(), 0, 0, Theme.getInset());
            cons.gridx = 0;
            cons.weightx = 0.0;
            cons.weighty = 0.0;
            cons.gridy += 1;
            JLabel imageHeightLabel = new JLabel(plugin.getString("MarkupAction.ImageDialog.HeightLabel"));
            imageHeightLabel.setToolTipText(plugin.getString("MarkupAction.ImageDialog.HeightLabel.Tooltip"));
            panel.add(imageHeightLabel, cons);

            cons.gridx += 1;
            panel.add(imageHeight, cons);
        }
        return panel;
    }

    @Override
    protected void okPressed()
    {
        // Saving happens before super.okPressed, and a failure is only logged, so OK still goes
        // ahead.
        if (showHeightField) {
            try {
                // Store preferences
                pref.putDouble("ImageHeight", (Double) imageHeight.getValue());
            } catch (Exception ex) {
                logger.error("Error saving default image height to preferences", ex);
            }
        }
        super.okPressed();
    }

    /* <----------------------- Thumbnail Panel -----------------------> */
    private class ThumbPanel extends JPanel
    {

        private static final long serialVersionUID = 1L;

        @Override
        public void paint(Graphics g)
        {
            super.paint(g);
            // With no image, a white box with a gray border is drawn; an X is added only once a
            // resource has been chosen.
            if (getImage() == null) {
                // Draw a white background
                int w = getWidth() - 1;
                int h = getHeight() - 1;
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, w, h);
                g.setColor(Color.GRAY);
                g.drawRect(0, 0, w, h);
                if (resource != null) {
                    // Draw an X if image is null, and a resource has previously been set,
                    // i.e. the image could not be read
                    g.drawLine(0, 0, w, h);
                    g.drawLine(0, h, w, 0);
                }
            }
            if (getImage() != null) {
                // Scale properly
                int w = getImage().getWidth();
                int h = getImage().getHeight();
                int cW = getWidth();
                int cH = getHeight();
                // Aspect ratios are height over width. For a 200 by 200 panel (1.0) and a 400 by
                // 200 image (0.5), the panel ratio is larger, so width fills at 200 and height
                // becomes 100. A 100 by 300 image (3.0) gives height 200 and width 66.
                double panelRatio = (double) cH / cW;
                double imageRatio = (double) h / w;
                int newW;
                int newH;
                if (panelRatio > imageRatio) {
                    newW = cW;
                    newH = (int) (newW * imageRatio);
                } else {
                    newH = cH;
                    newW = (int) (newH / imageRatio);
                }
                Graphics2D g2 = (Graphics2D) g;
                // Better quality when scaled up
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                // Draw a white background
                g2.setColor(Color.WHITE);
                // The background and border match the scaled size and are anchored at the
                // top-left, not centered in the panel.
                g2.fillRect(0, 0, newW - 1, newH - 1);
                g2.setColor(Color.GRAY);
                g2.drawRect(0, 0, newW - 1, newH - 1);

                // The image is inset by one pixel on each side so the gray border stays visible
                // around it.
                g2.drawImage(getImage(), 1, 1, newW - 2, newH - 2, this);
            }
        }
    }

    /* <----------------------- Choose Image Action -----------------------> */
    private class ChooseImageAction extends AbstractSafAction
    {

        private static final long serialVersionUID = 1L;

        protected ChooseImageAction(String id, ResourceBundle resourceBundle,
                                    LicenseRequirement requirement)
        {
            super(id, resourceBundle, requirement);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // The filter allows gif, jpg, jpeg, png and pdf, and since the accept-all filter is
            // turned off, only these appear in the chooser.
            FileTypeFilter filter = new FileTypeFilter("gif");
            filter.addExtension("jpg");
            filter.addExtension("jpeg");
            filter.addExtension("png");
            filter.addExtension("pdf");
            SafOpenDialog dlg = new SafOpenDialog(ImageDialog.this, Java3dPlugin.getInstance().getString("MarkupAction.ImageDialog.Title"), ResourceType.Image.name(), filter);
            dlg.getFileChooser().setMultiSelectionEnabled(false);
            dlg.getFileChooser().setAcceptAllFileFilterUsed(false);
            if (dlg.showOpenDialog() == JFileChooser.APPROVE_OPTION) {
                // Writing the static field makes the choice the starting point for later dialogs
                // as well.
                resource = dlg.getSelectedResource();
                imagePath.setText(resource.getLocation());
                updateThumbnail();

            }
        }
    }

    /**
     * Returns null when no resource is selected or the selected one could not be read.
     */
    public BufferedImage getImage()
    {
        return image;
    }

    private void setImage(BufferedImage image)
    {
        this.image = image;
    }
}
