/*
 * Provides the resource-framework hooks for remote documents: it turns stored strings back into
 * DocumentsApiResource objects and decides whether such a resource can be reached over the current
 * connection. It lists no resources of its own, reports every resource as existing and
 * unprotected, and delegates streaming to the resource itself. connect compares the file's server
 * key with the server CdeIntegration reports as connected, offering a popup to connect when none
 * is and showing a message when a different one is.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceProvider;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.ui.NewConnectionRequiredPopup;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.smc.foundationapi.ServerImpl;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.xml.bind.JAXBException;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

public class DocumentsApiResourceProvider extends ResourceProvider
{
    protected DocumentsApiResourceProvider()
    {
        super("Documents API");
    }

    @Override
    public InputStream getInputStream(Resource resource)
    {
        // Delegates to the resource, so for a DocumentsApiResource the download goes through its
        // file's connector.
        return resource.getInputStream();
    }

    @Override
    public List<Resource> getResources()
    {
        return Collections.emptyList();
    }

    @Override
    public boolean exists(Resource resource)
    {
        return true;
    }

    @Override
    public boolean isProtected(Resource resource)
    {
        return false;
    }

    @Override
    public String getProductId()
    {
        return null;
    }

    @Override
    @SuppressFBWarnings(value = "EXS_EXCEPTION_SOFTENING_NO_CHECKED")
    public Resource parse(Resource resource, String string)
    {
        DocumentsApiFile remoteFile;
        try {
            // The string must be the XML location alone; the resource built from it is always
            // typed as a model, whatever the document's file type.
            remoteFile = DocumentsApiLocationUtils.unMarshallDocumentsApiFile(string);
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
        return new DocumentsApiResource(remoteFile, ResourceType.Model.name());
    }

    @Override
    public boolean isConnected(Resource resource)
    {
        // Connected means the resource's own exists check passes, which for a DocumentsApiResource
        // needs a connected server with a matching key.
        return resource.exists();
    }

    @Override
    @SuppressFBWarnings(value = {"BL_BURYING_LOGIC"}, justification = "Hard to make simpler")
    public boolean connect(Resource resource)
    {
        // This provider never connects other resource types.
        if (!(resource instanceof DocumentsApiResource)) {
            return false;
        }

        Optional<BCFServer> server = CdeIntegration.getInstance().getConnectedServer();
        DocumentsApiFile remoteFile = ((DocumentsApiResource) resource).getFile();
        String serverKey = remoteFile.getServerKey();
        ApplicationFrame frame = Application.getApplication().getFrame();

        // No server is connected, so the user is asked to connect to the server named by the
        // file's key.
        if (server.isEmpty()) {
            ResourceBundle resources = Application.getResources();
            NewConnectionRequiredPopup popup = new NewConnectionRequiredPopup(serverKey,
                                                                              frame,
                                                                              resources.getString("NewConnectionRequiredPopup.title"),
                                                                              resources.getString("NewConnectionRequiredPopup.description"),
                                                                              resources.getString("NewConnectionRequiredPopup.button.connect.NAME"));
            Ui.centerInContainer(popup, frame);
            popup.setVisible(true);
            // The connect button counts as choosing to connect. Any other way of closing the popup
            // leaves the state unchanged and returns false.
            if (popup.getButton() == NewConnectionRequiredPopup.CONNECT_BUTTON) {
                // Entering OnState stores the server id in preferences; the server is built from
                // the file's stored key and base URL, so no further lookup is needed.
                CdeIntegration.getInstance()
                        .setState(new OnState(new ServerImpl(serverKey, remoteFile.getBaseUrl())));
                return true;
            }
            else {
                return false;
            }
        }
        else if (!serverKey.equals(server.get().getUniqueId())) {
            // Another server is connected: the message shows the file's key and the connected id,
            // and the connection is left unchanged.
            NoOptionPane.showMessageDialog(frame,
                                           MessageFormat.format(Messages.getBundle()
                                                                        .getString("DocumentsApiResourceProvider.ConnectedToDifferentServer"),
                                                                serverKey,
                                                                server.get().getUniqueId()));
            return false;
        }
        // Reached only when the connected server's id equals the file's key.
        return true;
    }
}
