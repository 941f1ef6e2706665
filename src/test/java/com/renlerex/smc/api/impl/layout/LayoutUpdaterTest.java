/*
 * Signs the application in and loads its custom views and layouts on the Swing event thread. It
 * then hands the layout named Check, with a single split holding the first custom view, to the
 * layout updater. The helper layout finds a layout by name in the internal layout registry. It is
 * called again after the update to read the layout as it stands then.
 */
package com.renlerex.smc.api.impl.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.layout.Layout;
import com.renlerex.smc.api.layout.LayoutUpdater;
import com.renlerex.smc.api.layout.LayoutView;
import com.renlerex.smc.api.layout.Split;
import com.renlerex.smc.api.ui.View;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * An extension rearranges a layout of the running application behind the licence check: the
 * layout updater that the service loader finds puts a view that the program loaded from its
 * registered views into the layout, which becomes the shown layout and reads back with that view.
 */
class LayoutUpdaterTest {

    @Test
    void updatedLayoutShowsTheExtensionView() throws Exception {
        SignedInApplication.start();
        Application app = Application.getApplication();
        // Views and layouts are loaded first, and on the event thread, because the lines below
        // take the first custom view and look up the Check layout.
        SwingUtilities.invokeAndWait(() -> {
            app.getPerspective().loadCustomViews();
            app.getPerspective().loadLayouts();
        });
        View view = SMC.getCustomViews().get(0);
        Layout check = layout("Check");
        // A horizontal split of weight 1.0 whose only view entry is a layout view of weight 1.0
        // showing that view.
        Split split = new SplitImpl(Split.Orientation.HORIZONTAL, 1.0, List.of(), List.of(new LayoutViewImpl(1.0, view)));

        // The update runs on the event thread and the test waits for it, so the assertions below
        // see its result.
        SwingUtilities.invokeAndWait(() -> LayoutUpdater.INSTANCE.update(check, List.of(split)));

        assertEquals("Check", app.getPerspective().getPerspectivePanel().getSelectedLayout().getName());
        LayoutView shown = layout("Check").getSplits().get(0).getViews().get(0);
        assertSame(view, shown.getView());
    }

    private static Layout layout(String name) {
        // Throws NoSuchElementException when no layout has the name. Calling name.equals also
        // copes with a layout whose name is null.
        return SMCInternal.INSTANCE.getLayouts().getLayouts().stream()
            .filter(layout -> name.equals(layout.getName())).findFirst().orElseThrow();
    }
}
