/*
 * Binds the CoinHistoryPlan list built by CoinPurchaseHistoryActivity into rows of
 * item_coin_history_list, one per entry. onCreateViewHolder inflates a row and wraps it in
 * CoinPurchaseHistoryViewHolder, whose cached views onBindViewHolder fills with plan name,
 * formatted date and a signed coin amount.
 */
package com.altador.coin.purchaseHistory;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.altador.R;
import com.altador.classes.CoinHistoryPlan;
import com.altador.util.AppPreference;

import java.util.ArrayList;

class CoinPurchaseHistoryListAdapter extends RecyclerView.Adapter<CoinPurchaseHistoryViewHolder> {
    LayoutInflater inflater;
    ArrayList<CoinHistoryPlan> coinHistoryList = new ArrayList<>();
    ItemTouchListener itemTouchListener;
    String mainSettinglanguage = "";
    Context context;
    View view;
    Typeface typeFaceLight;
    Typeface typeFaceBold;

    /**
     * Keeps the caller's list reference rather than a copy, so getItemCount follows that list's
     * size.
     */
    public CoinPurchaseHistoryListAdapter(Context context, ArrayList<CoinHistoryPlan> list) {
        this.context = context;
        this.coinHistoryList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CoinPurchaseHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The main setting language is read again for each new row holder.
        mainSettinglanguage = AppPreference.getStringPref(context, "prefMainSettingLanguage", "mainSettingLaunage");

        if (mainSettinglanguage != null && mainSettinglanguage.equals("ar")) {
            // Passing parent with attachToRoot false gives the row its layout params while leaving
            // attachment to the RecyclerView.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_history_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_history_list, parent, false);
        }

        return new CoinPurchaseHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CoinPurchaseHistoryViewHolder holder, final int position) {
        // Both fonts are loaded from assets on every bind, so each row shown while scrolling reads
        // them again.
        typeFaceLight = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        typeFaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");
        holder.tv_coin_txt.setTypeface(typeFaceBold);
        holder.tv_coin_date.setTypeface(typeFaceLight);
        holder.txtAmount.setTypeface(typeFaceBold);
        // The coin count gets a leading plus sign: a stored "50" shows as "+50".
        holder.txtAmount.setText("+" + coinHistoryList.get(position).getCoins());
        holder.tv_coin_txt.setText(coinHistoryList.get(position).getPlan_name());
        // created_at was already re-formatted by the activity, so it is shown as is.
        holder.tv_coin_date.setText(coinHistoryList.get(position).getCreated_at());

    }


    @Override
    public int getItemCount() {
        return coinHistoryList.size();
    }


    public interface ItemTouchListener {
        void onItemClick(SkuDetails item);
    }


}
