/*
 * Startup dialog in which the user picks one of three products with toggle buttons and confirms
 * with a Continue button. createMainPanel first builds the product buttons, which share a
 * ButtonGroup so only one stays selected, then lays out header, buttons, a remember-choice check
 * box and Continue. Pressing Continue maps the selected button to a License.RenlerexProduct,
 * stores it and disposes the dialog; afterwards the caller reads getProductChoice and
 * rememberProductChoice. CustomButton paints itself as a rounded rectangle with icon and text that
 * reacts to hover, and CustomButtonPanel paints a frame around a button that shows whether it is
 * selected.
 */
package com.renlerex.sae.smp;

import com.renlerex.icons.Icons;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.smp.license.License;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Optional;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Shows the selection of Products. The user selects the product
 * and this choice is then passed.
 *
 */
public final class ProductSelectionDialog extends StartupDialog
{
    private static final long serialVersionUID = 1L;

    private static final Color backgroundColor = Color.WHITE;

    private ButtonGroup buttonGroup;
    private CustomButton officeSelectionButton;
    private CustomButton siteSelectionButton;
    private AbstractButton continueButton;
    private CustomButton anywhereSelectionButton;

    private JCheckBox rememberProductChoiceCheckBox;

    private License.RenlerexProduct selectedProduct;

    public CustomButton getOfficeSelectionButton()
    {
        return officeSelectionButton;
    }

    public CustomButton getSiteSelectionButton()
    {
        return siteSelectionButton;
    }

    public CustomButton getAnywhereSelectionButton()
    {
        return anywhereSelectionButton;
    }

    public AbstractButton getContinueButton()
    {
        return continueButton;
    }

    @SuppressFBWarnings("UP_UNUSED_PARAMETER")
    ProductSelectionDialog(Frame parentFrame, Licensing licensing)
    {
        super(null, licensing);

        // The dialog keeps a fixed 450 by 470 size.
        Dimension size = new Dimension(450, 470);
        setMinimumSize(size);
        setMaximumSize(size);
        setResizable(false);
    }

    private void createSelectionButtons()
    {
        // The group makes the three product buttons exclusive, so selecting one clears the others.
        buttonGroup = new ButtonGroup();

        // Product selection buttons

        int buttonWidth = 285;
        Color textColor = Color.WHITE;
        Color interiorColor = new Color(222, 222, 222);
        // Product buttons use the same blue for interior and border with white text; on hover only
        // the text turns light gray.
        Color borderColor = new Color(53, 149, 242);

        officeSelectionButton = new CustomButton(new Dimension(buttonWidth, 40),
            SaeRes.getString("ProductSelectionDialog.ProductType.Office"), textColor, borderColor, borderColor);
        officeSelectionButton.setTextHoverColor(interiorColor);
        officeSelectionButton.setIcon(Icons.getIcon("/icons/application/office_icon_32x32.png"));
        buttonGroup.add(officeSelectionButton);

        siteSelectionButton = new CustomButton(new Dimension(buttonWidth, 40),
            SaeRes.getString("ProductSelectionDialog.ProductType.Site"), textColor, borderColor, borderColor);
        siteSelectionButton.setTextHoverColor(interiorColor);
        siteSelectionButton.setIcon(Icons.getIcon("/icons/application/site_icon_32x32.png"));
        buttonGroup.add(siteSelectionButton);

        anywhereSelectionButton = new CustomButton(new Dimension(buttonWidth, 40),
            SaeRes.getString("ProductSelectionDialog.ProductType.Anywhere"), textColor, borderColor, borderColor);
        anywhereSelectionButton.setTextHoverColor(interiorColor);
        anywhereSelectionButton.setIcon(Icons.getIcon("/icons/application/anywhere_icon_32x32.png"));
        buttonGroup.add(anywhereSelectionButton);

        // Office starts selected, so pressing Continue without another click yields OFFICE.
        officeSelectionButton.setSelected(true);
    }

    @Override
    protected JPanel createMainPanel()
    {
        // The buttons must exist before the sub-panels that wrap them and attach listeners to
        // them.
        createSelectionButtons();

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(backgroundColor);

        // Title
        GridBagConstraints gbc = new GridBagConstraints();

        // One constraints object is reused for every cell, so values not reset carry over; anchor
        // NORTHWEST and fill BOTH stay until the last row switches to HORIZONTAL.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        panel.add(createHeaderPanel(), gbc);


        // Rows 1 to 4: the buttons in column 0 take the extra height, and a blank panel in column
        // 1 takes the extra width, keeping the buttons at the left.
        gbc.gridwidth = 1;
        gbc.gridy = 1;
        gbc.gridheight = 4;

        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(5, 23, 5, 0);

        panel.add(createSelectionButtonsPanel(), gbc);

        gbc.weightx = 1.0;
        gbc.gridx = 1;
        JPanel panelExtraSize = new JPanel();
        panelExtraSize.setBackground(backgroundColor);
        gbc.insets = new Insets(5, 0, 5, 23);
        panel.add(panelExtraSize, gbc);

        // Row 5 holds the check box under the buttons and Continue in the right column.
        gbc.gridy = 5;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 23, 23, 0);
        panel.add(createRememberChoiceCheckBox(), gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(5, 0, 23, 23);
        panel.add(createContinueButton(), gbc);

        return panel;
    }

    private JPanel createSelectionButtonsPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(backgroundColor);

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.insets = new Insets(10, 7, 10, 5);

        // The insets end as 10, 0, 10, 5, so the wrappers start at the panel's left edge.
        gbc.insets.left = Math.round(0);
        gbc.gridwidth = 2;
        gbc.weightx = 0.0;

        final Color borderColor = new Color(222, 222, 222);

        final CustomButtonPanel officeButtonPanel = new CustomButtonPanel(officeSelectionButton, borderColor,
            backgroundColor);
        panel.add(officeButtonPanel, gbc);
        // Each wrapper goes one row lower: office at row 0, site at 1, anywhere at 2.
        gbc.gridy++;

        final CustomButtonPanel siteButtonPanel = new CustomButtonPanel(siteSelectionButton, borderColor,
            backgroundColor);
        panel.add(siteButtonPanel, gbc);
        gbc.gridy++;

        final CustomButtonPanel anywhereButton = new CustomButtonPanel(anywhereSelectionButton, borderColor,
            backgroundColor);
        panel.add(anywhereButton, gbc);
        gbc.gridy++;

        // All three wrappers repaint because selecting one button deselects the previous one in
        // the group, whose wrapper also changes color.
        ActionListener listener = event -> {
            // Force the panels to repaint, taking the current state of the buttons into account
            officeButtonPanel.repaint();
            siteButtonPanel.repaint();
            anywhereButton.repaint();
        };
        officeSelectionButton.addActionListener(listener);
        siteSelectionButton.addActionListener(listener);
        anywhereSelectionButton.addActionListener(listener);

        return panel;
    }

    private JCheckBox createRememberChoiceCheckBox()
    {
        // The field is only set here, so rememberProductChoice works only after createMainPanel
        // has run; before that it throws NullPointerException.
        rememberProductChoiceCheckBox = new JCheckBox(
            SaeRes.getString("ProductSelectionDialog.RememberProductChoice.Name").toUpperCase());
        rememberProductChoiceCheckBox.setFont(rememberProductChoiceCheckBox.getFont().deriveFont(13f));
        rememberProductChoiceCheckBox.setForeground(Color.GRAY);
        rememberProductChoiceCheckBox
            .setToolTipText(SaeRes.getString("ProductSelectionDialog.RememberProductChoice.Tooltip"));
        rememberProductChoiceCheckBox.setFocusable(false);
        rememberProductChoiceCheckBox.setOpaque(false);
        return rememberProductChoiceCheckBox;
    }

    private AbstractButton createContinueButton()
    {
        // Continue is orange with black text and turns a lighter orange on hover.
        Color orange = new Color(255, 190, 0);
        CustomButton result = new CustomButton(new Dimension(150, 40),
            SaeRes.getString("ProductSelectionDialog.Continue"), Color.BLACK, orange, orange);

        // If no product button is selected, the earlier choice, null at first, is kept.
        result.addActionListener(event -> {
            if (officeSelectionButton.isSelected()) {
                selectedProduct = License.RenlerexProduct.OFFICE;
            } else if (siteSelectionButton.isSelected()) {
                selectedProduct = License.RenlerexProduct.SITE;
            } else if (anywhereSelectionButton.isSelected()) {
                selectedProduct = License.RenlerexProduct.ANYWHERE;
            }

            // The dialog closes whether or not a product was recorded.
            dispose();
        });

        result.setHoverColor(new Color(255, 215, 77));

        continueButton = result;

        return result;
    }

    public Optional<License.RenlerexProduct> getProductChoice()
    {
        // Empty when the dialog was closed without pressing Continue.
        return Optional.ofNullable(selectedProduct);
    }

    public boolean rememberProductChoice()
    {
        return rememberProductChoiceCheckBox.isSelected();
    }

    @Override
    protected String getHeaderText()
    {
        return SaeRes.getString("ProductSelectionDialog.HeaderText").toUpperCase();
    }

    /**
     * Sub-class that is used for painting the area around the custom buttons
     *
     */
    private static class CustomButtonPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        private final AbstractButton button;
        /**
         * Drawn while the button is selected, notSelectedColor otherwise; the dialog passes light
         * gray and white.
         */
        private final Color selectedColor;
        private final Color notSelectedColor;

        CustomButtonPanel(AbstractButton button, Color selectedColor, Color notSelectedColor)
        {
            super(new GridBagLayout());

            this.button = button;
            this.selectedColor = selectedColor;
            this.notSelectedColor = notSelectedColor;

            setOpaque(true);
            setBackground(notSelectedColor);

            GridBagConstraints gbc = new GridBagConstraints();

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.ipadx = 0;
            gbc.ipady = 0;
            // The 7-pixel margin on all sides leaves the band that paintComponent colors around
            // the button.
            gbc.insets.left = 7;
            gbc.insets.right = 7;

            gbc.insets.top = 7;
            gbc.insets.bottom = 7;

            add(button, gbc);
        }

        @Override
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);

            Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2d.setColor(getCurrentBackgroundColor());

            int width = getWidth();
            int height = getHeight();

            int widthDecrement = 1;
            int heightDecrement = 1;

            int arcWidth = 9;
            int arcHeight = 9;

            // Width and height are cut by one so the rounded outline stays inside the panel; the
            // corner arc is 9 pixels.
            g2d.fillRoundRect(0, 0, width - widthDecrement, height - heightDecrement, arcWidth, arcHeight);

            g2d.setColor(getCurrentBackgroundColor());
            g2d.drawRoundRect(0, 0, width - widthDecrement, height - heightDecrement, arcWidth, arcHeight);
        }

        private Color getCurrentBackgroundColor()
        {
            return button.isSelected() ? selectedColor : notSelectedColor;
        }
    }

    /**
     * Custom button that is a bit more trendy
     *
     */
    public static class CustomButton extends JToggleButton implements MouseListener
    {
        private static final long serialVersionUID = 1L;

        private final Color interiorColor;
        private final Color borderColor;

        private final Color textColor;

        private Color hoverColor;
        private Color textHoverColor;

        private boolean isMouseInside;

        /**
         * Drawn by paint and set through the private setIcon overload that takes an ImageIcon.
         */
        private ImageIcon icon;

        /**
         * Never added to a container; paint sizes it to the whole button and draws it directly,
         * with the text centered.
         */
        private final JLabel buttonText = new JLabel();

        CustomButton(Dimension size, String buttonLabel, Color textColor, Color interiorColor, Color borderColor)
        {
            // The label is upper-cased before it is copied to buttonText.
            super(buttonLabel.toUpperCase());

            setOpaque(false);

            this.textColor = textColor;
            this.setForeground(this.textColor);

            this.setMinimumSize(size);
            this.setMaximumSize(size);
            this.setPreferredSize(size);

            Font labelFont = buttonText.getFont().deriveFont(13f);
            this.setFont(labelFont);
            this.buttonText.setFont(labelFont);

            this.buttonText.setText(getText());
            this.buttonText.setHorizontalAlignment(SwingConstants.CENTER);
            this.buttonText.setOpaque(false);

            this.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

            this.interiorColor = interiorColor;
            this.borderColor = borderColor;

            addMouseListener(this);
        }

        @Override
        public void paint(Graphics g)
        {
            // paint is replaced as a whole, so the look and feel's own button drawing is skipped
            // and the colors depend only on hover, not on selection.
            Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2d.setColor(getCurrentInteriorColor());

            int w = getWidth();
            int h = getHeight();

            int widthDecrement = 1;
            int heightDecrement = 1;
            int arcWidth = 6;
            int arcHeight = 6;
            g2d.fillRoundRect(0, 0, w - widthDecrement, h - heightDecrement, arcWidth, arcHeight);

            g2d.setColor(borderColor);
            g2d.drawRoundRect(0, 0, w - widthDecrement, h - heightDecrement, arcWidth, arcHeight);


            // The text color is chosen on each paint from the hover flag.
            buttonText.setForeground(getCurrentTextColor());
            buttonText.setSize(getSize());

            if (icon != null) {
                // The icon sits a tenth of the width from the left and is centered vertically: in
                // a 285 by 40 button a 32-pixel-high icon lands at x 28, y 4.
                int xOffset = w / 10;
                int yOffset = (h - icon.getIconHeight()) / 2;
                icon.paintIcon(this, g2d, xOffset, yOffset);
            }
            buttonText.paint(g);
        }

        private void setIcon(ImageIcon icon1)
        {
            this.icon = icon1;
        }

        private Color getCurrentInteriorColor()
        {
            // With no hover color set, the interior keeps its base color even under the mouse.
            if ((hoverColor != null) && isMouseInside) {
                return hoverColor;
            }
            return interiorColor;
        }

        private Color getCurrentTextColor()
        {
            if ((textHoverColor != null) && isMouseInside) {
                return textHoverColor;
            }
            return textColor;
        }

        void setHoverColor(Color color)
        {
            hoverColor = color;
        }

        void setTextHoverColor(Color color)
        {
            textHoverColor = color;
        }

        @Override
        public void mouseClicked(MouseEvent arg0)
        {
            // Do nothing
        }

        @Override
        public void mousePressed(MouseEvent arg0)
        {
            // Do nothing
        }

        @Override
        public void mouseReleased(MouseEvent arg0)
        {
            // Do nothing
        }

        @Override
        public void mouseEntered(MouseEvent arg0)
        {
            // Hover changes only colors, so a repaint is enough to show it.
            isMouseInside = true;
            repaint();
        }

        @Override
        public void mouseExited(MouseEvent arg0)
        {
            isMouseInside = false;
            repaint();
        }
    }

}
