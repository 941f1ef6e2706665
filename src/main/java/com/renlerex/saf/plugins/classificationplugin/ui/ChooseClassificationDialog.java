package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * This dialog builds and displays a list of the available classifications.
 * If requested to, displays all of the available classifications, otherwise only the
 * editable ones.
 */
@ExtensionInterface
public class ChooseClassificationDialog extends OkCancelDialog
{
	private static final long serialVersionUID = 1L;
	private JComboBox comboBox = null;
	private boolean showAll = false;


	/**
	 * Sole constructor.
	 *
	 * @param showAll true if display of all the available classification is desired,
	 *            false in case only the editable classifications should be shown.
	 */
	public ChooseClassificationDialog(boolean showAll)
	{
		super(ClassificationPlugin.getInstance().getResources().getString(
			"ChooseClassificationDialog.TITLE"));
		// Assigned before initialize because getComboBox reads this flag, and the combo box is
		// built only once.
		this.showAll = showAll;
		this.initialize();
	}
	

	/**
	 * Build a JComboBox containing all the available classifications.
	 * if flag showAll set to false only editable classifications are included in combo box.
	 *
	 * @return a combo box containing the classifications
	 */
	public JComboBox getComboBox()
	{
		// Built lazily on first use. Later changes to the plugin's classifications are not
		// reflected.
		if (comboBox == null) {
			Collection<Classification> classifications =
				ClassificationPlugin.getInstance().getClassifications();
			Classification[] classificationArray =
				classifications.toArray(new Classification[classifications.size()]);
			// Sorted before filtering, so the editable-only list keeps the same order as the full
			// one.
			Arrays.sort(classificationArray, Classification.COMPARATOR);
			
			if (showAll) {
				comboBox = new JComboBox(classificationArray);
			} else {
				// Sized for the case where every classification is editable, then trimmed to the
				// counter. For example, 5 classifications with 2 locked give a 3-item combo box.
				Object[] editableClassifications = new Object[classificationArray.length];
				int editableClassificationsCounter = 0;
				for (int i = 0; i < classificationArray.length; i++) {
					Classification classification = classificationArray[i];
					if (!classification.isLocked()) {
						editableClassifications[editableClassificationsCounter++] = classification;
					}
				}
				comboBox = new JComboBox(
					Arrays.copyOf(editableClassifications, editableClassificationsCounter));
			}
			comboBox.setFocusable(false);

			comboBox.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					updateToolTip();
				}
			});	

			comboBox.setRenderer(new ClassificationRenderer());	
			// Called once directly because the item listener only fires on later changes. This
			// sets the tooltip for the initial selection.
			updateToolTip();
		}
		return comboBox;
	}


	private void updateToolTip()
	{
		// The instanceof check also covers an empty combo box, whose selection is null. The
		// tooltip is only ever set, never cleared, so a selection without an existing file leaves
		// the previous path showing.
		if (comboBox.getSelectedItem() instanceof Classification) {
			Classification classification = (Classification) comboBox.getSelectedItem();
			File file = classification.getFile();
			if (file != null && file.exists()) {
				comboBox.setToolTipText(file.getAbsolutePath());
			}
		}
	}
	

	@Override
	protected JComponent getCustomComponent()
	{
		JPanel customPanel = new JPanel();

		customPanel.setPreferredSize(new Dimension(200, 50));
		customPanel.setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;

		customPanel.add(getComboBox(), constraints);
		return customPanel;
	}


	/**
	 * Cell renderer to display tooltip.
	 */
	private final class ClassificationRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 1L;


		@Override
		public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			if (value instanceof Classification) {
				Classification classification = (Classification) value;
				File file = classification.getFile();
				if (file != null && file.exists()) {
					setToolTipText(file.getAbsolutePath());
				}
				// An empty name would give the cell zero size. A single space keeps the row
				// visible and selectable.
				if (classification.getName().length() == 0) {
					value = " ";//Hack to have at least some contents so that cellrenderer has a nonzero size.
				}
			}
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
		}
	}
}
