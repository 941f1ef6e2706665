/*
 * Fetches one object listing of a folder through the documents REST API and copies item id,
 * version, modification date and content length onto each resource whose version series id matches
 * a document of the listing. Calls without credentials, without resources or with no listing
 * change nothing.
 */
package com.renlerex.saf.plugins.sapplugin;

import com.renlerex.sapconnect.rest.documentService.FoldersApi;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObject;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObjectList;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObjectListItem;
import com.renlerex.sapconnect.rest.documentService.custommodel.CmisObjectProperties;
import com.renlerex.sapconnect.rest.documentService.model.CmisObjectTypeId;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

/**
 * Refreshes item id, version, size and modification time of SAP documents from one listing of
 * their folder. A document is matched by its version series, so a newer version replaces the one a
 * resource points to.
 */
final class SapResourceUpdater
{
    void updateResources(String folderId, Collection<SapResource> resources)
    {
        Optional<SapCredentials> credentials = SapPlugin.getInstance().getCredentials();
        if (credentials.isEmpty() || resources.isEmpty()) {
            return;
        }
        // The whole folder is listed under the project of the first resource, so all resources
        // passed in must belong to one project.
        String projectId = resources.iterator().next().getProjectId();
        CmisObjectList objectList = new FoldersApi(SapResource.createApiClient(credentials.get()))
            .projectProjectIdFoldersFolderIdGetObjectList(projectId, folderId, false).getBody();
        // A missing body or object list ends the update with every resource untouched.
        if (objectList == null || objectList.getObjects() == null) {
            return;
        }
        for (CmisObjectListItem item : objectList.getObjects()) {
            CmisObject object = item.getObject();
            // Folders and other non-document objects are skipped.
            if (object == null
                || object.getProperties().getCmisobjectTypeId().getValue() != CmisObjectTypeId.ValueEnum.CMIS_DOCUMENT) {
                continue;
            }
            CmisObjectProperties properties = object.getProperties();
            String versionSeriesId = properties.getCmisversionSeriesId().getValue();
            // Every resource of the series is updated; if the listing holds several objects of one
            // series, the last one listed wins.
            for (SapResource resource : resources) {
                if (Objects.equals(versionSeriesId, resource.getVersionSeriesId())) {
                    resource.setItemId(properties.getCmisobjectId().getValue());
                    resource.setVersion(SapResourceUtils.getVersion(object));
                    resource.setLastModified(properties.getCmislastModificationDate().getValue());
                    resource.setUncompressedSize(properties.getCmiscontentStreamLength().getValue());
                }
            }
        }
    }
}
