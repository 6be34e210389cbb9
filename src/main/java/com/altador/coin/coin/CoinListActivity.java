/*
 * Lists the coin bundles sold through Google Play Billing and completes their purchase with the
 * app backend. onCreate sets locale, layout and toolbar, shows a progress dialog and builds the
 * billing client; once connected, getCoinListDetail queries three in-app products and hands them
 * to CoinListAdapter. A tap on a row's purchase button reaches onPurchaseClick, which launches the
 * Play purchase sheet; the result comes back through the client listener to handlePurchase.
 * handlePurchase consumes the purchase, stores its token and product id in fields, then posts them
 * through callUserSubscribe, whose success triggers getWalletBalance to save the new balance in
 * preferences.
 */
package com.altador.coin.coin;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.common.collect.ImmutableList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altador.R;
import com.altador.classes.CoinPlan;
import com.altador.util.AppPreference;
import com.altador.util.ApplicationClass;
import com.altador.util.Common;
import com.altador.util.ConnectionDetector;
import com.altador.util.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoinListActivity extends AppCompatActivity implements View.OnClickListener, CoinListAdapter.ItemTouchListener
{
    /**
     * Toolbar views: the left icon closes the screen, while the right icon is hidden even though
     * setProfileImage still loads the profile picture into it.
     */
    ImageView iv_toolbar_left, iv_toolbar_right;
    TextView toolbar_title;

    RecyclerView coinRecyclerView;
    ConnectionDetector mConnectionDetector;

    /**
     * Image loader and rounded-corner options, used only by setProfileImage.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;


    /**
     * One billing client, built in initializeBillingClient and reused for connection retries, the
     * product query, the purchase flow and consumption.
     */
    BillingClient mBillingClient;
    /**
     * Written by the consume callback in handlePurchase and read on the UI thread just after; each
     * successful consume overwrites both fields.
     */
    String productId = "";
    String purchaseToken;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Applied before setContentView so the layout and the strings fetched below resolve in the
        // stored language.
        Common.setLocal( getResources(), AppPreference.getStringLangaugePref( this, "prefLanguage", "languageSelected" ) );

        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );


        overridePendingTransition( R.anim.slid_in_right, R.anim.slid_out_left );

        String languageTosetval = AppPreference.getStringLangaugePref( this, "prefLanguage", "languageSelected" );
        if( languageTosetval != null && languageTosetval.equals( "ar" ) )
        {
            setContentView( R.layout.activity_coin_list );
        } else
        {
            setContentView( R.layout.activity_coin_list );

        }

        imageLoader = ImageLoader.getInstance();
        imageLoader.init( ImageLoaderConfiguration.createDefault( this ) );
        // Rounded corners with radius 150, and the personal_pic drawable as the placeholder image.
        options = Common.getRoundedCornerDisplayImageOptions( this, R.mipmap.personal_pic, 150 );

        toolbar_title = findViewById( R.id.toolbar_title );
        toolbar_title.setText( getString( R.string.str_coins ) );
        coinRecyclerView = findViewById( R.id.rv_coinList );
        // The bold font is loaded from assets on each onCreate and applied only to the title.
        Typeface typeFaceBold = Typeface.createFromAsset( getAssets(), "fonts/Euclid_Circular_B_Bd.ttf" );
        toolbar_title.setTypeface( typeFaceBold );
        iv_toolbar_left = findViewById( R.id.iv_toolbar_left );
        iv_toolbar_right = findViewById( R.id.iv_toolbar_right );
        iv_toolbar_right.setVisibility( View.GONE );

        iv_toolbar_left.setOnClickListener( this );
        iv_toolbar_right.setOnClickListener( this );
        iv_toolbar_left.setVisibility( View.VISIBLE );

        coinRecyclerView.setLayoutManager( new LinearLayoutManager( this ) );

        // Needs imageLoader initialised and iv_toolbar_right looked up, so it must stay after the
        // lines above.
        setProfileImage();
        // Dismissed either in the product-details callback of getCoinListDetail or by the
        // purchases listener.
        Common.ProgressDialogShow( CoinListActivity.this, getString( R.string.please_wait ) );
        initializeBillingClient();
        // Read only in the consume callback of handlePurchase.
        mConnectionDetector = new ConnectionDetector( CoinListActivity.this );

    }

    /**
     * Builds the client with the listener that receives every purchase-flow result, then connects.
     */
    private void initializeBillingClient() {

        mBillingClient = BillingClient
                .newBuilder( CoinListActivity.this )
                .setListener((billingResult, list) -> {
                    Log.d("-SUB_LOG--", "onPurchasesUpdated");
                    // Only an OK result with a non-null list is processed; a cancelled or failed
                    // flow skips straight to closing the dialog.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                            list != null) {
                        // A single update can carry several purchases, and each one is consumed
                        // and reported on its own.
                        for (Purchase p : list) {
                            handlePurchase(p);
                        }
                    }
                    Common.ProgressDialogDismiss();
                }).enablePendingPurchases().build();


        establishConnection();
    }

    /**
     * Connects the billing client; on an OK setup it requests the product list, and a non-OK setup
     * result does nothing, so the list stays empty.
     */
    private void establishConnection()
    {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult)
            {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    Log.d("SUB_LOG:", "BillingClient is ready");
                    getCoinListDetail();

                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                // Reconnects as soon as the service drops, with no delay or retry limit; each new
                // successful setup queries the products again.
                establishConnection();
            }
        });
    }

    /**
     * Loads the stored profile picture URL into the right toolbar icon, falling back to the
     * personal_pic drawable when the stored value is empty.
     */
    private void setProfileImage()
    {
        String profilePicUrl = AppPreference.getStringPref( this, "PrefProfileImage", "profilePic" );

        // Both caches are cleared first so a changed picture at the same URL is fetched again
        // rather than served stale.
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
        if( !profilePicUrl.equals( "" ) )
        {
            // A localhost host name is rewritten to a fixed host before loading.
            profilePicUrl = profilePicUrl.replace( "localhost", "10.0.0.125" );
            imageLoader.displayImage( profilePicUrl, iv_toolbar_right, options );
        } else
        {
            iv_toolbar_right.setImageResource( R.mipmap.personal_pic );
        }
    }


    /**
     * Asks Play for the details of three consumable (INAPP) products in one request and shows
     * whichever come back.
     */
    private void getCoinListDetail()
    {

        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("bundle.coins.large")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("bundle.coins.medium")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("bundle.coins.small")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult, list) -> {
                    Common.ProgressDialogDismiss();
                    // The Handler posts to the main looper, so setCoinData and its RecyclerView
                    // work run on the UI thread; the post runs 2000 ms after the callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run() {
                            setCoinData(list);
                        }
                    }, 2000);

                }
        );
    }

    /**
     * An empty list leaves the RecyclerView without an adapter, so the screen stays blank;
     * otherwise a new adapter is attached on each call.
     */
    private void setCoinData(List<ProductDetails> coinPlanDetailsList) {
        if( coinPlanDetailsList.size() > 0 )
        {
            CoinListAdapter coinListAdapter = new CoinListAdapter( CoinListActivity.this, coinPlanDetailsList, this );
            coinRecyclerView.setAdapter( coinListAdapter );
        }
    }


    /**
     * Fetches the coin plans from the backend and passes them to parseJsonCoinPlanList.
     */
    private void callCoinPlanAPI()
    {
        // The dialog is closed in parseJsonCoinPlanList, in the catch block below or in the error
        // listener.
        Common.ProgressDialogShow( this, getString( R.string.please_wait ) );
        JsonObjectRequest coinPlanListRequest = new JsonObjectRequest( Request.Method.GET, "https://api.app-backend.example/api/coins-plan", null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse( JSONObject jsonObject )
            {
                try
                {
                    parseJsonCoinPlanList( jsonObject );
                } catch( Exception e )
                {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }
            }

        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse( VolleyError error )
            {
                System.out.println( "=-=-=-=-=-=-=-=-=-=-=-=-=" );

                Common.ProgressDialogDismiss();
            }
        } )
        {

            // Each request reads the stored login token at send time, so a token refreshed after
            // the request was built is still used.
            @Override
            public Map< String, String > getHeaders() throws AuthFailureError
            {
                String authTokenValue = AppPreference.getStringPref( CoinListActivity.this, "prefLoginToken", "accessToken" );
                HashMap< String, String > headers = new HashMap<>();
                headers.put( "User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0" );
                headers.put( "Authorization", "Bearer " + authTokenValue );
                return headers;
            }
        };
        // Timeout and retry policy come from Common; the request then goes onto the
        // application-wide Volley queue.
        Common.setVolleyConnectionTimeout( coinPlanListRequest );
        ApplicationClass.getInstance().getRequestQueue().add( coinPlanListRequest );
    }

    /**
     * Reads a coin-plan reply: when the message key is present, code "0" shows the message as a
     * toast; any other code turns each element of the response array into a CoinPlan with a
     * reformatted creation date.
     */
    private void parseJsonCoinPlanList( JSONObject response )
    {

        /*
         * using JSONObject fetching data from the received
         * JSON object.
         */

        try
        {
            Common.ProgressDialogDismiss();

            // contains() checks the whole serialized JSON, so the key also matches when it appears
            // only inside a nested value.
            if( response.toString().contains( Constant.JSON_KEY.MSG ) )
            {
                String message = response.getString( Constant.JSON_KEY.MSG );
                String code = response.getString( Constant.JSON_KEY.CODE );


                if( code.equals( "0" ) )
                {
                    Toast.makeText( CoinListActivity.this, message, Toast.LENGTH_LONG ).show();

                } else
                {

                    if( response.toString().contains( Constant.JSON_KEY.RESPONSE ) )
                    {

                        JSONArray jsonArray = response.getJSONArray( Constant.JSON_KEY.RESPONSE );
                        ArrayList< CoinPlan > coinPlanList = new ArrayList<>();
                        // Any missing key or unparsable date throws and abandons the rest of the
                        // loop through the outer catch.
                        for( int itemIndex = 0; itemIndex < jsonArray.length(); itemIndex++ )
                        {
                            String planCreatedDate = jsonArray.getJSONObject( itemIndex ).getString( "created_at" );

                            // Parsing uses the device default locale and time zone; parse(String)
                            // stops after the seconds field and ignores any trailing text such as
                            // fractions or a zone suffix.
                            Date createdDate = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" ).parse( planCreatedDate );

                            // Output pattern gives a short month name, a two-digit day and the
                            // full year.
                            SimpleDateFormat format = new SimpleDateFormat( "MMM dd, yyyy" );

                            String date = format.format( createdDate );

                            CoinPlan coinPlan = new CoinPlan();
                            coinPlan.setId( jsonArray.getJSONObject( itemIndex ).getString( "id" ) );
                            coinPlan.setDescription( jsonArray.getJSONObject( itemIndex ).getString( "description" ) );
                            coinPlan.setName( jsonArray.getJSONObject( itemIndex ).getString( "name" ) );
                            coinPlan.setAmount( jsonArray.getJSONObject( itemIndex ).getString( "amount" ) );
                            coinPlan.setCoins( jsonArray.getJSONObject( itemIndex ).getString( "coins" ) );

                            coinPlan.setCreatedAt( date );

                            coinPlanList.add( coinPlan );

                        }


                    }
                }
            }
        } catch( Exception e )
        {
            Common.ProgressDialogDismiss();
            e.printStackTrace();
        }
    }

    /**
     * Required by ItemTouchListener; CoinListAdapter never calls it, only onPurchaseClick.
     */
    @Override
    public void onItemClick( ProductDetails productDetails )
    {

    }

    /**
     * Starts the Play purchase sheet for the one tapped product; the outcome does not return here
     * but to the listener set in initializeBillingClient.
     */
    @Override
    public void onPurchaseClick(ProductDetails productDetails) {


        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );


        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        mBillingClient.launchBillingFlow( CoinListActivity.this, billingFlowParams );

    }

    /**
     * Consumes the purchase so the same bundle can be bought again, and on success reports it to
     * the backend.
     */
    void handlePurchase(Purchase purchase)
    {
        Log.d("-handlePurchase--","handlePurchase");

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener()
        {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken)
            {
                // A non-OK consume result ends the flow here: no field is updated and the backend
                // is not called.
                if( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK )
                {
                    // Handle the success of the consume operation.

                    CoinListActivity.this.purchaseToken = purchaseToken;
                    // Only the first product id is sent, since each launched flow holds a single
                    // product.
                    productId = purchase.getProducts().get( 0 );
                    Log.e("-purchaseToken--",CoinListActivity.this.purchaseToken);
                    Log.e("-productId--",productId);

                    // Switches to the UI thread because the steps below show a toast or a progress
                    // dialog.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // replace() removes every occurrence of the marker text, leaving the
                            // rest of the token unchanged.
                            if(CoinListActivity.this.purchaseToken.contains("Purchase. Json:")) {
                                CoinListActivity.this.purchaseToken = CoinListActivity.this.purchaseToken.replace("Purchase. Json:", "");
                            }
                            // With no connection the user sees a toast and nothing is sent.
                            if( mConnectionDetector.isConnectingToInternet() )
                            {
                                callUserSubscribe(CoinListActivity.this.purchaseToken, productId);
                            }
                            else
                            {
                                Common.showToast(CoinListActivity.this, getString(R.string.please_check_internet));
                            }
                        }
                    });
                }
            }
        };

        mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * Posts the purchase token and product id with the user id and language to the backend; on
     * success it fetches the wallet balance, and on an HTTP error it shows the server's message.
     */
    final void callUserSubscribe( String purchaseToken, String productId )
    {
        Common.ProgressDialogShow( CoinListActivity.this, getString( R.string.please_wait ) );
        Map< String, String > postParam = new HashMap<>();

        String mainSettingLanguage = AppPreference.getStringPref( CoinListActivity.this, "prefMainSettingLanguage", "mainSettingLaunage" );
        String pref_local = AppPreference.getStringPref( CoinListActivity.this, "prefLanguage", "languageSelected" );
        String userID = AppPreference.getStringPref( CoinListActivity.this, "prefUserId", "userid" );

        // When the main-setting language is "ar", the sent language is flipped: a selected "en" is
        // sent as "ar" and any other value as "en"; e.g. main "ar" with selected "ar" sends "en".
        // Otherwise the selected value is sent unchanged.
        if(mainSettingLanguage.equals("ar")) {
            if (pref_local.equals("en")) {
                pref_local = "ar";
            } else {
                pref_local = "en";
            }
        }

        postParam.put("lang", pref_local );
        postParam.put("user_id", userID );


        postParam.put("purchaseToken",purchaseToken);
        postParam.put("productId",productId);

        Log.d("SUB_LOG", String.valueOf(postParam));
        JSONObject jsonObject = new JSONObject( postParam );

        JsonObjectRequest submitDataRequest = new JsonObjectRequest( Request.Method.POST, "https://api.app-backend.example/api/google-coin-purchase", jsonObject, new Response.Listener< JSONObject >()
        {
            @Override
            public void onResponse( JSONObject response )
            {
                try
                {
                    // The reply body is not read; any success response leads to a balance refresh,
                    // and that request's dialog and callbacks close the one shown above.
                    getWalletBalance();
                }

                catch( Exception e )
                {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse( VolleyError error )
            {
                // Only errors that carry an HTTP response have a body to parse; a timeout or lost
                // connection just closes the dialog.
                if( error.networkResponse != null )
                {
                    NetworkResponse networkResponse = error.networkResponse;
                    try
                    {
                        // The error body is decoded with the platform default charset and must be
                        // a JSON object, or the catch below swallows it.
                        JSONObject errorObject = new JSONObject( new String( networkResponse.data ) );
                        if( errorObject.toString().contains( Constant.JSON_KEY.MSG ) )
                        {
                            String message = errorObject.getString( Constant.JSON_KEY.MSG );
                            String errorStatusCode = errorObject.getString( Constant.JSON_KEY.CODE );
                            Log.d( "message", message + " " + errorStatusCode );
                            Common.showToast( CoinListActivity.this, message );
                        }
                    } catch( Exception e )
                    {
                        e.printStackTrace();
                    }
                }
                Common.ProgressDialogDismiss();
            }
        } )
        {

            @Override
            public Map< String, String > getHeaders() throws AuthFailureError
            {
                String authTokenValue = AppPreference.getStringPref( CoinListActivity.this, "prefLoginToken", "accessToken" );
                HashMap< String, String > headers = new HashMap<>();
                headers.put( "User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0" );
                headers.put( "Authorization", "Bearer " + authTokenValue );
                return headers;
            }
        };
        Common.setVolleyConnectionTimeout( submitDataRequest );
        ApplicationClass.getInstance().getRequestQueue().add( submitDataRequest );

    }

    /**
     * Fetches the user's current coin balance and saves it in preferences; this screen does not
     * display it.
     */
    private void getWalletBalance()
    {
        Common.ProgressDialogShow( CoinListActivity.this, getString( R.string.please_wait ) );
        Map< String, String > postParam = new HashMap<>();

        String userID = AppPreference.getStringPref( CoinListActivity.this, "prefUserId", "userid" );
        String mainSettingLanguage = AppPreference.getStringPref( CoinListActivity.this, "prefMainSettingLanguage", "mainSettingLaunage" );
        String pref_local = AppPreference.getStringPref( CoinListActivity.this, "prefLanguage", "languageSelected" );

        // The same language flip as in callUserSubscribe.
        if( mainSettingLanguage.equals( "ar" ) )
        {
            if( pref_local.equals( "en" ) )
            {
                pref_local = "ar";
            } else
            {
                pref_local = "en";
            }
        }
        postParam.put( "lang", pref_local );
        postParam.put( "user_id", userID );

        JSONObject jsonObject = new JSONObject( postParam );

        // This Volley constructor has no method argument and uses POST because a body is passed,
        // GET only when the body is null.
        JsonObjectRequest walletBalanceJsonObjectRequest = new JsonObjectRequest(  "https://api.app-backend.example/api/wallet-balance", jsonObject, new Response.Listener< JSONObject >()
        {
            @Override
            public void onResponse( JSONObject response )
            {
                try
                {
                    Common.ProgressDialogDismiss();
                    if( response.toString().contains( Constant.JSON_KEY.MSG ) )
                    {
                        String message = response.getString( Constant.JSON_KEY.MSG );
                        String code = response.getString( Constant.JSON_KEY.CODE );

                        if( code.equals( "0" ) )
                        {
                            Common.showToast( CoinListActivity.this, message );

                        } else
                        {
                            // getString returns the JSON text of a nested object as well as a
                            // plain string, so the response value parses here in either form.
                            String walletBalance = new JSONObject( response.getString( Constant.JSON_KEY.RESPONSE ) ).getString( "balance" );
                            AppPreference.setStringPref( CoinListActivity.this, "prefWalletBalance", "walletBalance", walletBalance );

                        }
                    }
                } catch( Exception e )
                {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse( VolleyError error )
            {

                // Common handles the error only when a server response exists; in every case the
                // dialog is then closed.
                if( error.networkResponse != null )
                {
                    Common.handleSubErrorResponse( error, CoinListActivity.this );
                }

                Common.ProgressDialogDismiss();
            }
        } )
        {
            @Override
            public Map< String, String > getHeaders() throws AuthFailureError
            {
                String authTokenValue = AppPreference.getStringPref( CoinListActivity.this, "prefLoginToken", "accessToken" );
                HashMap< String, String > headers = new HashMap<>();
                headers.put( "User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0" );
                headers.put( "Authorization", "Bearer " + authTokenValue );
                return headers;
            }
        };
        Common.setVolleyConnectionTimeout( walletBalanceJsonObjectRequest );
        ApplicationClass.getInstance().getRequestQueue().add( walletBalanceJsonObjectRequest );

    }

    /**
     * Delegates straight to the default back handling, which finishes the screen.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onClick( View view )
    {
        // Only the left icon acts; the right one has the listener registered but no branch here,
        // and it is hidden anyway.
        if( view == iv_toolbar_left )
        {
            finish();
        }
    }
}
