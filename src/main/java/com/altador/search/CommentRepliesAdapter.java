/*
 * Shows the replies of one comment as a nested list inside a comment row, reusing the same item
 * layouts as CommentAdapter. Each reply displays only its author name, text and avatar. The
 * constructor hides the edit and like icons, bind hides the action row, and no click handlers are
 * set. CommentAdapter creates one of these for each bound comment that has replies, passing the
 * reply list and its own listener.
 */
package com.altador.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.altador.R;
import com.altador.classes.CommentListClass;
import com.altador.util.AppPreference;
import com.altador.util.Common;

import java.util.List;

public class CommentRepliesAdapter extends RecyclerView.Adapter  {

    private Context mContext;
    /**
     * Held by reference from the parent comment; this adapter never changes it.
     */
    private List<CommentListClass> mMessageList;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    CommentAdapter.ItemTouchListener itemTouchListener;


    public CommentRepliesAdapter(Context context, List<CommentListClass> commentList, CommentAdapter.ItemTouchListener itemTouchListener) {
        mContext = context;
        this.mMessageList = commentList;
        // Create global configuration and initialize ImageLoader with this config
        imageLoader = ImageLoader.getInstance();
        // ImageLoader.getInstance returns one process-wide loader, and this init runs again for
        // every replies adapter that CommentAdapter builds.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        this.itemTouchListener = itemTouchListener;
        options = Common.getRoundedCornerDisplayImageOptions(mContext, R.mipmap.personal_pic,150);
    }

    // Gets the number of replies in the list
    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    // Inflates the item views, using the Arabic layout when Arabic is selected
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Read on every holder creation, as in CommentAdapter, so replies follow the same layout
        // choice as their parent rows.
        String languageCode =  AppPreference.getStringLangaugePref(mContext, "prefLanguage", "languageSelected");
        if (languageCode != null && languageCode.equals("ar")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_ar, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments, parent, false);
        }
        return new CommentHolder(view);
    }

    // Binds each reply in the list to a view
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentListClass commentListClass = mMessageList.get(position);
        ((CommentHolder) holder).bind(commentListClass, position);
    }


    // Stores and recycles views as they are scrolled off screen
    private class CommentHolder extends RecyclerView.ViewHolder {
        TextView tv_comment;
        TextView tv_like,tv_userName,tv_reply;
        ImageView iv_userImage,iv_like,iv_edit;
        LinearLayout ll_comment_action;

        CommentHolder(View itemView) {
            super(itemView);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            iv_userImage = itemView.findViewById(R.id.iv_userImage);
            iv_like = itemView.findViewById(R.id.iv_like);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            ll_comment_action = itemView.findViewById(R.id.ll_comment_action);
            // Replies reuse the comment layout but never show edit or like. These icons are hidden
            // once here because bind never touches them.
            iv_edit.setVisibility(View.GONE);
            iv_like.setVisibility(View.GONE);
        }


        void bind(final CommentListClass commentListClass, final int pos) {
            // The action row is hidden on every bind, so a reply offers no actions.
            ll_comment_action.setVisibility(View.GONE);
            tv_comment.setVisibility(View.VISIBLE);
            tv_comment.setText(commentListClass.getComment());
            tv_userName.setText(commentListClass.getUserName());

            // A null or empty URL shows the placeholder. Both caches are cleared before each load.
            if (commentListClass.getImageUrl() != null) {
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
                if(!commentListClass.getImageUrl().equals("")){
                    // The same localhost replacement as in CommentAdapter is applied before the
                    // load.
                    imageLoader.displayImage(commentListClass.getImageUrl().replace("localhost","10.0.0.125"), iv_userImage, options);
                }else{
                    iv_userImage.setImageResource(R.mipmap.personal_pic);
                }

            }else{
                iv_userImage.setImageResource(R.mipmap.personal_pic);
            }

        }
    }



}
