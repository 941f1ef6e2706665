/*
 * Shows an Action as a clickable label. The constructor copies the action's enabled state, icon,
 * text and tooltip. It then registers the label as the action's property listener and as its own
 * mouse listener, so later changes to the action show up in the label and a mouse press fires the
 * action. createActionLabelPanel wraps such a label, enlarged and bold, in a panel, and leaves the
 * panel empty when an AbstractSafAction is not enabled by license.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * JLabel with the button or menu-item behavior of an action.
 *
 */
@ExtensionInterface
public class ActionLabel
    extends JLabel
    implements MouseListener, PropertyChangeListener
{
    private static final long serialVersionUID = 1L;

    private final Action action;

    /**
     * A new label associated to the specified context menu or toolbar action.
     *
     * @param action
     *            the action to which the view is attached to.
     */
    public ActionLabel(Action action)
    {
        this.action = action;

        // The label starts disabled when the action is, and propertyChange keeps the two in step
        // afterwards.
        setEnabled(this.action.isEnabled());

        Object smallIcon = action.getValue("SmallIcon");
        if (smallIcon instanceof Icon)
        {
            setIcon((Icon)smallIcon);
        }

        // LongName wins over Name for both the shown text and the component name. An empty or
        // non-string value falls through to the next key, and if both fail the label gets no text.
        Object longName = action.getValue("LongName");
        if (longName instanceof String && !((String)longName).isEmpty())
        {
            setText((String)longName);
            setName((String)longName);
        }
        else
        {
            Object name = action.getValue("Name");
            if (name instanceof String && !((String)name).isEmpty())
            {
                setText((String)name);
                setName((String)name);
            }
        }

        Object toolTip = action.getValue("ShortDescription");
        if (toolTip instanceof String)
        {
            setToolTipText((String)toolTip);
        }

        this.action.addPropertyChangeListener(this);
        addMouseListener(this);
    }

    // listen on property changes in the Action and handle them
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only these three keys are mirrored, so LongName or SmallIcon changes are ignored. A Name
        // change replaces the text even when LongName was shown.
        if ("enabled".equals(evt.getPropertyName()))
        {
            setEnabled((Boolean)evt.getNewValue());
        }
        if ("Name".equals(evt.getPropertyName()))
        {
            setText((String)evt.getNewValue());
        }
        if ("ShortDescription".equals(evt.getPropertyName()))
        {
            setToolTipText((String)evt.getNewValue());
        }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // Presses on a disabled action do nothing. Otherwise the new event reuses the mouse
        // event's source and ID, with an empty command string.
        if (!action.isEnabled())
        {
            return;
        }
        action.actionPerformed(new ActionEvent(e.getSource(), e.getID(), ""));
        // force updating the label color.
        repaint();
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
    }

    public static JPanel createActionLabelPanel(Action action)
    {
        // Actions that are not AbstractSafAction count as licensed and always get a label.
        boolean isLicensed = true;
        if (action instanceof AbstractSafAction)
        {
            isLicensed = ((AbstractSafAction)action).isEnabledByLicense();
        }
        JPanel nonLicensedPanel = new JPanel();
        if (isLicensed)
        {
            nonLicensedPanel.setLayout(new GridBagLayout());
            GridBagConstraints bagConstraints = new GridBagConstraints();
            bagConstraints.gridy = 1;
            bagConstraints.gridx = 1;
            bagConstraints.weighty = 1.0;
            bagConstraints.weightx = 1.0;
            bagConstraints.anchor = GridBagConstraints.NORTH;
            // The label sits top-centred in a single cell, 40 pixels below the panel's top edge,
            // and the weights let that cell take all spare space.
            bagConstraints.insets = new Insets(40, 0, 0, 0);
            ActionLabel label = new ActionLabel(action);
            Font font = label.getFont();
            label.setFont(font.deriveFont(15f).deriveFont(Font.BOLD));
            label.setForeground(Colors.getColor("ActionLabel.foreground"));
            nonLicensedPanel.add(label, bagConstraints);
        }
        return nonLicensedPanel;
    }
}
