/*
 * Base undo record for 3D edits. The first constructor captures the camera's current animation key
 * frame, and undo animates the camera back to that frame after the superclass undo. The second
 * constructor lets a caller supply the frame, which may be null. Subclasses call super.undo first
 * and then restore their own state; redo does not move the camera.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.AbstractSafUndoableEdit;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
abstract class Undoable3dEdit
    extends AbstractSafUndoableEdit
{
    private static final long serialVersionUID = 1L;

    private final AnimationKeyFrame animationKeyFrame;

    Undoable3dEdit(AbstractSafAction action)
    {
        super(action);
        // Taken in the constructor, so the frame shows the camera as it was when the edit was
        // recorded.
        this.animationKeyFrame =
            Java3dPlugin.getInstance().getCamera().getAnimationKeyFrame(1000L, false);
    }

    Undoable3dEdit(AbstractSafAction action, AnimationKeyFrame animationKeyFrame)
    {
        super(action);
        this.animationKeyFrame = animationKeyFrame;
    }

    @Override
    public void undo()
    {
        super.undo();
        // A null frame, possible through the second constructor, leaves the camera where it is.
        if (this.animationKeyFrame != null) {
            Java3dPlugin.getInstance().getCamera().animate(this.animationKeyFrame);
        }
    }
}
