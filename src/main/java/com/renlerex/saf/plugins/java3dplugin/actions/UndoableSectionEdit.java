/*
 * Undo record for clip-plane (section) changes. It holds the plane set and selected-plane index
 * from before and after the edit. Undo and redo each write one of these pairs into the scene's
 * ModelClipNode, after the base class has restored the camera. update replaces only the after
 * state, so several successive changes can build up in one entry. The edit type selects the
 * presentation name.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.Collection;

@ExtensionInterface
public final class UndoableSectionEdit
    extends Undoable3dEdit
{
    private static final long serialVersionUID = 1L;

    /**
     * Arrays are filled from the collections at construction, so later changes to those
     * collections do not reach this edit; the ClipPlane objects themselves are shared.
     */
    private ClipPlane[] oldPlanes;
    private ClipPlane[] newPlanes;

    private int newSelected;
    /**
     * Fixed at construction; only the after state can change through update.
     */
    private final int oldSelected;

    private final EditType editType;

    public UndoableSectionEdit(AbstractSafAction action, EditType editType,
        Collection<ClipPlane> oldPlaneList, int oldSelected, Collection<ClipPlane> newPlaneList,
        int newSelected)
    {
        super(action);

        this.editType = editType;
        this.oldSelected = oldSelected;
        this.newSelected = newSelected;

        this.oldPlanes = oldPlaneList.toArray(new ClipPlane[oldPlaneList.size()]);
        this.newPlanes = newPlaneList.toArray(new ClipPlane[newPlaneList.size()]);
    }

    public EditType getEditType()
    {
        return this.editType;
    }

    @Override
    public void undo()
    {
        super.undo();
        applyPlanes(this.oldPlanes, this.oldSelected);
    }

    @Override
    public void redo()
    {
        super.redo();
        applyPlanes(this.newPlanes, this.newSelected);
    }

    private void applyPlanes(final ClipPlane[] planes, final int newSelected)
    {
        ModelClipNode modelClipNode = Java3dPlugin.getInstance().getSceneModel().getModelClipNode();
        // Passes this edit as the first argument and then sets the selection, so the index refers
        // to the plane list just applied.
        modelClipNode.setPlanes(this, Arrays.asList(planes));
        modelClipNode.setSelectedPlane(newSelected);
    }

    @Override
    public String getPresentationName()
    {
        // Special edits use the default presentation name instead of a localized one.
        if (this.editType == EditType.Special) {
            return super.getPresentationName();
        }
        // The key is "UndoableSectionEdit." followed by the enum name, so Rotate looks up
        // "UndoableSectionEdit.Rotate".
        return Java3dPlugin.getInstance().getString("UndoableSectionEdit." + this.editType);
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    /**
     * Replaces the after state that redo will apply; the before state stays as captured.
     */
    public void update(Collection<ClipPlane> planes, int selectedPlaneIndex)
    {
        this.newPlanes = planes.toArray(new ClipPlane[planes.size()]);
        this.newSelected = selectedPlaneIndex;
    }

    public enum EditType
    {
        Move,
        Rotate,
        Select,
        Create,
        Delete,
        Flip,

        // This will not look up the presentation name from the resource bundle.
        Special;
    }
}
