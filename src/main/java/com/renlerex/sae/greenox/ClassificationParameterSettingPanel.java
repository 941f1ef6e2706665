/*
 * Swing editor for a ClassificationParameter built around one combo box. Its model lists every
 * classification name the plugin knows, sorted, with the not-required marker first when the
 * parameter is optional. The model holds no copy: size and elements are recomputed from the plugin
 * on each call, and the selection is read from and written to the parameter directly. Moving the
 * mouse into the box fires a contents change, so classifications loaded since are shown. The
 * renderer turns stored names into display text.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;
import com.renlerex.util.testing.CheckIsHeadless;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

@ExtensionInterface
public class ClassificationParameterSettingPanel extends ConstraintParameterSettingPanel<ClassificationParameter> {
	
	protected final JComboBox classificationComboBox;
	/**
	 * Shared by the combo box and the mouse listener that refreshes it.
	 */
	private final ClassificationComboBoxModel comboBoxModel = new ClassificationComboBoxModel();
	
	public ClassificationParameterSettingPanel(ClassificationParameter parameter) {
		super(parameter);
		
		// Registers this panel's construction with the headless check, passing the current stack
		// trace and class name.
		CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread().getStackTrace()), this, getClass().toString());
		
		classificationComboBox = new JComboBox<>(comboBoxModel);
		classificationComboBox.setRenderer(ClassificationListCellRenderer.getInstance());
		// Since the model recomputes from the plugin on every call, firing contentsChanged on
		// hover is enough to show newly loaded classifications.
		classificationComboBox.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseEntered(MouseEvent e) {
				comboBoxModel.refreshContents();
			}
			
		});
	}
	
	/**
	 * Left empty because the combo box reads its selection from the parameter through
	 * getSelectedItem.
	 */
	@Override
	protected void updateValue(Object value) {
	}
	
	@Override
	protected Component createValueComponent() {
		return classificationComboBox;
	}
	
	/**
	 * Only SELECTED events count. Items other than a string or the marker become null. The
	 * parameter is written and listeners are told only when the value differs, using a null-safe
	 * comparison.
	 */
	public void itemStateChanged(ItemEvent arg0) {
		if (arg0.getStateChange() == ItemEvent.SELECTED) {
			final Object value = arg0.getItem();
			Object newVal = (value instanceof String
							 || value.equals(ClassificationParameter.NotRequiredClassification.INSTANCE)) ? value : null;
			Object oldVal = getParameter().getValue();
			
			boolean valChanged = (oldVal == null) ? newVal != oldVal : !oldVal.equals(newVal);
			if (valChanged) {
				getParameter().setValue(newVal);
				notifyParameterChange();
			}
		}
	}
	
	/**
	 * Singleton ListCellRenderer that translates classifications to localized names.
	 */
	private final static class ClassificationListCellRenderer extends DefaultListCellRenderer {
		
		private static final long serialVersionUID = 1L;
		/**
		 * Created on the first getInstance call and then shared by every panel's combo box.
		 */
		private static ClassificationListCellRenderer instance = null;
		
		private static ClassificationListCellRenderer getInstance() {
			if (instance == null) {
				instance = new ClassificationListCellRenderer();
			}
			return instance;
		}
		
		/**
		 * Null and the marker pass through, and the marker renders as its localized text. Any
		 * other value is looked up by name in the plugin. A found classification shows its
		 * toString, and a missing one shows its localized name plus a not-loaded note.
		 */
		@Override
		public Component getListCellRendererComponent(final JList list, Object value, final int index,
						final boolean isSelected, final boolean cellHasFocus) {
			if (value != null && value != ClassificationParameter.NotRequiredClassification.INSTANCE) {
				final Classification classification = ClassificationPlugin
								.getInstance().getClassification(value.toString());
				if (classification == null) {
					value = Classification.getLocalizedName(value.toString()) + " "
									+ SaeRes.getString("ClassificationParameter.ClassificationNotLoaded");
				} else {
					value = classification.toString();
				}
			}
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	}
	
	private final class ClassificationComboBoxModel extends AbstractListModel implements ComboBoxModel {
		
		private static final long serialVersionUID = 1L;
		
		@Override
		public int getSize() {
			// The plugin's classification count, plus one slot for the marker when the parameter
			// is optional.
			int count = ClassificationPlugin.getInstance().getClassifications().size();
			if (getParameter().isOptional()) {
				++count;
			}
			return count;
		}
		
		/**
		 * Rebuilds and sorts the whole array on each call. Sorting starts at 1 when optional,
		 * which keeps the marker at index 0. Example: optional, with names B and A, gives [marker,
		 * A, B], so index 1 returns A. Any index outside 0..size-1 returns null.
		 */
		@Override
		public Object getElementAt(int index) {
			final Collection<Classification> allIFCClassifications = ClassificationPlugin.getInstance()
							.getClassifications();
			int size = allIFCClassifications.size();
			final boolean isOptional = (getParameter().isOptional());
			if (isOptional) {
				++size;
			}
			if (index >= 0 && index < size) {
				int ind = 0;
				final Object[] allClassifications = new Object[size];
				if (isOptional) {
					allClassifications[ind++] = ClassificationParameter.NotRequiredClassification.INSTANCE;
				}
				for (final Classification classification : allIFCClassifications) {
					allClassifications[ind++] = classification.getName();
				}
				if (size > 1) {
					Arrays.sort(allClassifications, isOptional ? 1 : 0, allClassifications.length,
									StringUtils.getToStringComparator());
				}
				return allClassifications[index];
			}
			return null;
		}
		
		@Override
		public void setSelectedItem(Object anItem) {
			// The selection lives only in the parameter, so this writes there and notifies only on
			// a real change.
			final Object oldVal = getParameter().getValue();
			boolean valChanged = (oldVal == null) ? anItem != oldVal : !oldVal.equals(anItem);
			if (valChanged) {
				getParameter().setValue(anItem);
				notifyParameterChange();
			}
		}
		
		@Override
		public Object getSelectedItem() {
			return getParameter().getValue();
		}
		
		/**
		 * Skipped when empty, since 0..-1 is no valid range.
		 */
		private void refreshContents() {
			final int size = getSize();
			if (size > 0) {
				fireContentsChanged(this, 0, size - 1);
			}
		}
	}
}
