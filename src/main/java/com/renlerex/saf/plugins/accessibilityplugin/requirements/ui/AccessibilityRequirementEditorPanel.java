package com.renlerex.saf.plugins.accessibilityplugin.requirements.ui;

import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.util.extensions.ExtensionInterface;

import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for editing the parameters of a specific type of requirements.
 * 
 */
@ExtensionInterface
public abstract class AccessibilityRequirementEditorPanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Only one listener is kept. Setting a new one replaces the old, and null turns notification
     * off.
     */
    private Runnable modifiedListener;
    
    private final PropertyChangeListener propertyChangeListener = event ->
    {
        // Only "value" changes count as edits. Other property events, such as focus or border
        // changes, are ignored.
        if (event.getPropertyName().equals("value")) {
            callModifiedListener();
        }
    };
    
    /**
     * The requirement that is currently being edited with this panel.
     * 
     * @return The edited requirement
     */
    public abstract AccessibilityRequirement getRequirement();
    
    /**
     * Listener that will be notified if any changes are made in the panel's contents.
     * @param modifiedListener A listener for changes in panel contents
     */
    public void setModifiedListener(Runnable modifiedListener)
    {
        this.modifiedListener = modifiedListener;
    }
    
    protected void addModifiedListener(JTextField textField)
    {
        textField.addPropertyChangeListener(propertyChangeListener);
    }
    
    protected void addModifiedListener(AbstractButton button)
    {
        // Item events fire on both selection and deselection, so one switch in a button group can
        // notify once per registered button.
        button.getModel().addItemListener(evt -> callModifiedListener());
    }
    
    protected void callModifiedListener()
    {
        // Without a listener, changes are silently ignored.
        if (modifiedListener != null) {
            modifiedListener.run();
        }
    }
}
