/*
 * Panel with three cards switched through a CardLayout: a scrollable marketplace of product cards,
 * an error view and a progress view. loadProducts fetches the product list on a worker thread,
 * drops two excluded products, sorts the rest by numeric id and lays them out two per row; a
 * failure switches to the error card instead. The error card shows a general message plus a
 * cause-specific detail text that a toggle button reveals. Showing a new error collapses the
 * details again. Hyperlinks in the message pane open in the system browser.
 */
package com.renlerex.modelchecker.plugins.fileplugin.ui;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.renlerex.modelchecker.plugins.fileplugin.FilePlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.ui.AntialisedLabel;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.smp.BackendIntegration;
import com.renlerex.smp.Platform;
import com.renlerex.smp.data.dataobject.product.SMPProduct;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
final class SolutionCenterPanel extends JPanel
{
	private final static long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	private static final Color backgroundColor = Colors.getColor("SolutionCenterPanel.background");
	static final Color textForeground = Colors.getColor("SolutionCenterPanel.text.foreground");
	/**
	 * Set once at class load: osx on a Mac, windows_64 everywhere else.
	 */
	static Platform platform;
	private static final FilePlugin filePlugin = FilePlugin.getInstance();

	private final JPanel marketPlacePanel = new JPanel(new GridBagLayout());
	private final JPanel extensionPanel = new JPanel();
	private final JTextPane humanReadablePane = new JTextPane();
	private final JTextPane errorPane = new JTextPane();
	/**
	 * Must stay declared after errorPane. Its constructor hides errorPane, and field initializers
	 * run in declaration order.
	 */
	private final ErrorDetailsAction errorDetailsAction = new ErrorDetailsAction();

	/**
	 * Only ACTIVATED events, which are clicks, open the link's description text in the browser. A
	 * failure to open is only logged.
	 */
	final HyperlinkListener hLinkListener = new HyperlinkListener()
	{
		@Override
		public void hyperlinkUpdate(HyperlinkEvent event)
		{
			if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				try {
					BrowserLauncher.openURL(event.getDescription());
				} catch (IOException exception) {
					logger.error("Unable to openURL URL {}", event.getDescription(), exception);
				}
			}
		}
	};

	static {
		platform = Utils.isMac ? Platform.osx :  Platform.windows_64;
	}

	SolutionCenterPanel()
	{
		// CardLayout first shows the first card added, here the marketplace scroll pane.
		super(new CardLayout());
		String renlerexExtensions = filePlugin.getString("MarketPlacePanel.RenlerexExtensions");
		this.setName(renlerexExtensions);
		this.setOpaque(true);
		this.setBackground(backgroundColor);
		this.setForeground(textForeground);
		this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.getBorderColor()));

		String title = renlerexExtensions;
		BackendIntegration integration = Session.getLicensing().getBackendIntegration();
		String environment = integration.getEnvironmentName();
		// Only environment names shorter than 5 characters are appended, in upper case. For
		// example, "dev" gives a title ending in " DEV"; null or longer names leave the title
		// unchanged.
		if (environment != null && environment.length() < 5) {
			title += " " + environment.toUpperCase();
		}

		AntialisedLabel renlerexLabel = new AntialisedLabel(title);

		String loading = "MarketPlacePanel.Loading";
		humanReadablePane.setBackground(getBackground());
		humanReadablePane.setEditable(false);
		// An HTML editor kit, so the markup set by showError renders and its links fire hyperlink
		// events.
		humanReadablePane.setEditorKit(JEditorPane.createEditorKitForContentType("text/html"));
		humanReadablePane.addHyperlinkListener(hLinkListener);
		Font font = createTitleFont();
		humanReadablePane.setFont(font);

		// Marketplace column: row 0 is the title, row 1 the subtitle, row 2 the extension cards
		// and row 3 an empty filler.
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1., 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 20, 10), 0, 0);
		Map<TextAttribute, ?> fontAttributes = font.getAttributes();
		renlerexLabel.setFont(font.deriveFont(fontAttributes));
		renlerexLabel.setForeground(textForeground);
		marketPlacePanel.add(renlerexLabel, c);
		c.gridy++;

		c.insets.bottom = 0;
		AntialisedLabel yourExtensionsLabel = new AntialisedLabel(
				filePlugin.getString("MarketPlacePanel.AvailableExtensions"));
		yourExtensionsLabel.setFont(font);
		yourExtensionsLabel.setForeground(textForeground);
		marketPlacePanel.add(yourExtensionsLabel, c);
		c.gridy++;

		extensionPanel.setBackground(backgroundColor);
		marketPlacePanel.add(extensionPanel, c);
		c.gridy++;
		// The filler gets vertical weight 1 and pushes the rows above it to the top.
		c.weighty = 1;
		SafPanel panel = new SafPanel();
		marketPlacePanel.add(panel, c);
		marketPlacePanel.setBackground(backgroundColor);

		JScrollPane marketPlaceScrollPane = new JScrollPane(marketPlacePanel);
		marketPlaceScrollPane.getVerticalScrollBar().setUnitIncrement(10);
		marketPlaceScrollPane.setBackground(getBackground());
		JPanel errorPanel = createErrorPanel();
		JPanel loadingPanel = new JPanel(new GridBagLayout());
		loadingPanel.setBackground(backgroundColor);
		// The label keeps its natural width, and the progress bar, with horizontal weight 1, takes
		// all extra width.
		GridBagConstraints loadingConstraints = new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0);
		AntialisedLabel loadingLabel = new AntialisedLabel(filePlugin.getString(loading));
		loadingLabel.setForeground(textForeground);
		loadingPanel.add(loadingLabel, loadingConstraints);
		loadingConstraints.gridx++;
		loadingConstraints.weightx = 1;
		loadingConstraints.insets.top = 7;
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		loadingPanel.add(progressBar, loadingConstraints);
		// One border instance gives all three cards the same padding.
		Border emptyBorder = BorderFactory.createEmptyBorder(20, 20, 0, 10);
		marketPlaceScrollPane.setBorder(emptyBorder);
		errorPanel.setBorder(emptyBorder);
		loadingPanel.setBorder(emptyBorder);
		// These card names must match the names passed to showCard.
		this.add(marketPlaceScrollPane, "MarketPlace");
		this.add(errorPanel, "Error");
		this.add(loadingPanel, "Progress");
	}

	/**
	 * Creates the font for the titles in the Solution Center. Note, that the font size is set to make
	 * the title slightly larger than the rest of the panel elements.
	 *
	 * @return Font The font to set for the titles.
	 */
	public static Font createTitleFont()
	{
		Font font = new JLabel().getFont();
		int titleSize = font.getSize() + 2;
		return font.deriveFont(Font.BOLD, titleSize);
	}

	/**
	 * Row 0 is left empty because gridy is increased before the first add. Row 1 holds the message
	 * pane, row 2 the toggle button, and row 3 the details, which take the remaining height.
	 */
	private JPanel createErrorPanel()
	{
		JPanel errorPanel = new JPanel(new GridBagLayout());
		errorPanel.setBackground(backgroundColor);
		GridBagConstraints errorPanelConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0);
		errorPanelConstraints.gridy++;
		errorPanel.add(humanReadablePane, errorPanelConstraints);
		errorPanelConstraints.gridy++;
		errorPanelConstraints.fill = GridBagConstraints.NONE;
		errorPanel.add(new JButton(errorDetailsAction), errorPanelConstraints);
		JPanel errorDetailsPanel = new JPanel(new GridBagLayout());
		errorDetailsPanel.setBackground(backgroundColor);
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		errorDetailsPanel.add(errorPane, c);
		errorPanelConstraints.gridy++;
		errorPanelConstraints.weighty = 1.;
		errorPanelConstraints.fill = GridBagConstraints.BOTH;
		errorPanel.add(errorDetailsPanel, errorPanelConstraints);
		errorPane.setBorder(BorderFactory.createEtchedBorder());
		return errorPanel;
	}

	/**
	 * Displays an error message.
	 *
	 * @param throwable
	 *            the error that occurred, used to pick the detailed message; may be null
	 */
	void showError(Throwable throwable)
	{
		String sscInaccessible = filePlugin.getString("MarketPlacePanel.SSCInaccessible");
		if (throwable != null) {
			String errKey = "MarketPlacePanel.ErrorOccurred";
			// Attempt to differentiate between error types for slightly more helpful error message
			Throwable cause = throwable.getCause();
			if (cause instanceof NoRouteToHostException || cause instanceof UnknownHostException) {
				errKey = "MarketPlacePanel.NoConnection";
			} else if (cause instanceof JsonProcessingException) {
				errKey = "MarketPlacePanel.DataFailure";
			}
			errorPane.setText(filePlugin.getString(errKey));
		} else {
			errorPane.setText(sscInaccessible);
		}
		String errorMessage = filePlugin.getString("MarketPlacePanel.ContactSupport");
		humanReadablePane.setText("<html><font size=5>" + sscInaccessible + "</font><br/><br>" + errorMessage + "</html>");
		// Collapses the details so each new error starts hidden.
		errorDetailsAction.resetErrorDetails();
		showCard("Error");
	}

	private void addNoExtensionsLabel()
	{
		// Replaces the panel's layout with a GridBagLayout before adding the single label.
		extensionPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0);
		// The licensed product name is passed as a format argument into the message.
		AntialisedLabel noExtensionsLabel = new AntialisedLabel(filePlugin.getString("MarketPlacePanel.NoExtensionsAvailable", Session.getLicense().getProductName()));
		noExtensionsLabel.setForeground(textForeground);
		extensionPanel.add(noExtensionsLabel, c);
	}

	/**
	 * Adds the given products as cards to the given panel.
	 *
	 * @param extensionList
	 *            List of products and extensions to show in the panel
	 */
	private void populateProductCards(List<SMPProduct> extensionList, JPanel container)
	{
		// A null list leaves the container untouched, including any existing cards.
		if (extensionList == null) {
			return;
		}
		container.removeAll();
		container.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 0, 10, 10), 0, 0);

		for (int i = 0; i < extensionList.size(); i++) {
			try {
				container.add(new ProductCard(this, extensionList.get(i)), gridBagConstraints);

				// Two columns: an even index moves on to column 1, and an odd index wraps to
				// column 0 of the next row. For example, three products land at (0,0), (1,0) and
				// (0,1).
				if (i % 2 == 0) {
					gridBagConstraints.gridx++;
				} else {
					gridBagConstraints.gridy++;
					gridBagConstraints.gridx = 0;
				}
			} catch (Exception exception) {
				logger.error("Unable to set product {}", extensionList.get(i).getName(), exception);
				showError(exception);
			}
		}
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		container.revalidate();
	}

	private void showCard(String cardName)
	{
		((CardLayout) this.getLayout()).show(this, cardName);
	}

	/**
	 * Loads the product list from SMP and constructs the panel with the given products.
	 */
	void loadProducts()
	{
		SwingWorker loadProductsWorker = new SwingWorker() {
			@Override
			public Object construct() {
				// All loading happens in construct, starting with the Progress card. Only the
				// product list is fetched on this thread; each change to the panel is handed to
				// the event thread, in order.
				SwingUtilities.invokeLater(() -> showCard("Progress"));
				BackendIntegration backendIntegration = Session.getLicensing().getBackendIntegration();
				// invokeLater runs tasks in order, so the old cards are cleared after the progress
				// card appears and before any new cards are added.
				SwingUtilities.invokeLater(extensionPanel::removeAll);
				// With no backend integration, nothing more is queued, so the progress card stays
				// shown and the extension panel stays empty.
				if (backendIntegration != null) {
					try {
						List<SMPProduct> extensionList = Session.getLicensing().getProductList(true);
						// The excluded products are removed here on the worker thread, before the
						// list reaches the event thread.
						removeExcludedProducts(extensionList);
						List<SMPProduct> extensions = new ArrayList<>();
						SwingUtilities.invokeLater(() -> {
							// A list that the exclusion leaves empty shows the no-extensions label
							// instead of cards.
							if (extensionList == null || extensionList.isEmpty()) {
								addNoExtensionsLabel();
							} else {
								extensions.addAll(extensionList);
								Collections.sort(extensions, new ProductComparator());
								populateProductCards(extensions, extensionPanel);
							}
							showCard("MarketPlace");
						});
					}
					catch (Throwable ex) {
						SwingUtilities.invokeLater(() -> showError(ex));
					}
				}
				return null;
			}
		};
		loadProductsWorker.start();
	}

	private void removeExcludedProducts(List<SMPProduct> extensionList)
	{
		if (extensionList == null || extensionList.isEmpty()) {
			return;
		}
		// iterator.remove edits the list in place without a concurrent modification failure, so
		// the list must be mutable.
		for (Iterator<SMPProduct> iterator = extensionList.iterator(); iterator.hasNext(); ) {
			SMPProduct product = iterator.next();
			if ("J61KzOpmwX".equals(product.getProductId())
					|| "zKGCZG7cZ6".equals(product.getProductId())) {
				iterator.remove();
			}
		}
	}

	/**
	 * Sorts in ascending order of numeric id. Long.compare avoids the overflow that subtracting
	 * ids could cause.
	 */
	private static final class ProductComparator implements Comparator<SMPProduct>
	{
		public int compareById(SMPProduct product1, SMPProduct product2)
		{
			return Long.compare(product1.getId(), product2.getId());
		}

		@Override
		public int compare(SMPProduct product1, SMPProduct product2)
		{
			return compareById(product1, product2);
		}
	}

	/**
	 * Toggles the visibility of errorPane. While the pane is hidden, the action shows the enabled
	 * name, icon and tooltip; while it is shown, it shows the disabled set.
	 */
	private final class ErrorDetailsAction extends AbstractToggleAction
	{
		private final static long serialVersionUID = 1L;

		private ErrorDetailsAction()
		{
			super("ErrorDetailsAction", FilePlugin.getInstance().getResources(), LicenseRequirement.EXTENSIONS_VIEW);
			putValue(Action.NAME, this.enabledName);
			putValue(Action.SHORT_DESCRIPTION, this.enableTooltip);
			putValue(Action.SMALL_ICON, this.enableIcon);
			setEnabled(true);
			errorPane.setVisible(false);
		}

		@Override
		public void performAction(ActionEvent actionEvent)
		{
			// Reads the visibility before flipping it. If the pane was visible, it is now hidden,
			// so the enabled values come back.
			boolean visible = errorPane.isVisible();
			errorPane.setVisible(!visible);
			putValue(Action.SMALL_ICON, visible ? enableIcon : disableIcon);
			putValue(Action.NAME, visible ? enabledName : disabledName);
			putValue(Action.SHORT_DESCRIPTION, visible ? enableTooltip : disableTooltip);
		}

		/**
		 * The selection state is ignored, and only performAction changes the visibility.
		 */
		@Override
		public void buttonSelectedStateChanged(boolean selected)
		{}

		private void resetErrorDetails()
		{
			// The name equals disabledName only while the details are shown, so only then are they
			// collapsed and the labels restored.
			if (getValue(Action.NAME).equals(disabledName)) {
				errorPane.setVisible(false);
				putValue(Action.SMALL_ICON, enableIcon);
				putValue(Action.NAME, enabledName);
				putValue(Action.SHORT_DESCRIPTION, enableTooltip);
			}
		}
	}
}
