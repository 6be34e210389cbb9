/*
 * Shows the decisions of one filter section as checkbox rows with a name and a document count, and
 * keeps each row's tick in its SearchDataClass object. A tap on the row toggles the checkbox,
 * copies the new state into the object, reports it through DecisionCheckChangeListener and then
 * redraws this list. Here the listener is FilterDrawerSectionListAdapter, which uses the
 * decision's stored section position to update the section flag.
 */
package com.altador.search;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altador.R;
import com.altador.classes.SearchDataClass;

import java.util.ArrayList;

public class FilterDrawerDicisionListAdapter extends RecyclerView.Adapter<FilterDrawerDicisionListAdapter.CustomViewHolder> {

    private Context context = null;
    ArrayList<SearchDataClass> decisionArrayList = new ArrayList<>();
    Typeface typeFaceLight, typeFaceMidium, typeFaceBold;
    SearchResultListActivity searchResultListActivity;
    private DecisionCheckChangeListener decisionCheckChangeListener;

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rr_main;
        private CheckBox chk_section_name;
        private TextView tvDocCount, tv_section_name;

        public CustomViewHolder(View view) {
            super(view);
            this.chk_section_name = view.findViewById(R.id.chk_section_name);
            this.tv_section_name = view.findViewById(R.id.tv_section_name);
            this.tvDocCount = view.findViewById(R.id.tvDocCount);
            this.rr_main = view.findViewById(R.id.rr_main);
        }
    }

    /**
     * The list is kept by reference, so the selection flags set here are seen by the owner of the
     * list, such as the section adapter.
     */
    public FilterDrawerDicisionListAdapter(SearchResultListActivity searchResultListActivity, Context context,
                                           ArrayList<SearchDataClass> decisionArrayList, DecisionCheckChangeListener
                                                   decisionCheckChangeListener) {
        this.context = context;
        this.decisionArrayList = decisionArrayList;
        this.searchResultListActivity = searchResultListActivity;
        this.decisionCheckChangeListener = decisionCheckChangeListener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_checkbox_item, null);
        CustomViewHolder holder = new CustomViewHolder(view);
        view.setTag(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        typeFaceLight = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        typeFaceMidium = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Md.ttf");
        typeFaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");

        final SearchDataClass currentDecisionListData = decisionArrayList.get(position);

        String strName = currentDecisionListData.getDecisionName();
        // setChecked unboxes this flag, so getDecisionSelected must not return null.
        Boolean bSelected = currentDecisionListData.getDecisionSelected();

        holder.tv_section_name.setTypeface(typeFaceLight);

        holder.chk_section_name.setChecked(bSelected);
        holder.tv_section_name.setText(strName);
        // Appending "" hands setText a String, so the count is shown as text.
        holder.tvDocCount.setText(currentDecisionListData.getDocCount() + "");

        // The toggle is driven by a click on the row container; this adapter sets no change
        // listener on the checkbox itself.
        holder.rr_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.chk_section_name.isChecked()) {
                    holder.chk_section_name.setChecked(false);
                } else {
                    holder.chk_section_name.setChecked(true);
                }

                // The state is read back from the checkbox after the flip, so the object, the
                // callback and the redraw all see the same value.
                currentDecisionListData.setDecisionSelected(holder.chk_section_name.isChecked());
                // The callback runs before this adapter's redraw, so the parent can update the
                // section flags first.
                decisionCheckChangeListener.onDecisionCheckChanged(currentDecisionListData,
                        holder.chk_section_name.isChecked());
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != decisionArrayList ? decisionArrayList.size() : 0);
    }

    public interface DecisionCheckChangeListener {
        /**
         * Receives the decision object, already updated, together with its new checked state.
         */
        void onDecisionCheckChanged(SearchDataClass searchDataClass, Boolean bIsChecked);
    }
}
