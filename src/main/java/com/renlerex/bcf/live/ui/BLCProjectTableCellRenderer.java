/*
 * Renders a cell in bold when its value equals the live view's default project and in plain type
 * otherwise, supplying the isBold hook of BLCTableCellRenderer.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.view.BCFLiveView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

final class BLCProjectTableCellRenderer extends BLCTableCellRenderer
{
    private static final long serialVersionUID = 1L;
    
    @SuppressFBWarnings(justification = "UI elements do not need to be serializable.",
                        value = "SE_TRANSIENT_FIELD_NOT_RESTORED")
    private transient BCFLiveView liveView;
    
    BLCProjectTableCellRenderer(final BCFLiveView liveView)
    {
        this.liveView = liveView;
    }
    
    @Override
    protected boolean isBold(final Object value)
    {
        // A null cell value is never bold; equals is called on the cell value, so a null default
        // project simply matches nothing.
        return value != null ? value.equals(liveView.getDefaultProject()) : false;
    }
}
