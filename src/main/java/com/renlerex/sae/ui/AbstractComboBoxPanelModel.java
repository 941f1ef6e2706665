/*
 * Keeps a sorted list of distinct values taken from the current product model's entities, for
 * display in a Swing list or combo box. Each action event rebuilds it: the old entries are cleared
 * and announced as removed, and subclasses may add defaults. Then each entity of getInfoClass that
 * passes getFilter is mapped through getInfoValue, and non-null results not seen before are kept.
 * Finally the list is sorted and the additions are announced.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.util.filters.AcceptAllFilter;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.AbstractListModel;

@ExtensionInterface
@SuppressWarnings("unchecked")
public abstract class AbstractComboBoxPanelModel extends AbstractListModel implements ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * values gives display order and valueSet holds the same elements for duplicate checks, so
	 * both must change together.
	 */
	protected ArrayList values = new ArrayList();
	protected HashSet valueSet = new HashSet();

	@Override
	public int getSize() {
		return values.size();
	}

	@Override
	public Object getElementAt(int row) {
		return values.get(row);
	}

	protected abstract Class getInfoClass();

	protected EntityFilterInterface getFilter() {
		return AcceptAllFilter.INSTANCE;
	}

	protected abstract Object getInfoValue(Object entity);

	protected void sortValues() {
		if (values.size() > 1) {
			// Collections.sort needs every element to be mutually Comparable; zero or one element
			// is left as is.
			Collections.sort(values);
		}
	}

	protected void initDefaultValues() {
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		int size = getSize();
		if (size > 0) {
			// Both collections are emptied before the removal event, so listeners already see size
			// 0; for 3 old items the event covers 0..2.
			values.clear();
			valueSet.clear();

			// Remove old data...
			fireIntervalRemoved(this, 0, size - 1);
		}
		// Optional default values
		initDefaultValues();

		// Get new data...
		Model model = ProductModelFactory.getInstance().getModel();
		if (model != null) {
			Class type = getInfoClass();
			if (type != null) {
				Enumeration en = model.getEntities(type, getFilter());
				while (en.hasMoreElements()) {
					Object e = en.nextElement();
					Object value = getInfoValue(e);
					// A value equal to one already collected is skipped, so the first occurrence
					// keeps its place until sorting.
					if (value != null && !valueSet.contains(value)) {
						valueSet.add(value);
						values.add(value);
					}
				}
			}
		}
		sortValues();

		int newSize = getSize();
		// No event is fired for an empty result, since an interval 0..-1 would be invalid.
		if (newSize > 0) {
			// Add new data
			fireIntervalAdded(this, 0, newSize - 1);
		}
	}
}
