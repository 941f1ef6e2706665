/*
 * Holds a constraint parameter whose value is a classification name string, or the
 * NotRequiredClassification marker when the parameter is optional. getClassificationValue resolves
 * the stored name to a Classification through the rule's target model proxy when there is one, and
 * otherwise through the global classification plugin. Loading from a stream turns null or blank
 * names into the marker. classificationRenamed keeps the stored name in step with renames and
 * tells the cached setting panel. The table editor's list model reloads the selected
 * classification's sub-names on each action event.
 */
package com.renlerex.sae.greenox;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.classificationplugin.ClassificationSource;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.AbstractListModel;
import javax.swing.table.TableCellEditor;

@ExtensionInterface
public class ClassificationParameter extends ConstraintParameter implements ClassificationSource {
	
	/**
	 * Serializable marker meaning "no classification required". The parameter and its panel
	 * compare against INSTANCE with ==, so only the singleton may ever be held as a value.
	 */
	public static class NotRequiredClassification implements Serializable {
		private static final long serialVersionUID = 100080603047838924L;
		public static NotRequiredClassification INSTANCE = new NotRequiredClassification();
		
		private NotRequiredClassification() {
		}
		
		@Override
		public String toString() {
			return SaeRes.getString("ClassificationParameter.NotRequiredClassification");
		}
		
		/**
		 * Swaps each deserialized marker for INSTANCE, so the == checks still hold after loading.
		 */
		private Object readResolve() {
			return INSTANCE;
		}
	}
	
	private static final long serialVersionUID = 3462145554801400449L;
	
	/**
	 * Shared empty result, returned when no classification resolves and used as the list model's
	 * starting content.
	 */
	private static final String[] EMPTY_STRINGS = new String[0];
	/**
	 * When true, "empty" means holding the marker rather than null; clearValue and isEmpty both
	 * branch on this flag.
	 */
	private boolean isOptional = false;
	
	public ClassificationParameter(final Constraint rule, final String name) {
		this(rule, name, false);
	}
	
	/**
	 * Order matters here. The rule's default is applied first, then an optional parameter
	 * overwrites it with the marker. An optional parameter therefore starts as not required even
	 * when a default exists.
	 */
	public ClassificationParameter(final Constraint rule, final String name, final boolean isOptional) {
		super(rule, name);
		final String defaultValue = getDefaultValue();
		if (defaultValue != null) {
			setValue(defaultValue);
		}
		if (isOptional) {
			setValue(NotRequiredClassification.INSTANCE);
			this.isOptional = true;
		}
	}
	
	/**
	 * Returns the current value itself rather than a copy.
	 */
	@Override
	public Object cloneValue() {
		return getValue();
	}
	
	@Override
	public void clearValue() {
		if (isOptional) {
			setValue(NotRequiredClassification.INSTANCE);
		} else {
			setValue(null);
		}
	}
	
	@Override
	public boolean isEmpty() {
		if (isOptional) {
			return getValue() == NotRequiredClassification.INSTANCE;
		} else {
			return getValue() == null;
		}
	}
	
	/**
	 * The marker gives null. Otherwise the value is treated as a name: with a target model it is
	 * looked up through the rule's proxy, and an empty result gives null. Without one it is looked
	 * up in the plugin, except in headless mode, where it throws.
	 */
	public Classification getClassificationValue() {
		final Object value = getValue();
		if (value == NotRequiredClassification.INSTANCE) {
			return null;
		}
		if (rule.getTargetModel() != null) {
			return Proxies.get(rule).getClassificationProxy().getClassification((String)value)
					.orElse(null);
		} else if (!Proxies.isHeadless()) {
			return ClassificationPlugin.getInstance().getClassification((String)value);
		} else {
			throw new IllegalStateException("Headless mode: cannot access model being checked.");
		}
	}
	
	@Override
	public Classification getClassification() {
		return getClassificationValue();
	}
	
	/**
	 * For the marker this gives its localized toString text rather than a name.
	 */
	public String getClassificationName() {
		final Object value = getValue();
		return (value instanceof String) ? ((String)value) : value.toString();
	}
	
	/**
	 * Unlike isEmpty, this treats both null and the marker as not required, whatever isOptional
	 * says.
	 */
	public boolean isNotRequiredValue() {
		return getValue() == null || getValue() == NotRequiredClassification.INSTANCE;
	}
	
	@Override
	public ConstraintParameterSettingPanel<ClassificationParameter> getSettingParameterPanel() {
		// Created lazily once and cached in settingPanel, which classificationRenamed also
		// notifies.
		if (settingPanel == null) {
			settingPanel = new ClassificationParameterSettingPanel(this);
		}
		return settingPanel;
	}
	
	@Override
	public ConstraintParameterTypeEnumeration getType() {
		return ConstraintParameterTypeEnumeration.CLASSIFICATION;
	}
	
	/**
	 * Prefers the resolved classification's localized name. Otherwise it falls back to the value's
	 * toString, which is the marker text or an unresolved raw name, and to "" for null.
	 */
	@Override
	public String getValueAsString() {
		Classification classification = null;
		Object value = getValue();
		if (value != null) {
			classification = getClassificationValue();
		}
		return (classification != null) ? classification.getLocalizedName()
				: ((value != null) ? value.toString() : "");
	}
	
	public boolean isOptional() {
		return isOptional;
	}
	
	public void setOptional(final boolean isOptional) {
		this.isOptional = isOptional;
	}
	
	/**
	 * Reads the DEFAULT_VALUE setting through getString, and gives null when there is no rule. It
	 * is final because the constructor calls it.
	 */
	public final String getDefaultValue() {
		return (rule != null) ? getString("DEFAULT_VALUE") : null;
	}
	
	/**
	 * Each editor gets its own list model, which is passed both as the list and as the action
	 * listener that refills it.
	 */
	public TableCellEditor getClassificationTableCellEditor() {
		final ClassificationListModel listModel = new ClassificationListModel();
		return new ComboBoxPanelCellEditor(listModel, listModel, true);
	}
	
	/**
	 * The normalization below runs whether or not the parameter is optional, so a loaded value is
	 * never a blank name.
	 */
	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		
		if (getValue() == null || (getValue() instanceof String && "".equals(getValue().toString().trim()))) {
			// Missing or blank values are treated as 'not required'
			setValue(NotRequiredClassification.INSTANCE);
		}
	}
	
	private void writeObject(final ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}
	
	/**
	 * Works in two phases. It returns true whenever a rename refers to the stored name. Only in
	 * the rename phase is the value replaced and the cached panel notified. Marker values and
	 * unrenamed data return false.
	 */
	@Override
	public boolean classificationRenamed(final ClassificationRenameData data) {
		boolean result = false;
		if (data.isRenamed()) {
			final Object val = getValue();
			if (val instanceof String && data.isNameReferred((String)val)) {
				if (data.isRenamePhase()) {
					setValue(data.getNewName());
					if (settingPanel != null) {
						settingPanel.notifyParameterChange();
					}
				}
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * List content for the table editor: the names returned by getAllClassifications of the
	 * currently selected classification, held in currect.
	 */
	private class ClassificationListModel extends AbstractListModel implements ActionListener {
		
		private static final long serialVersionUID = 1L;
		private String[] currect = EMPTY_STRINGS;
		
		private String[] loadClassifications() {
			final Classification cls = getClassificationValue();
			return (cls == null) ? EMPTY_STRINGS : cls.getAllClassifications();
		}
		
		@Override
		public int getSize() {
			return this.currect.length;
		}
		
		@Override
		public Object getElementAt(final int index) {
			return this.currect[index];
		}
		
		/**
		 * Removal of the old range is fired before the new array is swapped in, and addition
		 * after. With 3 old and 5 new entries, it removes 0..2 and then adds 0..4. Each fire is
		 * skipped for an empty array, since 0..-1 is no interval.
		 */
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (this.currect.length > 0) {
				fireIntervalRemoved(this, 0, this.currect.length - 1);
			}
			this.currect = loadClassifications();
			if (this.currect.length > 0) {
				fireIntervalAdded(this, 0, this.currect.length - 1);
			}
		}
		
	}
	
}
