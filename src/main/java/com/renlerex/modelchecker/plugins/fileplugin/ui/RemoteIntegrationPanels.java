/*
 * Builds one bordered panel that stacks a CDE integration panel, when the given list holds one,
 * above a titled, scrollable section with every other integration's panel. Integrations are sorted
 * into the two groups by the simple class name of each object. An integration panel is disabled,
 * together with everything inside it, when its license requirement is not met, so it shows gray
 * with an upsell tooltip. The scrollable section wraps panels left to right with a FlowLayout and
 * recomputes its preferred height on each resize, so the vertical scroll bar matches the wrapped
 * rows.
 */
package com.renlerex.modelchecker.plugins.fileplugin.ui;

import com.renlerex.modelchecker.plugins.fileplugin.FilePlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegration;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates the long, vertical panel containing the remote integration panels. The top panel is for CDE integration, and the
 * rest of the integrations are grouped below.
 */
final class RemoteIntegrationPanels
{
	private static final Logger logger = LoggerFactory.getLogger(RemoteIntegrationPanels.class);
	private static final Predicate<? super RemoteIntegration> cdeFilter =
			RemoteIntegrationPanels::isCdeIntegration;
	/**
	 * The complement of cdeFilter, so every integration falls into exactly one of the two groups.
	 */
	private static final Predicate<? super RemoteIntegration> nonCdeFilter = Predicate.not(cdeFilter);

	/**
	 * Computed once at class load from the default label font: bold and two points larger.
	 */
	private static final Font titleFont;
	static {
		Font font = new JLabel().getFont();
		titleFont = font.deriveFont(Font.BOLD, font.getSize() + 2);
	}

	private static boolean isCdeIntegration(RemoteIntegration integration)
	{
		// Matches only the runtime class's simple name, so a subclass with a different name is not
		// treated as the CDE integration.
		return "CdeIntegration".equals(integration.getClass().getSimpleName());
	}

	/**
	 * Row 0 holds the optional CDE panel and row 1 holds the available section, which takes all
	 * extra height. With an empty list, only the title and an empty scroll pane appear.
	 */
	static JPanel buildPanel(List<RemoteIntegration> remoteIntegrations)
	{
		JPanel wrapperPanel = new JPanel(new GridBagLayout());
		wrapperPanel.setName("REMOTE INTEGRATIONS");
		wrapperPanel.setBorder(BorderFactory.createLineBorder(Theme.getBorderColor()));
		wrapperPanel.setOpaque(true);

		// Column 0, row 0, horizontal weight 1 so the panel stretches across, with a 32 px inset
		// on the top, left and right sides and none at the bottom.
		GridBagConstraints constraints = new GridBagConstraints(
				0, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(32, 32, 0, 32), 0, 0
		);
		// findAny adds at most one CDE panel, even if several integrations match. With no match,
		// row 0 stays empty.
		remoteIntegrations.stream()
				.filter(cdeFilter)
				.findAny()
				.ifPresent(integration -> {
					JPanel cdeIntegrationPanel = integration.getPanel();
					//to make the panel gray (and not clickable) when the feature is not available with the current license
					disableIfUnlicensed(cdeIntegrationPanel, LicenseRequirement.OPEN_CDE_API);
					wrapperPanel.add(cdeIntegrationPanel, constraints);
				});

		// GridBagLayout copies the constraints on add, so this object can be changed safely for
		// row 1. Vertical weight 1 with BOTH fill makes row 1 absorb the remaining height, and the
		// 32 px bottom inset closes the frame.
		constraints.gridy++;
		constraints.weighty = 1;
		constraints.insets.bottom = 32;
		constraints.fill = GridBagConstraints.BOTH;
		Component availableIntegrations = createAvailableSection(
				remoteIntegrations.stream()
						.filter(nonCdeFilter)
						.toList()
		);
		wrapperPanel.add(availableIntegrations, constraints);

		return wrapperPanel;
	}

	/**
	 * The license is checked only once, when the panel is built.
	 */
	private static void disableIfUnlicensed(JPanel panel, LicenseRequirement requirement)
	{
		if (!requirement.isSatisfied()) {
			//the feature is not available with the current license
			disableRecursively(panel);
		}
	}

	/**
	 * Walks the whole component tree depth first. It disables the given panel itself and every
	 * nested child, and sets the upsell tooltip on each JComponent it reaches.
	 */
	private static void disableRecursively(Component component)
	{
		component.setEnabled(false);
		if (component instanceof JComponent jComponent) {
			jComponent.setToolTipText(SaeRes.getString("Upsell.DisabledFeatureTooltip"));
		}
		if (component instanceof Container cont) {
			for (Component child : cont.getComponents()) {
				disableRecursively(child);
			}
		}
	}

	private static Component createAvailableSection(List<RemoteIntegration> regularRemoteIntegrations)
	{
		// Title row: the left inset comes from the theme, and the other sides get 16 px.
		GridBagConstraints constraints = new GridBagConstraints(
				0, 0, 1, 1,
				1., 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(16, Theme.getInset(), 16, 16),
				0, 0
		);
		SafPanel availableIntegrationsPanel = new SafPanel(new GridBagLayout());
		String text = FilePlugin.getInstance().getString("IntegrationsPanel.AvailableIntegrations.TITLE");
		JLabel titleLabel = new JLabel(text);
		titleLabel.setFont(titleFont);
		availableIntegrationsPanel.add(titleLabel, constraints);

		// Row 1 takes the remaining height with no side insets and a 7 px gap below the title.
		constraints.gridy++;
		constraints.weighty = 1;
		constraints.insets.left = 0;
		constraints.insets.right = 0;
		constraints.insets.top = 7;
		constraints.insets.bottom = 0;
		constraints.fill = GridBagConstraints.BOTH;
		Component scrollPane = createIntegrationsScrollPane(regularRemoteIntegrations);
		// Ties the title to the scroll pane for accessibility.
		titleLabel.setLabelFor(scrollPane);
		// The wrapper gives the scroll pane full weight and BOTH fill, so it fills the whole row.
		JPanel innerPanel = new JPanel(new GridBagLayout());
		innerPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		availableIntegrationsPanel.add(innerPanel, constraints);

		return availableIntegrationsPanel;
	}

	private static Component createIntegrationsScrollPane(List<RemoteIntegration> regularRemoteIntegrations)
	{
		// These fixed sizes feed only the height calculation below. The integration panels keep
		// their own preferred sizes.
		int cellWidth = 344;
		int cellHeight = 240;
		int hgap = 40;
		int vgap = 48;

		JPanel containerPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEADING, hgap, vgap);
		containerPanel.setLayout(flowLayout);
		containerPanel.setOpaque(true);

		// If one integration fails, the error is logged and only that integration is skipped. The
		// rest are still added.
		regularRemoteIntegrations.forEach( remoteIntegration -> {
			try {
				JPanel panel = remoteIntegration.getPanel();
				//to make the panel gray (and not clickable) when the feature is not available with the current license
				disableIfUnlicensed(panel, remoteIntegration.getLicenseRequirement());
				containerPanel.add(panel);
			} catch (Exception ex) {
				logger.error("Failed to get panel for integration: {}", remoteIntegration.getName(), ex);
			}
		});
		JScrollPane scrollPane = new JScrollPane(containerPanel);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		// With no horizontal scrolling, the FlowLayout has to wrap panels into rows within the
		// viewport width.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// When the scroll pane is resized, recalculate how many columns would fit in the new scroll pane
		// width and recalculate the preferred height of the flow layout panel accordingly.
		scrollPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent componentEvent) {
				int itemCount = containerPanel.getComponentCount();
				JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
				// When the vertical scroll bar is visible, its x position is the width left of it.
				int availableWidth = verticalScrollBar.isVisible() ? verticalScrollBar.getX() : scrollPane.getWidth();
				// One leading hgap is subtracted, and each column then needs one cell plus one
				// gap.
				int columnCount = (availableWidth - hgap) / (hgap + cellWidth);
				// Example: width 800 fits (800 - 40) / (40 + 344) = 1 column, and 5 items need 5 rows.
				// The height is then 5 * (48 + 240) + 48 = 1488. With fewer than 424 px,
				// columnCount is 0 and each item gets its own row.
				int rowCount = columnCount > 0 ? (int) Math.ceil((double) itemCount / columnCount) : itemCount;
				// Each row is one cell plus the gap above it, with one extra vgap for the bottom
				// margin.
				int newPreferredHeight = rowCount * (vgap + cellHeight) + vgap;
				containerPanel.setPreferredSize(new Dimension(availableWidth, newPreferredHeight));
				// revalidate makes the scroll pane pick up the new preferred size and update its
				// scroll bar.
				containerPanel.revalidate();
			}
		});
		return scrollPane;
	}

	private RemoteIntegrationPanels()
	{
	}
}
