/*
 * Holds one comment record as plain mutable fields, filled either through the positional
 * constructor or field by field through setters after the no-argument constructor. Nothing is
 * validated or derived: each getter returns the stored value unchanged, and the replies list is
 * held by reference, so anyone holding that list shares it with this object.
 */
package com.altador.classes;

import java.util.ArrayList;

public class CommentListClass {
    /**
     * Identifiers are kept as strings exactly as supplied, and user_id can be set only through the
     * full constructor.
     */
    String id, parent_id,user_id,document_id;
    String type;
    String created_at;
    String updated_at;
    /**
     * is_like is an int rather than a boolean, so whatever number the caller supplies is kept as
     * is.
     */
    int is_like;
    boolean view_permission;
    String comment;
    String replies;
    String author_name;
    String author_photo;
    /**
     * Raw ArrayList, so the element type is not checked and readers must cast each reply
     * themselves.
     */
    ArrayList repliesList;
    int like_count;

    /**
     * Arguments are positional and their order differs from the field order: like_count and
     * repliesList come right after user_id. Swapping two String arguments still compiles but
     * stores the values in the wrong fields.
     */
    public CommentListClass(String id, String parent_id, String user_id, int like_count, ArrayList repliesList, String document_id, String type, String created_at, String updated_at, int is_like, boolean view_permission, String comment, String author_name, String author_photo) {
        this.id = id;
        this.parent_id = parent_id;
        this.user_id = user_id;
        this.document_id = document_id;
        this.type = type;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.is_like = is_like;
        this.view_permission = view_permission;
        this.comment = comment;
        this.author_name = author_name;
        this.author_photo = author_photo;
        this.repliesList = repliesList;
        this.like_count = like_count;
    }

    /**
     * Leaves every String and repliesList null, both ints 0 and view_permission false until the
     * setters run.
     */
    public CommentListClass() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parent_id;
    }

    public void setParentId(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getDocumentId() {
        return document_id;
    }

    public void setDocumentId(String document_id) {
        this.document_id = document_id;
    }


    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }


    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsLike() {
        return is_like;
    }

    public void setIsLike(int is_like) {
        this.is_like = is_like;
    }

    public int getLikeCount() {
        return like_count;
    }

    public void setLikeCount(int like_count) {
        this.like_count = like_count;
    }

    public boolean getViewPermission() {
        return view_permission;
    }

    public void setViewPermission(boolean view_permission) {
        this.view_permission = view_permission;
    }


    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * The user name and image URL accessors read and write author_name and author_photo.
     */
    public String getUserName() {
        return author_name;
    }

    public void setUserName(String author_name) {
        this.author_name = author_name;
    }


    public String getImageUrl() {
        return author_photo;
    }

    public void setImageUrl(String author_photo) {
        this.author_photo = author_photo;
    }

    /**
     * Returns the stored list itself, not a copy, and returns null if the list was never set.
     */
    public ArrayList getRepliesList() {
        return repliesList;
    }

    public void setRepliesList(ArrayList repliesList) {
        this.repliesList = repliesList;
    }
}
