package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.Model;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * This is a model containing presentations in one profile.
 */
@ExtensionInterface
public class PresentationsModel extends Model
{
    private static final long serialVersionUID = -5442215135963046308L;

    /**
     * The presentations in this model to be presented
     */
    private List<Presentation> presentations = new ArrayList<Presentation>();

    public PresentationsModel()
    {
    }

    /**
     * Adds a presentation to this model.
     *
     * @param pres
     *            The new PResentation to be added to the model.
     */
    public void addPresentation(Presentation pres)
    {
        // Duplicates are not checked. createPresentation adds to the list itself, so its result
        // must not be added again.
        presentations.add(pres);
    }
    
    /**
     * remove a presentation from this model.
     *
     * @param pres
     *            The PResentation to be removed from the model.
     */
    public void removePresentation(Presentation pres)
    {
        // Removes from the list and then deletes the entity itself.
        presentations.remove(pres);
        pres.delete();
    }

    /**
     * Creates a new Presentation entity and adds it to this model.
     * 
     * @param name
     *            The name for the new Presentation
     * @param trackingIdPrefix
     *            The trackingIdPrefix for the new Presentation
     * @return a new Presentation entity within this model.
     */
    public Presentation createPresentation(String name, String trackingIdPrefix)
    {
        Presentation pres = new Presentation(this);
        pres.setName(name);
        pres.setTrackingIdPrefix(trackingIdPrefix);
        presentations.add(pres);
        return pres;
    }

    /**
     * @return an array of all Presentation entities within this model.
     */
    public Presentation[] getPresentations()
    {
        // Returns a new array on each call; changing it does not change this model.
        return presentations.toArray(new Presentation[presentations.size()]);
    }
    
    /**
     * If no presentations were read, every entity found in this model is deleted, so slides left
     * without a presentation do not survive loading.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        stream.defaultReadObject();
        /*
         * Delete all alone issues (not belonging to any presentation) which may got created with a
         * not-properly read presentation profile.
         */
        if (presentations.isEmpty()) {
            Entity[] entities = findAll(Entity.class);
            for (int i = 0; i < entities.length; i++) {
                entities[i].delete();
            }
        }
    }

    private List<String> collectCoordinationValues(Function<IssueCoordination, String> function) {
        return presentations.stream()
                            .flatMap(p -> p.getCoreSlides().stream())
                            .map(Slide::getCoordination)
                            .map(function)
                            .filter(s -> s != null && !s.isEmpty())
                            .distinct()
                            .sorted(String.CASE_INSENSITIVE_ORDER)
                            .collect(Collectors.toList());
    }

    /**
     * @return Resolutions of all the slides in this presentations model.
     */
    public List<String> getResolutions()
    {
        return collectCoordinationValues(IssueCoordination::getResolution);
    }

    /**
     * @return Priorities of all the slides in this presentations model.
     */
    public List<String> getPriorities()
    {
        return collectCoordinationValues(IssueCoordination::getPriority);
    }

    /**
     * @return Stages of all the slides in this presentations model.
     */
    public List<String> getStages()
    {
        return collectCoordinationValues(IssueCoordination::getStage);
    }
}
