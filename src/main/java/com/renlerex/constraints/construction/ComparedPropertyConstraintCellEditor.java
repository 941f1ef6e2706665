/*
 * Edits a table cell holding a PropertyReference by showing it as a left-aligned button whose text
 * and tooltip are the value's string form. getTableCellEditorComponent takes the cell value and
 * refills the allowed entity classes from the filter; a click then opens a property chooser over
 * those classes, and a confirmed choice replaces the value and ends editing. The class list and
 * current value are state shared between these two calls, so a click relies on the setup call
 * having run for the row.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.ui.PropertyChooserDialog;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Extension to allow choosing property from the PropertyChooserDialog in a
 * table cell.
 * 
 */
@ExtensionInterface
public final class ComparedPropertyConstraintCellEditor
    extends AbstractCellEditor
    implements MouseListener, TableCellEditor
{
	private static final long serialVersionUID = 1L;
	private final JButton editPropertyButton;
    private PropertyChooserDialog dialog;
    /**
     * Reused between edits: cleared and refilled from the filter for each cell, and possibly
     * widened in mouseClicked.
     */
    private final List<Class<? extends Entity>> classes;
    private FilterParameter cpComponentFilter;
    private PropertyReference currentProperty;

    public ComparedPropertyConstraintCellEditor( FilterParameter cpComponentFilter )
    {
        editPropertyButton = new JButton();
        classes = new ArrayList<Class<? extends Entity>>();
        this.cpComponentFilter = cpComponentFilter;
        editPropertyButton.setFocusPainted( false );
        // Clicks reach mouseClicked through this listener; the other mouse callbacks do nothing.
        editPropertyButton.addMouseListener( this );
        editPropertyButton.setHorizontalAlignment( SwingConstants.LEFT );
    }

    @Override
    public Object getCellEditorValue()
    {
        return currentProperty;
    }

    @Override
    public Component getTableCellEditorComponent( JTable table, Object obj, boolean isSelected, int row,
        int column )
    {
        editPropertyButton.setHorizontalAlignment( SwingConstants.LEFT );
        updateEditorText( obj );
        // The cell value must be a PropertyReference or null, otherwise this cast throws
        // ClassCastException.
        currentProperty = (PropertyReference)obj;
        Collection entityClassCollection = cpComponentFilter.getComponentClasses();
        // Clearing first keeps classes from a previously edited cell out of the list.
        classes.clear();
        classes.addAll( entityClassCollection );
        return editPropertyButton;
    }

    private void updateEditorText( Object obj )
    {
        if( obj != null )
        {
            editPropertyButton.setText( obj.toString() );
            editPropertyButton.setToolTipText( obj.toString() );
        }
        else
        {
        	editPropertyButton.setText( "" );
        	editPropertyButton.setToolTipText( null );
        }
        // Tells the editor's listeners that editing has stopped; they read the value through
        // getCellEditorValue.
        fireEditingStopped();
    }

    @Override
    public void mouseClicked( MouseEvent event )
    {
        dialog = new PropertyChooserDialog( Application.getApplication().getFrame(), false );
        // Entity.class acts as a wildcard: the list keeps it and gains each class from
        // getAllClasses not yet present, e.g. [Entity] becomes [Entity, A, B] for domain classes A
        // and B; the contains check keeps repeated clicks from adding duplicates.
        if( classes.contains( Entity.class ) )
        {
            for( Class componentClass : BuildingIndustryDomains.getAllClasses() )
            {
                if( !classes.contains( componentClass ) )
                {
                    classes.add( componentClass );
                }
            }
        }
        dialog.setClass( classes, currentProperty );
        // Centres the chooser over the window that contains the clicked button.
        Ui.centerInContainer( dialog, AbstractSafAction.getWindowComponentFromEvent( event ) );
        dialog.setVisible( true );
        PropertyReference propertyReference = dialog.getPropertyReference();
        // The property and button text change only when the dialog returns a non-null reference
        // and getButton() is OK. Otherwise the previous value stays.
        if( propertyReference != null && dialog.getButton() == PropertyChooserDialog.OK_BUTTON )
        {
            currentProperty = propertyReference;
            updateEditorText( currentProperty );
        }
    }

    @Override
    public void mouseEntered( MouseEvent event )
    {
    }

    @Override
    public void mousePressed( MouseEvent event )
    {
    }

    @Override
    public void mouseReleased( MouseEvent event )
    {
    }

    @Override
    public void mouseExited( MouseEvent event )
    {
    }
}
