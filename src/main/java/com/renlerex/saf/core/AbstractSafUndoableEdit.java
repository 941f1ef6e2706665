package com.renlerex.saf.core;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.AbstractAction;
import javax.swing.undo.AbstractUndoableEdit;

/**
 * The <code>AbstractSafUndoableEdit</code> can tell, through <code>isValid</code>, if the UndoableEdit is obsolete and
 * can be removed from the undolist.
 * <p>
 * This can be useful if the UndoableEdit has references to objects which store shapes or other dynamic objects.
 */
@ExtensionInterface
public abstract class AbstractSafUndoableEdit extends AbstractUndoableEdit {
    private static final long serialVersionUID = 1L;

    /**
     * Returned unchanged as the presentation name.
     */
    private final String name;

    /**
     * Creates a AbstractSafUndoableEdit with the given presentation name.
     *
     * @param actionName
     */
    public AbstractSafUndoableEdit(String actionName) {
        super();
        name = actionName;
    }

    /**
     * Creates a <code>AbstractSafUndoableEdit</code> and uses a <code>AbstractSafAction</code> name, as the actual name.
     * It removes the triple dots from the name, if they exist.
     */
    public AbstractSafUndoableEdit(AbstractSafAction safAction) {
        // NAME must be a non-null String, or this throws. Only one trailing "..." is removed, so
        // "Delete..." gives "Delete".
        super();
        String shortName = (String) safAction.getValue(AbstractAction.NAME);

        if (shortName.endsWith("...")) {
            shortName = shortName.substring(0, shortName.length() - 3);
        }

        name = shortName;
    }

    /**
     * Returns false once the edit is obsolete and may be dropped from the undo list.
     */
    public abstract boolean isValid();

    @Override
    public String getPresentationName() {
        return name;
    }

}
