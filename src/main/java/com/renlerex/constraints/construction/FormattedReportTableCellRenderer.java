package com.renlerex.constraints.construction;

import com.renlerex.saf.plugins.unitsettingplugin.FormattedTableCellRenderer;
import com.renlerex.saf.plugins.unitsettingplugin.UnitFormat;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders Double values with a delegate renderer, and right aligns other values.
 * Null values are rendered centered as "-".
 */
@ExtensionInterface
public class FormattedReportTableCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null when the no-argument constructor is used; Double values then take the default
	 * right-aligned rendering.
	 */
	private FormattedTableCellRenderer doubleDelegate;
	/**
	 * A separate renderer, so centering the "-" never changes this renderer's right alignment.
	 */
	private final DefaultTableCellRenderer nullDelegate = new DefaultTableCellRenderer();
    
	/**
	 * Sets up the alignments. Without a delegate, Double values are rendered like other values.
	 */
    public FormattedReportTableCellRenderer()
    {
    	nullDelegate.setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
    
    /**
     * Uses a FormattedTableCellRenderer of the given Class for Double values.
     */
    public FormattedReportTableCellRenderer(Class<?> numberClass)
    {
    	// Runs the alignment setup before the delegate is assigned.
    	this();
    	doubleDelegate = new FormattedTableCellRenderer(numberClass);
    }

    /**
     * Uses a FormattedTableCellRenderer of the given UnitFormat for Double values.
     */
    public FormattedReportTableCellRenderer(UnitFormat<?> unitFormat)
    {
        this();
        doubleDelegate = new FormattedTableCellRenderer(unitFormat);
    }
    
    /**
     * Uses a FormattedTableCellRenderer of the given NumberFormat for Double values.
     */
    public FormattedReportTableCellRenderer(NumberFormat numberFormat)
    {
    	this();
    	doubleDelegate = new FormattedTableCellRenderer(numberFormat);
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    	if(hasFocus && table.getColumnCount() == 1)
    	{
    		hasFocus = false; // single-column tables don't show the focus
    	}
    	
        // Only Double goes to the delegate. Other Number types and any other values use the
        // default rendering.
        if (value == null)
        {
        	return nullDelegate.getTableCellRendererComponent(table, "-", isSelected, hasFocus, row, column);
        }
        else if (value instanceof Double && doubleDelegate != null)
        {
        	return doubleDelegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        else // Other values use the default rendering
        {
        	return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
