/*
 * Shows filter sections as rows, each with its own checkbox, name, total count and a nested list
 * of its decisions. It keeps section and decision flags consistent in both directions. Ticking a
 * section row sets every decision in it to the same state, and a decision change reported by the
 * nested adapter recomputes the section flag. Each bind stamps the section's decisions with the
 * section position and builds a fresh FilterDrawerDicisionListAdapter whose listener is this
 * adapter. After either kind of change the whole section list is passed to SetItemClickListener.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altador.R;
import com.altador.classes.SearchDataClass;

import java.util.ArrayList;

public class FilterDrawerSectionListAdapter extends RecyclerView.Adapter<FilterDrawerSectionListAdapter.CustomViewHolder> implements
        FilterDrawerDicisionListAdapter.DecisionCheckChangeListener {

    private Context context = null;
    /**
     * Held by reference; the flags set here change the caller's objects directly.
     */
    ArrayList<SearchDataClass> filterDrawerList = new ArrayList<>();
    Typeface typeFaceLight, typeFaceMidium, typeFaceBold;
    SearchResultListActivity searchResultListActivity;
    SetItemClickListener setItemClickListener;

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rr_main;
        private CheckBox chk_section_name;
        private TextView tv_section_name, tvDocCount;
        private RecyclerView rv_filter_checkbox_dicision;

        public CustomViewHolder(View view) {
            super(view);
            this.chk_section_name = view.findViewById(R.id.chk_section_name);
            this.tv_section_name = view.findViewById(R.id.tv_section_name);
            this.rr_main = view.findViewById(R.id.rr_main);
            this.rv_filter_checkbox_dicision = view.findViewById(R.id.rv_filter_checkbox_dicision);
            this.tvDocCount = view.findViewById(R.id.tvDocCount);
        }
    }

    public FilterDrawerSectionListAdapter(SearchResultListActivity searchResultListActivity, Context context,
                                          ArrayList<SearchDataClass> filterDrawerList, SetItemClickListener setItemClickListener) {
        this.context = context;
        this.filterDrawerList = filterDrawerList;
        this.searchResultListActivity = searchResultListActivity;
        this.setItemClickListener = setItemClickListener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_section, null);
        CustomViewHolder holder = new CustomViewHolder(view);
        view.setTag(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        typeFaceLight = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        typeFaceMidium = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Md.ttf");
        typeFaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");

        final SearchDataClass currentSectionListData = filterDrawerList.get(position);
        String strName = currentSectionListData.getSectionName();
        Boolean bSelected = currentSectionListData.getSectionSelected();
        String strTotalCount = currentSectionListData.getSectionTotalCount();

        holder.tv_section_name.setTypeface(typeFaceLight);
        holder.tvDocCount.setText(strTotalCount);
        // A new layout manager and nested adapter are set on each bind, so a recycled row never
        // keeps the decisions of the section it showed before.
        holder.rv_filter_checkbox_dicision.setLayoutManager(new LinearLayoutManager(context));
        holder.tv_section_name.setText(strName);
        holder.chk_section_name.setChecked(bSelected);

        // The section position is stored on each decision so onDecisionCheckChanged can find the
        // parent section from the decision alone; getDecisionList must not be null for this and
        // the later loops.
        for (int i = 0; i < currentSectionListData.getDecisionList().size(); i++) {
            currentSectionListData.getDecisionList().get(i).setSectionPosition(position);
        }

        FilterDrawerDicisionListAdapter filterDrawerDicisionListAdapter = new FilterDrawerDicisionListAdapter(searchResultListActivity, context,
                currentSectionListData.getDecisionList(), this);
        holder.rv_filter_checkbox_dicision.setAdapter(filterDrawerDicisionListAdapter);

        holder.rr_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A section tap sets every decision to the section's new state; for example,
                // unticking a section with three ticked decisions unticks all three.
                if (holder.chk_section_name.isChecked()) {
                    holder.chk_section_name.setChecked(false);
                } else {
                    holder.chk_section_name.setChecked(true);
                }
                for (int i = 0; i < currentSectionListData.getDecisionList().size(); i++) {
                    currentSectionListData.getDecisionList().get(i).setDecisionSelected(holder.chk_section_name.isChecked());
                }

                currentSectionListData.setSectionSelected(holder.chk_section_name.isChecked());
                // The object goes back into the slot it was bound from; the flags were set on that
                // same object, so the list already holds them while that slot still holds it.
                filterDrawerList.set(position, currentSectionListData);
                // Only the nested list is redrawn here, so the row's own checkbox keeps the state
                // set by the toggle.
                filterDrawerDicisionListAdapter.notifyDataSetChanged();
                // The listener receives the whole section list, not just the changed section.
                setItemClickListener.onItemClick(filterDrawerList);

            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != filterDrawerList ? filterDrawerList.size() : 0);
    }

    @Override
    public void onDecisionCheckChanged(SearchDataClass decisionData, Boolean isSelected) {
        // On an untick, every decision in the section whose id equals the reported one is cleared,
        // and then the section flag is recomputed.
        if (!isSelected) {
            for (int j = 0; j < filterDrawerList.get(decisionData.getSectionPosition()).getDecisionList().size(); j++) {
                if (filterDrawerList.get(decisionData.getSectionPosition()).getDecisionList().get(j).getDecisionId()
                        .equals(decisionData.getDecisionId())) {
                    filterDrawerList.get(decisionData.getSectionPosition()).getDecisionList().get(j).setDecisionSelected(false);
                }
            }

            // The section stays ticked if any decision is ticked. For example, with A unticked and
            // B ticked, i=0 sets the flag false, then i=1 sets it true and breaks. With no
            // decisions the loop does not run and the flag keeps its old value.
            for (int i = 0; i < filterDrawerList.get(decisionData.getSectionPosition()).getDecisionList().size(); i++) {
                if (filterDrawerList.get(decisionData.getSectionPosition()).getDecisionList().get(i).getDecisionSelected()) {
                    filterDrawerList.get(decisionData.getSectionPosition()).setSectionSelected(true);
                    break;
                } else {
                    filterDrawerList.get(decisionData.getSectionPosition()).setSectionSelected(false);
                }
            }
        } else {
            // One ticked decision is enough to tick the section, so the other decisions are not
            // checked.
            filterDrawerList.get(decisionData.getSectionPosition()).setSectionSelected(true);
        }
        // The full redraw rebinds every section row, which re-stamps the positions and builds new
        // nested adapters from the updated objects.
        notifyDataSetChanged();
        setItemClickListener.onItemClick(filterDrawerList);
    }

    /**
     * Implemented by the owner of this adapter to receive the whole section list after each
     * change.
     */
    interface SetItemClickListener {
        void onItemClick(ArrayList<SearchDataClass> filterDrawerList);
    }
}
