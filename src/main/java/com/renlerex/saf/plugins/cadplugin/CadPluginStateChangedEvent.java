package com.renlerex.saf.plugins.cadplugin;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.stream.Stream;

/**
 * Event a CAD plug-in sends about a model or import step; the params array carries the payload,
 * from which getModels picks the SModel entries.
 */
@ExtensionInterface
public class CadPluginStateChangedEvent extends PluginStateChangedEvent {

    /*
     *  Member variables
     */
    private static final long serialVersionUID = 1L;
    private Object[] params;
    private CadPluginStateEventTypes type;
    /**
     * Stays false until setIsFreshModel(true) is called.
     */
    private boolean isFreshModel;

    /**
     * Constructor.
     * @param source The plug-in which sent the event.
     * @param cad The cad-plug-in this event is associated with.
     * @param type The type of the event.
     * @param params The parameters associated with the event.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public CadPluginStateChangedEvent(Object source, CadPlugin cad,
                                      CadPluginStateEventTypes type,
                                      Object[] params) {
        super(source, cad);
        this.type = type;
        // The array is stored as given, not copied, so the sender and every listener share the
        // same array through getParams.
        this.params = params;
    }

    /**
     * Returns all the objects defined as the parameters of the event.
     * @return The defined objects.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public Object[] getParams() {
        return params;
    }

    /**
     * Returns the type of the event.
     * @return The type of the event.
     */
    public CadPluginStateEventTypes getType() {
        return type;
    }

    /**
     * Flag that is set to true if the models associated with this event are fresh and clean.
     * @param isFreshModel Freshness of the SModels.
     */
    public void setIsFreshModel(boolean isFreshModel) {
        this.isFreshModel = isFreshModel;
    }

    /**
     * Returns the flag that tells if the models associated with this event are fresh and clean.
     * @return True, if fresh.
     */
    public boolean isFreshModel() {
        return isFreshModel;
    }

    /**
     * This method filters the models out of the event parameters.
     *
     * @return models created from the models that were returned with the event.
     */
    @SuppressFBWarnings(
        value = "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS",
        justification = "False positive")
    public Stream<SModel> getModels() {
        Object[] params = getParams();
        if (params == null) {
            // No parameters gives an empty stream instead of an exception.
            return Stream.empty();
        }
        // Null and non-SModel entries are dropped; the remaining models keep their order in
        // params.
        return Arrays.stream(params).filter(SModel.class::isInstance).map(SModel.class::cast);
    }
    
}
