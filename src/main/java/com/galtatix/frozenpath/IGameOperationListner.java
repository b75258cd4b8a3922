/*
 * Callbacks the platform layer makes into the game about program registration, purchases, loaded
 * inventory and gem updates.
 */
package com.galtatix.frozenpath;

public interface IGameOperationListner {
    boolean onRegisteredVPN();
    boolean onPurchaseFinished(int itemIndex);
    void onInventoryLoaded(IAPServiceInterface.ProductItem[] productItems);
    void onGemsUpdated();
    void onExitVPNProgram();
    boolean isRegisteredVPN();
}
