package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.saf.plugins.accessibilityplugin.requirements.ui.DoorRuleVizualisationPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * {@link JCheckBox} linking related UI components together, enabling or disabling them when it is selected or unselected.
 */
@ExtensionInterface
public class PanelToggleCheckBox extends JCheckBox implements FocusListener, ItemListener
{
    private static final long serialVersionUID = 1L;
    ArrayList<JComponent> components;
    JCheckBox linkedCheckBox;
    DoorRuleVizualisationPanel drvPanel;

    /**
     * Constructor
     */
    public PanelToggleCheckBox()
    {
        super();
        // The box listens to its own selection and focus events.
        addItemListener(this);
        setFocusable(true);
        addFocusListener(this);
        setOpaque(false);
        components = new ArrayList<>();
    }
    
    /**
     * Constructor
     * 
     * @param drvPanel {@link DoorRuleVizualisationPanel} it's linked to
     */
    public PanelToggleCheckBox(DoorRuleVizualisationPanel drvPanel)
    {
    	this();
    	this.drvPanel = drvPanel;
    }
    
    /**
     * Adds a new component to enable or disable when the checkbox is selected or unselected
     * @param JComponent the {@link JComponent} to add
     */
    public void addComponentToEnableOrDisable(JComponent JComponent)
    {
    	// A component already in the list is ignored, so it is toggled only once per change.
    	if (!components.contains(JComponent))
    	{
    		components.add(JComponent);
    	}
    }
    
    /**
     * Adds multiple components to enable or disable when the checkbox is selected or unselected
     * @param newComponents {@link ArrayList} of {@link JComponent}
     */
    public void addComponentsToEnableOrDisable(ArrayList<JComponent> newComponents)
    {
    	for (JComponent component : newComponents)
    	{
        	addComponentToEnableOrDisable(component);
    	}
    }
    
    /**
     * Links this to the specified checkbox. When this checkbox is
     * selected or unselected, the linked checkbox is updated accordingly. The
     * users need to handle loops in this linkage themselves.
     * 
     * @param checkBox {@link JCheckBox} - In most cases, a
     * {@link PanelToggleCheckBox}
     */
    public void setLinkedCheckBox(JCheckBox checkBox)
    {
        // Passing null removes the link.
        linkedCheckBox = checkBox;
    }

    @Override
    // Enables or disables the linked components when the selection changes
    public void itemStateChanged(ItemEvent arg0)
    {
        // setSelected fires only when the state really changes, so two boxes linked to each other
        // stop after one round.
        if (linkedCheckBox != null)
        {
            linkedCheckBox.setSelected(isSelected());
        }
        
        for (JComponent component : components)
        {
            // Null entries are skipped here.
            if (component != null)
            {
            	component.setEnabled(isSelected());
            	// Deselecting always clears the highlight. Selecting highlights only while this
            	// box has focus, matching focusGained.
            	if (!isSelected())
            	{
            		if (component instanceof Highlightable)
            		{
            			((Highlightable)component).setHighlighted(false);
            		}
            	}
            	else if (hasFocus() && component instanceof Highlightable)
            	{
                    ((Highlightable)component).setHighlighted(true);
            	}
            }
        }
    }
    
    @Override
    public void focusGained(FocusEvent e)
    {
    	for (JComponent component : components)
    	{
        	// Focus highlights only the enabled components, but losing focus clears the highlight
        	// on all of them.
        	if (component.isEnabled() && (component instanceof Highlightable))
        	{
    	        ((Highlightable)component).setHighlighted(true);
        	}
    	}
    }
    
    @Override
    public void focusLost(FocusEvent e)
    {
    	for (JComponent component : components)
    	{
        	if (component instanceof Highlightable)
        	{
    	        ((Highlightable)component).setHighlighted(false);
        	}
    	}
    }
    
	public ArrayList<JComponent> getComponentsToDisableOrEnable()
	{
		// Returns the live list; changes to it alter which components are toggled.
		return components;
	}

	public DoorRuleVizualisationPanel getDrvPanel()
	{
		return drvPanel;
	}

	public void setDrvPanel(DoorRuleVizualisationPanel drvPanel)
	{
		this.drvPanel = drvPanel;
	}

}
