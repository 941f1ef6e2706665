/*
 * Builds a fixed-width card that shows one extension's name in a wrapped, read-only text area
 * above a single uninstall button. The card keeps the product info and the panel that created it.
 * Pressing the button runs UninstallAction, which copies the product's id and name into a new
 * SMPProduct, asks ExtensionHandler to remove it, shows an information dialog owned by the parent
 * panel and then disables the button. ProductButton takes its text from the action's name and
 * paints its own pressed and disabled looks.
 */
package com.renlerex.modelchecker.plugins.fileplugin.ui;

import com.renlerex.modelchecker.plugins.fileplugin.FilePlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.SMPProductInfo;
import com.renlerex.smp.data.dataobject.product.SMPProduct;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Box representing an offline-installed extension with a single uninstall button.
 */
@ExtensionInterface
final class OfflineExtensionCard
    extends JPanel
{
    private static final long serialVersionUID = 1L;
    
    /**
     * These theme colours are looked up once, when the class loads, and every card shares them.
     */
    private static final Color cardBackground =
        Colors.getColor("ProductCard.background");
    private static final Color cardBorderColor =
        Colors.getColor("ProductCard.border.color");
    private static final Color textForeground =
        Colors.getColor("SolutionCenterPanel.text.foreground");
    private static final Color buttonBackground =
        Colors.getColor("Button.background");
    private static final Color buttonForeground =
        Colors.getColor("Button.foreground");
    /**
     * Used both by disableUninstall and by ProductButton.paint whenever the button is disabled.
     */
    private static final Color disabledButtonBackground =
        Colors.getColor("ToggleButton.disabledSelectedBackground");
    /**
     * Despite its name, this colour is applied as the text colour of the disabled button.
     */
    private static final Color disabledBorderColor =
        Colors.getColor("Component.disabledBorderColor");
    /**
     * Colour of the one-pixel outline drawn inside the button while it is pressed.
     */
    private static final Color defaultButtonForeground =
        Colors.getColor("Button.default.foreground");
    
    private final SMPProductInfo product;
    /**
     * Used only as the owner of the dialog shown after an uninstall.
     */
    private final OfflineExtensionsPanel parentPanel;
    private final UninstallAction uninstallAction;
    /**
     * Built in the field initializer, so the ProductButton defaults it sets are later overridden
     * by the constructor's Button.background and Button.foreground colours.
     */
    private final ProductButton uninstallButton = new ProductButton();
    
    /**
     * Creates a new extension card for the given product.
     * 
     * @param parent the parent panel that contains {@code this} card
     * @param productInfo the product represented by this card
     */
    OfflineExtensionCard(final OfflineExtensionsPanel parent, final SMPProductInfo productInfo)
    {
        super(new GridBagLayout());
        setOpaque(true);
        setBackground(cardBackground);
        uninstallButton.setFocusPainted(false);
        parentPanel = parent;
        product = productInfo;
        uninstallAction = new UninstallAction();

        // Product title
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0);
        // A JTextArea is used rather than a label so that long names wrap at word boundaries; two
        // rows set the minimum preferred height, and the tooltip still shows the full name.
        JTextArea title = new JTextArea(product.getName());
        title.setToolTipText(product.getName());
        title.setFont(OfflineExtensionsPanel.createTitleFont());
        title.setForeground(textForeground);
        title.setLineWrap(true);
        title.setWrapStyleWord(true);
        title.setRows(2);
        // These settings make the text area act like a transparent, borderless label that takes no
        // focus.
        title.setEditable(false);
        title.setFocusable(false);
        title.setOpaque(false);
        title.setBorder(null);
        add(title, gbc);

        // Uninstall button
        gbc.gridy++;
        // GridBagLayout stores a copy of the constraints on each add, so changing the shared
        // insets and fill here does not alter the title's layout.
        gbc.insets.top = 10;
        gbc.insets.bottom = 10;
        // With fill NONE the button keeps its natural size and stays at the top-left of the second
        // row.
        gbc.fill = GridBagConstraints.NONE;
        uninstallButton.setAction(uninstallAction);
        uninstallButton.setBackground(buttonBackground);
        uninstallButton.setForeground(buttonForeground);
        add(uninstallButton, gbc);

        // Fixed card width - height may vary with longer product names
        setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, cardBorderColor));
        // Runs after the children and border are added, so the layout's preferred height includes
        // them; only the width is forced to 240.
        setPreferredSize(
            new Dimension(240, (int)getPreferredSize().getHeight()));
    }
    
    private void disableUninstall()
    {
        // Disabling the action also disables the button bound to it, which makes performAction
        // return early from then on.
        uninstallAction.setEnabled(false);
        uninstallButton.setBackground(disabledButtonBackground);
        uninstallButton.setForeground(disabledBorderColor);
    }
    
    /** Button which properly handles press effect, custom colors .*/
    private static final class ProductButton
        extends JButton
    {
        private static final long serialVersionUID = 1L;
        
        private ProductButton()
        {
            setBorderPainted(false);
            setBackground(Colors.getColor("ProductButton.default.background"));
            setForeground(Colors.getColor("ProductButton.default.foreground"));
            setOpaque(true);
        }
        
        /**
         * Besides the normal action binding, the text is set from the action's NAME only when it
         * is a String, and a null action clears it.
         */
        @Override
        public void setAction(Action a)
        {
            super.setAction(a);

            if (a != null) {
                Object actionName = a.getValue(Action.NAME);
                if (actionName instanceof String) {
                    setText(actionName.toString());
                }
            } else {
                setText("");
            }
        }
        
        @Override
        public void paint(Graphics g)
        {
            // In the pressed state the normal painting is done first and the outline is then drawn
            // over it. On a 100x30 button, drawRect(1, 1, 97, 27) covers x 1 to 98 and y 1 to 28,
            // leaving one pixel of margin on each side.
            if (isEnabled()) {
                if (getModel().isPressed()) {
                    super.paint(g);
                    g.setColor(defaultButtonForeground);
                    g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
                } else {
                    super.paint(g);
                }
            } else {
                // Paint with the disabled background, then restore the original one
                Color bg = getBackground();
                setBackground(disabledButtonBackground);
                super.paint(g);
                setBackground(bg);
            }
        }
    }

    private final class UninstallAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private UninstallAction()
        {
            super(
                "UninstallAction",
                FilePlugin.getInstance().getResources(),
                LicenseRequirement.EXTENSIONS_VIEW);
            // Starts enabled; disableUninstall is the only place in this card that turns it off.
            setEnabled(true);
        }

        @Override
        public void performAction(final ActionEvent e)
        {
            // Guards against the action being run again after this card's uninstall has already
            // happened.
            if (!isEnabled()) {
                return;
            }
            // Removal happens first, then the message, and the button is disabled only after the
            // dialog call returns.
            SMPProduct passiveProduct = convertToProduct(product);
            ExtensionHandler.getInstance().removeExtension(passiveProduct);
            NoOptionPane.showMessageDialog(
                parentPanel,
                FilePlugin.getInstance().getString("UninstallAction.Incomplete", product.getName()),
                product.getName(),
                JOptionPane.INFORMATION_MESSAGE);
            disableUninstall();
        }

        /**
         * Only the id and the name are copied; every other field of the new SMPProduct keeps its
         * default.
         */
        private SMPProduct convertToProduct(SMPProductInfo productInfo)
        {
            SMPProduct passiveProduct = new SMPProduct();
            passiveProduct.setProductId(productInfo.getId());
            passiveProduct.setName(productInfo.getName());
            return passiveProduct;
        }
    }
}
