package com.renlerex.saf.core.ui.resourceprovider;

import com.renlerex.resource.Resource;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Dialog-side operations for browsing a remote store, where getHubs() lists hubs, getProjects()
 * lists the projects of one hub, and project and folder contents are returned as folders and
 * items.
 */
public interface RemoteResourceProviderUIHandler<H, P, F, I> extends RemoteItemOrFolderHandler<F, I>
{
    /**
     * @return The title of the dialog.
     */
    public String getTitle();

    public boolean isFolderLocked( F folder );

    /**
     * Recovers the typed hub from an object held without its type parameter; the object should
     * come from this handler.
     */
    public H castToHub( Object hub );

    /**
     * Recovers the typed project from an object held without its type parameter; the object should
     * come from this handler.
     */
    public P castToProject( Object project );

    /**
     * @return The available hubs as generic objects.
     */
    public List<H> getHubs();

    /**
     * @param hub The hub should correspond to an object from the getHubs() method.
     * @return The available projects for the provided hub as generic objects.
     */
    public List<P> getProjects( H hub );

    public String getProjectId( P project );

    public String getProjectName( P project );

    public String getHubName( H hub );

    /**
     * All custom label getters default to empty, so an implementation only overrides the ones it
     * wants to rename.
     */
    public default Optional<String> getCustomHubSelectorName()
    {
        return Optional.empty();
    }

    public default Optional<String> getCustomProjectSelectorName()
    {
        return Optional.empty();
    }

    public default Optional<String> getCustomSelectHubName()
    {
        return Optional.empty();
    }

    public default Optional<String> getCustomSelectProjectName()
    {
        return Optional.empty();
    }

    /**
     * Returns the contents of project root directory.
     * 
     * @param hub The hub the project is located in.
     * @param project The project to get items for.
     * @return Project contents.
     */
    public ProjectContents<F, I> getProjectContents( H hub, P project, Predicate<String> sortParmeter );

    /**
     *
     * @param hub The hub the project is located in.
     * @param project The project to get contents for.
     * @param folder The folder to get contents for.
     * @return A list of FolderOrItems containing the contents of this folder.
     */
    public List<FolderOrItem<F, I>> getFolderContents( H hub, P project, F folder,
        Predicate<String> sortParameter );

    /**
     * @return The error message to show when the entered name is invalid.
     */
    public String getInvalidItemNameMessage();

    /**
     * @param name The name of the item to create.
     * @return True if the name is invalid.
     */
    public boolean isInvalidItemName( String name );

    /**
     * @return The predicate to use when filtering which files are enabled.
     */
    public Predicate<Resource> getResourcePredicate();

    /**
     * @param selectedItems The selected items.
     * @param project The project to save the resource in.
     * @param parentFolder The folder to save the resource in.
     * @param itemName The name of this resource.
     * @return The resources to save.
     */
    public List<Resource> convertToResource( Collection<I> selectedItems, P project, F parentFolder,
        String itemName );

    /**
     * Builds one resource from an explicit URI, rather than from selected items as the
     * list-returning overload does.
     */
    public Resource convertToResource( P project, F parentFolder, String itemName, String resourceURI );
}
