/*
 * Binds the CoinSpentPlan list built by CoinSpentHistoryActivity into rows of
 * item_coin_spent_list, one per entry. onCreateViewHolder inflates a row into
 * CoinSpentHistoryViewHolder, and onBindViewHolder fills its cached views with author name, title,
 * formatted date and a negative coin amount.
 */
package com.altador.coin.spentHistory;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.altador.R;
import com.altador.classes.CoinSpentPlan;
import com.altador.util.AppPreference;

import java.util.ArrayList;

class CoinSpentHistoryListAdapter extends RecyclerView.Adapter<CoinSpentHistoryViewHolder> {
    LayoutInflater inflater;
    ArrayList<CoinSpentPlan> coinSpentList = new ArrayList<>();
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
    public CoinSpentHistoryListAdapter(Context context, ArrayList<CoinSpentPlan> list) {
        this.context = context;
        this.coinSpentList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CoinSpentHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The main setting language is read again each time a new row holder is made.
        mainSettinglanguage = AppPreference.getStringPref(context, "prefMainSettingLanguage", "mainSettingLaunage");

        if (mainSettinglanguage != null && mainSettinglanguage.equals("ar")) {
            // attachToRoot is false so the row gets layout params from parent while the
            // RecyclerView does the attaching.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_spent_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_spent_list, parent, false);
        }

        return new CoinSpentHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CoinSpentHistoryViewHolder holder, final int position) {
        // Both fonts are loaded from assets on every bind, so scrolling reads them again for each
        // row shown.
        typeFaceLight = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        typeFaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");
        holder.tv_coin_txt.setTypeface(typeFaceBold);
        holder.tv_coin_date.setTypeface(typeFaceLight);
        holder.txtAmount.setTypeface(typeFaceBold);
        // Spent coins get a leading minus sign: a stored "20" shows as "-20".
        holder.txtAmount.setText("-" + coinSpentList.get(position).getCoins_spent());
        // The bold main line shows the author name, while the title goes to the separate detail
        // view below.
        holder.tv_coin_txt.setText(coinSpentList.get(position).getAuthor_name());
        holder.tv_coin_date.setText(coinSpentList.get(position).getPurchase_date());
        holder.tv_coin_detail.setText(coinSpentList.get(position).getTitle());

    }


    @Override
    public int getItemCount() {
        return coinSpentList.size();
    }


    public interface ItemTouchListener {
        void onItemClick(SkuDetails item);
    }


}
