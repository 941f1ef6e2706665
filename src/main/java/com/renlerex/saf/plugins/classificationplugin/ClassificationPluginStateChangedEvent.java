/*
 * Event fired for a change in the classification plugin's state. It carries the kind of change,
 * the affected classifications and an optional payload of type T. The plugin is always taken from
 * ClassificationPlugin.getInstance(), while the source is supplied by the caller. The shorter
 * constructors wrap a single classification in a one-element array or pass a null payload.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Optional;

@ExtensionInterface
public class ClassificationPluginStateChangedEvent<T>
    extends PluginStateChangedEvent<ClassificationPlugin> {

    private static final long serialVersionUID = 1L;

    private final ClassificationPluginStateChangedEventTypes type;
    private final Classification[] classifications;
    /**
     * Transient, so the payload is not kept when the event is serialized and reads back as null.
     */
    private transient T data;

    public ClassificationPluginStateChangedEvent(Object source,
                                                 ClassificationPluginStateChangedEventTypes type,
                                                 Classification classification) {
        this(source, type, classification, null);
    }

    public ClassificationPluginStateChangedEvent(Object source,
                                                 ClassificationPluginStateChangedEventTypes type,
                                                 Classification classification,
                                                 T data) {
        // A single classification is wrapped so every event exposes an array.
        this(source, type, new Classification[]{classification}, data);
    }

    public ClassificationPluginStateChangedEvent(Object source,
                                                 ClassificationPluginStateChangedEventTypes type,
                                                 Classification[] classifications) {
        this(source, type, classifications, null);
    }

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public ClassificationPluginStateChangedEvent(Object source,
                                                 ClassificationPluginStateChangedEventTypes type,
                                                 Classification[] classifications,
                                                 T data) {
        super(source, ClassificationPlugin.getInstance());
        this.type = type;
        // The array is kept as passed, so later changes the caller makes to it show through
        // getClassifications.
        this.classifications = classifications;
        this.data = data;
    }

    /**
     * Returns empty when there is no payload or it is not of the requested type; for example, an
     * Integer payload requested as String gives empty.
     */
    public <E> Optional<E> getData(Class<E> clazz) {
        return Optional.ofNullable(data).filter(clazz::isInstance).map(clazz::cast);
    }

    public ClassificationPluginStateChangedEventTypes getType() {
        return this.type;
    }

    public Classification[] getClassifications() {
        return classifications;
    }
}
