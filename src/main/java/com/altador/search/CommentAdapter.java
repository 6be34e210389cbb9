/*
 * Shows a list of comments in a RecyclerView. Each row is either unlocked, with text, a like
 * count, edit, reply and like actions and a nested list of replies, or locked behind a
 * confirmation that asks to view it. onCreateViewHolder picks a left-to-right or Arabic layout,
 * and onBindViewHolder hands each item to CommentHolder.bind. Every tap is reported through
 * ItemTouchListener, with the comment id parsed to an int and the row position read back from the
 * view's tag. checkEditCommentAllowed gates the edit icon at bind time and again at tap time, and
 * updateComment, setList and updateList change the held list in place and notify the adapter.
 */
package com.altador.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altador.R;
import com.altador.classes.CommentListClass;
import com.altador.util.AppPreference;
import com.altador.util.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class CommentAdapter extends RecyclerView.Adapter  {

    private Context mContext;
    /**
     * The same list object the caller passed in, not a copy, so the in-place changes made by
     * updateComment and setList are also seen by the caller.
     */
    private ArrayList<CommentListClass> mCommentList;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Receives every row action; the replies adapter built in bind gets this same instance.
     */
    ItemTouchListener itemTouchListener;

    /**
     * Callbacks for row taps. The int ids are the comment's string id parsed with
     * Integer.parseInt, so a non-numeric id throws NumberFormatException at tap time. pos is the
     * adapter position the row was last bound at.
     */
    public interface ItemTouchListener {
        void onViewComment(String commentId);
        void onReplyClick(int commentId, int pos);
        void onLikeClick(int commentId, int pos);
        void  onEditClick(int commentId,int pos,String comment ,String time);
    }

    public CommentAdapter(Context context, ArrayList<CommentListClass> commentList, ItemTouchListener itemTouchListener) {
        mContext = context;
        this.mCommentList = commentList;
        // Create global configuration and initialize ImageLoader with this config
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        this.itemTouchListener = itemTouchListener;
        // Built once here and reused for every avatar load, with the default person picture passed
        // in.
        options = Common.getRoundedCornerDisplayImageOptions(mContext, R.mipmap.personal_pic,150);
    }

    // Gets the number of comments in the list
    @Override
    public int getItemCount() {
        return mCommentList.size();
    }

    // Inflates the item views, using the Arabic layout when Arabic is selected
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Read on every holder creation, so a language change affects newly inflated rows while
        // holders already created keep their layout.
        String languageCode =  AppPreference.getStringLangaugePref(mContext, "prefLanguage", "languageSelected");
        if (languageCode != null && languageCode.equals("ar")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_ar, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments, parent, false);
        }
        return new CommentHolder(view);
    }

    // Binds each comment in the ArrayList to a view
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentListClass commentListClass = mCommentList.get(position);
        ((CommentHolder) holder).bind(commentListClass, position);
    }

    /**
     * Asks whether to view a locked comment. Yes passes the comment's string id to onViewComment,
     * No only dismisses, and any other button value does nothing.
     */
    public void showCoinAlert(final String id) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        itemTouchListener.onViewComment(id);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.comment_view)).setPositiveButton(mContext.getString(R.string.yes), dialogClickListener)
                .setNegativeButton(mContext.getString(R.string.no), dialogClickListener).show();

    }


    // Stores and recycles views as they are scrolled off screen
    private class CommentHolder extends RecyclerView.ViewHolder {
        TextView tv_comment;
        TextView tv_like,tv_userName,tv_reply,tv_edit;
        ImageView iv_userImage,iv_comment_lock,iv_like,iv_edit;
        LinearLayout ll_comment_action;
        RelativeLayout rl_comment_lock;
        RecyclerView rv_replies;

        CommentHolder(View itemView) {
            super(itemView);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            iv_userImage = itemView.findViewById(R.id.iv_userImage);
            tv_like = itemView.findViewById(R.id.tv_like);
            rv_replies = itemView.findViewById(R.id.recycler_replies);
            iv_comment_lock = itemView.findViewById(R.id.iv_comment_lock);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            ll_comment_action = itemView.findViewById(R.id.ll_comment_action);
            rl_comment_lock = itemView.findViewById(R.id.rl_comment_lock);
            iv_like = itemView.findViewById(R.id.iv_like);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            // The edit icon is hidden at creation; bind shows it only while checkEditCommentAllowed
            // passes.
            iv_edit.setVisibility(View.GONE);
            // Each holder gets its own layout manager for its nested reply list; a RecyclerView
            // lays out nothing without one.
            rv_replies.setLayoutManager(new LinearLayoutManager(mContext));

        }


        void bind(final CommentListClass commentListClass, final int pos) {

            // A null or empty URL shows the placeholder. Both caches are cleared before each
            // load, so every bind fetches the image again.
            if (commentListClass.getImageUrl() != null) {
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
                if(!commentListClass.getImageUrl().equals("")){
                    // Every occurrence of localhost in the URL is replaced with a fixed host
                    // before the load.
                    imageLoader.displayImage(commentListClass.getImageUrl().replace("localhost","10.0.0.125"), iv_userImage, options);
                }else{
                    iv_userImage.setImageResource(R.mipmap.personal_pic);
                }

            }else{
                iv_userImage.setImageResource(R.mipmap.personal_pic);
            }
            tv_userName.setText(commentListClass.getUserName());
            // Rows without view permission take the locked branch below. Each branch sets every
            // view it uses because holders are reused across comments.
            if(commentListClass.getViewPermission()){
               ll_comment_action.setVisibility(View.VISIBLE);
                tv_comment.setVisibility(View.VISIBLE);
                rl_comment_lock.setVisibility(View.GONE);
                tv_comment.setText(commentListClass.getComment());
                tv_like.setText(String.valueOf(commentListClass.getLikeCount()));
                // Up to one like reads "Like", two or more "Likes": "1 Like", "3 Likes".
                if(commentListClass.getLikeCount()<2){
                    tv_like.setText(commentListClass.getLikeCount() +" Like");
                }else{
                    tv_like.setText(commentListClass.getLikeCount() +" Likes");
                }
                if(commentListClass.getIsLike()>0){
                    iv_like.setImageResource(R.drawable.ic_favourite);
                }else{
                    iv_like.setImageResource(R.drawable.ic_unfavourite);
                }
                // The position is stored as a tag so the click handlers below look up the comment
                // in mCommentList at tap time rather than keeping the bound object.
                iv_edit.setTag(pos);
                if(checkEditCommentAllowed(commentListClass.getCreatedAt())){
                    iv_edit.setVisibility(View.VISIBLE);
                }else{
                    iv_edit.setVisibility(View.GONE);
                }


                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String time = mCommentList.get(Integer.parseInt(v.getTag().toString())).getCreatedAt();
                        // Checked again at tap time, because a row bound inside the window may be
                        // tapped after it has closed. The time is re-read from the list at the
                        // tagged position.
                        if(checkEditCommentAllowed(time)){
                            itemTouchListener.onEditClick(Integer.parseInt((mCommentList.get(Integer.parseInt(v.getTag().toString()))).getId()),Integer.parseInt(v.getTag().toString())
                                    ,mCommentList.get(Integer.parseInt(v.getTag().toString())).getComment(),time);
                        }else{
                            Common.showToast(mContext,"You are allowed to edit comment for 5 minutes only");
                        }

                    }
                });
                tv_reply.setTag(pos);
                tv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemTouchListener.onReplyClick(Integer.parseInt((mCommentList.get(Integer.parseInt(v.getTag().toString()))).getId()),Integer.parseInt(v.getTag().toString()));
                    }
                });
                iv_like.setTag(pos);
                iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemTouchListener.onLikeClick(Integer.parseInt((mCommentList.get(Integer.parseInt(v.getTag().toString()))).getId()),Integer.parseInt(v.getTag().toString()));
                    }
                });
                // The count text is a second tap target that fires the same like callback as the
                // heart icon.
                tv_like.setTag(pos);
                tv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemTouchListener.onLikeClick(Integer.parseInt((mCommentList.get(Integer.parseInt(v.getTag().toString()))).getId()),Integer.parseInt(v.getTag().toString()));
                    }
                });

                Log.d("TAG", "bind: "+commentListClass.getRepliesList());
                if(commentListClass.getRepliesList()!=null&&commentListClass.getRepliesList().size()>0){
                    rv_replies.setVisibility(View.VISIBLE);
                    // A new replies adapter is created on every bind of a comment that has
                    // replies, sharing this adapter's listener.
                    CommentRepliesAdapter commentRepliesAdapter = new CommentRepliesAdapter(mContext,commentListClass.getRepliesList(), itemTouchListener);
                    rv_replies.setAdapter(commentRepliesAdapter);
                }else{
                    // A recycled holder may still show the replies of another comment
                    rv_replies.setVisibility(View.GONE);
                }
            }else{

                // Locked rows hide the text, actions and replies; tapping the lock opens the unlock
                // confirmation.
                rl_comment_lock.setVisibility(View.VISIBLE);
                ll_comment_action.setVisibility(View.GONE);
                tv_comment.setVisibility(View.GONE);
                rv_replies.setVisibility(View.GONE);
                iv_comment_lock.setTag(pos);
                iv_comment_lock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is passed as the raw string; unlike the other callbacks it is not
                        // parsed to int.
                        showCoinAlert(mCommentList.get(Integer.parseInt(v.getTag().toString())).getId());
                    }
                });
            }
        }
    }

    // A comment may be edited only within 5 minutes of its UTC creation time
    boolean checkEditCommentAllowed(String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        boolean isEditAllowed = false;
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date oldDate = null;
        try {
            // The creation time must match the pattern without a zone suffix and is read as UTC. A
            // ParseException leaves isEditAllowed false.
            oldDate = dateFormat.parse(time);

            // Formatting the current time and parsing it back drops the milliseconds, so both
            // dates sit on whole seconds.
            Date currentDate = dateFormat.parse(dateFormat.format(new Date(System.currentTimeMillis())));
            long diff = currentDate.getTime() - oldDate.getTime();
            double seconds = diff / 1000.0;
            double minutes = seconds / 60.0;
            double hours = minutes / 60.0;
            double days = hours / 24.0;

            int d = (int) days;
            int h = (int) hours;
            int m = (int) minutes % 60;
            // h == 0 means under an hour, so m equals the whole minutes and the test passes while
            // fewer than 6 whole minutes have passed. Created at 10:00:00 and checked at 10:05:59
            // gives 5.98 minutes, so m = 5 and editing is allowed; at 10:06:00, m = 6 and it is
            // refused. A creation time less than an hour in the future gives d = 0, h = 0 and a
            // negative m, so it is also allowed.
            if (d == 0 && h == 0 && m<= 5) {
                isEditAllowed = true;
            } else {
                isEditAllowed = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isEditAllowed;
    }
    /**
     * Replaces the first comment whose parsed id equals commentID at the same index, then redraws;
     * if nothing matches, the list is unchanged. Both ids go through Integer.parseInt, so a
     * non-numeric id throws.
     */
    void updateComment(String commentID, CommentListClass commentListClass) {
        Log.d("updateComment", "updateComment: "+commentListClass);
        for (int i = 0;i<mCommentList.size(); i++) {
            if(Integer.parseInt((mCommentList.get(i).getId()))==Integer.parseInt(commentID)){

                mCommentList.remove(i);
                mCommentList.add(i,commentListClass);
                notifyItemChanged(i);
                notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * Diffs messageList against the current items, dispatches the moves and changes, then copies
     * messageList into the held list. messageList must not be mCommentList itself, because clear
     * would empty both lists before addAll.
     */
    void setList(ArrayList<CommentListClass> messageList) {
        final DiffUtil.DiffResult diffResult =
                DiffUtil.calculateDiff(new CommentResultListDiffUtil(messageList, mCommentList));
        diffResult.dispatchUpdatesTo(this);
        mCommentList.clear();
        mCommentList.addAll(messageList);
    }
    void updateList(ArrayList<CommentListClass> messageList) {
        // Appends by copying the current items first, so setList receives a separate list. For
        // example, 3 held comments plus 2 new ones give a 5-item list that is diffed against the
        // old 3.
        ArrayList<CommentListClass> listCombined = new ArrayList<CommentListClass>(this.mCommentList);
        listCombined.addAll(messageList);
        setList(listCombined);

    }

}
