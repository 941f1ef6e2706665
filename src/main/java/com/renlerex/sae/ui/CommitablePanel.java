package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * CommitablePanel is a panel with commit/cancel functionality.
 */
@ExtensionInterface
public abstract class CommitablePanel extends JPanel implements Comparable<CommitablePanel> {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the order number for this panel.
     */
    private int order = 0;

    /**
     * This should implement how ever the user is supposed to give commit instruction.
     *
     * @return should return <code>false</code> if validation fails, thus cancelling the commit
     *         action
     */
    public abstract boolean commit();

    /**
     * This should implement how should the panel work when cancel is called.
     */
    public abstract void cancel();

    /**
     * An optional icon for the panel.
     *
     * @return an icon or <code>null</code> if no icon is provided.
     */
    public Icon getIcon() {
        return null;
    }

    /**
     * Specifies the order of this panel relative to other panels.
     *
     * @param order
     *            Reference value for the panel
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Compares the order number of two panels.
     *
     * @param p
     *            Panel to compare
     * @return 1 if this > p; 0 if p == this; -1 if this < p
     */
    @Override
    public int compareTo(CommitablePanel p) {
        // Compares instead of subtracting, so extreme orders such as Integer.MIN_VALUE and
        // MAX_VALUE cannot overflow. Panels that never called setOrder all share order 0 and
        // compare equal.
        return this.order < p.order ? -1 : this.order == p.order ? 0 : 1;
    }
}
