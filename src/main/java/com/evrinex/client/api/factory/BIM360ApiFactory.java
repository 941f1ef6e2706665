/*
 * Caches one instance of each API class in a static field and creates it only on the first call to
 * its getter. Every later call returns that same object. Each instance is built with its
 * no-argument constructor. Two setters replace the cached issues and objects instances, so a test
 * can inject its own objects before other code asks for them.
 */
package com.evrinex.client.api.factory;

import com.evrinex.client.api.AccountApi;
import com.evrinex.client.api.BucketsApi;
import com.evrinex.client.api.FoldersApi;
import com.evrinex.client.api.HubsApi;
import com.evrinex.client.api.IssuesApi;
import com.evrinex.client.api.ItemsApi;
import com.evrinex.client.api.ObjectsApi;
import com.evrinex.client.api.PhotosApi;
import com.evrinex.client.api.ProjectsApi;
import com.evrinex.client.api.RelationshipsApi;
import com.evrinex.client.api.UsersApi;
import com.google.common.annotations.VisibleForTesting;

/**
 * Final with a private constructor, so it is only used through its static methods.
 */
public final class BIM360ApiFactory {
    /**
     * Each field starts null and is filled by its getter on first use; only issuesApi and
     * objectsApi can be replaced afterwards, through their setters.
     */
    private static ObjectsApi objectsApi;
    private static ItemsApi itemsApi;
    private static FoldersApi foldersApi;
    private static ProjectsApi projectsApi;
    private static IssuesApi issuesApi;
    private static HubsApi hubsApi;
    private static UsersApi usersApi;
    private static AccountApi accountApi;
    private static PhotosApi photosApi;
    private static RelationshipsApi relationshipsApi;
    private static BucketsApi bucketsApi;

    private BIM360ApiFactory() {
    }

    /**
     * Pattern shared by every getter: the first call creates the instance, and later calls return
     * that same object unless a setter has replaced it.
     */
    public static ObjectsApi getObjectsApi() {
        if (objectsApi == null) {
            objectsApi = new ObjectsApi();
        }
        return objectsApi;
    }

    public static ItemsApi getItemsApi() {
        if (itemsApi == null) {
            itemsApi = new ItemsApi();
        }
        return itemsApi;
    }

    public static FoldersApi getFoldersApi() {
        if (foldersApi == null) {
            foldersApi = new FoldersApi();
        }
        return foldersApi;
    }

    public static ProjectsApi getProjectsApi() {
        if (projectsApi == null) {
            projectsApi = new ProjectsApi();
        }
        return projectsApi;
    }

    public static IssuesApi getIssuesApi() {
        if (issuesApi == null) {
            issuesApi = new IssuesApi();
        }
        return issuesApi;
    }

    public static HubsApi getHubsApi() {
        if (hubsApi == null) {
            hubsApi = new HubsApi();
        }
        return hubsApi;
    }

    /**
     * UsersApi's no-argument constructor binds it to Configuration.getDefaultApiClient(), as
     * RelationshipsApi's does.
     */
    public static UsersApi getUsersApi() {
        if (usersApi == null) {
            usersApi = new UsersApi();
        }
        return usersApi;
    }

    public static AccountApi getAccountApi() {
        if (accountApi == null) {
            accountApi = new AccountApi();
        }

        return accountApi;
    }

    public static BucketsApi getBucketsApi() {
        if (bucketsApi == null) {
            bucketsApi = new BucketsApi();
        }
        return bucketsApi;
    }

    public static PhotosApi getPhotosApi() {
        if (photosApi == null) {
            photosApi = new PhotosApi();
        }
        return photosApi;
    }

    public static RelationshipsApi getRelationshipsApi() {
        if (relationshipsApi == null) {
            relationshipsApi = new RelationshipsApi();
        }

        return relationshipsApi;
    }

    /**
     * Replaces the cached IssuesApi; passing null makes the next getIssuesApi call build a new
     * one.
     */
    @VisibleForTesting
    public static void setIssuesApi(IssuesApi api) {
        issuesApi = api;
    }

    /**
     * The given ObjectsApi is returned by getObjectsApi until replaced again; null restores lazy
     * creation.
     */
    @VisibleForTesting
    public static void setObjectsApi(ObjectsApi api) {
        objectsApi = api;
    }

}
