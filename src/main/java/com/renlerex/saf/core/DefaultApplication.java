/*
 * Keeps the perspective array and the current perspective. Switching hides the old perspective,
 * gives the new one to the frame when a frame exists, shows it and then notifies the plugins.
 */
package com.renlerex.saf.core;

import com.renlerex.proxy.ImportProxies;
import com.renlerex.saf.core.ui.PerspectiveChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * An application that holds a fixed set of perspectives and shows one of them at a time in its
 * main frame.
 */
@ExtensionInterface
public abstract class DefaultApplication extends Application {

    /**
     * Empty rather than null until a subclass sets it; the array is stored and returned as is.
     */
    private Perspective[] perspectives = new Perspective[0];

    private Perspective perspective = null;

    protected DefaultApplication(ImportProxies mediator) {
        super(mediator);
    }

    @Override
    public Perspective[] getPerspectives() {
        return perspectives;
    }

    protected void setPerspectives(Perspective[] perspectives) {
        this.perspectives = perspectives;
    }

    @Override
    public Perspective getPerspective() {
        return perspective;
    }

    /**
     * Shows the given perspective in the main frame, hides the one shown before and tells the
     * plugins about the change. The frame takes the perspective's panel before the perspective is
     * shown, since showing it queues work on the event thread that reads that panel.
     */
    public void setPerspective(Perspective perspective) {
        // Selecting the current perspective again skips the hide, so it is not hidden and then
        // shown again.
        if (this.perspective != null && this.perspective != perspective) {
            this.perspective.setVisible(false);
        }
        this.perspective = perspective;
        ApplicationFrame frame = getFrame();
        if (frame != null) {
            frame.setPerspective(perspective);
        }
        perspective.setVisible(true);
        // Plugins hear of the change only after the perspective is visible.
        plugInChanged(new PerspectiveChangedEvent(perspective));
    }
}
