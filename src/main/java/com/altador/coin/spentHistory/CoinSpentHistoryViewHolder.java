package com.altador.coin.spentHistory;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.altador.R;

/**
 * Holds one spent row's text views, including the detail view for the title, and its root layout,
 * each found once when the holder is created.
 */
class CoinSpentHistoryViewHolder extends RecyclerView.ViewHolder {

    AppCompatTextView tv_coin_txt, tv_coin_date, txtAmount, tv_coin_detail;
    RelativeLayout cl_root;


    public CoinSpentHistoryViewHolder(View itemView) {
        super(itemView);

        // These ids must exist in item_coin_spent_list; a missing one leaves its field null when
        // onBindViewHolder sets text.
        tv_coin_txt = itemView.findViewById(R.id.tv_coin_txt);
        tv_coin_date = itemView.findViewById(R.id.tv_coin_date);
        txtAmount = itemView.findViewById(R.id.txtAmount);
        tv_coin_detail = itemView.findViewById(R.id.tv_coin_detail);
        cl_root = itemView.findViewById(R.id.cl_root);


    }

}
