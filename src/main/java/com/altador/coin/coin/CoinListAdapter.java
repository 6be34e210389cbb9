/*
 * Binds the Play product details for the coin bundles to list rows, showing a shortened title and
 * the formatted price, and forwards a tap on a row's purchase button to the ItemTouchListener,
 * which is CoinListActivity.
 */
package com.altador.coin.coin;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.altador.R;
import com.altador.util.AppPreference;

import java.util.ArrayList;
import java.util.List;

class CoinListAdapter extends RecyclerView.Adapter< CoinListViewHolder >
{
    LayoutInflater inflater;
    /**
     * Replaced by the list passed to the constructor; the list object is shared, not copied.
     */
    List< ProductDetails > coinList = new ArrayList<>();
    String mainSettinglanguage = "";
    Context context;
    View view;
    Typeface typeFaceLight, typeFaceBold;

    BillingClient mBillingClient;

    /**
     * Callbacks into the hosting screen; only onPurchaseClick is called from this adapter.
     */
    public interface ItemTouchListener
    {
        void onItemClick( ProductDetails productDetails );

        void onPurchaseClick(ProductDetails productDetails);

    }

    ItemTouchListener itemTouchListener;

    public CoinListAdapter( Context context, List<ProductDetails> coinList, ItemTouchListener itemTouchListener )
    {
        this.context = context;
        this.coinList = coinList;

        this.inflater = LayoutInflater.from( context );
        this.itemTouchListener = itemTouchListener;
    }

    @Override
    public CoinListViewHolder onCreateViewHolder( ViewGroup viewGroup, final int viewType )
    {
        mainSettinglanguage = AppPreference.getStringPref( context, "prefMainSettingLanguage", "mainSettingLaunage" );

        // Both branches inflate the same layout, so the stored language does not change the row.
        if( mainSettinglanguage != null && mainSettinglanguage.equals( "ar" ) )
        {
            view = LayoutInflater.from( viewGroup.getContext() )
                    .inflate( R.layout.item_coin_list, viewGroup, false );

        } else
        {
            view = LayoutInflater.from( viewGroup.getContext() )
                    .inflate( R.layout.item_coin_list, viewGroup, false );
        }


        return new CoinListViewHolder( view );
    }

    @Override
    public void onBindViewHolder( final CoinListViewHolder holder, int position )
    {
        // Both fonts are loaded from assets on each bind.
        typeFaceLight = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        typeFaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");

        String title = coinList.get(position).getTitle();
        String[] singleWords = title.split(" ");
        // Keeps the first two space-separated words, so the title needs at least two; e.g. "100
        // Coins (App)" becomes "100 Coins".
        String shortTitle = singleWords[0].concat(" ").concat(singleWords[1]);

        holder.tv_coin_txt.setTypeface(typeFaceBold);
        holder.tv_coin_date.setTypeface(typeFaceLight);
        holder.txtAmount.setTypeface(typeFaceBold);
        holder.txtAmount.setText(shortTitle);

        // Reads the one-time purchase offer, which in-app products queried as INAPP provide.
        final String amount = coinList.get( position ).getOneTimePurchaseOfferDetails().getFormattedPrice();

        holder.tv_coin_txt.setText( amount );

        // The position is stored as a tag and read back on click, so the click resolves the
        // product from coinList at that index.
        holder.btn_purchase.setTag( position );
        holder.btn_purchase.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                itemTouchListener.onPurchaseClick(coinList.get(Integer.parseInt(v.getTag().toString())));

            }
        } );
    }

    @Override
    public int getItemCount()
    {
        return coinList.size();
    }
}
