/*
 * Draws one table cell for an SreResource as a link-state icon beside a bold display name, with
 * the location path below the name. JTable reuses this single panel for every cell.
 * getTableCellRendererComponent fills the icon, the texts and two tooltip fields for the row being
 * painted, and getToolTipText later chooses between those fields by the mouse's x position. For
 * ruleset, classification and takeoff resources, the display name comes from opening the
 * resource's model. The icon depends on the resource's links, on the broken links reported by the
 * current SRE of AccountExtensionsView, and on whether the resource exists; the colour overrides
 * pass background and foreground on to the child fields.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.ui;

import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.SreResource;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.AccountExtensionsView;
import com.renlerex.icons.Icons;
import com.renlerex.proxy.NoOpClassificationProxy;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Displays the name and the path of the resource file, with an icon showing whether
 * the resource has links and whether any of them are broken or the file is missing.
 */
@ExtensionInterface
public class ResourceAndPathRenderer
    extends JPanel
    implements TableCellRenderer
{
    private static final long serialVersionUID = 1L;
    /**
     * These child components are initialised after JPanel's constructor has run, which is why
     * setBackground and setForeground check for null.
     */
    private final JLabel imageLabel = new JLabel();
    private final JTextField fileNameField = new JTextField();
    private final JTextField pathField = new JTextField();

    /**
     * Shown when the resource has links and none is broken; getToolTipText compares the label's
     * icon against it.
     */
    private ImageIcon icon;
    private ImageIcon emptyIcon;
    /**
     * Shown for a linked resource with broken links, and for a linked resource that no longer
     * exists.
     */
    private Icon brokenIcon;
    /**
     * Icon tooltip from the last rendered cell; JTable's tooltip lookup prepares the renderer for
     * the cell under the mouse before asking it, so the value matches that cell.
     */
    private String linkedTip;
    /**
     * Absolute file path, or pretty path plus name, shown over the name and path area.
     */
    private String fileAndPathTooltip;
    private static final ExtensionManagerPlugin extensionManagerPlugin =
        ExtensionManagerPlugin.getInstance();
    private static final Logger logger = LoggerFactory.getLogger(ResourceAndPathRenderer.class);

    /**
     * A {@code ResourceAndPathRenderer} constructor that loads the
     * icons used to present files and links.
     */
    public ResourceAndPathRenderer()
    {
        setLayout(new GridBagLayout());

        Border border = BorderFactory.createEmptyBorder();

        // Each icon is null when its path yields no image, and a label set to a null icon shows no
        // icon.
        icon = loadIcon(extensionManagerPlugin.getString("SRE.LinkIcon"));
        brokenIcon = loadIcon(extensionManagerPlugin.getString("SRE.BrokenLinkIcon"));
        emptyIcon = loadIcon(extensionManagerPlugin.getString("SRE.EmptyIcon"));

        fileNameField.setBorder(border);
        pathField.setBorder(border);
        fileNameField.setOpaque(false);
        Font defaultFont = fileNameField.getFont();
        // Name text is bold and 2 points above the default; later renders derive from the current
        // font at the same size, so the size does not grow.
        fileNameField.setFont(defaultFont.deriveFont(Font.BOLD, defaultFont.getSize() + 2));
        pathField.setOpaque(false);

        // Icon cell: column 0 spanning both rows, with weightx 0 so it keeps its own width while
        // the text column takes the rest.
        GridBagConstraints con =
            new GridBagConstraints(0, 0, 1, 2, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 0, 5), 0, 0);

        imageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        imageLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        add(imageLabel, con);
        // Name field at column 1, row 0; the path field below it drops the top inset so it sits
        // close under the name.
        con.insets = new Insets(5, 5, 5, 5);
        con.gridx = 1;
        con.gridheight = 1;
        con.weightx = 1;
        con.fill = GridBagConstraints.HORIZONTAL;
        add(fileNameField, con);
        con.gridy = 1;
        con.insets = new Insets(0, 5, 5, 5);
        add(pathField, con);
    }

    private ImageIcon loadIcon(String path)
    {
        ImageIcon icon = Icons.getIcon(path);
        if (icon.getImage() != null)
        {
            return icon;
        }

        return null;
    }

    /**
     * Enables or disables the renderer.
     *
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        // Passes the state to the children so the whole cell looks disabled, not just the panel.
        super.setEnabled(enabled);
        imageLabel.setEnabled(enabled);
        fileNameField.setEnabled(enabled);
        pathField.setEnabled(enabled);
    }

    /**
     * Prepares this renderer to be painted for the specified table cell.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column)
    {
        // Selection colours come from the table; setForeground below then remaps the foreground
        // colour.
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());

        if (value instanceof SreResource)
        {
            String fileName;
            String path;
            SreResource file = (SreResource) value;
            Resource resource = file.getResourceFile();
            fileName = resource.getName();
            path = ResourceUtils.getPrettyLocation(resource);
            // Remains the tooltip if computing the exact path below throws.
            fileAndPathTooltip = resource.getLocation();

            String type = resource.getType();
            try
            {
                // File-backed resources show their absolute path; other resources show the pretty
                // location followed by the name.
                fileAndPathTooltip = resource instanceof ResourceFile
                    ? ((ResourceFile) resource).getFile().getAbsolutePath()
                    : path + resource.getName();
                // The type string is compared with the enum names; each match opens the model on
                // every paint of the cell and, when it opens, swaps in the model's display name.
                if (type.equals(SreResourceTablePanel.SREResourceType.Ruleset.name()))
                {
                    ConstraintModel ruleset = (ConstraintModel) Model.openModel(resource);
                    if (ruleset != null)
                    {
                        fileName = ruleset.getDisplayName();
                    }
                }

                if (type.equals(SreResourceTablePanel.SREResourceType.Classification.name()))
                {
                    Classification classification =
                        Classification.openClassification(resource, new NoOpClassificationProxy());
                    if (classification != null)
                    {
                        fileName = classification.getDisplayName();
                    }
                }

                if (type.equals(SreResourceTablePanel.SREResourceType.InformationTakeoff.name()))
                {
                    ItoSettings takeoffSettings = (ItoSettings) Model.openModel(resource);
                    if (takeoffSettings != null)
                    {
                        fileName = takeoffSettings.getDisplayName();
                    }
                }

                // The current SRE may be null, in which case no broken links are counted.
                AccountExtensionsView extensionsView =
                        AccountExtensionsView.getInstance();
                SRE currentSre = extensionsView.getPanel().getCurrentSre();

                if (file.hasLinks())
                {
                    boolean hasBrokenLinks = false;

                    if (currentSre != null)
                    {
                        // A resource counts as broken when the SRE reports at least one broken
                        // link for it.
                        hasBrokenLinks = currentSre.getBrokenLinks(file).size() > 0;
                        currentSre.hasMissingFiles();
                        currentSre.hasBrokenLinks();
                    }

                    boolean resourceExists = resource.exists();
                    Font defaultFont = fileNameField.getFont();

                    // An existing resource gets plain bold text and the link or broken icon, with
                    // a tooltip built from the matching link list; a missing resource gets bold
                    // italic. Since the font is derived from the current one, the italic is
                    // dropped again when the file reappears.
                    if (resourceExists)
                    {
                        fileNameField.setFont(
                            defaultFont.deriveFont(Font.BOLD, defaultFont.getSize()));
                        if (hasBrokenLinks)
                        {
                            imageLabel.setIcon(brokenIcon);
                            linkedTip = extensionManagerPlugin.getString(
                                "ResourceAndPathRenderer.BrokenLinkedIcon.Tooltip",
                                currentSre.getBrokenLinks(file));
                        }
                        else
                        {
                            imageLabel.setIcon(icon);
                            linkedTip = extensionManagerPlugin.getString(
                                "ResourceAndPathRenderer.LinkedIcon.Tooltip",
                                file.getLinks());
                        }
                    }
                    else
                    {
                        fileNameField.setFont(
                            defaultFont.deriveFont(Font.BOLD | Font.ITALIC, defaultFont.getSize()));
                        imageLabel.setIcon(brokenIcon);
                    }
                }
                else
                {
                    // No links: empty icon and no icon tooltip.
                    imageLabel.setIcon(emptyIcon);
                    linkedTip = null;
                }
            }
            catch (Throwable exception)
            {
                // Any failure while reading the resource, such as a null type or a model that
                // cannot be opened, is logged at debug level and falls back to the empty icon; the
                // name and path gathered before the failure are still shown, for example the raw
                // file name when a display-name lookup throws.
                logger.debug("Error in reading  : {}, {}", resource.getName(),
                    exception.getMessage(), exception);
                imageLabel.setIcon(emptyIcon);
                linkedTip = null;
            }

            fileNameField.setText(fileName);
            pathField.setText(path);
            imageLabel.setToolTipText(linkedTip);
        }
        else
        {
            // Anything other than an SreResource, including null, renders as a blank cell with the
            // empty icon.
            imageLabel.setIcon(emptyIcon);

            fileNameField.setText("");
            pathField.setText("");
        }

        // The same instance serves every cell, so everything set above applies to this one paint.
        return this;
    }

    /**
     * Additional logic to determine the tooltip's text.
     *
     * @param event The mouse event
     * @return The cell's tooltip text
     */
    @Override
    public String getToolTipText(MouseEvent event)
    {
        // The point is in this cell's coordinates; the icon column is the part left of the label's
        // width.
        Icon icon = imageLabel.getIcon();
        Point point = event.getPoint();
        if (point.x < imageLabel.getWidth())
        {
            // A tooltip is set only when the link or broken icon is showing.
            if (icon != null)
            {
                if (icon.equals(this.icon))
                {
                    setToolTipText(linkedTip);
                }
                else if (icon.equals(brokenIcon))
                {
                    setToolTipText(linkedTip);
                }
            }
        }
        else if (point.x > imageLabel.getWidth() &&
            (point.x < pathField.getWidth() || point.x < fileNameField.getWidth()))
        {
            // Right of the icon column, the full file path is shown as the tooltip.
            setToolTipText(fileAndPathTooltip);
        }

        // Returns whatever tooltip was last set on this panel.
        return super.getToolTipText(event);
    }

    /**
     * Configures the background color.
     *
     * @param color new color of the background.
     */
    @Override
    public void setBackground(Color color)
    {
        super.setBackground(color);

        // JPanel's constructor sets colours through the look and feel before the child fields are
        // initialised, so they are still null on that first call.
        if (fileNameField != null)
        {
            fileNameField.setBackground(color);
            pathField.setBackground(color);
            imageLabel.setBackground(color);
        }
    }

    /**
     * Configures the foreground color.
     *
     * @param color new color of the foreground.
     */
    @Override
    public void setForeground(Color color)
    {
        // Only white is kept; any other colour, such as a table's normal foreground, becomes
        // PerspectivePanel.VIEW_TEXT_COLOR.
        if (!color.equals(Color.WHITE))
        {
            color = PerspectivePanel.VIEW_TEXT_COLOR;
        }

        super.setForeground(color);

        if (fileNameField != null)
        {
            // The path uses a brighter shade of the same colour; white stays white, because
            // brighter cannot raise a channel above 255.
            pathField.setForeground(color.brighter());
            imageLabel.setForeground(color);
        }
    }
}
