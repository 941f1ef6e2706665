package com.renlerex.saf.core.ui.resourceprovider;

import java.util.List;
import java.util.Optional;

/**
 * Project contents for the given resource provider controller.
 */
public class ProjectContents<F, I>
{
    /**
     * The list is stored as given and returned as is, so changes by either side are shared.
     */
    private final List<FolderOrItem<F, I>> contents;
    private final F rootFolder;

    /**
     * Constructor for contents without a root folder.
     *
     * @param contents
     *            The contents of the project/model/folder.
     */
    public ProjectContents( List<FolderOrItem<F, I>> contents )
    {
        this.contents = contents;
        this.rootFolder = null;
    }

    /**
     * Constructor for contents with a root folder.
     *
     * @param contents
     *            The contents of the project/model/folder.
     * @param rootFolder
     *            The root folder, may be null.
     */
    public ProjectContents( List<FolderOrItem<F, I>> contents, F rootFolder )
    {
        this.contents = contents;
        this.rootFolder = rootFolder;
    }

    public List<FolderOrItem<F, I>> getContents()
    {
        return contents;
    }

    public Optional<F> getRootFolder()
    {
        // The one-argument constructor and a null root folder both give an empty Optional.
        return Optional.ofNullable( rootFolder );
    }

}
