/*
 * Binds a list of events to checkbox rows that show each event's title and date. The ticked event
 * ids are kept in the static selectedEventIdsArrayList, not in the event objects.
 * onCreateViewHolder inflates a row, and onBindViewHolder fills it and replaces the checkbox
 * listener. That listener finds its event again through the position stored as the checkbox tag.
 * The id list is read at bind time to set each checkbox, so ticks survive row recycling and
 * rebinds.
 */
package com.altador.search;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altador.R;
import com.altador.classes.EventListClass;

import java.util.ArrayList;

public class EventsListAdapter extends RecyclerView.Adapter<EventsListAdapter.CustomViewHolder> {

    private Context context = null;
    /**
     * Held by reference from the constructor, so rows and the listener read whatever the caller's
     * list holds at that moment; changes to it only show after a notify call.
     */
    ArrayList<EventListClass> aEventArrayList = new ArrayList<>();
    Typeface typeFaceLight, typeFaceMidium, typeFaceBold;
    EventListActivity eventListActivity;
    /**
     * Static, so the checked ids are shared by every instance of this adapter and outlive it.
     * EventListActivity empties it on each opening; a row shows checked exactly when its id is here.
     */
    public static ArrayList<String> selectedEventIdsArrayList = new ArrayList<>();

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rr_main;
        private CheckBox chk_section_name;
        private TextView tv_section_name, tv_event_date;

        public CustomViewHolder(View view) {
            super(view);
            this.chk_section_name = view.findViewById(R.id.chk_section_name);
            this.tv_section_name = view.findViewById(R.id.tv_section_name);
            this.tv_event_date = view.findViewById(R.id.tv_event_date);
            this.rr_main = view.findViewById(R.id.rr_main);
        }
    }

    public EventsListAdapter(EventListActivity eventListActivity, Context context, ArrayList<EventListClass> aEventArrayList) {
        this.context = context;
        this.aEventArrayList = aEventArrayList;
        this.eventListActivity = eventListActivity;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the XML are not applied; the
        // view type is stored as the view's tag.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_list_checkbox_item, null);
        CustomViewHolder holder = new CustomViewHolder(view);
        view.setTag(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // The three faces are loaded from assets on every bind; the light face is the one set on
        // the title and date.
        typeFaceLight = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Lt.ttf");
        typeFaceMidium = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Md.ttf");
        typeFaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/Euclid_Circular_B_Bd.ttf");

        holder.tv_section_name.setTypeface(typeFaceLight);
        holder.tv_event_date.setTypeface(typeFaceLight);

        EventListClass currentEventListData = aEventArrayList.get(position);

        String id = currentEventListData.getId();
        String name = currentEventListData.getTitle();
        String date = currentEventListData.getDate();
        // Checked state comes only from the static id list, not from the event object, so an id
        // ticked earlier shows ticked whenever a row with that id is bound again.
        Boolean isSelected = selectedEventIdsArrayList.contains(id);

        holder.tv_section_name.setText(name);
        holder.tv_event_date.setText(date);

        // The position tag lets the listener find the event for this checkbox; it is rewritten on
        // every bind, so a recycled checkbox always maps to its current row.
        holder.chk_section_name.setTag(position);

        // The previous listener is removed before setChecked, and the new one set after it, so
        // binding neither adds nor removes ids. Only the static id list records a toggle.
        holder.chk_section_name.setOnCheckedChangeListener(null);
        holder.chk_section_name.setChecked(isSelected);
        holder.chk_section_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The id is appended on each change from unchecked to checked. The box was
                    // bound unchecked only when the id was absent, so one toggle adds it once.
                    String strId = aEventArrayList.get(Integer.parseInt(buttonView.getTag().toString())).getId();
                    selectedEventIdsArrayList.add(strId);
                } else {
                    String strId = aEventArrayList.get(Integer.parseInt(buttonView.getTag().toString())).getId();

                    // indexOf finds only the first copy; -1 means the id is not in the list, and
                    // the guard skips remove(-1), which would throw.
                    int removeIndex = selectedEventIdsArrayList.indexOf(strId);
                    if (removeIndex != -1) {
                        selectedEventIdsArrayList.remove(removeIndex);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return (null != aEventArrayList ? aEventArrayList.size() : 0);
    }

}
