/*
 * Edits a classification in a non-modal tabbed dialog that works on a copy, copyClassification,
 * and leaves originalClassification alone until OK or a save action writes the UI state back
 * through buildClassificationFromUi. The General tab holds the name, filters, option check boxes
 * and default names, and the Rules tab holds the rule grid backed by the copy's table model. The
 * Unclassified and Classified tabs list model entities, grouped into rows by
 * ClassifiedTableModel.reload. Names typed into those rows are recorded in modifiedRows, folded
 * into newManualClassifications by collectManualClassifications, and compared with the snapshot
 * originalManualClassifications when OK is pressed. okPressed then checks the name, may offer to
 * rename dependent resources, applies the result to the model and notifies the plugin.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.formula.ui.ReferenceTableHeaderUI;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.FilterTablePanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.RegexValueCellRenderer;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.WindowLocationAndSize;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.sae.ui.dnd.DropPanel;
import com.renlerex.sae.ui.dnd.PropertyDropTarget;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.TipManager;
import com.renlerex.saf.core.ui.BooleanTableCellRenderer;
import com.renlerex.saf.core.ui.ComboBoxKeySelectionManager;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafCheckBox;
import com.renlerex.saf.core.ui.SafDatePicker;
import com.renlerex.saf.core.ui.SafRadioButton;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.ShowInfoAction;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationColumn;
import com.renlerex.saf.plugins.classificationplugin.ClassificationEntityPair;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginStateChangedEvent;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginStateChangedEventTypes;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameSupport;
import com.renlerex.saf.plugins.classificationplugin.ClassificationVisualizationTask;
import com.renlerex.saf.plugins.classificationplugin.Classifies;
import com.renlerex.saf.plugins.classificationplugin.ComponentClassificationColumn;
import com.renlerex.saf.plugins.classificationplugin.DateConstraints;
import com.renlerex.saf.plugins.classificationplugin.EntityValues;
import com.renlerex.saf.plugins.classificationplugin.NumericConstraints;
import com.renlerex.saf.plugins.classificationplugin.SpaceClassification;
import com.renlerex.saf.plugins.classificationplugin.listmodels.InfoClassGetter;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.MaterialTableCellRenderer;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;

/**
 * Dialog for viewing and editing the settings of a classification.
 */
@ExtensionInterface
public class ClassificationSettingsDialog
		extends OkCancelDialog
{
	/**
	 * Enumeration presenting the different tabs of the dialog.
	 *
	 */
	public enum Tabs
	{
		/**
		 * Each constant looks up its localized title once, when the enum is first used, so
		 * toString returns that title and fromTitle maps a pane title back to the constant; the
		 * boolean is read by the tab change listener and lets the save buttons show only while
		 * General or Rules is selected.
		 */
		General(		"ClassificationSettingsDialog.TAB_GENERAL.TITLE", true),
		Rules(			"ClassificationSettingsDialog.TAB_AUTOMATIC.TITLE", true),
		Unclassified(	"ClassificationSettingsDialog.TAB_UNCLASSIFIED.TITLE", false),
		Classified(		"ClassificationSettingsDialog.TAB_CLASSIFIED.TITLE", false);

		/**
		 * Fixed groups of settings tabs and modification tabs; the getters hand out these same
		 * array instances on every call, so a change made through one caller is seen by all later
		 * callers.
		 */
		private static final Tabs[] SETTING_TABS = new Tabs[] {Tabs.General, Tabs.Rules};
		private static final Tabs[] MODIFICATION_TABS = new Tabs[] {Tabs.Unclassified, Tabs.Classified};

		private final String name;
		private boolean showSaveButtons;

		private Tabs(String titleProperty, boolean showSaveButton)
		{
			showSaveButtons = showSaveButton;
			// Needs ClassificationPlugin.getInstance() to be usable when the enum is first
			// touched; the title is stored and never looked up again.
			name = ClassificationPlugin.getInstance().getString(titleProperty);
		}

		@Override
		public String toString()
		{
			return name;
		}


		public static Tabs[] getSettingTabs()
		{
			return SETTING_TABS;
		}

		public static Tabs[] getModificationTabs()
		{
			return MODIFICATION_TABS;
		}

		/**
		 * Linear search by localized title in declaration order; returns null for a title that
		 * belongs to no constant, and the tab change listener uses the result without a null
		 * check, so every tab in the pane must carry a Tabs title.
		 */
		private static Tabs fromTitle(String title)
		{
			for(Tabs tab : Tabs.values())
			{
				if(tab.toString().equals(title))
				{
					return tab;
				}
			}
			return null;
		}
	}

	private final static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.renlerex.sae.res.SAE");
	/**
	 * Foreground colour NumericRenderer uses for constraint text in a date or numeric column that
	 * does not parse.
	 */
	private static final Color errorTextColor = Colors.getColor("errorTextColor");
	/**
	 * Static, so all dialogs of this type share one remembered position and size: each hide stores
	 * it and the next show restores it.
	 */
	private static final WindowLocationAndSize windowLocation = new WindowLocationAndSize();

	private static final long serialVersionUID = 1L;

	/**
	 * Created only for main users and null for everyone else, so each use below sits behind an
	 * isSuperUser check or behind buttons that exist only for main users.
	 */
	private final SaveAction saveAction;
	private final SaveAsAction saveAsAction;

	/**
	 * Stay null unless getButtons created them, which needs a main user and a General tab; the tab
	 * change listener checks both before changing their visibility.
	 */
	private JButton saveButton;
	private JButton saveAsButton;

	private final RemoveColumnAction removeColumnAction = new RemoveColumnAction();
	private final NewColumnAction newColumnAction = new NewColumnAction();
	private final RefreshAction refreshAction = new RefreshAction();
	private final VisualizationToggleAction visualizationToggleAction = new VisualizationToggleAction();
	private final ShowSelectionBasketAction showSelectionBasketAction = new ShowSelectionBasketAction();

	/**
	 * originalClassification is changed only through buildClassificationFromUi, from OK or a save
	 * action; copyClassification is the working copy behind every table, check box, radio button
	 * and editor, so Cancel just leaves the copy behind.
	 */
	private Classification originalClassification = null;
	private Classification copyClassification = null;

	/**
	 * Created lazily by their getters; each entity table wraps one of the two ClassifiedTableModel
	 * instances.
	 */
	private ClassificationTable settingsTable = null;
	private ClassifiedTable unclassifiedTable = null;
	private ClassifiedTable classifiedTable = null;

	private JCheckBox showUnclassifieCheckBox = null;
	private JCheckBox showSpacesFlatCheckBox = null;
	private JCheckBox lockCheckBox = null;
	private JCheckBox colorCheckBox = null;
	private SafCheckBox multipleNamesCheckBox = null;
	private SafCheckBox datesAsNamesCheckBox = null;
	private ClassificationMethodRadioButton firstmatchButton = null;
	private ClassificationMethodRadioButton bestmatchButton = null;
	private ClassificationMethodRadioButton allMatchingButton = null;
	private DefaultNamesTable defaultNamesTable;
	private ClassificationParametersPanel parametersPanel = null;
	private ClassificationTableCellEditorInterface classificationTableCellEditor;

	/**
	 * One shared combo-box editor returned for every component-class cell; its class list is
	 * rebuilt from the current filter by refreshModel on each tab change and after a rule import.
	 */
	private final ClassEditor classEditor = new ClassEditor(new JComboBox());
	/**
	 * Two instances of one model class: the first keeps entities that end up with a name, the
	 * second those that do not; refreshTables reloads both together.
	 */
	private final ClassifiedTableModel classifiedTableModel;
	private final ClassifiedTableModel unClassifiedTableModel;

	/**
	 * Filled once in the constructor by sorting each filtered model entity by the source of its
	 * existing reference.
	 */
	private final Set<Entity> unclassifiedSet = new HashSet<Entity>();
	private final Map<Entity, String> ifcClassifications = new HashMap<Entity, String>();
	/**
	 * newManualClassifications maps each entity to the name typed for it and is updated by
	 * collectManualClassifications and the remove-name action; originalManualClassifications is
	 * its snapshot from construction, compared in okPressed to decide whether manual references
	 * must be rewritten.
	 */
	private final Map<Entity, String> newManualClassifications = new HashMap<Entity, String>();
	private final Map<Entity, String> originalManualClassifications = new HashMap<Entity, String>();

	private JTabbedPane tabbedPane;
	/**
	 * Tabs requested by the caller; the tab change listener indexes this array with the pane's
	 * selected index, so it must list exactly the tabs that get added, in the order General,
	 * Rules, Unclassified, Classified.
	 */
	private final Tabs[] tabs;

	private boolean isNewClassification;
	/**
	 * Read once per dialog; a main user is never locked by the lock box (see isUnLocked) and is
	 * the only one who gets the save actions.
	 */
	private final boolean isSuperUser = DefaultPlugIn.isSMCMainUser();

	/**
	 * Updates enabled states of buttons, etc. depending on the validity of the current definition.
	 */
	void updateButtonStates()
	{
		// The only validity rule is a non-blank name, so a name of three spaces disables OK and
		// both save actions; OK also needs the edit licence, and the save actions exist only for
		// main users.
		boolean valid = !getParametersPanel().getNameField().getText().isBlank();

		if(isSuperUser)
		{
			saveAction.setEnabled(valid);
			saveAsAction.setEnabled(valid);
		}
		getOkButton().setEnabled(valid && LicenseRequirement.CLASSIFICATION_EDIT.isSatisfied());
	}

	/**
	 * Adds two buttons in front of the OK/Cancel buttons, only for a main user and only when
	 * General is one of this dialog's tabs; both are inserted at index 0, so the one inserted
	 * second ends up leftmost.
	 */
	@Override
	protected Vector<JButton> getButtons()
	{
		Vector<JButton> buttons = super.getButtons();
		if(isSuperUser)
		{
			if(containsTab(Tabs.General, tabs))
			{
				saveButton = new JButton(saveAsAction);
				saveAsButton = new JButton(saveAction);
				buttons.insertElementAt(saveButton, 0);
				buttons.insertElementAt(saveAsButton, 0);
			}
		}
		return buttons;
	}

	/**
	 * Creates a new dialog displaying the classification definition.
	 */
	public ClassificationSettingsDialog(Classification classification, Tabs initialTab, Tabs[] tabs, boolean showSelectionBasket)
	{
		// buildTitle is static because it runs before the super constructor returns, when no field
		// of this dialog is set yet.
		super(buildTitle(classification));
		// New means not imported and either still nameless or not found under its name in the
		// plugin; okPressed then adds it to the model instead of updating it and fires no
		// modification event.
		isNewClassification = !classification.isImported() && (classification.getName().isEmpty() || ClassificationPlugin.getInstance().getClassification(classification.getName()) == null);

		this.tabs = tabs;
		showSelectionBasketAction.setSelected(showSelectionBasket);
		// Non-modal, so the user can keep working in the model views while the dialog is open.
		setModal(false);
		originalClassification = classification;
		// Every control below edits this copy; the original is touched only by
		// buildClassificationFromUi.
		copyClassification = classification.createCopy();
		//The lock check box must exist before the lock state is queried
		getLockCheckBox();

		// The copy's editor is cast to the shared interface; refreshDefaultNames repeats this
		// after a name-mode change because the copy may then hand out another editor.
		classificationTableCellEditor = (ClassificationTableCellEditorInterface)copyClassification.getTableCellEditor();
		classifiedTableModel = new ClassifiedTableModel(true);
		unClassifiedTableModel = new ClassifiedTableModel(false);
		// Both entity models listen to the rule table model, and an all-column update there
		// rebuilds their column structure (see ClassifiedTableModel.tableChanged).
		copyClassification.getTableModel().addTableModelListener(classifiedTableModel);
		copyClassification.getTableModel().addTableModelListener(unClassifiedTableModel);

		if(isSuperUser)
		{
			saveAction = new SaveAction();
			saveAsAction = new SaveAsAction();
		}
		else
		{
			saveAction = null;
			saveAsAction = null;
		}

		// tabbedPane is read right after this call when the initial tab is selected, so the UI
		// must be built here; it depends on the table models and save actions assigned above.
		initialize();
		// Caps the width at 1000 pixels: a width of 1280 becomes 1000, and that capped size also
		// becomes the minimum size.
		Dimension size = getSize();
		if(size.width > 1000)
		{
			size.width = 1000;
			setMinimumSize(size);
			setSize(size);
		}

		// A classification without a name starts with keyboard focus in the name field.
		if(originalClassification.getName() == null || originalClassification.getName().length() == 0)
		{
			setFocusComponent(getParametersPanel().getNameField());
		}

		// Sets the first enabled states of actions and controls from the lock state, the loaded
		// model and the copy's name.
		updateEnabledStates();

		// Each resize decides again, for all three tables, whether columns stretch to the viewport
		// or keep their preferred widths.
		this.addComponentListener(new ComponentListener()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				//Do nothing
			}

			@Override
			public void componentResized(ComponentEvent e)
			{
				adjustAutoResize(getSettingsTable());
				adjustAutoResize(getUnclassifiedTable());
				adjustAutoResize(getClassifiedTable());
			}

			@Override
			public void componentMoved(ComponentEvent e)
			{
				//Do nothing
			}

			@Override
			public void componentHidden(ComponentEvent e)
			{
				//Do nothing
			}
		});

		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowOpened(WindowEvent e)
			{
				// Tips are shown only while editing is allowed.
				if(isUnLocked())
				{
					TipManager.showNextCallout(ClassificationSettingsDialog.this, true);
				}
			}
		});

		// For each target class, sorts every model entity that passes the copy's filter by its
		// existing reference in the classification passed in: no reference means unclassified, IFC
		// and MANUAL references go to their maps, and references of any other source are not
		// recorded. Nothing happens when no model is open.
		Class[] classificationClasses = copyClassification.getClassificationClasses();
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if(model != null)
		{
			for(int i = 0; i < classificationClasses.length; ++i)
			{
				Enumeration<?> entities = model.getEntities(classificationClasses[i], copyClassification.getFilter());
				while(entities.hasMoreElements())
				{
					Entity entity = (Entity)entities.nextElement();
					ClassificationReference ref = classification.getClassificationReference(entity);
					if(ref == null)
					{
						unclassifiedSet.add(entity);
					}
					else if(ref.getSource() == ClassificationReference.Source.IFC)
					{
						ifcClassifications.put(entity, ref.getName());
					}
					else if(ref.getSource() == ClassificationReference.Source.MANUAL)
					{
						newManualClassifications.put(entity, ref.getName());
					}
				}
			}
		}
		// Snapshot taken before any edit; okPressed compares it with the live map to see whether
		// manual names changed.
		originalManualClassifications.putAll(newManualClassifications);
		// Fills both entity tables; the collect step inside finds no pending edits at this point.
		refreshTables();

		// Matches the requested tab by its localized title; when that tab is not part of this
		// dialog, the pane keeps its default selection.
		for(int i = 0; i < tabbedPane.getTabCount(); ++i)
		{
			if(tabbedPane.getTitleAt(i).equals(initialTab.toString()))
			{
				tabbedPane.setSelectedIndex(i);
				break;
			}
		}

		// Applied last so the disabling reaches every component created above.
		applyLicenseRestrictions();
	}

	/**
	 * Applies license-based restrictions when the corresponding UpSell is enabled.
	 */
	private void applyLicenseRestrictions()
	{
		if(!LicenseRequirement.CLASSIFICATION_EDIT.isSatisfied())
		{
			getOkButton().setEnabled(false);
			//When the upsell is shown it upsells everything
			//just disable everything so that users will not
			//think that they can use a component that has upsell icon
			if(tabbedPane != null)
			{
				UpsellComponentDisabler.disableAllComponentsRecursively(tabbedPane);
			}

			// Header drag reordering is switched off for each table as a separate step;
			// disableTableReordering skips tables that are null.
			disableTableReordering(getSettingsTable());
			disableTableReordering(getDefaultNamesTable());
			disableTableReordering(getClassifiedTable());
			disableTableReordering(getUnclassifiedTable());
		}
	}

	/**
	 * Disables the drag and drop based reordering of columns on given table
	 */
	private void disableTableReordering(JTable table)
	{
		if(table != null && table.getTableHeader() != null)
		{
			table.getTableHeader().setReorderingAllowed(false);
		}
	}

	/**
	 * Commits the dialog: collects pending edits, checks the name, optionally runs the rename
	 * dialog, writes the UI into the original and applies it to the model, then updates listeners,
	 * the panel and dependent resources. Every early return leaves the dialog open.
	 */
	@Override
	protected void okPressed()
	{
		collectManualClassifications();
		// The sort order is copied to the original before the checks below, so it is kept even
		// when OK is aborted.
		originalClassification.setSortOrder(copyClassification.getSortColumn(), copyClassification.getSortOrder());

		// Values of the original read before buildClassificationFromUi overwrites them; they
		// decide below whether anything visible changed.
		boolean prevShowUnclassified = originalClassification.isShowUnclassified();
		boolean prevColor = originalClassification.isColorClassification();
		String prevName = originalClassification.getName();
		Vector<?> prevFilters = originalClassification.getFilters();
		Map<?, ?> prevMaterials = originalClassification.getClassificationNameToMaterialInfoMap();

		// Aborts when another classification already has the typed name and the editable name
		// field was reset to prevName; if the field is not editable, validation returns false and
		// OK continues.
		if(validateClassificationName(prevName))
		{
			return;
		}

		// The rename data records the old and new name and the class names that disappeared;
		// renameSupports lists dependent classifications, takeoff settings and rules, and the
		// dialog is shown only when that list is not empty.
		ClassificationRenameData renameData = createRenameData();
		Multimap<RenameResourceType, ClassificationRenameSupport> renameSupports = collectRenameSupports(renameData);
		RenameOption selectedRename = showRenameDialog(renameData, renameSupports);

		if(selectedRename == RenameOption.CANCEL)
		{
			return;
		}

		// From here on newClassification is originalClassification itself, now carrying the edited
		// state.
		Classification newClassification = buildClassificationFromUi();
		ClassificationPlugin plugin = ClassificationPlugin.getInstance();

		// A new classification is added to the model and to the current list; for an existing one
		// the list is refreshed and its model entry updated.
		if(isNewClassification)
		{
			plugin.addClassificationToModel(newClassification);
			plugin.addToCurrentClassifications(newClassification);
		}
		else
		{
			plugin.updateCurrentClassifications();
			plugin.updateModelClassifications(newClassification);
		}

		// apply reports whether it updated the model; when it did not but something changed, the
		// model is flagged as modified below so the change is still saved.
		boolean updated = newClassification.apply(ProductModelHandlingPlugin.getInstance().getCurrentModel());
		// Example: if only the colour option was toggled, prevColor differs from the new value and
		// changed becomes true whatever apply returned.
		boolean changed = isNewClassification ||
				prevColor != newClassification.isColorClassification()
				|| prevShowUnclassified != newClassification.isShowUnclassified()
				|| !prevName.equals(newClassification.getName())
				|| !prevFilters.equals(newClassification.getFilters())
				|| !prevMaterials.equals(newClassification.getClassificationNameToMaterialInfoMap())
				;

		// Manual names are rewritten as a whole: every manual reference is removed and each entry
		// of the live map is set again with source MANUAL and an empty third argument, which
		// forces changed to true.
		if(!originalManualClassifications.equals(newManualClassifications))
		{
			newClassification.removeManualSettings();//Remove manual settings
			for(Entity entity : newManualClassifications.keySet())
			{
				newClassification.setClassification(entity,
						newManualClassifications.get(entity), "", ClassificationReference.Source.MANUAL);
			}
			changed = true;
		}

		if(!updated && changed)
		{
			//Mark the model as modified so that the changes get saved
			ProductModelHandlingPlugin.getInstance().setModelModified(true);
		}

		// The panel selects and visualizes the result every time but reloads its data only after a
		// model update or for a new classification.
		ClassificationPluginPanel classificationPanel = plugin.getClassificationPanel();
		classificationPanel.setSelectedClassification(newClassification);
		classificationPanel.visualizeSelected();
		if(updated || isNewClassification)
		{
			classificationPanel.updateData();
		}

		// Only existing classifications that changed fire CLASSIFICATION_MODIFIED, which carries
		// both the previous and the new name.
		if(!isNewClassification && (updated || changed))
		{
			plugin.firePlugInStateChangedEvent(new ClassificationPluginStateChangedEvent<>(plugin,
					ClassificationPluginStateChangedEventTypes.CLASSIFICATION_MODIFIED, newClassification,
					new ClassificationPlugin.ClassificationModified(prevName, newClassification.getName())));

			//If classification rename is selected, update all the dependent classification lists and rules
			if(selectedRename == RenameOption.RENAME_ALL)
			{
				if(!renameSupports.isEmpty())
				{
					// The rename phase is started once, then every dependent resource receives the
					// same rename data, followed by a single confirmation message.
					renameData.startRenamePhase();
					renameSupports.values().forEach(support -> support.classificationRenamed(renameData));

					NoOptionPane.showMessageDialog(
							SwingUtilities.getWindowAncestor(getSettingsTable()),
							plugin.getString("RenamingCompleteDialog.Description"),
							plugin.getString("RenamingCompleteDialog.Title"),
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}

		// Reached only when OK was not aborted above; the base dialog's OK handling runs last.
		plugin.updateToolbar();
		super.okPressed();
	}

	/**
	 * Builds the rename description from the original and the copy: every name the original lists
	 * but the copy no longer has is mapped to null, so old names Wall and Slab with new names Wall
	 * give Slab mapped to null; the new name is read from the name field.
	 */
	private ClassificationRenameData createRenameData()
	{
		//Collect map of the renamed classification fields
		Map<String, String> classificationNamesMap = new HashMap<>();
		Collection<String> oldClassificationNames = new HashSet<>();
		Collections.addAll(oldClassificationNames, originalClassification.getAllClassifications());

		Collection<String> newClassificationNames = new HashSet<>();
		Collections.addAll(newClassificationNames, copyClassification.getAllClassifications());
		oldClassificationNames.stream()
				.filter(oldClassName -> !newClassificationNames.contains(oldClassName))
				.forEach(oldClassName -> classificationNamesMap.put(oldClassName, null)); //Mark deleted classifications

		String oldName = originalClassification.getName();
		String newName = getParametersPanel().getNameField().getText();
		if("spaceGrouping".equals(oldName))
		{
			//Ignore the name field value for the space grouping classification
			newName = oldName;
		}

		return new ClassificationRenameData(oldName, newName, newClassificationNames, classificationNamesMap);
	}

	/**
	 * Returns DONT_RENAME without asking when nothing depends on the classification; otherwise
	 * opens a modal dialog centred on this one and returns the option chosen there.
	 */
	private RenameOption showRenameDialog(ClassificationRenameData renameData,
			Multimap<RenameResourceType, ClassificationRenameSupport> renameSupports)
	{
		if(renameSupports.isEmpty())
		{
			return RenameOption.DONT_RENAME;
		}

		//Show modal dialog, so that the user can choose which resource type to rename.
		RenameResourcesUsingClassificationDialog renameDialog =
				new RenameResourcesUsingClassificationDialog(this, renameData, renameSupports);
		Ui.centerInContainer(renameDialog, this);
		renameDialog.setVisible(true);
		return renameDialog.getRenameOption();
	}

	/**
	 * Collects every dependent resource for which classificationRenamed returns true, keyed by
	 * resource type: other classifications (the edited one is excluded), information takeoff
	 * settings and the constraints of each checking model. The early returns give an empty map for
	 * a classification without a previous name, or when the name is unchanged and either no class
	 * name was removed or the copy lists no class names.
	 */
	private Multimap<RenameResourceType, ClassificationRenameSupport> collectRenameSupports(
			ClassificationRenameData renameData)
	{
		//Collect list of dependencies
		Multimap<RenameResourceType, ClassificationRenameSupport> dependantObjects =
				HashMultimap.create();

		if(renameData.getOldName().isEmpty())
		{
			//Cancel rename if the classification was new
			return dependantObjects;
		}

		if(!renameData.isRenamed() && renameData.getClassificationNamesMap().isEmpty())
		{
			//Cancel rename if the dependencies don't need to be renamed
			return dependantObjects;
		}

		if(!renameData.isRenamed() && renameData.getNewClassificationNamesList().isEmpty())
		{
			//Cancel rename if several classifications are renamed on top of each other
			return dependantObjects;
		}

		//Get all the other classifications using this classification
		Collection<Classification> classifications = ClassificationPlugin.getInstance().getClassifications();

		classifications.stream()
				.filter(classification -> classification != originalClassification && classification.classificationRenamed(renameData))
				.forEach(classification ->
						dependantObjects.put(RenameResourceType.Classification, classification));

		//Get all information takeoff settings using this classification
		Collection<ItoSettings> settings = ItoPlugin.getInstance().getModels();
		settings.stream()
				.filter(itoSetting -> itoSetting.classificationRenamed(renameData))
				.forEach(itoSetting -> dependantObjects.put(RenameResourceType.InformationTakeoff, itoSetting));

		//Get all Constraints using this classification
		Collection<ConstraintModel> constraintModels = CheckingPlugin.getInstance().getModels();
		constraintModels.forEach(model -> Stream.of(model.findAll(Constraint.class))
				.filter(c -> c.classificationRenamed(renameData))
				.forEach(c -> dependantObjects.put(RenameResourceType.Rule, c)));

		if(!renameData.isRenamed()
				&& renameData.getReferredClassificationNamesList().isEmpty())
		{
			//Cancel rename if no classifications used in Properties,
			//but only do this after all the steps above have been taken
			return HashMultimap.create();
		}

		return dependantObjects;
	}

	/**
	 * Returns true only when the typed name belongs to another registered classification and the
	 * editable name field was reset to prevName after a message; the same clash in a non-editable
	 * field shows the message and returns false. Keeping the original's own name is allowed.
	 */
	private boolean validateClassificationName(String prevName)
	{
		String newName = getParametersPanel().getNameField().getText();
		ClassificationPlugin plugin = ClassificationPlugin.getInstance();
		Classification c = plugin.getClassification(newName);
		if(c != null && c != originalClassification)
		{
			NoOptionPane.showMessageDialog(this, plugin.getString("ClassificationSettingsDialog.ClassificationAlreadyExists", newName));
			JTextField field = getParametersPanel().getNameField();
			if(field.isEditable())
			{
				field.setText(prevName);
				return true;
			}
		}
		return false;
	}

	/**
	 * Geometry is restored before showing and saved before hiding; after hiding, the plugin
	 * unregisters this dialog for the original classification, so hiding ends that registration.
	 */
	@Override
	public void setVisible(boolean b)
	{
		if(b)
		{
			windowLocation.restore(this);
		}
		else
		{
			windowLocation.save(this);
		}
		super.setVisible(b);
		if(!b)
		{
			ClassificationPlugin.getInstance().unregisterSettingsDialog(originalClassification);
		}
	}

	/**
	 * Drops deleted entities from both entity models, visiting rows from last to first so a
	 * removal does not shift rows still to be visited; with rows 0 to 4 and row 3 emptied, rows 0
	 * to 2 keep their indices. A row left without entities is removed with its own delete event.
	 */
	public void removeDeletedEntities()
	{
		ClassifiedTableModel models[] = new ClassifiedTableModel[] {classifiedTableModel, unClassifiedTableModel};
		List<SEntity> deletedEntities = new ArrayList<SEntity>();

		for(ClassifiedTableModel model : models)
		{
			for(int i = model.getRowCount() - 1; i >= 0; --i)
			{
				ClassificationRow row = model.rows.get(i);
				deletedEntities.clear();
				for(SEntity entity : row.entities)
				{
					if(entity.isDeleted())
					{
						deletedEntities.add(entity);
					}
				}
				row.entities.removeAll(deletedEntities);
				if(row.entities.isEmpty())
				{
					model.rows.remove(i);
					model.fireTableRowsDeleted(i, i);
				}
			}
		}
	}

	/**
	 * Pending name edits are collected first because reload clears the rows their indices point
	 * into, and the edits would otherwise be lost.
	 */
	private void refreshTables()
	{
		Map<Entity, String> manualClassifications = collectManualClassifications();

		classifiedTableModel.reload(manualClassifications);
		unClassifiedTableModel.reload(manualClassifications);
		adjustAutoResize(getUnclassifiedTable());
		adjustAutoResize(getClassifiedTable());
	}

	/**
	 * For each row index in modifiedRows, a null or empty name removes the manual entry of every
	 * entity in that row, and any other name is assigned to all of them; each model's modifiedRows
	 * is then cleared so an edit is applied once. Returns the live map itself.
	 */
	private Map<Entity, String> collectManualClassifications()
	{
		for(ClassifiedTableModel model : new ClassifiedTableModel[] {classifiedTableModel, unClassifiedTableModel})
		{
			for(Integer rowIndex : model.modifiedRows)
			{
				ClassificationRow row = model.rows.get(rowIndex);
				String name = row.getClassificationName();
				if(name == null || name.isEmpty())
				{
					for(SEntity entity : row.entities)
					{
						newManualClassifications.remove(entity);
					}
				}
				else
				{
					for(SEntity entity : row.entities)
					{
						newManualClassifications.put(entity, name);
					}
				}
			}
			model.modifiedRows.clear();
		}
		return newManualClassifications;
	}

	/**
	 * Return the default names table.
	 */
	private DefaultNamesTable getDefaultNamesTable()
	{
		if(defaultNamesTable == null)
		{
			defaultNamesTable = new DefaultNamesTable();
		}
		return defaultNamesTable;
	}

	/**
	 * Return the classification parameters panel.
	 */
	private ClassificationParametersPanel getParametersPanel()
	{
		// Built once; onChange is overridden so any edit in the panel re-validates the buttons. A
		// space classification gets a disabled filter table, so its filters are never copied back
		// by buildClassificationFromUi or the tab listener.
		if(parametersPanel == null)
		{
			parametersPanel = new ClassificationParametersPanel()
			{
				private static final long serialVersionUID = 1L;

				@Override
				protected void onChange()
				{
					super.onChange();
					updateButtonStates();
				}
			};
			if(copyClassification instanceof SpaceClassification)
			{
				parametersPanel.getFilterTable().setEnabled(false);
			}

			// The option check boxes stack in grid column 1 from row 5 downwards, one row each,
			// with gridy advanced after each add.
			GridBagConstraints gridBagConstraints = new GridBagConstraints(
					1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 1, 1);
			parametersPanel.add(getLockCheckBox(), gridBagConstraints);
			gridBagConstraints.gridy++;

			parametersPanel.add(getMultipleNamesCheckBox(), gridBagConstraints);
			gridBagConstraints.gridy++;

			parametersPanel.add(getDatesAsNamesCheckBox(), gridBagConstraints);
			gridBagConstraints.gridy++;

			parametersPanel.add(getShowUnclassifiedCheckBox(), gridBagConstraints);
			gridBagConstraints.gridy++;

			parametersPanel.add(getColorCheckBox(), gridBagConstraints);
			gridBagConstraints.gridy++;

			parametersPanel.add(getShowSpacesFlatCheckBox(), gridBagConstraints);

			parametersPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			// Grid column 2 holds the info toolbar in row 0 and, below it, the default-names panel
			// spanning 9 rows with weighty 1 so it takes the spare height.
			GridBagConstraints infoConstraints = new GridBagConstraints(
					2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
					new Insets(0, 10, 0, 0), 0, 0);

			DefaultViewToolBar infoToolBar = new DefaultViewToolBar();
			infoToolBar.add(new ShowInfoAction(
					ClassificationPlugin.getInstance().getString("ClassificationRulesGeneralInfo"),
					LicenseRequirement.CLASSIFICATION_EDIT));

			parametersPanel.add(infoToolBar, infoConstraints);
			infoConstraints.gridy++;
			infoConstraints.weighty = 1.0;
			infoConstraints.gridheight = 9;
			infoConstraints.weightx = 0.5;
			infoConstraints.fill = GridBagConstraints.BOTH;
			infoConstraints.anchor = GridBagConstraints.NORTHWEST;

			JPanel defaultNamePanel = getDefaultNamesTable().createPanelWithToolBar(true, true, true, -1);
			defaultNamePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			// Only the width of 300 is set on purpose; the height passed is whatever the panel has
			// at this point.
			defaultNamePanel.setPreferredSize(new Dimension(300, defaultNamePanel.getHeight()));

			JPanel defaultNamePanelWithBorder = new JPanel(new BorderLayout());
			defaultNamePanelWithBorder.setBorder(BorderFactory.createTitledBorder(
					ClassificationPlugin.getInstance().getString("ClassificationParametersPanel.DefaultClassificationNames")));
			defaultNamePanelWithBorder.add(defaultNamePanel, BorderLayout.CENTER);

			parametersPanel.add(defaultNamePanelWithBorder, infoConstraints);


			// The visualization toggle is added only when a model is loaded, as on the other
			// toolbars.
			if(ProductModelHandlingPlugin.getInstance().isModel())
			{
				DefaultViewToolBar toolBar = getDefaultNamesTable().getToolBar();
				toolBar.addSeparator();
				toolBar.add(visualizationToggleAction);
			}

			parametersPanel.loadClassification(copyClassification);

			JTextField nameField = parametersPanel.getNameField();
			// Only a main user may edit the name and description; the multiple-names and
			// dates-as-names boxes follow the name's editable state, so a localized name also
			// freezes them.
			boolean nameEditable = isSuperUser;
			boolean descriptionEditable = isSuperUser;
			if(!copyClassification.getName().equals(copyClassification.getLocalizedName()))
			{
				//Classifications with a localized name show that name and are not renamable
				nameField.setText(copyClassification.getLocalizedName());
				nameEditable = false;
			}
			else
			{
				nameField.setText(copyClassification.getName());
			}
			nameField.setCaretPosition(0);
			// Rules and the colour option are editable only when the dialog is unlocked and the
			// classification is not imported.
			boolean unlocked = isUnLocked() && !copyClassification.isImported();
			parametersPanel.updateEditableState(nameEditable, descriptionEditable, unlocked);
			getMultipleNamesCheckBox().setEnabled(nameEditable);
			getDatesAsNamesCheckBox().setEnabled(nameEditable);
			getColorCheckBox().setEnabled(unlocked);
			// All Matching is offered only in multi-name mode; ensureMethodValid keeps this in
			// step when the mode changes.
			getAllMatchingButton().setVisible(copyClassification.isMultiName());

		}
		return parametersPanel;
	}

	/**
	 * Sets enabled states from the lock state, the loaded model and the name. Remove column needs
	 * at least one column in the original; Save needs a name and a modified original, Save As only
	 * a name; OK accepts a nameless classification only when it is imported, and always needs the
	 * edit licence.
	 */
	private void updateEnabledStates()
	{
		boolean unlocked = isUnLocked();

		removeColumnAction.setEnabled(unlocked && !originalClassification.getClassificationColumns().isEmpty());
		newColumnAction.setEnabled(unlocked);
		refreshAction.setEnabled(unlocked);

		boolean isModel = ProductModelHandlingPlugin.getInstance().isModel();
		visualizationToggleAction.setEnabled(isModel);
		showSelectionBasketAction.setEnabled(isModel);

		getShowUnclassifiedCheckBox().setEnabled(unlocked);
		getLockCheckBox().setEnabled(isSuperUser);
		getFirstMatchButton().setEnabled(unlocked);
		getBestMatchButton().setEnabled(unlocked);

		boolean saveable = (copyClassification.getName() != null &&
				!copyClassification.getName().isEmpty());
		if(isSuperUser)
		{
			saveAsAction.setEnabled(saveable);
			saveAction.setEnabled(saveable && originalClassification.isModified());
		}
		getOkButton().setEnabled(
				(saveable || originalClassification.isImported()) &&
				LicenseRequirement.CLASSIFICATION_EDIT.isSatisfied());

		getDefaultNamesTable().setEnableStates(true);
		getSettingsTable().setEnableStates(true);
	}

	/**
	 * Builds the rule table's panel: new and remove column go to toolbar positions 2 and 3, the
	 * info button goes last, and the table sits in a drop panel whose drop target turns dragged
	 * properties into columns. The toolbar row has weighty 0 and the table row 1, so only the
	 * table grows vertically.
	 */
	private JPanel createTablePanel(final SafTable table)
	{
		final DefaultViewToolBar toolBar = table.createDefaultToolBar(true, true, true);

		toolBar.add(newColumnAction, 2);
		toolBar.add(removeColumnAction, 3);

		if(ProductModelHandlingPlugin.getInstance().isModel())
		{
			toolBar.addSeparator();
			toolBar.add(visualizationToggleAction);
		}

		DefaultViewToolBar infoToolBar = new DefaultViewToolBar("");

		infoToolBar.setLayout(new BorderLayout());

		ToolBarButton infoButton = new ToolBarButton(new ShowInfoAction(
				ClassificationPlugin.getInstance().getString("ClassificationRulesInfo"),
				LicenseRequirement.CLASSIFICATION_EDIT));
		infoButton.setBorder(null);
		infoToolBar.add(infoButton, BorderLayout.EAST);

		toolBar.add(infoToolBar, toolBar.getComponentCount());

		table.setToolBar(toolBar);
		DropPanel dropPanel = new DropPanel(new BorderLayout());
		dropPanel.add(Ui.createScrollPane(table), BorderLayout.CENTER);
		dropPanel.setDropTarget(new ClassificationColumnDropTarget(dropPanel));

		GridBagConstraints gridBagConstraints = new GridBagConstraints(
				0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

		JPanel tablePanel = new JPanel(new GridBagLayout());
		tablePanel.add(toolBar, gridBagConstraints);
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets.top = 3;
		gridBagConstraints.gridy++;
		tablePanel.add(dropPanel, gridBagConstraints);
		return tablePanel;
	}

	/**
	 * Rule table panel on top at a preferred 600 by 400, method selector below; only the first row
	 * stretches.
	 */
	private JPanel createRulesPanel()
	{
		JPanel scrollPane = createTablePanel(getSettingsTable());
		scrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		scrollPane.setPreferredSize(new Dimension(600, 400));

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0);

		panel.add(scrollPane, gridBagConstraints);
		gridBagConstraints.gridy++;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.insets = new Insets(0, 10, 10, 10);

		panel.add(createMethodPanel(), gridBagConstraints);

		return panel;
	}

	/**
	 * One button group holds the three method buttons, so selecting one deselects the others. The
	 * shared listener writes a method into the copy only for the button that became selected; the
	 * deselect event only re-validates the buttons.
	 */
	private JPanel createMethodPanel()
	{
		//Radio buttons used to select classification method.
		ButtonGroup methodButtonGroup = new ButtonGroup();
		ClassificationMethodRadioButton fm = getFirstMatchButton();
		ClassificationMethodRadioButton bm = getBestMatchButton();
		ClassificationMethodRadioButton allMatching = getAllMatchingButton();
		methodButtonGroup.add(fm);
		methodButtonGroup.add(bm);
		methodButtonGroup.add(allMatching);

		ItemListener itemListener = new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				ClassificationMethodRadioButton b = (ClassificationMethodRadioButton)e.getSource();
				if(b.isSelected())
				{
					copyClassification.setClassificationMethod(b.getMethod());
				}
				updateButtonStates();
			}
		};

		bm.addItemListener(itemListener);
		fm.addItemListener(itemListener);
		allMatching.addItemListener(itemListener);

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints(
				0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0);

		panel.add(fm, constraints);
		constraints.gridx++;
		panel.add(bm, constraints);
		constraints.gridx++;
		panel.add(allMatching, constraints);
		constraints.gridx++;
		// An empty trailing panel with weightx 1 takes the spare width, so the buttons stay packed
		// to the left.
		constraints.weightx = 1;
		panel.add(new JPanel(), constraints);
		panel.setBorder(BorderFactory.createTitledBorder(
				ClassificationPlugin.getInstance().getString("ClassificationSettingsDialog.Method")));
		return panel;
	}

	/**
	 * Each button's name must equal its method's enum name, because the button constructor selects
	 * the button whose name matches the copy's current method.
	 */
	private ClassificationMethodRadioButton getFirstMatchButton()
	{
		if(firstmatchButton == null)
		{
			firstmatchButton = new ClassificationMethodRadioButton("FirstMatch", Classification.ClassificationMethod.FirstMatch);
		}
		return firstmatchButton;
	}

	private ClassificationMethodRadioButton getBestMatchButton()
	{
		if(bestmatchButton == null)
		{
			bestmatchButton = new ClassificationMethodRadioButton("BestMatch", Classification.ClassificationMethod.BestMatch);
		}
		return bestmatchButton;
	}

	private ClassificationMethodRadioButton getAllMatchingButton()
	{
		if(allMatchingButton == null)
		{
			allMatchingButton = new ClassificationMethodRadioButton("AllMatching", Classification.ClassificationMethod.AllMatching);
		}
		return allMatchingButton;
	}

	/**
	 * Without a loaded model the toolbar stays empty and no popup menu is installed, so the set
	 * and remove name actions cannot be reached.
	 */
	private JPanel createClassifiedPanel(final ClassifiedTable table, final String infoString)
	{
		final DefaultViewToolBar toolBar = new DefaultViewToolBar("");
		if(ProductModelHandlingPlugin.getInstance().isModel())
		{
			toolBar.add(refreshAction);
			toolBar.addSeparator();
			toolBar.add(visualizationToggleAction);
			toolBar.add(showSelectionBasketAction);
			toolBar.addSeparator();
			toolBar.add(table.setClassificationNameAction);
			toolBar.add(table.removeClassificationNameAction);
			configurePopupMenu(table, table.setClassificationNameAction, table.removeClassificationNameAction);
		}

		JPanel panel = new JPanel(new BorderLayout(0, 3));
		panel.add(createToolBarWithInfo(toolBar, infoString), BorderLayout.NORTH);

		JScrollPane scrollPane = Ui.createScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(600, 400));
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return panel;
	}

	/**
	 * Set and remove entries are added only if the dialog is unlocked when the menu is built;
	 * later lock changes do not alter the menu. Each popup trigger stores the column under the
	 * mouse so VisualizeEqualAction knows which column to compare, and enables that entry only
	 * while rows are selected.
	 */
	private void configurePopupMenu(final JTable table, SetClassificationNameAction setAction, RemoveClassificationNameAction removeAction)
	{
		PopupMenu popup = new PopupMenu();
		if(isUnLocked())
		{
			popup.add(setAction);
			popup.add(removeAction);
		}
		final VisualizeEqualAction visualizeEqualAction = new VisualizeEqualAction(table, popup);
		popup.add(visualizeEqualAction);
		table.addMouseListener(new PopupMenuListener()
		{
			@Override
			public void showPopup(MouseEvent e)
			{
				visualizeEqualAction.popup.setLocation(e.getLocationOnScreen());
				visualizeEqualAction.popup.show(e.getComponent(), e.getX(), e.getY());
				visualizeEqualAction.popup.setPressedColumnIndex(table.columnAtPoint(e.getPoint()));
				visualizeEqualAction.setEnabled(table.getSelectedRowCount() > 0);
			}
		});
	}

	/**
	 * infoString is a resource key, resolved through the plugin for the info button.
	 */
	private JPanel createToolBarWithInfo(final DefaultViewToolBar toolBar, final String infoString)
	{
		final JPanel panel = new JPanel(new BorderLayout());
		panel.add(toolBar, BorderLayout.WEST);
		DefaultViewToolBar infoToolbar = new DefaultViewToolBar();
		infoToolbar.add(new ShowInfoAction(ClassificationPlugin.getInstance().getString(infoString),
				LicenseRequirement.CLASSIFICATION_EDIT));
		panel.add(infoToolbar, BorderLayout.EAST);
		return panel;
	}

	/**
	 * Return the classified table.
	 */
	private ClassifiedTable getClassifiedTable()
	{
		if(classifiedTable == null)
		{
			classifiedTable = new ClassifiedTable(classifiedTableModel);
		}
		return classifiedTable;
	}

	/**
	 * Return the unclassified table.
	 */
	private ClassifiedTable getUnclassifiedTable()
	{
		if(unclassifiedTable == null)
		{
			unclassifiedTable = new ClassifiedTable(unClassifiedTableModel);
		}
		return unclassifiedTable;
	}

	/**
	 * Return the dialog's tabbed pane, creating it if necessary.
	 */
	private JTabbedPane getTabbedPane()
	{
		// Tabs are added in the fixed order General, Rules, Unclassified, Classified, skipping any
		// not requested; the two entity tabs also need a loaded model.
		if(tabbedPane == null)
		{
			tabbedPane = new JTabbedPane();

			if(containsTab(Tabs.General, tabs))
			{
				tabbedPane.addTab(Tabs.General.toString(), getParametersPanel());
			}
			if(containsTab(Tabs.Rules, tabs))
			{
				tabbedPane.addTab(Tabs.Rules.toString(), createRulesPanel());
			}

			if(ProductModelHandlingPlugin.getInstance().isModel())
			{
				if(containsTab(Tabs.Unclassified, tabs))
				{
					tabbedPane.addTab(Tabs.Unclassified.toString(), createClassifiedPanel(getUnclassifiedTable(), "UnClassifiedTableInfo"));
				}
				if(containsTab(Tabs.Classified, tabs))
				{
					tabbedPane.addTab(Tabs.Classified.toString(), createClassifiedPanel(getClassifiedTable(), "ClassifiedTableInfo"));
				}
			}
			// On every tab switch: the save buttons show only on a settings tab of a savable
			// classification; the entity tables reload when an entity tab is chosen; the
			// visualization and the class editor's list are refreshed; and for any tab other than
			// General the filter table's filters are copied into the copy so the other tabs use
			// the current filter.
			tabbedPane.addChangeListener(new ChangeListener()
			{
				@Override
				public void stateChanged(ChangeEvent e)
				{
					Tabs tab = Tabs.fromTitle(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
					if(saveButton != null && saveAsButton != null)
					{
						saveButton.setVisible(tab.showSaveButtons && copyClassification.isSavable());
						saveAsButton.setVisible(tab.showSaveButtons && copyClassification.isSavable());
					}

					if(isUnLocked())
					{
						TipManager.showNextCallout(ClassificationSettingsDialog.this, tabbedPane.getSelectedIndex() == 0);
					}

					// The pane index is used as an index into the tabs array, which holds only
					// when the pane contains exactly those tabs in the same order.
					Tabs classificationTab = tabs[tabbedPane.getSelectedIndex()];
					if(classificationTab == Tabs.Classified || classificationTab == Tabs.Unclassified)
					{
						refreshTables();
					}
					updateVisualization();
					classEditor.refreshModel();
					if(tab != Tabs.General)
					{
						FilterTablePanel panel = getParametersPanel().getFilterTable();
						if(panel.isEnabled())
						{
							copyClassification.setFilters(panel.getFilters());
						}
					}
				}
			});
		}
		return tabbedPane;
	}

	private boolean containsTab(Tabs tab, Tabs ... tabs)
	{
		for(Tabs t : tabs)
		{
			if(t == tab)
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * Get the custom component for the dialog.
	 *
	 */
	@Override
	protected JComponent getCustomComponent()
	{
		// Without the edit licence the tabs are wrapped in a panel with the upsell banner above
		// them.
		JTabbedPane tabbedPane = getTabbedPane();

		if(!LicenseRequirement.CLASSIFICATION_EDIT.isSatisfied())
		{
			JPanel upPanel = new JPanel(new BorderLayout());
			upPanel.add(new UpsellBanner(), BorderLayout.NORTH);
			upPanel.add(tabbedPane, BorderLayout.CENTER);
			return upPanel;
		}

		return tabbedPane;
	}


	/**
	 * Appends the file name in preference to the classification name; names longer than 20
	 * characters are cut, so a 25-character file name keeps its first 20 characters followed by
	 * three dots. With no file and no name the bare title is returned.
	 */
	private static String buildTitle(Classification cc)
	{
		String title = ClassificationPlugin.getInstance().getString("ClassificationSettingsDialog.TITLE");
		File file = cc.getFile();
		String name = "";
		if(file != null)
		{
			name = file.getName();
		}
		else if(cc.getName() != null && !cc.getName().isEmpty())
		{
			name = cc.getName();
		}
		if(!name.isEmpty())
		{
			if(name.length() > 20)
			{
				name = name.substring(0, 20) + "...";
			}
			title += " (" + name + ")";
		}

		return title;
	}

	/**
	 * Changes only re-validate the buttons; the value reaches the original only through
	 * buildClassificationFromUi.
	 */
	private JCheckBox getShowUnclassifiedCheckBox()
	{
		if(showUnclassifieCheckBox == null)
		{
			showUnclassifieCheckBox = new ClassificationCheckBox("Unclassified");
			showUnclassifieCheckBox.setSelected(copyClassification.isShowUnclassified());
			showUnclassifieCheckBox.addItemListener(e -> updateButtonStates());
		}
		return showUnclassifieCheckBox;
	}

	/**
	 * Writes straight into the copy, so entity tables and visualization see it before OK.
	 */
	private JCheckBox getColorCheckBox()
	{
		if(colorCheckBox == null)
		{
			colorCheckBox = new ClassificationCheckBox("ColorClassification");
			colorCheckBox.setSelected(copyClassification.isColorClassification());
			colorCheckBox.addItemListener(e ->
					{
						copyClassification.setColorClassification(colorCheckBox.isSelected());
						updateButtonStates();
					});
		}
		return colorCheckBox;
	}

	/**
	 * Created by the constructor before anything calls isUnLocked. It starts checked when the edit
	 * licence is missing; toggling re-evaluates the set and remove name actions of both entity
	 * tables.
	 */
	private JCheckBox getLockCheckBox()
	{
		if(lockCheckBox == null)
		{
			lockCheckBox = new ClassificationCheckBox("LOCK");
			lockCheckBox.setSelected(!LicenseRequirement.CLASSIFICATION_EDIT.isSatisfied()
					|| copyClassification.isLocked());
			lockCheckBox.addItemListener(e ->
			{
				updateButtonStates();
				getClassifiedTable().setClassificationNameAction.updateEnabledState();
				getClassifiedTable().removeClassificationNameAction.updateEnabledState();
				getUnclassifiedTable().setClassificationNameAction.updateEnabledState();
				getUnclassifiedTable().removeClassificationNameAction.updateEnabledState();
			});
		}
		return lockCheckBox;
	}

	/**
	 * Sets the copy's mode before refreshAfterNameModeChange, which rebuilds editors, names and
	 * method buttons from it; switching it on also clears colour classification.
	 */
	private SafCheckBox getMultipleNamesCheckBox()
	{
		if(multipleNamesCheckBox == null)
		{
			multipleNamesCheckBox = new ClassificationCheckBox("MultipleNames");
			multipleNamesCheckBox.setSelected(copyClassification.isMultiName());
			multipleNamesCheckBox.addItemListener(e ->
			{
				updateButtonStates();
				boolean multi = multipleNamesCheckBox.isSelected();
				copyClassification.setMultiName(multi);

				if(multi && getColorCheckBox().isSelected())
				{
					//Color classification and multiple names cannot be used at the same time
					getColorCheckBox().setSelected(false);
				}
				refreshAfterNameModeChange();
			});
		}
		return multipleNamesCheckBox;
	}

	/**
	 * Works like the multiple-names box: the copy's mode is set first, then the name-dependent
	 * parts are rebuilt.
	 */
	private SafCheckBox getDatesAsNamesCheckBox()
	{
		if(datesAsNamesCheckBox == null)
		{
			datesAsNamesCheckBox = new ClassificationCheckBox("DatesAsNames");
			datesAsNamesCheckBox.setSelected(copyClassification.isDatesAsClassificationNames());
			datesAsNamesCheckBox.addItemListener(e ->
			{
				updateButtonStates();
				copyClassification.setDatesAsClassificationNames(datesAsNamesCheckBox.isSelected());
				refreshAfterNameModeChange();
			});
		}
		return datesAsNamesCheckBox;
	}

	/**
	 * Writes straight into the copy.
	 */
	private JCheckBox getShowSpacesFlatCheckBox()
	{
		if(showSpacesFlatCheckBox == null)
		{
			showSpacesFlatCheckBox = new ClassificationCheckBox("ShowSpacesFlat");
			showSpacesFlatCheckBox.setSelected(copyClassification.isVisualizeSpacesFlat());
			showSpacesFlatCheckBox.addItemListener(e ->
			{
				copyClassification.setVisualizeSpacesFlat(showSpacesFlatCheckBox.isSelected());
				updateButtonStates();
			});
		}
		return showSpacesFlatCheckBox;
	}

	/**
	 * Refreshes the UI after toggling name-mode related settings.
	 */
	private void refreshAfterNameModeChange()
	{
		// Order matters: editors first, so their defaults follow the new mode; then names are
		// normalized and entity tables reloaded; then the method is corrected; and last the rule
		// table structure is rebuilt.
		refreshDefaultNames();
		refreshSettingsTable();
		ensureMethodValid();
		refreshTableStructure();
	}

	private void refreshDefaultNames()
	{
		// Update default names table editor and refresh defaults
		getDefaultNamesTable().refreshEditor();
		// Fetched again because the copy may supply a different editor for the new mode, and the
		// field must point to it before refreshDefaults.
		classificationTableCellEditor = (ClassificationTableCellEditorInterface)copyClassification.getTableCellEditor();
		classificationTableCellEditor.refreshDefaults();
	}

	private void refreshSettingsTable()
	{
		// Normalize existing classification names and refresh tables
		getSettingsTable().normalizeClassificationNames();
		refreshTables();
	}

	/**
	 * Reads the multipleNamesCheckBox and allMatchingButton fields directly, so both must already
	 * exist, which getParametersPanel ensures.
	 */
	private void ensureMethodValid()
	{
		// If multi-name mode is off but "All Matching" is selected, switch to First Match
		if(!multipleNamesCheckBox.isSelected() && copyClassification.getClassificationMethod() == Classification.ClassificationMethod.AllMatching)
		{
			copyClassification.setClassificationMethod(Classification.ClassificationMethod.FirstMatch);
			getFirstMatchButton().setSelected(true);
		}

		// Ensure the "All Matching" method button is shown only if multi-name mode is enabled
		allMatchingButton.setVisible(copyClassification.isMultiName());
	}

	private void refreshTableStructure()
	{
		// Trigger UI update on settings table structure
		Classification.ClassificationTableModel model = (Classification.ClassificationTableModel)getSettingsTable().getModel();
		model.fireTableStructureChanged();
	}

	/**
	 * Returns the new column action.
	 */
	protected ColumnAction getNewColumnAction()
	{
		return newColumnAction;
	}

	/**
	 * Returns the remove column action.
	 */
	protected ColumnAction getRemoveColumnAction()
	{
		return removeColumnAction;
	}

	/**
	 * Return the classification settings table.
	 */
	private ClassificationTable getSettingsTable()
	{
		// Works directly on the copy's rule model; the 1 is passed on as the count of columns
		// painted without reference.
		if(settingsTable == null)
		{
			settingsTable = new ClassificationTable(copyClassification.getTableModel(), 1);
		}
		return settingsTable;
	}

	/**
	 * Writes the UI into originalClassification and returns it, so saving and OK both change the
	 * original. Name, description and filters are copied only from an editable or enabled field;
	 * the option boxes and the method are always copied; rules and default names then come from
	 * the copy through setData and setDefaultData. For a main user the modified flag takes the
	 * Save action's current enabled state.
	 */
	private Classification buildClassificationFromUi()
	{
		JTextField field = getParametersPanel().getNameField();
		if(field.isEditable())
		{
			originalClassification.setName(field.getText());
		}

		HtmlEditorPanel descriptionPanel = getParametersPanel().getDescriptionPanel();
		if(descriptionPanel.isEditable())
		{
			originalClassification.setDescription(descriptionPanel.getText());
		}

		FilterTablePanel filterPanel = getParametersPanel().getFilterTable();
		if(filterPanel.isEnabled())
		{
			originalClassification.setFilters(filterPanel.getFilters());
		}

		originalClassification.setColorClassification(getColorCheckBox().isSelected());
		originalClassification.lock(getLockCheckBox().isSelected());
		originalClassification.setMultiName(getMultipleNamesCheckBox().isSelected());
		originalClassification.setDatesAsClassificationNames(getDatesAsNamesCheckBox().isSelected());
		originalClassification.setShowUnclassified(getShowUnclassifiedCheckBox().isSelected());
		originalClassification.setClassificationMethod(copyClassification.getClassificationMethod());
		originalClassification.setVisualizeSpacesFlat(getShowSpacesFlatCheckBox().isSelected());

		originalClassification.setData(copyClassification);
		originalClassification.setDefaultData(copyClassification);

		if(isSuperUser)
		{
			originalClassification.setModified(saveAction.isEnabled());//Store modification status
		}
		return originalClassification;
	}

	/**
	 * Stops at the first reference that belongs to the original classification and returns it only
	 * when its source is IFC; otherwise, or when none belongs to it, returns null.
	 */
	private ClassificationReference findIfcReference(Entity entity)
	{
		for(ClassificationReference ref : entity.getRelated(Classifies.class, false, ClassificationReference.class))
		{
			if(ref.getClassification() == originalClassification)
			{
				return ref.getSource() == ClassificationReference.Source.IFC ? ref : null;
			}
		}

		return null;
	}

	/**
	 * Groups the entities to visualize by material, based on the selection in the current tab.
	 * Rules classifies each filtered entity against the selected rule rows only; Classified and
	 * Unclassified take the entities of the selected rows; General takes classified rows whose
	 * name includes a selected default name. With nothing selected, or no model on the Rules tab,
	 * the map stays empty.
	 */
	private Map<MaterialInfo, Collection<SEntity>> collectSelectedEntities()
	{
		Map<MaterialInfo, Collection<SEntity>> materialInfos = new HashMap<>();

		final String tabName = getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
		if(Tabs.Rules.toString().equals(tabName))
		{
			int[] selected = getSettingsTable().getSelectedRows();
			final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();

			if(model != null && selected.length > 0)
			{
				Class[] classificationClasses = copyClassification.getClassificationClasses();
				for(int i = 0; i < classificationClasses.length; ++i)
				{
					Enumeration<?> entities = model.getEntities(classificationClasses[i], copyClassification.getFilter());
					while(entities.hasMoreElements())
					{
						if(entities.nextElement() instanceof SEntity entity)
						{
							// The selected row indices are passed to classify, and an entity is
							// added only when it returns a non-empty name.
							String name = copyClassification.classify(entity, selected);
							if(name != null && !name.isEmpty())
							{
								addToMap(materialInfos, copyClassification.getMaterialInfo(name), Collections.singletonList(entity));
							}
						}
					}
				}
			}
		}
		else if(Tabs.Classified.toString().equals(tabName))
		{
			for(int rowNum : getClassifiedTable().getSelectedRows())
			{
				ClassificationRow row = classifiedTableModel.rows.get(rowNum);
				addToMap(materialInfos, row.getMaterialInfo(), row.entities);
			}
		}
		else if(Tabs.Unclassified.toString().equals(tabName))
		{
			for(int rowNum : getUnclassifiedTable().getSelectedRows())
			{
				ClassificationRow row = unClassifiedTableModel.rows.get(rowNum);
				addToMap(materialInfos, row.getMaterialInfo(), row.entities);
			}
		}
		else if(Tabs.General.toString().equals(tabName))
		{
			DefaultNamesTable defaultNamesTable = getDefaultNamesTable();

			Set<String> names = new HashSet<>();
			for(int rowNum : defaultNamesTable.getSelectedRows())
			{
				String name = (String)defaultNamesTable.getValueAt(rowNum, 0);
				if(name != null && !name.isEmpty())
				{
					names.add(name);
				}
			}

			if(!names.isEmpty())
			{
				refreshTables();//Make sure the classified/unclassified tables are updated
				for(ClassificationRow row : classifiedTableModel.rows)
				{
					// In a row, the name sits right after the classification columns; each part of
					// a multi-name is checked against the selected default names.
					String name = findMatchingName((String)row.values[classifiedTableModel.getClassificationColumnCount()], names);
					if(name != null)
					{
						addToMap(materialInfos, copyClassification.getMaterialInfo(name), row.entities);
					}
				}
			}
		}
		return materialInfos;
	}

	/**
	 * Returns the first part of the possibly multi-name string that is among the selected default
	 * names, or null.
	 */
	private static String findMatchingName(String classificationName, Set<String> defaultNames)
	{
		for(String name : ClassificationReference.toMultiNameArray(classificationName))
		{
			if(defaultNames.contains(name))
			{
				return name;
			}
		}
		return null;
	}

	/**
	 * The first list for a material is copied, so later additions never write into a row's own
	 * entity list.
	 */
	private static void addToMap(Map<MaterialInfo, Collection<SEntity>> materialInfos, MaterialInfo mi, List<SEntity> entities)
	{
		Collection<SEntity> list = materialInfos.get(mi);
		if(list == null)
		{
			materialInfos.put(mi, new ArrayList<SEntity>(entities));
		}
		else
		{
			list.addAll(entities);
		}
	}

	/**
	 * The component viewer shows the first entity of the first group in HashMap iteration order,
	 * so which entity it is can vary; the coloured visualization task runs only while the toggle
	 * is on.
	 */
	private void updateVisualization()
	{
		if(ProductModelHandlingPlugin.getInstance().isModel())
		{
			Map<MaterialInfo, Collection<SEntity>> materialInfos = collectSelectedEntities();

			if(!materialInfos.isEmpty())
			{
				Collection<SEntity> entities = materialInfos.values().iterator().next();
				if(!entities.isEmpty())
				{
					ComponentViewerPlugin.getInstance().viewComponent(entities.iterator().next());
				}

				if(visualizationToggleAction.isSelected())
				{
					Map<MaterialInfo, Collection<ClassificationEntityPair>> map = new HashMap<>();
					materialInfos.forEach((material, entityCollection) ->
							map.put(material, entityCollection.stream()
									.map(entity -> new ClassificationEntityPair(copyClassification, entity)).toList()));

					ClassificationVisualizationTask task = new ClassificationVisualizationTask(map, true);
					VisualizationPlugin.getInstance().getVisualizer().visualize(task);
				}
			}
		}
	}

	/**
	 * Merges all groups into one set so each entity is handed to the camera once.
	 */
	private void lookAtSelectedComponents()
	{
		Collection<Collection<SEntity>> materialInfos = collectSelectedEntities().values();
		if(!materialInfos.isEmpty())
		{
			Set<SEntity> entities = new HashSet<>();
			for(Collection<SEntity> e : materialInfos)
			{
				entities.addAll(e);
			}
			Java3dPlugin.getInstance().getCamera().lookAtComponents(entities, true);
		}
	}

	/**
	 * Turns auto-resize off when the table's preferred width exceeds its parent's width, so the
	 * scroll pane can scroll sideways; otherwise later columns stretch to fill. An 800-pixel table
	 * in a 600-pixel viewport gets AUTO_RESIZE_OFF. Tables not yet in a container are left alone.
	 */
	private void adjustAutoResize(JTable table)
	{
		if(table.getParent() != null)
		{
			int jPaneWidth = table.getParent().getWidth();
			double tableWidth = table.getPreferredSize().getWidth();

			int newAutoResizeMode = JTable.AUTO_RESIZE_OFF;
			if(jPaneWidth < tableWidth)
			{
				newAutoResizeMode = JTable.AUTO_RESIZE_OFF;
			}
			else
			{
				newAutoResizeMode = JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;
			}

			if(newAutoResizeMode != table.getAutoResizeMode())
			{
				table.setAutoResizeMode(newAutoResizeMode);
			}
		}
	}

	/**
	 * A main user is never locked; anyone else is locked while the box is checked. Needs
	 * lockCheckBox, which the constructor creates first.
	 */
	public boolean isUnLocked()
	{
		return isSuperUser || !lockCheckBox.isSelected();
	}

	/**
	 * Reverts manual names in one entity table, listening to that table's selection so it is
	 * enabled only while a MANUAL row is selected.
	 */
	private final class RemoveClassificationNameAction extends AbstractSafAction implements ListSelectionListener
	{
		private static final long serialVersionUID = 1L;
		private final ClassifiedTable table;

		private RemoveClassificationNameAction(ClassifiedTable table)
		{
			super("ClassificationSettingsDialog.RemoveClassificationNameAction", ClassificationPlugin.getInstance().getResources(), LicenseRequirement.CLASSIFICATION_EDIT);
			this.table = table;
			table.getSelectionModel().addListSelectionListener(this);
		}

		/**
		 * For each selected MANUAL row, the cell gets the name the rules give its first entity and
		 * every entity in the row loses its manual entry; other rows in the selection are skipped.
		 */
		@Override
		public void performAction(ActionEvent event)
		{
			int[] selected = table.getSelectedRows();
			if(selected.length > 0)
			{
				// Discards an open cell edit so it cannot write back into a row that is being
				// reverted.
				table.removeEditor();

				ClassifiedTableModel model = (ClassifiedTableModel)table.getModel();
				for(int rowNum : selected)
				{
					ClassificationRow row = model.rows.get(rowNum);
					if(row.getSource() == ClassificationReference.Source.MANUAL)
					{
						List<SEntity> entities = row.entities;
						String classificationName = copyClassification.classify(entities.get(0));
						table.setValueAt(classificationName, rowNum, model.getClassificationColumnCount());//Update UI
						// setValueAt above marks the row modified; removing the mark keeps
						// collectManualClassifications from turning the computed name into a new
						// manual name.
						model.modifiedRows.remove(rowNum);
						for(int i = entities.size() - 1; i >= 0; --i)
						{
							newManualClassifications.remove(entities.get(i));
						}
					}
				}

				// Collecting again and reloading regroups entities now that their manual names are
				// gone.
				classifiedTableModel.reload(collectManualClassifications());
			}
		}

		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			if(!e.getValueIsAdjusting())
			{
				updateEnabledState();
			}
		}

		private void updateEnabledState()
		{
			boolean enabled = false;
			int[] selected = table.getSelectedRows();
			if(selected.length > 0)
			{
				ClassifiedTableModel model = (ClassifiedTableModel)table.getModel();
				for(int rowNum : selected)
				{
					ClassificationRow row = model.rows.get(rowNum);
					if(row.getSource() == ClassificationReference.Source.MANUAL)
					{
						enabled = true;
						break;
					}
				}
			}
			setEnabled(enabled);
		}
	}

	/**
	 * Asks for one name and writes it to the name cell of every selected row; the model then marks
	 * those rows modified with source MANUAL. The first selected row's current name is the
	 * starting value.
	 */
	private final class SetClassificationNameAction extends AbstractSafAction implements ListSelectionListener
	{
		private static final long serialVersionUID = 1L;
		private final ClassifiedTable table;

		private SetClassificationNameAction(ClassifiedTable table)
		{
			super("ClassificationSettingsDialog.SetClassificationNameAction", ClassificationPlugin.getInstance().getResources(), LicenseRequirement.CLASSIFICATION_EDIT);
			this.table = table;
			setEnabled(false);
			table.getSelectionModel().addListSelectionListener(this);
		}

		@Override
		public void performAction(ActionEvent event)
		{
			int[] selected = table.getSelectedRows();
			if(selected.length > 0)
			{
				table.removeEditor();

				Window window = getWindowComponentFromEvent(event);
				ClassifiedTableModel model = (ClassifiedTableModel)table.getModel();
				String value = (String)table.getValueAt(selected[0], model.getClassificationColumnCount());
				String newName = null;

				// Multi-name mode uses the shared multi-name editor's own dialog, and only OK
				// takes its value; otherwise a small dialog offers a date picker or the
				// single-name combo box.
				if(copyClassification.isMultiName())
				{
					ClassificationPlugin plugin = ClassificationPlugin.getInstance();
					MultiClassificationTableCellEditor editor = (MultiClassificationTableCellEditor)classificationTableCellEditor;

					// Only OK applies the edited value.
					if(editor.showEditDialog(
							plugin.getString("ClassificationSettingsDialog.NameSettingDialog.Multi.Title"), value, event)
							.getButton() == OkCancelDialog.OK_BUTTON)
					{
						newName = classificationTableCellEditor.getCellEditorValue().toString();
					}

				}
				else
				{
					SingleNameSettingDialog d = new SingleNameSettingDialog(window, value);
					Ui.setLocationRelativeToComponent(d, window, 0.5, 0.5, true);
					d.setVisible(true);
					if(d.getButton() == OkCancelDialog.OK_BUTTON)
					{
						newName = d.getResult();
					}
				}

				if(newName != null)
				{
					// Trimmed here as well; the model turns an empty result into null, which
					// clears the row's manual name.
					newName = newName.trim();
					for(int rowNum : selected)
					{
						table.setValueAt(newName, rowNum, model.getClassificationColumnCount());
					}
					table.removeClassificationNameAction.updateEnabledState();
				}
			}
		}

		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			if(!e.getValueIsAdjusting())
			{
				updateEnabledState();
			}
		}

		/**
		 * Enabled while rows are selected and the lock box is clear.
		 */
		private void updateEnabledState()
		{
			boolean enabled = table.getSelectedRowCount() > 0 && !lockCheckBox.isSelected();
			setEnabled(enabled);
		}

		/**
		 * Small OK/Cancel dialog: in date mode a date picker preset from the current name,
		 * otherwise the shared single-name editor's combo box preset to it.
		 */
		private final class SingleNameSettingDialog extends OkCancelDialog
		{
			private static final long serialVersionUID = 1L;
			private final String defaultName;
			private SafDatePicker datePicker = null;

			private SingleNameSettingDialog(Window window, String defaultName)
			{
				super(window, ClassificationPlugin.getInstance().getString("ClassificationSettingsDialog.NameSettingDialog.Title"));
				this.defaultName = defaultName;
				initialize();
			}

			/**
			 * In date mode an empty picker yields null, which the caller treats like Cancel;
			 * otherwise the shared editor's current value is returned.
			 */
			private String getResult()
			{
				if(datePicker == null)
				{
					return classificationTableCellEditor.getCellEditorValue().toString();
				}
				else
				{
					Date date = datePicker.getDate();
					return date != null ? UnitSettingPlugin.getInstance().getDateOnlyFormat().format(date) : null;
				}
			}

			@Override
			protected JComponent getCustomComponent()
			{
				JPanel panel = new JPanel(new BorderLayout());

				if(copyClassification.isDatesAsClassificationNames())
				{
					this.datePicker = new SafDatePicker();
					if(defaultName != null)
					{
						// A current name that does not parse as a date just leaves the picker
						// empty.
						try
						{
							this.datePicker.setDate(
								UnitSettingPlugin.getInstance().getDateOnlyFormat().parse(defaultName));
						}
						catch(ParseException ex)
						{
							//Ignore
						}
					}
					panel.add(this.datePicker);
				}
				else
				{
					ClassificationTableCellEditor editor = (ClassificationTableCellEditor)classificationTableCellEditor;
					// The combo box belongs to the shared editor and is placed into this dialog,
					// so the result is read back through getCellEditorValue.
					JComboBox combo = editor.getComboBox();
					combo.setSelectedItem(defaultName);
					setFocusComponent(combo);
					panel.add(combo, BorderLayout.NORTH);
				}
				return panel;
			}
		}
	}

	/**
	 * Reloads both entity tables from the current rules and manual edits.
	 */
	private final class RefreshAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private RefreshAction()
		{
			super("ClassificationSettingsDialog.RefreshAction", ClassificationPlugin.getInstance().getResources(), LicenseRequirement.CLASSIFICATION_EDIT);
		}

		@Override
		public void performAction(ActionEvent event)
		{
			refreshTables();
		}

	}

	/**
	 * Starts selected; toggling re-runs the visualization only while the action is enabled, which
	 * updateEnabledStates ties to a loaded model.
	 */
	private final class VisualizationToggleAction extends AbstractToggleAction
	{
		private static final long serialVersionUID = 1L;

		private VisualizationToggleAction()
		{
			super("VisualizationToggleAction", ClassificationPlugin.getInstance().getResources(), LicenseRequirement.CLASSIFICATION_VIEW);
			setSelected(true);
		}

		@Override
		public void buttonSelectedStateChanged(boolean selected)
		{
			if(isEnabled())
			{
				updateVisualization();
			}
		}
	}

	/**
	 * While selected, the entity tables list only the current selection instead of the whole
	 * model; toggling reloads them.
	 */
	private final class ShowSelectionBasketAction extends AbstractToggleAction
	{
		private static final long serialVersionUID = 1L;

		private ShowSelectionBasketAction()
		{
			super("ClassificationSettingsDialog.ShowSelectionBasketAction", ClassificationPlugin.getInstance().getResources(), LicenseRequirement.CLASSIFICATION_VIEW);
		}

		@Override
		public void buttonSelectedStateChanged(boolean selected)
		{
			if(isEnabled())
			{
				refreshTables();
			}
		}
	}

	/**
	 * Base for the column actions; resource keys are prefixed with ClassificationPopupMenu.
	 */
	protected abstract class ColumnAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		protected ColumnAction(String name)
		{
			super("ClassificationPopupMenu." + name, ClassificationPlugin.getInstance().getResources(), LicenseRequirement.CLASSIFICATION_EDIT);
		}

		/**
		 * Finds the column from the invoking component: a toolbar button uses the rule table's
		 * selected column, or 0 when none is selected; a table header uses the column stored when
		 * its popup opened; any other invoker gives 0.
		 */
		protected int getSelectedColumnIndex(ActionEvent e)
		{
			Component invoker = null;
			if(e != null && e.getSource() instanceof Component)
			{
				invoker = getInvoker((Component)e.getSource());
			}

			int selColumnIndex = 0;
			if(invoker instanceof ToolBarButton)
			{
				//Get column index from the table
				selColumnIndex = getSettingsTable().getSelectedColumn();
				selColumnIndex = selColumnIndex != -1 ? selColumnIndex : 0;
			}
			else if(invoker instanceof JTableHeader)
			{
				//Get column index from the popup menu
				selColumnIndex = ((ClassificationTable)((JTableHeader)invoker).getTable()).getPopupMenu().getPressedColumnIndex();
			}

			return selColumnIndex;
		}
	}

	/**
	 * Adds the rows that have the same value in the pressed column as a selected row to the selection.
	 */
	private final class VisualizeEqualAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;
		private final JTable table;
		private final PopupMenu popup;

		private VisualizeEqualAction(JTable table, PopupMenu popup)
		{
			super("VisualizeEqualAction");
			this.table = table;
			this.popup = popup;
		}

		/**
		 * Compares each originally selected row's value in the pressed column with every other row
		 * and selects the equal ones; selecting a row holding 3.0 also selects every row holding
		 * 3.0, and null matches null. The adjusting flag brackets the additions so selection
		 * listeners react once.
		 */
		@Override
		public void performAction(ActionEvent e)
		{
			int[] selected = table.getSelectedRows();
			int column = popup.getPressedColumnIndex();
			if(selected.length > 0 && column >= 0 && column < table.getColumnCount())
			{
				ListSelectionModel selectionModel = table.getSelectionModel();
				selectionModel.setValueIsAdjusting(true);
				for(int rowNum : selected)
				{
					Object value = table.getValueAt(rowNum, column);
					for(int row = 0; row < table.getRowCount(); row++)
					{
						Object otherValue = table.getValueAt(row, column);
						if(row != rowNum && (value == otherValue || value != null && value.equals(otherValue)))
						{
							selectionModel.addSelectionInterval(row, row);
						}
					}
				}
				selectionModel.setValueIsAdjusting(false);
			}
		}
	}

	private final class RemoveColumnAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		private RemoveColumnAction()
		{
			super("RemoveColumnAction");
		}

		/**
		 * Does nothing unless the licence allows it; the column index comes from the invoker.
		 */
		@Override
		public void performAction(ActionEvent e)
		{
			if(isEnabledByLicense())
			{
				int selColumnIndex = getSelectedColumnIndex(e);
				removeColumn(selColumnIndex);
			}
		}

		/**
		 * Indices outside the column list are ignored. After removal the action disables itself
		 * when no column is left, and the entity tables reload because their rows group by these
		 * columns.
		 */
		private void removeColumn(int selColumnIndex)
		{
			List<ClassificationColumn> columns = copyClassification.getClassificationColumns();
			if(selColumnIndex >= 0 && selColumnIndex < columns.size())
			{
				ClassificationColumn columnToRemove = columns.get(selColumnIndex);
				copyClassification.getTableModel().removeColumn(columnToRemove);
				adjustAutoResize(getSettingsTable());
				this.setEnabled(copyClassification.getClassificationColumns().size() > 0);
				updateButtonStates();
				refreshTables();
			}
		}
	}

	private final class NewColumnAction
		extends ColumnAction
	{
		private static final long serialVersionUID = 1L;

		private NewColumnAction()
		{
			super("NewColumnAction");
		}

		@Override
		public void performAction(ActionEvent e)
		{
			if(isEnabledByLicense())
			{
				int selColumnIndex = getSelectedColumnIndex(e);
				addColumn(selColumnIndex);
			}
		}

		/**
		 * Opens the property chooser modally; on OK the new column is inserted at the chosen
		 * index. A duplicate stops with a warning naming it, shortened to 25 characters, and no
		 * refresh; a null column skips the insert but still refreshes.
		 */
		private void addColumn(int selColumnIndex)
		{
			ClassificationPlugin plugin = ClassificationPlugin.getInstance();
			String title = plugin.getString("ClassificationPropertyChooserDialog.NEW_COLUMN_TITLE");
			ClassificationPropertyChooserDialog dialog = new ClassificationPropertyChooserDialog(
					title, copyClassification, new ComponentClassificationColumn());
			dialog.refreshDialog();
			Ui.centerInContainer(dialog, SwingUtilities.getWindowAncestor(getSettingsTable()));
			dialog.setVisible(true);
			if(dialog.getButton() == OkCancelDialog.OK_BUTTON)
			{
				ClassificationColumn column = dialog.createColumn();
				if(column != null)
				{
					String duplicate = copyClassification.getTableModel().addColumn(column, selColumnIndex);
					if(duplicate != null)
					{
						duplicate = Utils.shortenStringToMaxLength(duplicate, 25);
						Object params[] = { duplicate };
						String message = plugin.getString("ClassificationPopupMenu.Already_exist", params);
						NoOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(getSettingsTable()),
								message, "", JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
				removeColumnAction.setEnabled(true);
				adjustAutoResize(getSettingsTable());
				updateButtonStates();
				refreshTables();
			}
		}
	}

	/**
	 * Edits the copy's default-names model: column 0 holds the name and column 1 a material, where
	 * null is shown with the components-colour text.
	 */
	private final class DefaultNamesTable
		extends SafTable
	{
		private static final long serialVersionUID = 1L;

		private DefaultNamesTable()
		{
			super(copyClassification.getDefaultNamesTableModel());
			MaterialTableCellRenderer renderer = new MaterialTableCellRenderer();
			renderer.setNullText(ClassificationPlugin.getInstance().getString("ClassificationSettingsDialog.ComponentsColor"));
			setDefaultRenderer(MaterialInfo.class, renderer);
			addMouseListener(new DefaultNamesMouseListener());
			ImportDefaultNamesFromExcelAction importDefaultNamesFromExcelAction = new ImportDefaultNamesFromExcelAction(getRequirementSolutionMap());
			importDefaultNamesFromExcelAction.setDefaultPath(ApplicationPaths.getPath("classification_settings_directory", null));
			setImportAction(importDefaultNamesFromExcelAction);
			getExportToExcelAction().setDefaultPath(ApplicationPaths.getPath("classification_settings_directory", null));
			setAddRowAction(new InsertRowAction());
			setRemoveRowAction(new RemoveAction());
			refreshEditor();
		}

		/**
		 * In date mode, name cells are parsed with the date-only format, and text that does not
		 * parse is kept unchanged.
		 */
		@Override
		public Object convertValue(Object value, int row, int column)
		{
			if(value != null && column == 0 && copyClassification.isDatesAsClassificationNames())
			{
				try
				{
					return UnitSettingPlugin.getInstance().getDateOnlyFormat().parse(value.toString());
				}
				catch(ParseException e)
				{
					return value;
				}
			}

			return super.convertValue(value, row, column);
		}

		/**
		 * Date mode installs a date picker editor for String cells; otherwise the class-specific
		 * editor is removed so the table's usual editor lookup applies.
		 */
		public void refreshEditor()
		{
			if(copyClassification.isDatesAsClassificationNames())
			{
				setDefaultEditor(String.class, new ClassificationDatePickerCellEditor());
			}
			else
			{
				setDefaultEditor(String.class, null);
			}
		}

		/**
		 * Only names are edited in place, and only while unlocked; colours change through the
		 * colour dialog opened by the mouse listener.
		 */
		@Override
		public boolean isCellEditable(int row, int column)
		{
			return isUnLocked() && column == 0;
		}

		/**
		 * The export sheet name is the current name-field text plus a localized suffix.
		 */
		@Override
		public String[] getSheetNames()
		{
			return new String[]{getParametersPanel().getNameField().getText() + "_" +
					ClassificationPlugin.getInstance().getString("ClassificationSettingsDialog.Names")};
		}

		/**
		 * A new row is prefilled with a name that classified entities use but the list does not
		 * yet hold, or null when all are listed.
		 */
		@Override
		public Vector<Object> getDataRow()
		{
			return copyClassification.createDefaultNameRow(findUnusedName());
		}

		/**
		 * Reloads the entity tables first, so the names reflect current rules and edits, then
		 * splits each multi-name into its parts.
		 */
		private HashSet<String> collectClassifiedNames()
		{
			refreshTables();

			HashSet<String> existingNames = new HashSet<>();
			for(ClassificationRow row : classifiedTableModel.rows)
			{
				String rowName = row.getClassificationName();
				String[] rowNames = ClassificationReference.toMultiNameArray(rowName);
				existingNames.addAll(Arrays.asList(rowNames));
			}
			return existingNames;
		}

		/**
		 * Which unlisted name is returned depends on HashSet iteration order.
		 */
		private String findUnusedName()
		{
			HashSet<String> existingNames = collectClassifiedNames();

			HashSet<String> defaultNames = collectDefaultNames();
			for(String name : existingNames)
			{
				if(!defaultNames.contains(name))
				{
					return name;
				}
			}
			return null;
		}

		private HashSet<String> collectDefaultNames()
		{
			HashSet<String> defaultNames = new HashSet<>();
			for(int i = 0; i < getRowCount(); ++i)
			{
				defaultNames.add((String)getValueAt(i, 0));
			}
			return defaultNames;
		}

		@Override
		public DataSourceRequirementSolutionMap getRequirementSolutionMap()
		{
			return ClassificationPlugin.getInstance().getDefaultNamesDataSourceRequirementSolutionMap();
		}

		@Override
		public DataSourceRequirement getDataSourceRequirement()
		{
			return copyClassification.getDefaultNamesDataSourceRequirement();
		}

		@Override
		public void convertDataSourceSolution(DataSourceSolution solution)
		{
			copyClassification.convertDefaultDataSourceSolution(solution);
		}

		@Override
		public void valueChanged(ListSelectionEvent event)
		{
			super.valueChanged(event);
			if(!event.getValueIsAdjusting())
			{
				updateVisualization();
			}
		}

		/**
		 * Re-validates buttons only for events from the default-names model while the dialog is
		 * visible, the rule table has rows and a name is entered.
		 */
		@Override
		public void tableChanged(TableModelEvent event)
		{
			if(event.getSource() == copyClassification.getDefaultNamesTableModel()
					&& ClassificationSettingsDialog.this.isVisible()
					&& getSettingsTable().getRowCount() > 0
					&& getParametersPanel().getNameField().getText().trim().length() > 0)
			{
				updateButtonStates();
			}
			super.tableChanged(event);
		}

		/**
		 * The shared name editor's defaults are refreshed after every cell write.
		 */
		@Override
		public void setValueAt(Object value, int row, int column)
		{
			super.setValueAt(value, row, column);
			classificationTableCellEditor.refreshDefaults();
		}

		/**
		 * Passes false to the base class whenever the dialog is locked.
		 */
		@Override
		public void setEnableStates(boolean defaultEnables)
		{
			super.setEnableStates(defaultEnables && isUnLocked());
		}

		@Override
		public boolean isEditable()
		{
			return isUnLocked() && super.isEditable();
		}

		private final class DefaultNamesMouseListener
			extends MouseAdapter
		{
			/**
			 * Acts only while unlocked. A left click on a name re-validates buttons; a left double
			 * click or a right click on the colour cell opens the shared colour dialog, preset
			 * with the row's material or the default material when none. A rowAtPoint result of -1
			 * returns early.
			 */
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if(isUnLocked())
				{
					int row = defaultNamesTable.rowAtPoint(e.getPoint());
					if(row < 0 || row > defaultNamesTable.getRowCount())
					{
						return;
					}
					int column = defaultNamesTable.columnAtPoint(e.getPoint());

					if(column == 0 && SwingUtilities.isLeftMouseButton(e))
					{
						updateButtonStates();
					}
					//Show color chooser when left mouse button is double clicked or right mouse button is clicked
					else if(column == 1 && ((SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
							|| SwingUtilities.isRightMouseButton(e)))
					{
						TableModel model = defaultNamesTable.getModel();
						MaterialInfo mi = (MaterialInfo)model.getValueAt(row, column);
						ClassificationColorDialog dlg = ClassificationColorDialog.getInstance();
						Ui.centerInContainer(dlg, ClassificationSettingsDialog.this);
						if(mi == null)
						{
							mi = MaterialInfo.DEFAULT_MATERIAL;
						}
						dlg.setMaterialInfo(mi);
						dlg.setVisible(true);
						if(dlg.getButton() == ClassificationColorDialog.OK_BUTTON)
						{
							// OK stores the chosen color, and the component-colour button stores
							// null, which the renderer shows with its null text.
							model.setValueAt(dlg.getMaterialInfo(), row, column);
							updateButtonStates();
						}
						else if(dlg.getButton() == ClassificationColorDialog.DEFAULT_COLOR_BUTTON)
						{
							model.setValueAt(null, row, column);
							updateButtonStates();
						}
					}
				}
			}
		}

		private final class RemoveAction
			extends SafTable.RemoveRowAction
		{
			private static final long serialVersionUID = 1L;

			private RemoveAction()
			{
				super();
			}

			/**
			 * Removes rows through the base action, then refreshes the shared editor's defaults.
			 */
			@Override
			public void performAction(ActionEvent e)
			{
				super.performAction(e);
				classificationTableCellEditor.refreshDefaults();
			}
		}

		private final class ImportDefaultNamesFromExcelAction
			extends SafTable.ImportFromExcelAction
		{
			private static final long serialVersionUID = 1L;

			private ImportDefaultNamesFromExcelAction(DataSourceRequirementSolutionMap map)
			{
				super(map);
			}

			@Override
			protected ResourceType getResourceType()
			{
				return ResourceType.ClassificationSettingsTemplate;
			}

			/**
			 * Discards an open cell edit before importing, so a stale value cannot be written over
			 * the imported data.
			 */
			@Override
			public void performAction(ActionEvent e)
			{
				if(defaultNamesTable.isEditing())
				{
					defaultNamesTable.removeEditor();
				}
				super.performAction(e);
			}
		}

		private final class InsertRowAction
			extends SafTable.AddRowAction
		{
			private static final long serialVersionUID = 1L;

			private InsertRowAction()
			{
				super();
			}

			/**
			 * After the base action adds the row, reads the name at the selected index, or at the
			 * old row count when nothing was selected; if that name is null the cell is opened for
			 * typing.
			 */
			@Override
			public void performAction(ActionEvent e)
			{
				TableModel model = DefaultNamesTable.this.getModel();
				int selectedRow = DefaultNamesTable.this.getSelectedRow();
				if(selectedRow == -1)
				{
					selectedRow = model.getRowCount();
				}
				super.performAction(e);

				String newName = (String)model.getValueAt(selectedRow, 0);
				if(newName == null)
				{
					selectAndEditRow(selectedRow);
				}
			}

			/**
			 * Selects the row, starts editing its name cell and, when the editor is a text field,
			 * shows its caret and requests focus.
			 */
			private void selectAndEditRow(final int row)
			{
				defaultNamesTable.getSelectionModel().setSelectionInterval(row, row);
				defaultNamesTable.editCellAt(row, 0);
				Object initialValue = defaultNamesTable.getModel().getValueAt(row, 0);
				TableCellEditor tableCellEditor = defaultNamesTable.getCellEditor(row, 0);
				Component prepareEditor = tableCellEditor.getTableCellEditorComponent(defaultNamesTable, initialValue, true, row, 0);
				if(prepareEditor instanceof JTextField)
				{
					final JTextField textField = (JTextField)prepareEditor;
					textField.getCaret().setVisible(true);
					textField.requestFocusInWindow();
				}
			}
		}

	}

	/**
	 * Entity-table variant of the rule table: the name column is the one right after the
	 * classification columns, sorting reorders the model's own rows and records the order in the
	 * copy, and editing stops while the lock box is checked. The classified table passes 2 as the
	 * count of columns without reference, the unclassified one 1.
	 */
	private final class ClassifiedTable
		extends ClassificationTable
	{
		private static final long serialVersionUID = 1L;
		private final SetClassificationNameAction setClassificationNameAction;
		private final RemoveClassificationNameAction removeClassificationNameAction;

		private ClassifiedTable(ClassifiedTableModel model)
		{
			super(model, model.isClassified  ? 2 : 1);

			setClassificationNameAction = new SetClassificationNameAction(this);
			removeClassificationNameAction = new RemoveClassificationNameAction(this);
		}

		@Override
		public void keyReleased(KeyEvent e)
		{
			//Overriden to disable the functionality from the super class.
		}

		@Override
		protected boolean isNameColumn(int column)
		{
			ClassifiedTableModel model = (ClassifiedTableModel)getModel();
			return column == model.getClassificationColumnCount();
		}

		@Override
		protected void sortByColumn(int column, SortOrder sortOrder)
		{
			ClassifiedTableModel model = (ClassifiedTableModel)getModel();
			model.sortRows(column, sortOrder);
			copyClassification.setSortOrder(column, sortOrder);
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return (!lockCheckBox.isSelected() && super.isCellEditable(row, column));
		}


	}

	/**
	 * Holds the table column under the mouse when the popup opened; -1 until the first popup.
	 */
	private static final class PopupMenu
			extends JPopupMenu
	{
		private static final long serialVersionUID = 1L;
		private int pressedColumnIndex = -1;

		private void setPressedColumnIndex(int pressedColumnIndex)
		{
			this.pressedColumnIndex = pressedColumnIndex;
		}

		private int getPressedColumnIndex()
		{
			return pressedColumnIndex;
		}
	}

	private final class SaveAction
			extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private SaveAction()
		{
			super("ClassificationSettingsDialog.SaveAction", ClassificationPlugin.getInstance().getResources(), LicenseRequirement.CLASSIFICATION_SAVE);
		}

		/**
		 * Writes the UI into the original before saving, so the original changes even if the
		 * dialog is later cancelled; the action stays enabled after a failed save so it can be
		 * retried.
		 */
		@Override
		public void performAction(ActionEvent event)
		{
			if(defaultNamesTable.isEditing())
			{
				defaultNamesTable.removeEditor();
			}
			boolean success = ClassificationPlugin.getInstance()
					.saveClassification(buildClassificationFromUi(), getWindowComponentFromEvent(event));
			setEnabled(!success);
		}
	}

	private final class SaveAsAction
			extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private SaveAsAction()
		{
			super("ClassificationSettingsDialog.SaveAsAction", ClassificationPlugin.getInstance().getResources(), LicenseRequirement.CLASSIFICATION_SAVE);
		}

		/**
		 * On success the dialog is retitled from the saved classification, plain Save is disabled,
		 * listeners get CLASSIFICATION_RENAMED and the panel reloads.
		 */
		@Override
		public void performAction(ActionEvent event)
		{
			if(defaultNamesTable.isEditing())
			{
				defaultNamesTable.removeEditor();
			}
			ClassificationPlugin plugin = ClassificationPlugin.getInstance();
			Classification currentClassification = buildClassificationFromUi();
			if(currentClassification != null && ClassificationPlugin.getInstance().saveAsClassification(currentClassification, getWindowComponentFromEvent(event)))
			{
				ClassificationSettingsDialog.this.setTitle(buildTitle(currentClassification));
				saveAction.setEnabled(false);
				plugin.firePlugInStateChangedEvent(new ClassificationPluginStateChangedEvent<>(ClassificationPlugin.getInstance(),
						ClassificationPluginStateChangedEventTypes.CLASSIFICATION_RENAMED, currentClassification));
				plugin.getClassificationPanel().updateData();
			}
		}
	}

	private static final class ClassificationCheckBox
			extends SafCheckBox
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Label resource keys are prefixed with ClassificationSettingsDialog.
		 */
		private ClassificationCheckBox(String key)
		{
			super("ClassificationSettingsDialog." + key, ClassificationPlugin.getInstance().getResources());
		}
	}

	private final class ClassificationMethodRadioButton extends SafRadioButton
	{
		private static final long serialVersionUID = 1L;
		private final Classification.ClassificationMethod method;

		/**
		 * Starts selected when its name equals the copy's current method name; it is not
		 * focusable.
		 */
		private ClassificationMethodRadioButton(String name, Classification.ClassificationMethod method)
		{
			super("ClassificationSettingsDialog." + name, ClassificationPlugin.getInstance().getResources());
			this.method = method;
			setFocusable(false);
			setSelected(name.equals(copyClassification.getClassificationMethod().name()));
		}

		private Classification.ClassificationMethod getMethod()
		{
			return method;
		}
	}

	/**
	 * Entity list model in which each row holds the values of the classification columns, the
	 * name, the material and the source. The table shows the classification columns, then the
	 * name, and in the classified model a source column. modifiedRows holds the indices of rows
	 * whose name was edited and not yet collected.
	 */
	private final class ClassifiedTableModel
			extends AbstractTableModel
			implements TableModelListener
	{
		private static final long serialVersionUID = 1L;
		private final Vector<ClassificationRow> rows = new Vector<ClassificationRow>(512);
		private final HashSet<Integer> modifiedRows = new HashSet<Integer>();
		private final boolean isClassified;

		private ClassifiedTableModel(boolean isClassified)
		{
			this.isClassified = isClassified;
		}

		/**
		 * Rebuilds the rows from a copy of the working classification. Each entity's name comes
		 * from its manual entry first, then its IFC reference, then the rules; the classified
		 * model keeps entities with a name and the unclassified model those without. Rows with
		 * equal content are merged through the map, so one row can stand for many entities.
		 */
		private void reload(Map<Entity, String> manualClassifications)
		{
			rows.clear();
			SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
			if(model != null)
			{
				Classification currentClassification = copyClassification.createCopy();
				List<ClassificationColumn> columns = copyClassification.getClassificationColumns();

				HashMap<ClassificationRow, ClassificationRow> map = new HashMap<ClassificationRow, ClassificationRow>();
				Enumeration<SEntity> entities;
				if(showSelectionBasketAction.isSelected())
				{
					// In basket mode the current selection is walked and the filter is applied
					// inside the loop; the model enumeration receives the filter directly.
					entities = enumerationOf(SelectionPlugin.getInstance().getSelection().iterator());
				}
				else
				{
					entities = model.getEntities(SEntity.class, currentClassification.getFilter());
				}

				boolean checkForNeedlessColumns = currentClassification.checkAndSetNeedlessColumns();
				EntityValues entityValues = new EntityValues(columns.size());
				// Caches rule results by column values, so entities with equal values are
				// classified once; the shared entityValues buffer is refilled for every entity, so
				// a copy is stored as the key.
				HashMap<EntityValues, String> valueStringCache = new HashMap<EntityValues, String>();
				while(entities.hasMoreElements())
				{
					SEntity entity = entities.nextElement();
					if(showSelectionBasketAction.isSelected() && !currentClassification.getFilter().accept(entity))
					{
						continue;
					}

					ClassificationReference.Source source = null;
					String name = null;
					//Get the classification name (manual first, then IFC and last Classification columns)
					if(manualClassifications != null)
					{
						name = manualClassifications.get(entity);
						if(name != null)
						{
							source = ClassificationReference.Source.MANUAL;
						}
					}

					if(name == null)
					{
						ClassificationReference ifcRef = findIfcReference(entity);
						if(ifcRef != null)
						{
							name = ifcRef.getName();
							source = ClassificationReference.Source.IFC;
						}
					}

					if(name == null)
					{
						//Create value string from entity
						currentClassification.fillEntityValues(entity, entityValues, checkForNeedlessColumns);
						name = valueStringCache.get(entityValues);
						if(name == null)
						{
							name = currentClassification.classify(entity, entityValues, checkForNeedlessColumns);
							valueStringCache.put(new EntityValues(entityValues), name);
						}

						if(name != null)
						{
							source = ClassificationReference.Source.SETTING;
						}
					}

					if((isClassified && name != null)
							|| (!isClassified && name == null))
					{
						//Create or reuse existing row and add entity to the list
						MaterialInfo materialInfo = currentClassification.getMaterialInfo(name);
						// A row built for this entity is looked up by value; the first row with
						// that content is kept and collects every matching entity.
						ClassificationRow row = new ClassificationRow(entity, columns, name, materialInfo, source);
						ClassificationRow existingRow = map.get(row);
						if(existingRow == null)
						{
							map.put(row, row);
							existingRow = row;
						}
						existingRow.addEntity(entity);
					}
				}

				rows.addAll(map.values());
				// The stored sort column goes through Math.abs; an index outside the columns falls
				// back to 0 in sortRows.
				sortRows(Math.abs(copyClassification.getSortColumn()), copyClassification.getSortOrder());
			}
			// A structure change rather than a data change, because the column count follows the
			// classification's current columns.
			this.fireTableStructureChanged();
		}

		/**
		 * Adapts the selection iterator, casting each component to SEntity.
		 */
		private Enumeration<SEntity> enumerationOf(final Iterator<IComponent> iterator)
		{
			return new Enumeration<SEntity>()
			{
				@Override
				public boolean hasMoreElements()
				{
					return iterator.hasNext();
				}

				@Override
				public SEntity nextElement()
				{
					return (SEntity)iterator.next();
				}
			};
		}

		/**
		 * Ties on the sort column are broken by the remaining slots in ascending order (see
		 * RowComparator).
		 */
		private void sortRows(int column, SortOrder sortOrder)
		{
			if(column < 0 || column >= getColumnCount())
			{
				column = 0;
			}
			Collections.sort(rows, new ClassificationRow.RowComparator(column, sortOrder));
			fireTableDataChanged();
		}

		/**
		 * The source column is the table's last column in the classified model; the unclassified
		 * model has none and returns -1.
		 */
		private int getSourceColumnIndex()
		{
			return isClassified ? getColumnCount() - 1 : -1;
		}

		private int getClassificationColumnCount()
		{
			return copyClassification.getClassificationColumns().size();
		}

		@Override
		public int getRowCount()
		{
			return rows.size();
		}

		/**
		 * With 3 classification columns the classified model has 5 columns (three values, name,
		 * source) and the unclassified model 4.
		 */
		@Override
		public int getColumnCount()
		{
			return getClassificationColumnCount() + (isClassified ? 2 : 1);
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			if(columnIndex >= 0 && columnIndex < copyClassification.getClassificationColumns().size())
			{
				return copyClassification.getClassificationColumns().get(columnIndex).getName();
			}
			if(columnIndex == getClassificationColumnCount())
			{
				ClassificationPlugin plugin = ClassificationPlugin.getInstance();
				return copyClassification.isMultiName()
						? plugin.getString("classificationNames")
														   : plugin.getString("classificationName");
			}
			if(isClassified && columnIndex == getSourceColumnIndex())
			{
				return ClassificationPlugin.getInstance().getString("source");
			}
			return "";
		}

		/**
		 * Maps a table column to a row slot: classification columns and the name share their
		 * index, while the classified model's source column, index 4 when there are 3
		 * classification columns, reads slot 5 and so skips the material slot, which is never
		 * shown.
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if(rowIndex >= 0 && rowIndex < rows.size())
			{
				ClassificationRow row = rows.get(rowIndex);
				if(columnIndex < row.values.length)
				{
					if(isClassified && columnIndex == getSourceColumnIndex())
					{
						columnIndex = row.getSourceIndex();
					}
					return row.values[columnIndex];
				}
			}
			return null;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			if(columnIndex >= 0 && columnIndex < copyClassification.getClassificationColumns().size())
			{
				return copyClassification.getClassificationColumns().get(columnIndex).getColumnClass();
			}
			return String.class;
		}

		/**
		 * Only the name column is editable at model level; the tables add lock checks on top.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return columnIndex == getClassificationColumnCount();
		}

		/**
		 * Null-aware inequality: true when exactly one value is null, or both are non-null and
		 * unequal.
		 */
		private boolean valuesDiffer(Object a, Object b)
		{
			return (a == null && b != null) || (a != null && b == null) || (b != null && !b.equals(a));
		}

		/**
		 * A name write is trimmed, a blank one becomes null, and a real change marks the row
		 * modified and resets its source, to MANUAL for a name and to none for null. When a MANUAL
		 * name is replaced, the source becomes SETTING if the old value equals the rule result for
		 * the first entity; otherwise an IFC reference, if present, sets the source to IFC and
		 * writes the IFC name back through a recursive call.
		 */
		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex)
		{
			ClassificationRow row = rows.get(rowIndex);
			if(columnIndex == getClassificationColumnCount())
			{
				if(value instanceof String)
				{
					value = value.toString().trim();
					if(value.toString().isEmpty())
					{
						value = null;
					}
				}

				Object oldValue = row.values[columnIndex];
				row.values[columnIndex] = value;
				fireTableCellUpdated(rowIndex, columnIndex);
				if(valuesDiffer(value, oldValue))
				{
					modifiedRows.add(rowIndex);
					ClassificationReference.Source oldSource = row.getSource();
					ClassificationReference.Source newSource = value != null ? ClassificationReference.Source.MANUAL : null;
					if(oldSource == ClassificationReference.Source.MANUAL)
					{
						SEntity entity = row.entities.get(0);
						String name = copyClassification.classify(entity);
						if(name != null && name.equals(oldValue))
						{
							newSource = ClassificationReference.Source.SETTING;
						}
						else
						{
							ClassificationReference ifcRef = findIfcReference(entity);
							if(ifcRef != null)
							{
								newSource = ClassificationReference.Source.IFC;
								setValueAt(ifcRef.getName(), rowIndex, getClassificationColumnCount());
							}
						}
					}
					// Goes through the source branch below; in the unclassified model the source
					// index is -1, which matches that branch too, so the row's source slot is
					// still updated, just without a cell event.
					setValueAt(newSource, rowIndex, getSourceColumnIndex());
					if(isClassified)
					{
						getClassifiedTable().removeClassificationNameAction.updateEnabledState();
					}
					else
					{
						getUnclassifiedTable().removeClassificationNameAction.updateEnabledState();
					}

					classificationTableCellEditor.refreshDefaults();
				}
			}
			else if(columnIndex == getSourceColumnIndex())
			{
				if(valuesDiffer(row.getSource(), value))
				{
					row.values[row.getSourceIndex()] = value;
					if(isClassified)
					{
						fireTableCellUpdated(rowIndex, columnIndex);
					}
				}
			}
		}

		/**
		 * Reacts only to all-column updates from the rule model by rebuilding the column
		 * structure; the rows are not reloaded here.
		 */
		@Override
		public void tableChanged(TableModelEvent e)
		{
			if(e.getType() == TableModelEvent.UPDATE && e.getColumn() == TableModelEvent.ALL_COLUMNS)
			{
				this.fireTableStructureChanged();
			}
		}
	}

	/**
	 * Drop target on the rule table's panel: dropped properties become new columns at the
	 * highlighted column, and a thick vertical line marks that column's left edge during the drag.
	 */
	private final class ClassificationColumnDropTarget
			extends PropertyDropTarget
	{
		private static final long serialVersionUID = 1L;
		private int highlightedColumn = -1;

		private ClassificationColumnDropTarget(JComponent paintedComponent)
		{
			super(paintedComponent);
		}

		@Override
		protected void propertiesDropped(List<ClassPropertyAndValue> data, DropTargetDropEvent event)
		{
			// The column last highlighted while dragging is the insert index; -1, meaning no
			// column under the pointer, or an index past the last column ends the drop.
			int index = highlightedColumn;
			if(data.isEmpty() || index < 0 || index >= getSettingsTable().getColumnCount())
			{
				return;
			}
			Classification.ClassificationTableModel model = (Classification.ClassificationTableModel)getSettingsTable().getModel();
			ClassificationColumn.createClassificationColumns(data).forEach(col -> model.addColumn(col, index));

			adjustAutoResize(getSettingsTable());
			updateButtonStates();
			refreshTables();
		}

		@Override
		protected boolean isMultipleDropSupport()
		{
			return true;
		}

		@Override
		protected boolean isEnabled()
		{
			return LicenseRequirement.CLASSIFICATION_EDIT.isSatisfied();
		}

		/**
		 * columnAtPoint returns -1 outside the columns, which also switches the highlight off.
		 */
		@Override
		public void paintHighlightDrop(DropTargetDragEvent event)
		{
			ClassificationTable table = getSettingsTable();
			Point p = SwingUtilities.convertPoint(getPaintedComponent(), event.getLocation(), table);
			if(isDropEventSupported(event))
			{
				highlightedColumn = table.columnAtPoint(p);
			}
			else
			{
				highlightedColumn = -1;
			}
			super.paintHighlightDrop(event);
		}


		@Override
		public void paint(Graphics g)
		{
			super.paint(g);

			if(!isHighlighted())
			{
				return;
			}

			Graphics2D g2d = (Graphics2D)g;

			if(highlightedColumn >= 0)
			{
				ClassificationTable table = getSettingsTable();
				TableColumnModel tableColumnModel = table.getColumnModel();

				// The line's x is the sum of the widths of the columns left of the highlighted
				// one; for column 0 it is moved in by the stroke width so the line is not clipped
				// at the edge.
				int highlightedLocation = 0;
				for(int i = 0; i < highlightedColumn; i++)
				{
					highlightedLocation += tableColumnModel.getColumn(i).getWidth();
				}

				int strokeWidth = (int)THICK_LINE_STROKE.getLineWidth();
				if(highlightedColumn == 0)
				{
					highlightedLocation = strokeWidth;
				}
				else if(highlightedColumn == table.getColumnCount())
				{
					highlightedLocation -= strokeWidth;
				}

				g2d.setColor(LINE_COLOR);
				g2d.setStroke(THICK_LINE_STROKE);
				// Shifts by the scroll position: scrolled 100 pixels right, the view's x is -100,
				// the offset is 100 and the line moves 100 pixels left.
				int offset = 0;
				if(table.getParent() instanceof JViewport)
				{
					offset = -((JViewport)table.getParent()).getView().getLocation().x;
				}
				g2d.drawLine(highlightedLocation - offset, 0, highlightedLocation - offset, getPaintedComponent().getHeight());
			}
		}
	}

	/**
	 * Rule grid and, through ClassifiedTable, the base of the entity grids; its columns are the
	 * classification columns followed by the name column. Column popup, header editing and drag
	 * handlers are installed only when the dialog is unlocked at construction.
	 */
	class ClassificationTable
		extends SafTable
		implements InfoClassGetter, MouseMotionListener, ListSelectionListener
	{

		private static final long serialVersionUID = 1L;
		private ClassificationPopupMenu popupMenu = null;
		private boolean isDragged = false;
		private int pressedColumnIndex = -1;

		private ClassificationTable(final TableModel model, final int columnsWithOutReference)
		{
			super(model);

			ReferenceTableHeaderUI referenceTableHeaderUI = new ReferenceTableHeaderUI();
			referenceTableHeaderUI.setColumnsWithoutReferencePainted(columnsWithOutReference);
			getTableHeader().setUI(referenceTableHeaderUI);

			// On header-row events, which a structure change sends with first row -1, header
			// titles longer than 20 characters are shortened.
			model.addTableModelListener(new TableModelListener()
			{
				@Override
				public void tableChanged(TableModelEvent event)
				{
					if(event == null || event.getFirstRow() != -1)
					{
						return;
					}

					TableColumnModel columnModel = getColumnModel();

					for(int i = 0; i < columnModel.getColumnCount(); ++i)
					{
						TableColumn column = columnModel.getColumn(i);

						String name = column.getHeaderValue().toString();

						if(name.length() > 20)
						{
							name = Utils.shortenStringToMaxLength(name, 20);
							column.setHeaderValue(name);
						}
					}
				}
			});

			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			if(isUnLocked())
			{
				TableMouseListener tmml = new TableMouseListener();
				addMouseListener(tmml);
				getTableHeader().addMouseListener(tmml);
				getTableHeader().addMouseMotionListener(this);
			}
			setDefaultRenderer(Class.class, Ui.getClassTableCellRenderer());
			setDefaultRenderer(String.class, new ClassificationNameRenderer());
			setDefaultRenderer(Boolean.class, new BooleanTableCellRenderer());
			setDefaultRenderer(NumericConstraints.class, new NumericRenderer());
			setDefaultRenderer(DateConstraints.class, new NumericRenderer());

			getSelectionModel().addListSelectionListener(this);

			this.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent e)
				{
					// A double click points the 3D camera at the selected entities.
					if(e.getClickCount() == 2)
					{
						lookAtSelectedComponents();
					}
				}
			});

			setAddRowAction(new InsertRowAction());
			ImportClassificationFromExcelAction importClassificationFromExcelAction = new ImportClassificationFromExcelAction(getRequirementSolutionMap());
			importClassificationFromExcelAction.setDefaultPath(ApplicationPaths.getPath("classification_settings_directory", null));
			setImportAction(importClassificationFromExcelAction);
			getExportToExcelAction().setDefaultPath(ApplicationPaths.getPath("classification_settings_directory", null));
		}

		@Override
		public String[] getSheetNames()
		{
			return new String[]{getParametersPanel().getNameField().getText() + "_" +
					ClassificationPlugin.getInstance().getString("ClassificationSettingsDialog.Rules")};
		}

		/**
		 * For name cells, multi-name text gets its separators converted and date mode parses the
		 * date-only format, keeping text that does not parse.
		 */
		@Override
		public Object convertValue(Object value, int row, int column)
		{
			if(isNameColumn(column) && value instanceof String)
			{
				if(copyClassification.isMultiName())
				{
					return ClassificationReference.changeSeparators((String)value, true);
				}
				else if(copyClassification.isDatesAsClassificationNames())
				{
					try
					{
						return UnitSettingPlugin.getInstance().getDateOnlyFormat().parse((String)value);
					}
					catch(ParseException e)
					{
						return value;
					}
				}
			}

			return super.convertValue(value, row, column);
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return isUnLocked() && super.isCellEditable(row, column);
		}

		/**
		 * Chooses an editor per column: component columns share classEditor and other
		 * classification columns supply their own; the name column gets a formula editor with the
		 * formula licence on the rule table, a name editor with the edit licence, and the plain
		 * shared editor on an entity table. Anything else, such as a name cell without licences,
		 * returns null. Asking on the rule table also re-validates the buttons.
		 */
		@Override
		public TableCellEditor getCellEditor(int row,
												   int column)
		{
			boolean isClassificationTable = getModel() instanceof Classification.ClassificationTableModel;

			if(isClassificationTable)
			{
				updateButtonStates();
			}

			List<ClassificationColumn> columns = copyClassification.getClassificationColumns();
			if(column >= 0 && column < columns.size())
			{
				ClassificationColumn cc = columns.get(column);
				if(cc instanceof ComponentClassificationColumn)
				{
					return classEditor;
				}
				else
				{
					return cc.getCellEditor(copyClassification, this);
				}
			}
			else if(isNameColumn(column))
			{
				if(LicenseRequirement.CLASSIFICATION_FORMULAS_EDIT.isSatisfied() && isClassificationTable)
				{
					return new ClassifcationFormulaCellEditor(columns, classificationTableCellEditor);
				}
				else if(LicenseRequirement.CLASSIFICATION_EDIT.isSatisfied())
				{
					if(isClassificationTable)
					{
						return new ClassifcationNameCellEditor(columns, classificationTableCellEditor);
					}
					else
					{
						return classificationTableCellEditor;
					}
				}
			}
			return null;
		}

		protected boolean isNameColumn(int column)
		{
			return column == copyClassification.getClassificationColumns().size();
		}

		protected void sortByColumn(int column, SortOrder sortOrder)
		{
			copyClassification.getTableModel().sort(column, sortOrder);
		}

		/**
		 * Name cells containing the marker character checked below are cut down to their first
		 * name through getFirstName; refreshSettingsTable calls this after each name-mode change.
		 */
		protected void normalizeClassificationNames()
		{
			int nameCol = copyClassification.getTableModel().getClassificationColumnIndex();
			TableModel model = getModel();
			for(int row = 0; row < model.getRowCount(); row++)
			{
				String value = (String)model.getValueAt(row, nameCol);
				if(value != null && value.indexOf('\u25B2') != -1)
				{
					value = ClassificationReference.getFirstName(value);
					model.setValueAt(value, row, nameCol);
				}
			}
		}


		@Override
		public DataSourceRequirementSolutionMap getRequirementSolutionMap()
		{
			return ClassificationPlugin.getInstance().getDataSourceRequirementSolutionMap();
		}

		@Override
		public DataSourceRequirement getDataSourceRequirement()
		{
			return copyClassification.getDataSourceRequirement();
		}

		@Override
		public void convertDataSourceSolution(DataSourceSolution solution)
		{
			copyClassification.convertDataSourceSolution(solution);
		}

		/**
		 * A new rule copies the selected row, or the last row when nothing is selected; an empty
		 * table gets a default row.
		 */
		@Override
		public Vector<Object> getDataRow()
		{
			Classification.ClassificationTableModel model = (Classification.ClassificationTableModel)getSettingsTable().getModel();
			int rowIndex = getSettingsTable().getSelectedRow();
			if(rowIndex == -1 && model.getRowCount() > 0)
			{
				rowIndex = model.getRowCount() - 1;
			}
			return rowIndex >= 0 && rowIndex < model.getRowCount() ? copyClassification.createRowCopy(rowIndex)
					: copyClassification.createDefaultRow();
		}

		@Override
		public void setEnableStates(boolean defaultEnables)
		{
			super.setEnableStates(defaultEnables && isUnLocked());
		}

		/**
		 * Column changes alter how entities group, so the entity tables are reloaded.
		 */
		protected void swapColumns(int srcColumn, int dstColumn)
		{
			copyClassification.getTableModel().swapColumns(srcColumn, dstColumn);
			refreshTables();
			updateButtonStates();
		}

		protected void renameColumn(String newName, int srcColumn)
		{
			copyClassification.getTableModel().setColumnName(srcColumn, newName);
			refreshTables();
			updateButtonStates();
		}


		/**
		 * Refreshes only when the model returns null; any other result is handed back to the
		 * caller unchanged.
		 */
		protected String replaceColumn(ClassificationColumn oldCc, ClassificationColumn newCc)
		{
			String replaced = copyClassification.getTableModel().replaceColumn(oldCc, newCc);
			if(replaced == null)
			{
				refreshTables();
				updateButtonStates();
			}
			return replaced;
		}

		private ClassificationPopupMenu getPopupMenu()
		{
			if(popupMenu == null)
			{
				popupMenu = new ClassificationPopupMenu(ClassificationSettingsDialog.this, this, copyClassification);
			}

			return popupMenu;
		}

		/**
		 * Returns the class held in the first component column of the selected row, or the copy's
		 * first target class when no component column exists.
		 */
		@Override
		public Class<?> getInfoClass()
		{
			int index = -1;
			List<ClassificationColumn> columns = copyClassification.getClassificationColumns();
			for(int i = 0; i < columns.size(); i++)
			{
				if(columns.get(i) instanceof ComponentClassificationColumn)
				{
					index = i;
					break;
				}
			}
			return index < 0 ? copyClassification.getClassificationClasses()[0]
					: (Class<?>)getValueAt(getSelectedRow(), index);
		}

		@Override
		public void setValueAt(Object value, int row, int column)
		{
			super.setValueAt(value, row, column);
			if(isNameColumn(column))
			{
				classificationTableCellEditor.refreshDefaults();
			}
		}

		/**
		 * Re-validates buttons for events from the copy's rule model while the dialog is visible,
		 * the table has rows and a name is entered.
		 */
		@Override
		public void tableChanged(TableModelEvent event)
		{
			if(event.getSource() == copyClassification.getTableModel()
					&& ClassificationSettingsDialog.this.isVisible()
					&& getSettingsTable().getRowCount() > 0
					&& getParametersPanel().getNameField().getText().trim().length() > 0)
			{
				updateButtonStates();
			}
			super.tableChanged(event);
		}

		@Override
		public void valueChanged(ListSelectionEvent event)
		{
			super.valueChanged(event);
			if(!event.getValueIsAdjusting())
			{
				updateVisualization();
			}
		}

		@Override
		public void mouseMoved(MouseEvent e)
		{
		}

		/**
		 * Marks a header drag so the next left release can treat it as a column move.
		 */
		@Override
		public void mouseDragged(MouseEvent e)
		{
			if(e.getSource() == getTableHeader())
			{
				isDragged = true;
			}
		}


		private final class InsertRowAction
				extends SafTable.AddRowAction
		{
			private static final long serialVersionUID = 1L;

			private InsertRowAction()
			{
				super();
			}

			@Override
			public void performAction(ActionEvent e)
			{
				super.performAction(e);
			}
		}

		private final class ImportClassificationFromExcelAction
				extends SafTable.ImportFromExcelAction
		{
			private static final long serialVersionUID = 1L;

			private ImportClassificationFromExcelAction(DataSourceRequirementSolutionMap map)
			{
				super(map);
			}

			@Override
			protected ResourceType getResourceType()
			{
				return ResourceType.ClassificationSettingsTemplate;
			}

			/**
			 * An open edit is discarded before importing, and the class editor's list is rebuilt
			 * afterwards from the filter.
			 */
			@Override
			public void performAction(ActionEvent e)
			{
				if(settingsTable.isEditing())
				{
					settingsTable.removeEditor();
				}
				super.performAction(e);
				classEditor.refreshModel();
			}
		}

		/**
		 * Name cells show converted separators, entity values show their display name, and other
		 * strings that are regexes go to the regex renderer.
		 */
		public final class ClassificationNameRenderer
           		extends DefaultTableCellRenderer
		{
			private static final long serialVersionUID = 1L;
			private final RegexValueCellRenderer regexDelegateCellRenderer = new RegexValueCellRenderer();

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				if(value instanceof String && isNameColumn(column))
				{
					value = ClassificationReference.changeSeparators((String)value, true);
				}
				else if(value instanceof Entity)
				{
					Entity e = (Entity)value;
					value = e.getDisplayName();
				}
				else if(value instanceof String && Operators.isRegex((String)value))
				{
					return regexDelegateCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				}

				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}

		}

		/**
		 * Numbers and dates are formatted by the column property's quantity type and
		 * right-aligned; strings other than * are parsed as date or numeric constraints and drawn
		 * in the error colour when they do not parse.
		 */
		private final class NumericRenderer
				extends DefaultTableCellRenderer
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				String text = null;
				String toolTipText = null;
				Color foreground = getForeground();

				if(value instanceof java.util.Date || value instanceof Number)
				{
					PropertyReference ref = copyClassification.getClassificationColumns().get(column).getPropertyReference();
					if(ref != null)
					{
						Format format = UnitSettingUtils.getFormatByType(ref.getQuantityType());
						if(format != null)
						{
							text = format.format(value);
							setHorizontalAlignment(RIGHT);
						}
					}
				}
				else if(value instanceof String)
				{
					text = value.toString().trim();
					setHorizontalAlignment(LEFT);
					if(!"*".equals(text))
					{
						PropertyReference ref = copyClassification.getClassificationColumns().get(column).getPropertyReference();
						if(ref != null)
						{
							if(isDateReference(ref))
							{
								DateConstraints dc = DateConstraints.parse(text);
								setToolTipText(text);
								if(dc == null)
								{
									foreground = errorTextColor;
								}
							}
							else
							{
								NumericConstraints nc = NumericConstraints.parse(text, ref.getQuantityType());
								setToolTipText(text);
								if(nc == null)
								{
									foreground = errorTextColor;
								}
							}
						}
					}
				}
				setText(text);
				setToolTipText(toolTipText);
				setForeground(foreground);
				return this;
			}

			/**
			 * A property counts as a date when its quantity type is DateFormat, or when it refers
			 * to a classification that uses dates as names.
			 */
			private boolean isDateReference(PropertyReference ref)
			{
				if(ref.getQuantityType() == DateFormat.class)
				{
					return true;
				}
				else if(ref instanceof ClassificationPropertyReference)
				{
					Classification reference = ((ClassificationPropertyReference)ref).getClassification();
					return reference != null && reference.isDatesAsClassificationNames();
				}
				return false;
			}
		}

      /**
       * Header mouse handling: a left double click edits a classification column, a press
       * remembers the column, and a left release after a drag swaps the pressed and released
       * columns in the copy.
       */
      private final class TableMouseListener
              extends PopupMenuListener
      {
			@Override
			public void showPopup(MouseEvent event)
			{
            getPopupMenu().showForMouse(event);
            adjustAutoResize(ClassificationTable.this);
			}

         @Override
         public void mouseClicked(MouseEvent event)
         {
            if(event.getSource() == getTableHeader()
                    && SwingUtilities.isLeftMouseButton(event)
                    && event.getClickCount() == 2)
            {
               int nameColIndex = copyClassification.getTableModel().getClassificationColumnIndex();
               // Only columns left of the name column can be edited this way.
               if(getSettingsTable().columnAtPoint(event.getPoint()) < nameColIndex)
               {
                  getPopupMenu().editColumnFromMouse(event);
               }
            }
         }

         @Override
         public void mousePressed(MouseEvent event)
         {
            if(event.getSource() == getTableHeader())
            {
               Point p = event.getPoint();
               pressedColumnIndex = columnAtPoint(p);
               super.mousePressed(event);
            }
         }

         @Override
         public void mouseReleased(MouseEvent event)
         {
            if(event.getSource() == getTableHeader())
            {
               // Needs a header drag, the left button and the edit licence; releasing on the
               // pressed column swaps nothing.
               if(isDragged
                       && SwingUtilities.isLeftMouseButton(event)
                       && LicenseRequirement.CLASSIFICATION_EDIT.isSatisfied())
               {
                  int dstColumn = columnAtPoint(event.getPoint());
                  if(pressedColumnIndex != dstColumn)
					  {
                     copyClassification.getTableModel().swapColumns(pressedColumnIndex, dstColumn);
                     if(copyClassification.isModified())
                     {
                        updateButtonStates();
                     }
                     refreshTables();
                  }

						isDragged = false;
               }

               super.mouseReleased(event);
            }
         }

      }
	}

	/**
	 * One entity-table row: the classification column values of the entity it was built from, then
	 * the name, material and source. Equality covers all slots but not the entity list, so
	 * entities with equal content share a row; the hash is computed once, and reload relies on it
	 * while grouping rows.
	 */
	private static final class ClassificationRow
	{
		private final Object[] values;
		private final int hash;
		private List<SEntity> entities = null;

		private ClassificationRow(SEntity entity, List<ClassificationColumn> columns, String name, MaterialInfo materialInfo, ClassificationReference.Source source)
		{
			// Slot layout with 2 classification columns: slots 0 and 1 hold the values, 2 the
			// name, 3 the material and 4 the source; the accessors below count back from the end.
			values = new Object[columns.size() + 3];
			int index = 0;
			while(index < values.length - 3)
			{
				ClassificationColumn column = columns.get(index);
				values[index++] = column.getValue(entity);
			}
			values[index++] = name;
			values[index++] = materialInfo;
			values[index++] = source;
			hash = Arrays.hashCode(values);
		}

		private ClassificationReference.Source getSource()
		{
			return (ClassificationReference.Source)values[getSourceIndex()];
		}

		private int getSourceIndex()
		{
			return values.length - 1;
		}

		private MaterialInfo getMaterialInfo()
		{
			return (MaterialInfo)values[values.length - 2];
		}

		private String getClassificationName()
		{
			return (String)values[values.length - 3];
		}

		@Override
		public boolean equals(Object obj)
		{
			if(obj instanceof ClassificationRow)
			{
				ClassificationRow other = (ClassificationRow)obj;
				return hash == other.hash && Arrays.equals(values, other.values);
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			return hash;
		}

		private void addEntity(SEntity entity)
		{
			if(entities == null)
			{
				entities = new ArrayList<SEntity>();
			}
			entities.add(entity);
		}

		private static final class RowComparator
			implements Comparator<Object>
		{
			private final int column;
			private final SortOrder order;

			private RowComparator(int column, SortOrder order)
			{
				this.column = column;
				this.order = order;
			}

			/**
			 * Nulls sort first; Class values compare by localized name; Comparables of the same
			 * class compare naturally, strings ignoring case; a tie or differing types fall back
			 * to toString. Wall and wall tie ignoring case, and toString then puts Wall first.
			 * Descending order negates the result.
			 */
			private static int compareValues(Object a, Object b, SortOrder order)
			{
				int result = 0;
				if(a == b)
				{
					//Do nothing
					result = 0;
				}
				else if(a == null)
				{
					result = -1;
				}
				else if(b == null)
				{
					result = 1;
				}
				else
				{
					if(a.getClass() == Class.class)
					{
						a = SEntity.getLocalizedClassName((Class<?>)a);
					}
					if(b.getClass() == Class.class)
					{
						b = SEntity.getLocalizedClassName((Class<?>)b);
					}

					if(a.getClass() == b.getClass() && a instanceof Comparable)
					{
						if(a.getClass() == String.class)
						{
							result = ((String)a).compareToIgnoreCase((String)b);
						}
						else
						{
							result = ((Comparable<Object>)a).compareTo(b);
						}
					}
					if(result == 0)
					{
						result = a.toString().compareTo(b.toString());
					}
				}

				return order == SortOrder.ASCENDING ? result : -result;
			}

			/**
			 * Sorts on the chosen column in the chosen order, then breaks ties on all other slots
			 * in ascending order, including name, material and source.
			 */
			public int compareRows(ClassificationRow a, ClassificationRow b)
			{
				int result = compareValues(a.values[column], b.values[column], order);
				for(int i = 0; result == 0 && i < a.values.length; ++i)
				{
					if(i != column)
					{
						result = compareValues(a.values[i], b.values[i], SortOrder.ASCENDING);
					}
				}
				return result;
			}

			@Override
			public int compare(Object a, Object b)
			{
				return compareRows((ClassificationRow)a, (ClassificationRow)b);
			}
		}
	}

	/**
	 * Combo editor for component-class cells; refreshModel lists Entity first, then all building
	 * industry domain classes when the filter covers Entity, or else the filter's own classes.
	 */
	private class ClassEditor
		extends ComboBoxCellEditor
	{
		private static final long serialVersionUID = 1L;
		private final JComboBox<Class<?>> component;

		private ClassEditor(JComboBox<Class<?>> component)
		{
			super(component);
			this.component = component;
			component.setRenderer(Ui.getClassListCellRenderer());
			component.setKeySelectionManager(new ComboBoxKeySelectionManager(component));
		}

		private void refreshModel()
		{
			if(component != null)
			{
				Vector<Class<?>> classes = new Vector<Class<?>>();
				classes.add(Entity.class);

				Vector<?> filterClasses = FilteringUtils.getComponentClasses(
						getParametersPanel().getFilterTable().getFilters());
				if(filterClasses.contains(Entity.class))
				{
					for(Class<?> clazz : BuildingIndustryDomains.getAllClasses())
					{
						classes.add(clazz);
					}
				}
				else
				{
					classes.addAll((Vector<Class<?>>)filterClasses);
				}
				component.setModel(new DefaultComboBoxModel<Class<?>>(classes));
			}
		}
	}
}
