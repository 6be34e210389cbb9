/*
 * Shows one document's text with its comment thread, and lets the user add, reply to, edit and
 * like comments, or ask to view one, through JSON requests on the Volley queue held by
 * ApplicationClass. newInstance packs the arguments, onCreate unpacks them, and onCreateView picks
 * a layout by language, wires the send button and loads the first page of top-level comments. Each
 * write request calls getCommentList again when it succeeds, so the screen is rebuilt from the
 * server's data rather than changed locally. The adapter callbacks and the send button share
 * isEditComment, parentCommentId and commentCreateAt, which decide whether the next send adds a
 * top-level comment, a reply or an edit.
 */
package com.altador.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.altador.R;
import com.altador.classes.CommentListClass;
import com.altador.coin.coin.CoinListActivity;
import com.altador.util.AppPreference;
import com.altador.util.ApplicationClass;
import com.altador.util.Common;
import com.altador.util.ConnectionDetector;
import com.altador.util.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CommentAdapter.ItemTouchListener so the adapter can report taps on like, reply, edit
 * and view back to this fragment, which turns them into requests or into changes of the
 * send-button state.
 */
public class DetailsFragment extends Fragment implements CommentAdapter.ItemTouchListener {

    /**
     * Bundle key for the document text that onCreateView puts into tv_disc.
     */
    private static final String ARG_DOCUMENT_CONTENT = "document_content";

    private TextView tv_disc;
    private TextView tv_no_comment;
    private RecyclerView rv_comments;
    private RelativeLayout layout_commentBox;
    private EditText et_comment;
    private Button btn_addcomment;
    private String lang;
    ConnectionDetector mConnectionDetector;

    /**
     * Kept from the arguments; when it is non-empty, its first element supplies documentId.
     */
    private JSONArray mOlderDocArray;
    private CommentAdapter mCommentAdapter;
    private ArrayList<CommentListClass> commentList;

    int previousTotal = 0;
    int visibleThreshold = 1;
    int firstVisibleItem=0, visibleItemCount=0, totalItemCount=0;
    Boolean loading = true;
    /**
     * Sent as document_id in the list and add requests, so it must be set in onCreate before
     * onCreateView starts the first fetch.
     */
    private String documentId = null;
    private String mBasePath = "";
    private String mDocumentContent;
    private String searchText;
    /**
     * True only between onEditClick and a finished or refused edit; while true, the send button
     * updates parentCommentId instead of posting a new comment.
     */
    private boolean isEditComment = false;
    /**
     * 0 means a new top-level comment; in reply mode it holds the id of the comment being
     * answered, and in edit mode the id of the comment being changed.
     */
    private int parentCommentId = 0;

    /**
     * Every list fetch asks for this single page, with a limit of 10.
     */
    private final int page = 1;
    private int totalCount = 0;
    private JSONObject res;
    /**
     * Creation time of the comment being edited, in the form yyyy-MM-ddTHH:mm:ss UTC, which
     * checkEditCommentAllowed parses.
     */
    private String commentCreateAt;


    public DetailsFragment() {
        // Required empty public constructor
    }

    /**
     * olderDocumentArray must not be null, because toString is called on it. The array travels as
     * a string and is parsed again in onCreate, and its first element's document_id takes
     * precedence over documentID.
     */
    public static DetailsFragment newInstance(JSONArray olderDocumentArray,
                                              String searchText,
                                              String basePath,
                                              String document_content,
                                              String documentID) {

        DetailsFragment mFragment = new DetailsFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("OlderDocumentArray", olderDocumentArray.toString());
        mBundle.putString("search_text", searchText);
        mBundle.putString("base_path", basePath);
        mBundle.putString(ARG_DOCUMENT_CONTENT, document_content);
        mBundle.putString("document_id", documentID);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // This parse comes first, so if the string is not valid JSON, the exception skips
                // every assignment below and documentId stays null.
                mOlderDocArray = new JSONArray(getArguments().getString("OlderDocumentArray"));
                searchText = getArguments().getString("search_text");
                mBasePath = getArguments().getString("base_path");
                documentId = getArguments().getString("document_id");
                mDocumentContent = getArguments().getString(ARG_DOCUMENT_CONTENT);
                // With an older array of [{"document_id":"17"}] and a documentID argument of "9",
                // the comments of document 17 are loaded.
                if (mOlderDocArray != null && mOlderDocArray.length() > 0) {
                    JSONObject object = mOlderDocArray.getJSONObject(0);
                    documentId = object.getString("document_id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The two preferences combine so that an Arabic main setting inverts the chosen language:
        // main "ar" with preference "en" gives "ar", main "ar" with preference "ar" gives "en",
        // and any other main setting uses the preference as it is.
        String mainSettingLaunage = AppPreference.getStringPref(getActivity(), "prefMainSettingLanguage", "mainSettingLaunage");
        String prefLanguage = AppPreference.getStringPref(getActivity(), "prefLanguage", "languageSelected");

        if (mainSettingLaunage.equals("ar")) {
            if (prefLanguage.equals("en"))
                lang = "ar";
            else
                lang = "en";
        } else {
            lang = prefLanguage;
        }

        View view = null;
        // Any value other than "ar", including null, gets the default layout; the same lang is
        // also sent with every request.
        if (lang != null && lang.equals("ar")) {
            view = inflater.inflate(R.layout.fragment_details_ar, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_details, container, false);
        }

        tv_disc = view.findViewById(R.id.tv_disc);
        tv_no_comment = view.findViewById(R.id.tv_no_comment);
        rv_comments = view.findViewById(R.id.rv_comments);
        layout_commentBox = view.findViewById(R.id.layout_commentBox);
        et_comment = view.findViewById(R.id.et_comment);
        btn_addcomment = view.findViewById(R.id.btn_addcomment);
        // The list stays hidden until parseCommentListResponse finds at least one comment, while
        // the input box is available from the start.
        rv_comments.setVisibility(View.GONE);
        layout_commentBox.setVisibility(View.VISIBLE);
        mConnectionDetector = new ConnectionDetector(getActivity());

        btn_addcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only text counts as empty and only shows a toast.
                if (et_comment.getText().toString().trim().length() > 0) {
                    if (isEditComment) {
                        // An edit that is refused as too old switches back to add mode but keeps
                        // the typed text, so the next tap posts it as a new top-level comment
                        // because parentCommentId is back to 0.
                        if (checkEditCommentAllowed(commentCreateAt)) {
                            callEditCommentApi(String.valueOf(parentCommentId));
                        } else {
                            isEditComment = false;
                            parentCommentId = 0;
                            Common.showToast(getActivity(), "You are allowed to edit comment for 5 minutes only");
                        }
                    } else {
                        // parentCommentId is 0 for a top-level comment, or the id set by
                        // onReplyClick for a reply.
                        callAddCommentApi(String.valueOf(parentCommentId));
                    }
                } else {
                    Common.showToast(getActivity(), getString(R.string.please_write_comment));
                }
            }
        });

        // Must exist before getCommentList runs, because the response handler clears and fills
        // this same list, and the adapter is built around it.
        commentList = new ArrayList<>();
        tv_disc.setText(mDocumentContent);
        // Runs after lang and the views are set, since the request body uses lang and the response
        // writes to rv_comments and tv_no_comment.
        getCommentList();
        rv_comments.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            }
        });
        return view;
    }

    /**
     * Fetches the top-level comments of documentId with their replies and hands the reply to
     * parseCommentListResponse, which also closes the progress dialog shown here.
     */
    private void getCommentList() {

        Common.ProgressDialogShow(getActivity(), getString(R.string.please_wait));

        Map<String, String> params = new HashMap<>();
        String userId = AppPreference.getStringPref(getActivity(), "prefUserId", "userid");

        params.put("lang", lang);
        params.put("document_id", documentId);
        // parent_id and comment_id of 0 ask for top-level comments rather than one thread.
        params.put("parent_id", String.valueOf(0));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(10));
        params.put("comment_id", String.valueOf(0));
        params.put("user_id", userId);
        params.put("type", "documents");

        JSONObject obj = new JSONObject(params);

        // With a non-null body, this JsonObjectRequest constructor sends a POST with the map as
        // its JSON body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://api.docsapp.example/api/get-comment", obj
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", "GET_COMMENT "+response.toString());
                parseCommentListResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A server-side error has a networkResponse and goes to the shared handler; a
                // timeout or a lost connection has none and only closes the dialog.
                if (error.networkResponse != null) {
                    Common.handleSubErrorResponse(error, getActivity());
                }
                    // Runs in both cases, so the dialog never stays open after an error.
                    Common.ProgressDialogDismiss();
            }
        }) {
            // Each request overrides getHeaders so that it carries the current bearer token.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return apiHeaders();
            }
        };
        // Applies the app's common timeout and retry settings before the request joins the queue.
        Common.setVolleyConnectionTimeout(jsonObjectRequest);
        ApplicationClass.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Asks the server to open one comment for this user; a code of "0" shows the message in a
     * dialog that offers the coin list, and any other code reloads the list.
     */
    private void callViewCommentApi(String commentId) {

        Map<String, String> params = new HashMap<>();
        String userId = AppPreference.getStringPref(getActivity(), "prefUserId", "userid");

        params.put("lang", lang);
        params.put("comment_id", commentId);
        params.put("user_id", userId);

        JSONObject obj = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://api.docsapp.example/api/comment-view", obj
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Common.ProgressDialogDismiss();
                    // Tests the serialized JSON for the key's text as a substring, so a response
                    // without it is ignored silently; if the text matches but a key is missing,
                    // getString throws and the catch closes the dialog.
                    if (response.toString().contains(Constant.JSON_KEY.MSG)) {
                        String message = response.getString(Constant.JSON_KEY.MSG);
                        String code = response.getString(Constant.JSON_KEY.CODE);
                        if (code.equals("0")) {
                            showCoinPurchaseAlert(message);
                        } else {
                            getCommentList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    Common.handleSubErrorResponse(error, getActivity());
                }
                Common.ProgressDialogDismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return apiHeaders();
            }
        };
        Common.setVolleyConnectionTimeout(jsonObjectRequest);
        ApplicationClass.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Sends the edited text for the comment whose id is passed in; the parameter holds the edited
     * comment's own id, which goes out as "id".
     */
    private void callEditCommentApi(String parentId) {

        Map<String, String> params = new HashMap<>();
        String userId = AppPreference.getStringPref(getActivity(), "prefUserId", "userid");

        params.put("lang", lang);
        params.put("comment", et_comment.getText().toString().trim());
        params.put("id", parentId);
        params.put("user_id", userId);

        JSONObject obj = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://api.docsapp.example/api/update-comment", obj
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Common.ProgressDialogDismiss();
                    if (response.toString().contains(Constant.JSON_KEY.MSG)) {
                        String message = response.getString(Constant.JSON_KEY.MSG);
                        String code = response.getString(Constant.JSON_KEY.CODE);
                        if (code.equals("0")) {
                            Common.showToast(getActivity(), message);
                        } else {
                            // On success the edit state is reset and the box cleared, so the next
                            // send is a new top-level comment.
                            getCommentList();
                            isEditComment = false;
                            parentCommentId = 0;
                            et_comment.setText("");
                            Common.hideKeyboard(getActivity(), et_comment);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    Common.handleSubErrorResponse(error, getActivity());
                }
                Common.ProgressDialogDismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return apiHeaders();
            }
        };
        Common.setVolleyConnectionTimeout(jsonObjectRequest);
        ApplicationClass.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Posts the trimmed text as a new comment, with parent_id set to the given id.
     */
    private void callAddCommentApi(String parentId) {

        Common.ProgressDialogShow(getActivity(), getString(R.string.please_wait));

        Map<String, String> params = getParams(parentId);
        params.put("comment", et_comment.getText().toString().trim());
        // parentId always comes from String.valueOf(int), so it parses: "0" sends parent_id 0 and
        // no id, while "42" sends both parent_id and id as 42.
        if (Integer.parseInt(parentId) > 0) {
            params.put("id", parentId);
        }

        JSONObject obj = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://api.docsapp.example/api/add-comment", obj
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Common.ProgressDialogDismiss();
                    if (response.toString().contains(Constant.JSON_KEY.MSG)) {
                        String message = response.getString(Constant.JSON_KEY.MSG);
                        String code = response.getString(Constant.JSON_KEY.CODE);
                        if (code.equals("0")) {
                            Common.showToast(getActivity(), message);
                        } else {
                            // Throws if the response array is missing
                            response.getJSONArray(Constant.JSON_KEY.RESPONSE);
                            // The reply state is reset before the reload, so a send during the
                            // fetch starts a new top-level comment and not a second reply.
                            isEditComment = false;
                            parentCommentId = 0;
                            et_comment.setText("");
                            Common.hideKeyboard(getActivity(), et_comment);
                            getCommentList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    Common.handleSubErrorResponse(error, getActivity());
                }
                Common.ProgressDialogDismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return apiHeaders();
            }
        };
        Common.setVolleyConnectionTimeout(jsonObjectRequest);
        ApplicationClass.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Sends the map built by onLikeClick; like counts are never changed locally, so the reload on
     * success is what updates like_count and is_like on screen.
     */
    private void callLikeCommentApi(Map<String, String> likeCommentParams) {

        Common.ProgressDialogShow(getActivity(), getString(R.string.please_wait));

        JSONObject obj = new JSONObject(likeCommentParams);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://api.docsapp.example/api/like-comment", obj
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Common.ProgressDialogDismiss();
                    if (response.toString().contains(Constant.JSON_KEY.MSG)) {
                        String message = response.getString(Constant.JSON_KEY.MSG);
                        String code = response.getString(Constant.JSON_KEY.CODE);
                        if (code.equals("0")) {
                            Common.showToast(getActivity(), message);
                        } else {
                            getCommentList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.ProgressDialogDismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    Common.handleSubErrorResponse(error, getActivity());
                }
                Common.ProgressDialogDismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return apiHeaders();
            }
        };
        Common.setVolleyConnectionTimeout(jsonObjectRequest);
        ApplicationClass.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Rebuilds commentList from a list response: code "0" shows the server's message, and any
     * other code reads total and the response array of comments, each with its replies.
     */
    private void parseCommentListResponse(JSONObject commentResponse) {
        try {
            if (commentResponse.toString().contains(Constant.JSON_KEY.MSG)) {
                try {
                    String message = commentResponse.getString(Constant.JSON_KEY.MSG);
                    String code = commentResponse.getString(Constant.JSON_KEY.CODE);
                    if (code.equals("0")) {
                        Common.showToast(getActivity(), message);
                    } else {
                        // getInt throws if total is missing; the inner catch then skips the list
                        // and still closes the dialog below.
                        totalCount = commentResponse.getInt("total");
                        if (commentResponse.toString().contains(Constant.JSON_KEY.RESPONSE)) {
                            JSONArray commentListArray = commentResponse.getJSONArray(Constant.JSON_KEY.RESPONSE);
                            // The old entries are cleared only when the new array has elements, so
                            // an empty array leaves commentList as it was.
                            if (commentListArray.length() > 0) {
                                commentList.clear();
                                for (int i = 0; i < commentListArray.length(); i++) {
                                    JSONObject object = commentListArray.getJSONObject(i);
                                    CommentListClass clc = getCommentData(object);
                                    // Every comment object must carry a replies array; if one
                                    // lacks it, JSONException ends the loop and the comments
                                    // already added stay in the list.
                                    JSONArray jsonArrayReplies = object.getJSONArray("replies");
                                    if (jsonArrayReplies.length() > 0) {
                                        ArrayList<CommentListClass> repliesList = new ArrayList<>();
                                        for (int j = 0; j < jsonArrayReplies.length(); j++) {
                                            JSONObject repObject = jsonArrayReplies.getJSONObject(j);
                                            CommentListClass subClc = getCommentData(repObject);
                                            repliesList.add(subClc);
                                        }
                                        clc.setRepliesList(repliesList);
                                    }
                                    commentList.add(clc);
                                }
                            }
                            // When the list ends up empty, only the empty-state text is shown.
                            if (commentList.size() > 0) {
                                rv_comments.setVisibility(View.VISIBLE);
                                tv_no_comment.setVisibility(View.GONE);
                                // Passing -1 always builds a new adapter, so the whole list is
                                // redrawn from commentList.
                                setAdapter(-1);
                            } else {
                                tv_no_comment.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Common.ProgressDialogDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Common.ProgressDialogDismiss();
        }
    }

    /**
     * Copies one comment's fields in order; when a key is missing or has the wrong type, the
     * exception stops the copy there, and the object is returned with the later fields unset.
     */
    private CommentListClass getCommentData(JSONObject object) {
        CommentListClass clc = new CommentListClass();
        try {
            clc.setId(object.getString("id"));
            clc.setParentId(object.getString("parent_id"));
            clc.setDocumentId(object.getString("document_id"));
            clc.setCreatedAt(object.getString("created_at"));
            clc.setUpdatedAt(object.getString("updated_at"));
            clc.setType(object.getString("type"));
            clc.setComment(object.getString("comment"));
            clc.setLikeCount(object.getInt("like_count"));
            clc.setIsLike(object.getInt("is_like"));
            clc.setUserName(object.getString("author_name"));
            clc.setImageUrl(object.getString("author_photo"));
            clc.setViewPermission(object.getBoolean("view_permission"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clc;
    }

    /**
     * Common body for posting a comment: the document, the parent, the user from preferences, and
     * the fixed type "documents".
     */
    private Map<String, String> getParams(String parentId) {
        Map<String, String> params = new HashMap<>();
        String userId = AppPreference.getStringPref(getActivity(), "prefUserId", "userid");
        params.put("lang", lang);
        params.put("document_id", documentId);
        params.put("parent_id", parentId);
        params.put("user_id", userId);
        params.put("type", "documents");
        return params;
    }

    /**
     * -1, or the absence of an adapter, creates a new adapter and layout manager around
     * commentList; any other position notifies the existing adapter of an insertion at that index
     * and then of a full change.
     */
    private void setAdapter(int position) {
        if (mCommentAdapter == null || position == -1) {
            mCommentAdapter = new CommentAdapter(getContext(), commentList, this);
            rv_comments.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_comments.setAdapter(mCommentAdapter);
        } else {
           mCommentAdapter.notifyItemInserted(position);
           mCommentAdapter.notifyItemRangeChanged(position, commentList.size());
           mCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the token from preferences each time it is called, so every request uses the token
     * stored when it is sent.
     */
    private Map<String, String> apiHeaders() {
        String accessToken = AppPreference.getStringPref(getActivity(), "prefLoginToken", "accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("User-agent", "Mozilla/5.0 (TV; rv:44.0) Gecko/44.0 Firefox/44.0");
        headers.put("Authorization", "Bearer " + accessToken);
        return headers;
    }

    /**
     * Allows an edit only within the first five minutes after the comment was created. A comment
     * 4m30s old gives hours 0 and min 4, so it is allowed; at 5m59s min is 5, still allowed; at 6m
     * it is refused; and at 1h03m min is 3 but hours is 1, so it is refused.
     */
    boolean checkEditCommentAllowed(String commentCreatedAt) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = format.parse(commentCreatedAt);

            // Formats and then parses the current time with the same UTC pattern, which drops the
            // milliseconds so that both times are whole seconds.
            String currentTime = format.format(new Date(System.currentTimeMillis()));
            Date now = format.parse(currentTime);
            long difference = now.getTime() - date.getTime();

            int hours = (int) (difference / (1000L * 60 * 60));
            int min = (int) (difference / (1000L * 60)) % 60;

            return hours == 0 && min <= 5;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onLikeClick(int commentId, int parentPosition) {
        Map<String, String> likeParams = new HashMap<>();
        String userId = AppPreference.getStringPref(getActivity(), "prefUserId", "userid");
        likeParams.put("lang", lang);
        likeParams.put("comment_id", String.valueOf(commentId));
        likeParams.put("user_id", String.valueOf(userId));

        callLikeCommentApi(likeParams);
    }

    @Override
    public void onReplyClick(int commentId, int parentPosition) {
        commentCreateAt = "";
        et_comment.setFocusable(true);
        parentCommentId = commentId;
        isEditComment = false;
    }

    @Override
    public void onEditClick(int commentId, int parentPosition, String comment, String commentCreateAt) {
        isEditComment = true;
        et_comment.setText(comment);
        et_comment.setSelection(et_comment.getText().length());
        parentCommentId = commentId;
        et_comment.setFocusable(true);
        this.commentCreateAt = commentCreateAt;
    }

    @Override
    public void onViewComment(String commentId) {
        callViewCommentApi(commentId);
    }

    /**
     * Shows the server's message with two buttons: Proceed opens CoinListActivity and Cancel
     * closes the dialog; it needs an attached activity for both the builder and the intent.
     */
    public void showCoinPurchaseAlert(String errorMessage) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                switch (button) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent mIntent = new Intent(getActivity(), CoinListActivity.class);
                        getActivity().startActivity(mIntent);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(errorMessage)
                .setPositiveButton("Proceed", dialogClickListener)
                .setNegativeButton("Cancel", dialogClickListener).show();
    }

}
