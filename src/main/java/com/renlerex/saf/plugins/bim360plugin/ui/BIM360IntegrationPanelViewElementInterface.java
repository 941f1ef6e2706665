package com.renlerex.saf.plugins.bim360plugin.ui;

/**
 * Interface w/ methods to manipulate the BIM360 Integration panel.
 */
public interface BIM360IntegrationPanelViewElementInterface
{
    public void showDisconnectButton();

    public void showConnectButton();

    public void updateUiWrapper();

    // Show a user or any message in the link label
    public void showUserLink(String user);

    public void hideUserLink();
}
