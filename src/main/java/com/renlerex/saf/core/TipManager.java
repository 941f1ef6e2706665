package com.renlerex.saf.core;

import com.renlerex.saf.core.ui.CalloutDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.util.HashSet;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.SwingUtilities;

@ExtensionInterface
public final class TipManager {
	private static boolean enabled = false;
	/**
	 * Holds tip texts, not components, so the same text on several components is shown only once.
	 */
	private static final HashSet<String> shownTips = new HashSet<>();
	private static CalloutDialog currentCallout = null;

	/**
	 * TreeSet ordering uses priority alone, so candidates with equal priority count as duplicates
	 * and only the first collected is kept.
	 */
	private static class TipCandidate implements Comparable {
		private final Point offset;
		private final int priority;
		private final String tip;
		private final Component component;

		private TipCandidate(final int priority, final String tip, final Component component, final Point location) {
			// Without a location the tip points at the component center, e.g. an 80x20 button
			// gives (40, 10).
			this.offset = (location == null ? new Point(component.getWidth() / 2, component.getHeight() / 2) : location);
			this.priority = priority;
			this.tip = tip;
			this.component = component;
		}

		public int comparePriority(final TipCandidate other) {
			// A lower number sorts first, so tips.first() is the most urgent tip.
			return priority - other.priority;
		}

		@Override
		public boolean equals(final Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			TipCandidate other = (TipCandidate) obj;
			if (priority != other.priority) {
				return false;
			}
			if (tip == null) {
				if (other.tip != null) {
					return false;
				}
			} else if (!tip.equals(other.tip)) {
				return false;
			}
			return true;
		}

		@Override
		public int compareTo(final Object o) {
			return comparePriority((TipCandidate) o);
		}
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(final boolean enabled) {
		TipManager.enabled = enabled;
		// Disabling also forgets shown tips, so after re-enabling every tip can appear again.
		if (!enabled) {
			shownTips.clear();
		}
	}

	/**
	 * Show the next tip callout from the application main frame.
	 */
	public static void showNextCallout() {
		showNextCallout(Application.getApplication().getFrame(), true);
	}

	/**
	 * Finds the next tip callout to show, from the given window, using default
	 * color. Tip-showing depends on if the callout manager is enabled or not.
	 *
	 * @param window
	 *            The root window from which to search for the callout to show.
	 * @param topMost
	 *            true if only enabled components should be considered.
	 */
	public static void showNextCallout(final Window window, final boolean topMost) {
		showNextCallout(window, window, topMost, false, null);
	}

	/**
	 * Finds the next tip callout to show, from the given component. Tip-showing
	 * will depend on if the callout manager is enabled or not unless forced is
	 * true.
	 *
	 * @param defaultWindow
	 *            The owner window of the callout. If null, the window ancestor of
	 *            parent or the application frame is used.
	 * @param parent
	 *            The component from which to search for the callout to show.
	 * @param topMost
	 *            true if only enabled components should be considered.
	 * @param forced
	 *            true if tips should be shown even when disabled, including tips
	 *            already shown.
	 * @param color
	 *            The color of the popup. If null the color will be the normal
	 *            tooltip color.
	 */
	public static void showNextCallout(final Window defaultWindow, final Component parent, final boolean topMost,
			final boolean forced, final Color color) {
		if (enabled || forced) {
			// Deferred to the Swing event thread, where the dialog is created and shown.
			SwingUtilities.invokeLater(new CalloutTask(defaultWindow, parent, topMost, forced, color));
		}
	}

	private static final class CalloutTask implements Runnable {
		private final Window window;
		private final Component component;
		private final boolean topMost;
		private final boolean forced;
		private final Color color;

		private CalloutTask(final Window defaultWindow, final Component parent, final boolean topMost,
				final boolean forced, final Color color) {
			this.window = defaultWindow;
			this.component = parent;
			this.topMost = topMost;
			this.forced = forced;
			this.color = color;
		}

		@Override
		public void run() {
			// Only one callout is shown at a time; the previous one is hidden first.
			if (currentCallout != null && currentCallout.isShowing()) {
				currentCallout.setVisible(false);
				currentCallout = null;
			}
			TreeSet<TipCandidate> tips = new TreeSet<>();
			// A forced call also includes tips already shown.
			collectTips(component, tips, topMost, !forced);
			if (!tips.isEmpty()) {
				TipCandidate tip = tips.first();
				Point tipPoint = tip.component.getLocation();
				// The component location is relative to its parent, so it is converted to screen
				// coordinates before the offset is added.
				SwingUtilities.convertPointToScreen(tipPoint, tip.component.getParent());
				tipPoint.x += tip.offset.x;
				tipPoint.y += tip.offset.y;
				// Owner fallback order: the given window, then the component's window ancestor,
				// then the application frame.
				Window targetWindow = window;
				if (targetWindow == null) {
					targetWindow = SwingUtilities.getWindowAncestor(component);
				}
				if (targetWindow == null) {
					targetWindow = Application.getApplication().getFrame();
				}
				currentCallout = CalloutDialog.createCalloutDialog(targetWindow, tip.tip, tip.component, color,
						!forced);
				if (currentCallout != null) {
					currentCallout.setVisible(true);
					// Recorded only after showing, so the tip is skipped later unless forced.
					shownTips.add(tip.tip);
				} else {
					// A callout that cannot be created turns tips off entirely and clears the
					// shown set.
					setEnabled(false);
				}
			}
		}
	}

	private static void collectTips(final Component comp, final TreeSet<TipCandidate> tips, final boolean onlyEnabled,
			final boolean skipShown) {
		// An invisible component hides its whole subtree from the search.
		if (comp != null && comp.isVisible()) {
			if (comp instanceof TipInterface) {
				TipInterface tip = (TipInterface) comp;
				if (!onlyEnabled || comp.isEnabled()) {
					String tipMessage = tip.getTip();
					if (tipMessage != null && (!skipShown || !shownTips.contains(tipMessage))) {
						int priority = tip.getTipPriority();
						Point location = tip.getTipLocation();
						tips.add(new TipCandidate(priority, tipMessage, comp, location));
					}
				}
			} else if (comp instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) comp;
				Action action = button.getAction();
				if (action instanceof TipInterface && (!onlyEnabled || action.isEnabled())) {
					TipInterface tip = (TipInterface) action;
					String tipMessage = tip.getTip();
					if (tipMessage != null && (!skipShown || !shownTips.contains(tipMessage))) {
						int priority = tip.getTipPriority();
						Point location = tip.getTipLocation();
						tips.add(new TipCandidate(priority, tipMessage, comp, location));
					}
				}
			} else if (comp instanceof Container) {
				for (Component child : ((Container) comp).getComponents()) {
					collectTips(child, tips, onlyEnabled, skipShown);
				}
			}
		}
	}
}
