/*
 * Holds the views of one item_coin_list row, looked up once, so that CoinListAdapter's bind step
 * can set text, fonts and the purchase click handler without searching the row again.
 */
package com.altador.coin.coin;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.altador.R;

class CoinListViewHolder extends RecyclerView.ViewHolder
{
    Button btn_purchase;
    /**
     * Receives the formatted price from the adapter.
     */
    AppCompatTextView tv_coin_txt;
    AppCompatTextView tv_coin_date, txtAmount;
    /**
     * Looked up here but not used by CoinListAdapter.
     */
    RelativeLayout cl_root;

    public CoinListViewHolder( View itemView )
    {
        super( itemView );
        tv_coin_txt = itemView.findViewById( R.id.tv_coin_txt );
        tv_coin_date = itemView.findViewById( R.id.tv_coin_date );
        txtAmount = itemView.findViewById( R.id.txtAmount );
        cl_root = itemView.findViewById( R.id.cl_root );
        btn_purchase = itemView.findViewById( R.id.btn_purchase );

    }
}
