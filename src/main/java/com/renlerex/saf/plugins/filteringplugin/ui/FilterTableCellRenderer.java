/*
 * Turns a cell value that is a Vector of ClassAndPropertyFilter objects into one line of text
 * before normal label rendering. Each filter not in the ignore state becomes its localized class
 * name, with the exclude state's text in front when it is excluded. When a property reference is
 * set, the property, the lowercased operator and the target value follow. Entries are joined with
 * commas, and values that are not a Vector are rendered unchanged.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders a vector of filters as a comma separated summary of all filters that are not ignored.
 */
@ExtensionInterface
public class FilterTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * The logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(FilterTableCellRenderer.class);

    @Override
    public Component getTableCellRendererComponent(final JTable table, Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        if (value instanceof Vector) {
            final Vector<?> filters;
            try {
                filters = (Vector<?>) value;
                final StringBuilder result = new StringBuilder();

                Iterator<?> iter = filters.iterator();
                while (iter.hasNext()) {
                    // Every element is cast to ClassAndPropertyFilter, so an element of another
                    // type throws here and is handled by the catch block.
                    final ClassAndPropertyFilter filter = (ClassAndPropertyFilter) iter.next();

                    if (filter.getFilterState() == ClassAndPropertyFilter.FilterState.ignore) {
                        continue;
                    }
                    if (filter.getFilterState() == ClassAndPropertyFilter.FilterState.exclude) {
                        result.append(ClassAndPropertyFilter.FilterState.exclude.toString()).append(' ');
                    }
                    // A filter without a property reference contributes only its localized class
                    // name, with no colon.
                    final var clazz = filter.getClazz();
                    final String className = SEntity.getLocalizedClassName(clazz);
                    result.append(className);

                    final PropertyReference attr = filter.getPropertyReference();
                    if (attr != null) {
                        result.append(": ").append(attr.toString());
                        final OperatorInterface operator = filter.getOperator();
                        // Operator and target value are each left out when null, so a filter with
                        // a property but no operator renders as the class name, a colon and the
                        // property.
                        if (operator != null) {
                            result.append(' ').append(operator.toString().toLowerCase());
                        }
                        final Object value2 = filter.getTargetValue();
                        if (value2 != null) {
                            result.append(' ').append(value2.toString());
                        }
                    }
                    if (iter.hasNext()) {
                        result.append(", ");
                    }
                }
                // The cell value is replaced by the summary text only when the whole vector was
                // read without an exception.
                value = result.toString();
            } catch (Exception e) {
                // After a failure the original Vector is passed on unchanged, so the cell shows
                // the default label text of the Vector itself.
                logger.error("{}", e.getMessage(), e);
            }
        }

        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
