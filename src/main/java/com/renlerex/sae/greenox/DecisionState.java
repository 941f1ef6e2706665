package com.renlerex.sae.greenox;

import com.renlerex.icons.Icons;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.smc.api.checking.Decision;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

import javax.swing.Icon;

/**
 * Enumeration of possible decision values that can be assigned to a problem, including helper
 * methods to query icons, text, and localized texts. Note that not all decision states are
 * accessible in the UI or saved in the issue file.
 */
@ExtensionInterface
public class DecisionState implements Serializable, Comparable {
	private static final long serialVersionUID = 9111154712073740088L;
	private transient final String decisionName;

	/**
	 * This must be declared before the constants. Static initializers run in textual order, so a
	 * later "= 0" would reset the counter after the constants are built.
	 */
	private static int instanceCount = 0;
	/* Properties for instance management needed during serialization */
	private final int index = instanceCount++;
	/**
	 * Only compareTo uses this, not index. Ascending order is INFORMATION 0, UNDEFINED 1, ACCEPTED
	 * 2, REJECTED 3.
	 */
	private transient int order = 0;

	/* Properties for display */
	private final transient String iconPath; // Path to the icon of this state
	private final transient String folderIconPath; // Path to the icon of the result

	private transient Icon icon = null;
	private transient Icon folderIcon = null;

	/** Presents an accepted component (icon only view)! */
	public static final DecisionState ACCEPTED = new DecisionState("ACCEPT",
			2,
			"/icons/checking/accepted_16x16.png", "/icons/result/folder_passed_16x16.png");

	/** Presents a rejected component (icon only view)! */
	public static final DecisionState REJECTED = new DecisionState("REJECT",
			3,
			"/icons/checking/rejected_16x16.png", "/icons/result/folder_rejected_16x16.png");

	/** Represents an undefined state not to be made visible to the user! Do not set in the UI. */
	public static final DecisionState UNDEFINED = new DecisionState("NONE",
			1,
			"/icons/toolbar/empty_16x16.png", "/icons/toolbar/empty_16x16.png");

	/**
	 * Presents information related to a component, like an informative reference ({@link DependsOn} or
	 * {@link ForInformationOnly}).
	 */
	public static final DecisionState INFORMATION = new DecisionState("INFO", 0,
			"/icons/toolbar/component_viewer_16x16.png", "/icons/toolbar/component_viewer_16x16.png");

	/* Definition of enumeration for decision states compatible with future versions */
	private static final DecisionState[] options = { ACCEPTED, REJECTED, UNDEFINED, INFORMATION };

	/* Private constructors with instance numbering */
	private DecisionState(String decisionName, int order, String iconPath, String folderIconPath) {
		this.decisionName = decisionName;
		this.order = order;
		this.iconPath = iconPath;
		this.folderIconPath = folderIconPath;
	}

	private DecisionState(String decisionName, int order) {
		this.decisionName = decisionName;
		this.order = order;
		this.iconPath = null;
		this.folderIconPath = null;
	}

	/**
	 * This maps a deserialized index back to the shared constant so that == comparisons keep
	 * working. The options array must stay in the same order as the constants. Any index beyond it
	 * resolves to UNDEFINED.
	 */
	public Object readResolve() {
		/*
		 * The following is needed to read older data properly because of the subclasses introduced
		 * below.
		 */
		return index < options.length ? options[index] : UNDEFINED;
	}

	/** Returns the decision name (typically with upper case) for the localization properties */
	public final String getDecisionName() {
		return decisionName;
	}

	/** Returns the icon of the decision state, only supposed to be used for display purposes! */
	public Icon getIcon() {
		// The icon is loaded on first use and cached. It is transient, so it is reloaded after
		// deserialization. Proxies have no path, so they return null.
		if (icon == null && iconPath != null) {
			icon = Icons.getIcon(iconPath);
		}
		return icon;
	}

	/** Returns the folder icon of the problem result, only supposed to be used for display purposes! */
	public Icon getFolderIcon() {
		if (folderIcon == null && folderIconPath != null) {
			folderIcon = Icons.getIcon(folderIconPath);
		}
		return folderIcon;
	}

	/**
	 * Returns all available options for the decision states.
	 * 
	 * @return the available decision states
	 */
	public static DecisionState[] getDecisionStateOptions() {
		// This returns the internal array itself. Its order drives readResolve, so callers must
		// not write into it.
		return options;
	}

	/**
	 * Returns the API {@link Decision} representing this decision state.
	 * 
	 * @return the resulting API decision
	 */
	public Decision toApiDecision() {
		// Identity comparison holds because readResolve always yields the shared constants.
		// INFORMATION maps to Decision.UNDEFINED.
		if (this == ACCEPTED) {
			return Decision.ACCEPTED;
		} else if (this == REJECTED) {
			return Decision.REJECTED;
		}
		return Decision.UNDEFINED;
	}

	/**
	 * Returns the DecisionState matching this {@link Decision}.
	 * 
	 * @param decision
	 *            the API decision to match
	 * @return the resulting decision state
	 */
	public static DecisionState fromApiDecision(Decision decision) {
		// Null is returned for null rather than UNDEFINED. A switch on null would throw a
		// NullPointerException.
		if (decision == null) {
			return null;
		}
		switch (decision) {
			case ACCEPTED:
				return ACCEPTED;
			case REJECTED:
				return REJECTED;
		}
		return UNDEFINED;
	}

	@Override
	public String toString() {
		return SaeRes.getString(decisionName);
	}

	@Override
	public int compareTo(Object o) {
		// Subtraction cannot overflow because the order values are small, from 0 to 5.
		return order - ((DecisionState) o).order;
	}

	/* Subclasses to deal with different backward compatible string representation */
	/* Resolves to ACCEPTED */
	private static final DecisionState acceptedProxy = new DecisionState("ACCEPT", 2) {
		private static final long serialVersionUID = -4023622375833094080L;

		@Override
		public Object readResolve() {
			return ACCEPTED;
		}
	};

	/* Resolves to REJECTED */
	private static final DecisionState rejectedProxy = new DecisionState("REJECT", 5) {
		private static final long serialVersionUID = -8621264719471126497L;

		@Override
		public Object readResolve() {
			return REJECTED;
		}
	};

	/* Resolves to UNDEFINED */
	private static final DecisionState noneProxy = new DecisionState("NONE", 3) {
		private static final long serialVersionUID = -1892397913105818302L;

		@Override
		public Object readResolve() {
			return UNDEFINED;
		}
	};

	/* Resolves to UNDEFINED */
	private static final DecisionState dontKnowProxy = new DecisionState("DONTKNOW", 4) {
		private static final long serialVersionUID = -1250462141275979091L;

		@Override
		public Object readResolve() {
			return UNDEFINED;
		}
	};

	/* Resolves to UNDEFINED */
	private static final DecisionState mixedProxy = new DecisionState("MIXED", 0) {
		private static final long serialVersionUID = -1680802517776361895L;

		@Override
		public Object readResolve() {
			return UNDEFINED;
		}
	};

	/* Resolves to INFORMATION */
	private static final DecisionState ignoreProxy = new DecisionState("IGNORE", 1) {
		private static final long serialVersionUID = 5298799996516282276L;

		@Override
		public Object readResolve() {
			return INFORMATION;
		}
	};
}
