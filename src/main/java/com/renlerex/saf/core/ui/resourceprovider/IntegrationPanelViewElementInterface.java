/*
 * View operations a controller calls to set an integration card's connection and user display.
 */
package com.renlerex.saf.core.ui.resourceprovider;

public interface IntegrationPanelViewElementInterface
{
    void showDisconnectButton();

    void showConnectButton();

    void setConnectButtonVisible( boolean enabled );

    void updateUiWrapper();

    void showUserLink( String userName );

    void hideUserLink();
}
