package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.HyperlinksTo;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.SafMenu;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The AbstractHyperlinkMenu class encapsulates the functionality
 * associated with the hyperlink menu.
 */
@ExtensionInterface
public abstract class AbstractHyperlinkMenu
              extends SafMenu
              implements AbstractHyperlinkTracking
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	/**
	 * A shared, unmodifiable one-element list holding the fixed filter; it cannot be changed after
	 * class initialisation.
	 */
	protected final static List<HyperlinkFilter<Item>> fixedFilterList;
	static
	{
		List<HyperlinkFilter<Item>> list = new ArrayList<HyperlinkFilter<Item>>(1);
		list.add(HyperlinkFilter.FixedFilter.INSTANCE);
		fixedFilterList = Collections.unmodifiableList(list);
	}

	private final static Color errorTextColor = Colors.getColor("errorTextColor");

	private final boolean isEditable;

	/**
	 * Construct an AbstractHyperlinkMenu object.
	 *
	 * @param isEditable Indicates whether the menu is editable or not.
	 */
	protected AbstractHyperlinkMenu(boolean isEditable)
	{
		// The menu's own licence requirement follows editability: edit for editable menus, view
		// otherwise.
		super(HyperlinkPlugin.getInstance().getString("AbstractHyperlinkMenu.Hyperlinks.NAME"),
			isEditable ? LicenseRequirement.HYPERLINK_EDIT : LicenseRequirement.HYPERLINK_VIEW);
		String imgLocation = "/icons/file/hyperlink_manager_16x16.png";
		this.isEditable = isEditable;
		// The icon is optional. If the resource is absent it is skipped, and a load failure is
		// only logged, leaving the menu without an icon.
		if (AbstractHyperlinkMenu.class.getResource(imgLocation) != null)
		{
			try
			{
				this.setIcon(Icons.getIcon(imgLocation));
			}
			catch (Throwable e)
			{
				logger.error("Error happened while trying to load image: {}", imgLocation, e);
			}
		}
	}

	/**
	 * Construct an AbstractHyperlinkMenu object.
	 */
	protected AbstractHyperlinkMenu()
	{
		// Editability is fixed at construction from whether the view licence requirement is
		// satisfied at that moment.
		this(LicenseRequirement.HYPERLINK_VIEW.isSatisfied());
	}

	/**
	 * Checks whether the selection is valid for the current menu type.
	 *
	 * @return boolean Is the selection valid?
	 */
	protected abstract boolean isValidSelection();

	/**
	 * Convenience method for getting the correct list of Item objects.
	 *
	 * @return List of selected items.
	 */
	protected abstract Collection<Item> getSelectedItems();

	/**
	 * Convenience method for getting the correct list of filters.
	 *
	 * @return List of selected filters.
	 */
	abstract protected Collection<HyperlinkFilter<Item>> getSelectedFilters();

	/**
	 * Convenience method for getting a reference to model handling plugin.
	 *
	 * @return Current model handling plugin.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected <T extends Model> ModelHandlingPlugin<T> getModelHandlingPlugin()
	{
		// The raw cast lets callers choose the model type T. It is unchecked, so a mismatched T
		// surfaces only where the model is used.
		return (ModelHandlingPlugin<T>) (ModelHandlingPlugin) ProductModelHandlingPlugin.getInstance();
	}

	/**
	 * Convenience method for getting a reference to the current model used in the menu.
	 */
	protected Model getCurrentModel()
	{
		return getModelHandlingPlugin().getCurrentModel();
	}

	/**
	 * Return all of the hyperlinks associated with all of the selected items.
	 *
	 * @return List of hyperlinks.
	 */
	protected Hyperlink[] getHyperlinks()
	{
		return getHyperlinks(null);
	}

	/**
	 * Return the hyperlinks associated with the selected items, possibly with just a particular
	 * subset of filters.
	 *
	 * @param selectedFilters Collection of filters that are wanted on the list of hyperlinks.
	 * If <code>null</code>, all filters are accepted.
	 * @return List of hyperlinks.
	 */
	protected Hyperlink[] getHyperlinks(Collection<HyperlinkFilter<Item>> selectedFilters)
	{
		return getHyperlinks(selectedFilters, false);
	}

	/**
	 * Return all of the hyperlinks associated with all of the selected items and with the
	 * given filters.
	 *
	 * @param selectedFilters Collection of filters that are wanted on the list of hyperlinks.
	 * If <code>null</code>, all filters are accepted.
	 * @param getLinksToItems Specifies whether to get the hyperlinks that are linking towards the
	 * current selection instead of the hyperlinks that are found springing from the selection.
	 * @return List of hyperlinks.
	 */
	protected Hyperlink[] getHyperlinks(Collection<HyperlinkFilter<Item>> selectedFilters, boolean getLinksToItems)
	{
		Set<Hyperlink> links = new HashSet<>();

		for (Item item : this.getSelectedItems())
		{
			// A fresh set for each item means filtering only touches that item's links. The union
			// below drops links shared by several items, so each appears once.
			Set<Hyperlink> sel = new HashSet<>();
			if(getLinksToItems)
			{
				item.getRelated(HyperlinksTo.class, false, Hyperlink.class, 1, sel);
			}
			else
			{
				HyperlinkPlugin.getInstance().collectHyperlinks(item, sel);
			}
			Iterator<Hyperlink> iter = sel.iterator();

			while (iter.hasNext())
			{
				Hyperlink h = iter.next();

				// A null filter collection accepts every link. An empty collection accepts none,
				// because no filter can match.
				boolean found = selectedFilters == null;
				if (!found)
				{
					for (HyperlinkFilter<Item> itemHyperlinkFilter : h.getFilters())
					{
						if (selectedFilters.contains(itemHyperlinkFilter))
						{
							found = true;
							break;
						}
					}
				}
				if (!found)
				{
					iter.remove();
				}
			}

			// Add the local set to the global set
			links.addAll(sel);
		}

		// The result is sorted; an empty selection gives an empty array.
		return Hyperlink.getSortedHyperlinks(links);
	}

	/**
	 * The count is queried before the popup is shown, so repopulating here keeps it in step with
	 * the current selection. As a side effect, every count query rebuilds the menu.
	 */
	@Override
	public int getMenuComponentCount()
	{
		populateMenu();
		return super.getMenuComponentCount();
	}

	@Override
	public void setPopupMenuVisible(boolean visible)
	{
		if (visible)
		{
			populateMenu();
		}
		super.setPopupMenuVisible(visible);
	}

	private void populateMenu()
	{
		// Rebuilds from scratch on every call. Without removeAll, each opening or count query
		// would append another copy of the entries.
		this.removeAll();
		NewHyperlinkAction newHyperlinkAction = new NewHyperlinkAction();
		boolean validSelection = isValidSelection();
		// In a non-editable menu the New entry is absent. In an editable one it is shown but
		// disabled when the selection is invalid.
		if (this.isEditable)
		{
			newHyperlinkAction.setEnabled(validSelection);
			this.add(newHyperlinkAction);
		}
		Hyperlink[] hyperlinks = getHyperlinks();
		if (hyperlinks.length > 0)
		{
			SafMenu showHyperlinksMenu = new SafMenu(HyperlinkPlugin.getInstance().getString("AbstractHyperlinkMenu.Show.NAME"));
			this.add(showHyperlinksMenu);
			for (Hyperlink link : hyperlinks)
			{
				JMenuItem item = showHyperlinksMenu.add(new ShowHyperlinkAction(link));
				// Invalid links stay clickable and are only marked with the error colour.
				if (!link.isValid())
				{
					item.setForeground(errorTextColor);
				}
			}
			// The Edit and Remove submenus list links pointing to the selection, not links from
			// it. They are nested under the length check above, so they appear only when the
			// selection also has outgoing links.
			Hyperlink[] linksToCurrentSelection = getHyperlinks(null, true);
			if (this.isEditable && linksToCurrentSelection.length > 0)
			{
				SafMenu editHyperlinksMenu = new SafMenu(HyperlinkPlugin.getInstance().getString("AbstractHyperlinkMenu.Edit.NAME"));
				SafMenu removeHyperlinksMenu = new SafMenu(HyperlinkPlugin.getInstance().getString("AbstractHyperlinkMenu.Remove.NAME"));
				editHyperlinksMenu.setIcon(Icons.getIcon("/icons/toolbar/edit_hyperlink_16x16.png"));
				removeHyperlinksMenu.setIcon(Icons.getIcon("/icons/toolbar/remove_hyperlink_16x16.png"));
				this.add(editHyperlinksMenu);
				this.add(removeHyperlinksMenu);
				for (Hyperlink link : linksToCurrentSelection)
				{
					JMenuItem editItem = editHyperlinksMenu.add(new EditHyperlinkAction(link));
					JMenuItem removeItem = removeHyperlinksMenu.add(new RemoveHyperlinkAction(link));
					if (!link.isValid())
					{
						editItem.setForeground(errorTextColor);
						removeItem.setForeground(errorTextColor);
					}
				}
			}
		}
	}

	private class NewHyperlinkAction
	  extends AbstractSafAction
	{
		private static final long serialVersionUID = 9150007461278650111L;

		NewHyperlinkAction()
		{
			super("NewHyperlinkAction", HyperlinkPlugin.getInstance().getResources(), LicenseRequirement.HYPERLINK_EDIT);
		}

		@Override
		public void performAction(ActionEvent e)
		{
			ApplicationFrame frame = Application.getApplication().getFrame();

			HyperlinkEditorDialog dialog = new HyperlinkEditorDialog(frame);
			// The new-link dialog is centred on the window the event came from. The edit dialog is
			// centred on the main frame.
			Ui.centerInContainer(dialog, getWindowComponentFromEvent(e));
			dialog.setVisible(true);
			int state = dialog.getButton();
			// 1 means the dialog was accepted
			if (state != 1)
			{
				return;
			}

			String url = dialog.getUrl();
			String displayName = dialog.getTopic();
			boolean isRelative = dialog.isRelative();
			boolean isFileType = dialog.isFile();

			// Add the hyperlink to the current set of items
			Collection<Item> items = getSelectedItems();

			// The link is attached to the current selection with the currently selected filters.
			HyperlinkPlugin.getInstance().addHyperlink(getModelHandlingPlugin(), getCurrentModel(), url, displayName, isRelative, isFileType, getSelectedFilters(), items);
			trackNewHyperlinkAction();
		}
	}

	private abstract class AbstractHyperlinkAction
	  extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		protected final Hyperlink link;

		protected AbstractHyperlinkAction(Hyperlink link, LicenseRequirement licenseRequirement)
		{
			super(link.getDisplayName(), link.getUrl(), null, licenseRequirement);
			this.link = link;
			// Every link entry is enabled regardless of the link's validity.
			this.setEnabled(true);
		}
	}

	private class ShowHyperlinkAction
	  extends AbstractHyperlinkAction
	{
		private static final long serialVersionUID = 1L;

		private ShowHyperlinkAction(Hyperlink link)
		{
			super(link, LicenseRequirement.HYPERLINK_VIEW);
		}

		@Override
		public void performAction(ActionEvent e)
		{
			try
			{
				// If opening fails, the error is only logged and the show action is not tracked.
				this.link.open();
				trackShowHyperlinkAction();
			}
			catch (Exception ex)
			{
				logger.error("Error while trying to show hyperlink", ex);
			}
		}
	}

	private class EditHyperlinkAction
	  extends AbstractHyperlinkAction
	{
		private static final long serialVersionUID = 1L;

		EditHyperlinkAction(Hyperlink link)
		{
			super(link, LicenseRequirement.HYPERLINK_EDIT);
		}

		@Override
		public void performAction(ActionEvent e)
		{
			ApplicationFrame frame = Application.getApplication().getFrame();

			HyperlinkEditorDialog dialog = new HyperlinkEditorDialog(this.link);
			Ui.centerInContainer(dialog, frame);
			dialog.setVisible(true);
			int state = dialog.getButton();
			// 1 means the dialog was accepted
			if (state != 1)
			{
				return;
			}

			String url = dialog.getUrl();
			String displayName = dialog.getTopic();
			boolean isRelative = dialog.isRelative();
			boolean isFileType = dialog.isFile();

			// Modify the property of the currently selected hyperlink.
			SortedSet<Item> itemsWithSelection = this.link.getRelated(HyperlinksTo.class);
			// This leaves the items outside the current selection that still use this link.
			itemsWithSelection.removeAll(getSelectedItems());
			HyperlinkPlugin instance = HyperlinkPlugin.getInstance();
			// If other items share the link, the user chooses. YES changes the shared link for
			// everyone. NO gives only the selection a new link and detaches the old one from it.
			// Cancel or closing the dialog changes nothing.
			if (!itemsWithSelection.isEmpty())
			{
				String msg = instance.getString("AbstractHyperlinkMenu.EditHyperlinkAction.InformMultipleLinks.Message", itemsWithSelection.size());

				int reply = NoOptionPane.showConfirmDialog(frame, msg, instance.getString("AbstractHyperlinkMenu.EditHyperlinkAction.InformMultipleLinks.Title"), JOptionPane.YES_NO_CANCEL_OPTION);

				if (reply == JOptionPane.YES_OPTION)
				{
					instance.modifyHyperlink(getModelHandlingPlugin(), getCurrentModel(), this.link, url, displayName, isRelative, isFileType);
				}
				else if (reply == JOptionPane.NO_OPTION)
				{
					Collection<Item> items = getSelectedItems();
					// The new link is added before the old one is removed from the selection.
					instance.addHyperlink(getModelHandlingPlugin(), getCurrentModel(), url, displayName, isRelative, isFileType, getSelectedFilters(), items);
					instance.removeHyperlink(getModelHandlingPlugin(), link, getSelectedFilters(), items);
				}
			}
			else
			{
				instance.modifyHyperlink(getModelHandlingPlugin(), getCurrentModel(), link, url, displayName, isRelative, isFileType);
			}
			// This is reached even when the shared-link question was cancelled and nothing was
			// modified.
			trackEditHyperlinkAction();
		}
	}

	private class RemoveHyperlinkAction
	  extends AbstractHyperlinkAction
	{
		private static final long serialVersionUID = 1L;

		RemoveHyperlinkAction(Hyperlink link)
		{
			super(link, LicenseRequirement.HYPERLINK_EDIT);
		}

		@Override
		public void performAction(ActionEvent e)
		{
			// This detaches the link only from the selected items under the selected filters.
			HyperlinkPlugin.getInstance().removeHyperlink(getModelHandlingPlugin(), this.link, getSelectedFilters(), getSelectedItems());
			trackRemoveHyperlinkAction();
		}
	}
}
