/*
 * Registers a listener on the status plug-in that records each status event as task name plus
 * progress. It then links a range model from 0 to 200 to the status. Setting values on the model
 * must produce one event per real change, with the value turned into a percentage of the range.
 */
package com.renlerex.saf.plugins.statusplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginStateChangedEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;

import org.junit.jupiter.api.Test;

class StatusPluginTest {

    @Test
    void progressOfATaskReachesTheStatusBarAsAPercentageOncePerChange() {
        StatusPlugin status = StatusPlugin.getInstance();
        List<String> shown = new ArrayList<>();
        status.addPlugInStateChangedListener(new PlugInStateChangedListener() {
            @Override
            public <T extends PlugInInterface> void plugInChanged(PluginStateChangedEvent<T> event) {
                if (event instanceof StatusPluginStateChangedEvent statusEvent) {
                    shown.add(statusEvent.getTask() + " " + statusEvent.getProgress());
                }
            }
        });
        // Value 0, extent 0, minimum 0, maximum 200.
        BoundedRangeModel model = new DefaultBoundedRangeModel(0, 0, 0, 200);
        status.setStatus("Opening", model);
        // 50 of 200 is 25 percent, recorded as Opening 25.
        model.setValue(50);
        // The same value again does not change the model, so no second event is recorded.
        model.setValue(50);
        // 200 of 200 gives Opening 100.
        model.setValue(200);

        assertEquals(List.of("Opening 25", "Opening 100"), shown);
        // getProgress holds the last percentage as a float.
        assertEquals(100f, status.getProgress());
    }
}
