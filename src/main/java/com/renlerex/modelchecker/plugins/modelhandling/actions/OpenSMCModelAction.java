package com.renlerex.modelchecker.plugins.modelhandling.actions;

import com.renlerex.modelchecker.plugins.modelhandling.SMCModelHandlingPlugin;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.archicadplugin.ArchicadPlugin;
import com.renlerex.saf.plugins.modelhandling.actions.OpenModelAction;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Action class. The action opens a model; it is disabled while Archicad is in use.
 */
@ExtensionInterface
public final class OpenSMCModelAction extends OpenModelAction<SModel> {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor. Construct the action.
     * @param plugin The plugin.
     */ 
    public OpenSMCModelAction(SMCModelHandlingPlugin plugin) {
        
        super(plugin);
        
        // The action starts disabled while Archicad is in use.
        if (ArchicadPlugin.archicadInUse) {
            setEnabled(false);
        }        
    }

    /**
     * Uses the same flag as the constructor, so later enabling checks also keep the action off
     * while Archicad is in use.
     */
    protected boolean canBeEnabled() {
        
        return !ArchicadPlugin.archicadInUse;
    }
    
}
