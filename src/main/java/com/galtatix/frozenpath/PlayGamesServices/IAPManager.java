/*
 * Sells four consumable gem packs through IabHelper and reports results to the game's
 * IGameOperationListner. initializeIAP must run first: it stores the listener, creates the helper
 * and starts setup. The setup callback registers a purchases-updated receiver and queries the
 * inventory with details for every SKU. The inventory callback consumes any gems still owned and
 * hands the game a price table indexed like s_iapElements. A finished purchase is reported to the
 * game by index and consumed only if the game accepts it. The activity must forward activity
 * results to handleActivityResult so purchase flows can finish.
 */
package com.galtatix.frozenpath.PlayGamesServices;

import android.content.Intent;
import android.content.IntentFilter;

import com.badlogic.gdx.Gdx;
import com.galtatix.frozenpath.AndroidLauncher;
import com.galtatix.frozenpath.IAPServiceInterface;
import com.galtatix.frozenpath.IGameOperationListner;
import com.galtatix.frozenpath.util.IabBroadcastReceiver;
import com.galtatix.frozenpath.util.IabHelper;
import com.galtatix.frozenpath.util.IabResult;
import com.galtatix.frozenpath.util.Inventory;
import com.galtatix.frozenpath.util.Purchase;
import com.galtatix.frozenpath.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class IAPManager implements IAPServiceInterface, IabBroadcastReceiver.IabBroadcastListener, IabHelper.QueryInventoryFinishedListener, IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnIabSetupFinishedListener {
    private AndroidLauncher m_androidApp;
    private IGameOperationListner m_operationListener;
    private IabHelper m_iapHelper;
    private IabBroadcastReceiver m_broadcastReceiver;
    private final String c_base64EncodedPublicKey;
    private boolean m_bIAPInitialized;
    /**
     * Array order sets the index used everywhere: onBuyItem's nIdx, the id passed to
     * onPurchaseFinished, and positions in the ProductItem array; for example index 2 is "gems3".
     */
    public final static String[] s_iapElements = {"gems1","gems2","gems3","gems4"};
    /**
     * Request code handed to launchPurchaseFlow; the purchase result comes back through
     * handleActivityResult.
     */
    private final static int RC_REQUEST = 31337;
    public IAPManager(AndroidLauncher app){
        c_base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        m_bIAPInitialized = false;
        m_androidApp = app;
    }

    @Override
    public void initializeIAP(IGameOperationListner opListner){
        m_operationListener = opListner;
        m_iapHelper = new IabHelper(m_androidApp,"YOUR_BASE64_ENCODED_PUBLIC_KEY");
        m_iapHelper.enableDebugLogging(true);
        // Setup finishes asynchronously in onIabSetupFinished, which this class implements.
        m_iapHelper.startSetup(this);
        m_bIAPInitialized = true;
    }
    public void onDestroy(){
        try {
            m_androidApp.unregisterReceiver(m_broadcastReceiver);
            m_iapHelper.dispose();
        }catch (Exception exp){

        }

    }
    /**
     * Returns false when initializeIAP has not created the helper; otherwise it returns the
     * helper's own answer about whether it handled the result.
     */
    public boolean handleActivityResult(int request, int response, Intent data){
        if(m_iapHelper!=null)
            return  m_iapHelper.handleActivityResult(request, response, data);
        else
            return false;
    }

    @Override
    public void onBuyItem(int nIdx){
        // Buying requires Play Games sign-in through the activity; when not signed in, only
        // sign-in starts and this buy request is dropped.
        if(!m_androidApp.isSignedIn()){
            m_androidApp.signIn();
        }else {
            String payload = "this_is_test";
            try {
                if(m_iapHelper!=null && m_bIAPInitialized) {
                    m_iapHelper.flagEndAsync();
                    // An nIdx outside 0 to 3 throws ArrayIndexOutOfBoundsException, which the
                    // catch below logs with the same async-in-progress message.
                    m_iapHelper.launchPurchaseFlow(m_androidApp, s_iapElements[nIdx], RC_REQUEST, this, payload);
                }
            } catch (Exception e) {
                Gdx.app.log("MainActivity", "Error launching purchase flow. Another async operation in progress.");
            }
        }
    }

    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    // IabHelper listener implementations //////////////////////////////////////////////////////////


    @Override
    public void onIabPurchaseFinished(IabResult result, final Purchase info) {
        if (m_iapHelper == null ) return;

        if (result.isFailure()) {
            return;
        }

        if (!verifyDeveloperPayload(info)) {
            return;
        }
        // Maps the purchased SKU back to its index, for example "gems4" gives 3; an SKU not in the
        // list leaves id at -1, and the game still receives it.
        int id = -1;
        for(int i = 0; i < s_iapElements.length; i++){
            if(s_iapElements[i].contentEquals(info.getSku())){
                id = i;
                break;
            }
        }
        // The game decides whether to grant the purchase. Only a true return consumes it; a false
        // return leaves it owned until a later inventory query consumes it.
        if(m_operationListener.onPurchaseFinished(id)){
            Gdx.app.log("ANDROID_IAP", "Purchase finished" + info.getSku() );
            try {
                m_iapHelper.consumeAsync(info, m_ConsumeFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                Gdx.app.log("ANDROID_IAP", "Error consuming " + info.getSku() + " Another async operation in progress.");
            }

        }
    }

    @Override
    public void receivedBroadcast() {
        try {
            m_iapHelper.queryInventoryAsync(this);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Gdx.app.log("MainActivity", "Error querying inventory. Another async operation in progress.");
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {

        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Gdx.app.log("MainActivity", "Problem setting up in-app billing: " + result);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (m_iapHelper == null) return;

        // Dynamically register for broadcast messages about updated purchases.
        // The receiver is registered after IabHelper is set up, before the inventory is queried.
        m_broadcastReceiver = new IabBroadcastReceiver(this);
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        m_androidApp.registerReceiver(m_broadcastReceiver, broadcastFilter);

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        Gdx.app.log("MainActivity", "Setup successful. Querying inventory.");
        try {
            ArrayList<String> tmp = new ArrayList<String>();
            for(int i = 0; i < s_iapElements.length; i++){
                tmp.add(s_iapElements[i]);
            }
            // true asks for item details, which carry the prices; the list limits the details
            // query to the gem SKUs, and null asks for no subscription SKUs.
            m_iapHelper.queryInventoryAsync(true, tmp,null, this);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Gdx.app.log("MainActivity", "Error querying inventory. Another async operation in progress.");
        }
        m_bIAPInitialized = true;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        Gdx.app.log("MainActivity", "Query inventory finished.");

        // Have we been disposed of in the meantime? If so, quit.
        if (m_iapHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            Gdx.app.log("MainActivity", "Failed to query inventory: " + result);
            return;
        }

        Gdx.app.log("MainActivity", "Query inventory was successful.");

        // Collect owned gems whose developer payload checks out
        List<Purchase> gems = new ArrayList<Purchase>();
        int i;
        for(i = 0; i < s_iapElements.length; i++) {
            // Gems still owned at query time are picked up here, including purchases the game
            // declined in onIabPurchaseFinished.
            Purchase gem = inv.getPurchase(s_iapElements[i]);
            if (gem != null && verifyDeveloperPayload(gem)){
                gems.add(gem);
            }
        }
        // Consume gems
        if(!gems.isEmpty()) {
            try {
                // All owned gems are consumed in one batch, and the per-purchase outcomes arrive
                // in m_ConsumeMultiFinishedListener.
                m_iapHelper.consumeAsync(gems , m_ConsumeMultiFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                Gdx.app.log("MainActivity", "Error launching purchase flow. Another async operation in progress.");
            }
        }

        // Collect the prices of the available products
        ProductItem[] properties = null;
        for(i = 0; i < s_iapElements.length; i++) {
            SkuDetails detalis = inv.getSkuDetails(s_iapElements[i]);
            if(detalis != null){
                // The array is created only when at least one SKU has details, so the game can
                // receive null. If only some SKUs have details, the others' slots stay null;
                // details only for "gems2" give a four-slot array with only index 1 filled and
                // m_id 1.
                if(properties == null){
                    properties = new ProductItem[s_iapElements.length];
                }
                properties[i] = new ProductItem();
                properties[i].m_price = detalis.getPrice();
                properties[i].m_id = i;
            }
        }
        m_operationListener.onInventoryLoaded(properties);
    }

    // Listener that's called when consumption of a single purchase finishes
    IabHelper.OnConsumeFinishedListener m_ConsumeFinishedListener = new  IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Gdx.app.log("MainActivity", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (m_iapHelper == null) return;

            if (result.isSuccess()) {
                Gdx.app.log("MainActivity", "Consumption successful. Provisioning.");
            }
            else {
                Gdx.app.log("MainActivity", "Error while consuming: " + result);
            }
            Gdx.app.log("MainActivity", "End consumption flow.");
        }
    };

    IabHelper.OnConsumeMultiFinishedListener m_ConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener()
    {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            // Purchases and results are paired by index, so both lists are assumed to have the
            // same length and order.
            for(int i = 0 ; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                IabResult result = results.get(i);
                Gdx.app.log("MainActivity", "Consumption finished. Purchase: " + purchase + ", result: " + result);
                if (m_iapHelper == null) return;

                if (result.isSuccess()) {
                    Gdx.app.log("MainActivity", "Consumption successful. Provisioning.");
                } else {
                    Gdx.app.log("MainActivity", "Error while consuming: " + result);
                }
                Gdx.app.log("MainActivity", "End consumption flow.");
            }
        }
    };
}
