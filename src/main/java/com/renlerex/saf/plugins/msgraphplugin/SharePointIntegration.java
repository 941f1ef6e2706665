/*
 * SharePoint form of the Graph integration, held as a single instance per process. Construction
 * registers the object as that instance, creates its controller, passes itself to a new resource
 * provider and sets InitialState, in that order. The base class depends on the controller and the
 * connection state, so both exist once the constructor returns. One integration panel is built
 * lazily from the plugin bundle's SharePoint keys and returned by both panel accessors.
 * askUserToConnect opens the controller's connecting dialog and reports success by checking for
 * ConnectedState.
 */
package com.renlerex.saf.plugins.msgraphplugin;

import com.renlerex.icons.Icons;
import com.renlerex.os.data.integration.IntegrationDetails;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanel;
import com.renlerex.saf.core.ui.resourceprovider.IntegrationPanelViewElementInterface;
import com.renlerex.saf.plugins.msgraphplugin.connectionstates.ConnectedState;
import com.renlerex.saf.plugins.msgraphplugin.connectionstates.InitialState;
import com.renlerex.saf.plugins.msgraphplugin.controller.MSGraphController;
import com.renlerex.saf.plugins.remoteintegrationsplugin.IntegrationDetailsStore;
import com.renlerex.util.testing.CheckIsHeadless;

import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * <p>
 * Microsoft Graph API implementation of a resource provider.
 * <p>
 */
public final class SharePointIntegration extends AbstractMSGraphIntegration
{
    /**
     * Instance of the singleton.
     */
    private static SharePointIntegration instance = null;

    /**
     * Provided synchronous getInstance method for the singleton.
     *
     * @return the singleton instance.
     */
    public synchronized static SharePointIntegration getInstance()
    {
        // Assigning here only repeats what the constructor does. Both run under the
        // SharePointIntegration class lock.
        if (instance == null) {
            instance = new SharePointIntegration();
        }

        return instance;
    }

    private final MSGraphController controller;

    private IntegrationPanel integrationPanel = null;

    /**
     * Creates the Microsoft SharePoint resource provider.
     */
    public SharePointIntegration()
    {
        super(MSGraphIntegrationType.SHARE_POINT);
        // Locks the same class object as the synchronized static getInstance, so at most one
        // instance is ever registered. Any further construction throws IllegalStateException.
        synchronized (SharePointIntegration.class) {
            if (instance != null) {
                throw new IllegalStateException("SharePointIntegration already created");
            }
            instance = this;
        }
        // Created before the initial state and before the resource provider receives this object.
        this.controller = new MSGraphController(this);

        // The returned provider is discarded. Its constructor receives this integration.
        new MSGraphResourceProvider(this);

        // initialize later asks this state to restore a previous connection on a background
        // thread.
        setConnectionState(new InitialState(this));

        // Detect situations where a non-headless resource might be being created on headly thread
        CheckIsHeadless.addNonHeadlessInitialization(
            Arrays.asList(Thread.currentThread().getStackTrace()),
            this,
            this.getClass().toString());
    }

    /**
     * Creates the integration panel lazily on demand.
     *
     * @return the integration panel associated with this plugin.
     */
    private synchronized IntegrationPanel createIntegrationPanel()
    {
        // Built once under this object's lock, so getPanel and getIntegrationPanel return the same
        // panel.
        if (this.integrationPanel == null) {
            ResourceBundle resources = MSGraphPlugin.getInstance().getResources();
            String title = resources.getString("IntegrationPanel.SharePoint.title");
            String description = resources.getString("IntegrationPanel.SharePoint.description");
            ImageIcon icon = Icons.getIcon(resources.getString("IntegrationPanel.SharePoint.icon"));
            this.integrationPanel = new IntegrationPanel(
                this.controller,
                title,
                description,
                icon,
                LicenseRequirement.INTEGRATIONS_NATIVE);
        }
        return this.integrationPanel;
    }

    @Override
    protected MSGraphController getController()
    {
        return controller;
    }

    // ----------------------------------------------
    // Plug-in UI specific methods
    // ----------------------------------------------

    @Override
    public String getIntegrationKey()
    {
        return "SharePoint";
    }

    @Override
    public String getResourceProviderName()
    {
        return MSGraphIntegrationType.SHARE_POINT.getDisplayName();
    }

    @Override
    public JPanel getPanel()
    {
        // Lets the controller refresh before the shared panel is handed out.
        getController().updateUI();

        return createIntegrationPanel();
    }

    @Override
    public boolean askUserToConnect() throws Exception
    {
        this.showConnectingInteractionDialog();
        // Success is judged from the connection state once the dialog call has returned.
        return connectionState instanceof ConnectedState;
    }

    public void showConnectingInteractionDialog() throws Exception
    {
        getController().showConnectingInteractionDialog(MSGraphPlugin
            .getInstance()
            .getString("IntegrationPanel.SharePoint.title"));
    }

    @Override
    public IntegrationDetails getIntegrationDetails()
    {
        return IntegrationDetailsStore.getIntegrationDetails("SharePoint");
    }

    @Override
    public IntegrationPanelViewElementInterface getIntegrationPanel()
    {
        return createIntegrationPanel();
    }

}
