/*
 * This DiffUtil callback lets a RecyclerView adapter update only the comment rows that changed.
 * DiffUtil first matches rows by id through areItemsTheSame. It then calls areContentsTheSame only
 * for matched pairs, to decide whether a row needs to be redrawn.
 */
package com.altador.search;

import androidx.recyclerview.widget.DiffUtil;

import com.altador.classes.CommentListClass;

import java.util.List;
import java.util.Objects;

/**
 * Compares comment lists by id, and by what a row shows for the contents.
 */
public class CommentResultListDiffUtil extends DiffUtil.Callback {

    private final List<CommentListClass> newList;
    private final List<CommentListClass> oldList;

    /**
     * The new list comes first and the old list second. Swapping the arguments would make DiffUtil
     * report the reverse changes.
     */
    public CommentResultListDiffUtil(List<CommentListClass> newList, List<CommentListClass> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Objects.equals is null-safe, so two comments that both have a null id are treated as the
        // same item.
        return Objects.equals(oldList.get(oldItemPosition).getId(), newList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        CommentListClass oldItem = oldList.get(oldItemPosition);
        CommentListClass newItem = newList.get(newItemPosition);
        // Any difference in text, like count, like state, view permission or replies marks the row
        // as changed. The replies are compared with List.equals, which depends on the element
        // type's equals.
        return Objects.equals(oldItem.getComment(), newItem.getComment())
                && oldItem.getLikeCount() == newItem.getLikeCount()
                && oldItem.getIsLike() == newItem.getIsLike()
                && oldItem.getViewPermission() == newItem.getViewPermission()
                && Objects.equals(oldItem.getRepliesList(), newItem.getRepliesList());
    }
}
