/*
 * Drives DetailsFragment inside SearchResultListActivity. open searches "lease", taps the first
 * document and waits until the fragment's comment list has an adapter. Every reply, like, edit or
 * unlock is checked through tapAndReload, which expects the thread to reload into a new adapter
 * instance. Because nothing is drawn in these tests, rows are forced through measure and layout
 * before they are read. Users "1" and "2" see different lock, like and coin states on the same
 * seed comments.
 */
package com.altador.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altador.AppTestBase;
import com.altador.R;
import com.altador.classes.CommentListClass;
import com.altador.coin.coin.CoinListActivity;
import com.altador.coin.spentHistory.CoinSpentHistoryActivity;
import com.altador.util.AppPreference;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

/**
 * DetailsFragment shown for seed document 101 as SearchResultListActivity shows it. Rows come
 * newest first: 0 is comment 4 (Omar's), 1 is comment 2 (Omar's, with Amal's reply), 2 is
 * comment 1 (Amal's, with Omar's reply).
 */
public class DetailsFragmentTest extends AppTestBase {

    /**
     * Set by open and then shared by all the helpers, so every test must call open before it
     * touches a row.
     */
    private SearchResultListActivity activity;
    private DetailsFragment fragment;
    private RecyclerView comments;

    private void open(String userId) throws Exception {
        logIn(userId);
        activity = Robolectric.buildActivity(SearchResultListActivity.class,
                new Intent().putExtra("search_text", "lease")).setup().get();
        ListView documents = activity.findViewById(R.id.lv_documents);
        // The search results arrive asynchronously. An item click made before any rows exist would
        // hit nothing.
        waitUntil(() -> documents.getCount() > 0);
        shadowOf(documents).performItemClick(0);
        // Runs the fragment transaction posted by the click, so the fragment is attached when it
        // is looked up by the fl_details container.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (DetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_details);
        comments = fragment.getView().findViewById(R.id.rv_comments);
        // Comments load after the fragment's view is created. A non-null adapter marks the end of
        // the first load.
        waitUntil(() -> comments.getAdapter() != null);
    }

    /** Taps the view and waits until the reply has reloaded the thread (a new adapter). */
    private void tapAndReload(View view) throws Exception {
        // The wait compares adapters by identity. A reload that updated the same adapter in place
        // would never end this wait.
        RecyclerView.Adapter<?> before = comments.getAdapter();
        view.performClick();
        waitUntil(() -> comments.getAdapter() != before);
    }

    private View row(int position) {
        // Measures at an exact width of 1000 px and an unspecified height (spec 0), then lays out
        // at the measured height so every position gets a view holder.
        // findViewHolderForAdapterPosition returns null for a position that was not laid out.
        comments.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        comments.layout(0, 0, 1000, comments.getMeasuredHeight());
        return comments.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View reply(View row, int position) {
        // Replies sit in a RecyclerView nested inside the comment row, so position here is a child
        // index of that inner list.
        return ((RecyclerView) row.findViewById(R.id.recycler_replies)).getChildAt(position);
    }

    private static int icon(View row) {
        // Returns the resource id that the like icon's drawable was created from, so the like
        // state is compared as ic_favourite versus ic_unfavourite.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId();
    }

    private View write(String comment) {
        ((EditText) fragment.getView().findViewById(R.id.et_comment)).setText(comment);
        return fragment.getView().findViewById(R.id.btn_addcomment);
    }

    private static String ago(long millis) {
        // Gives a time millis before now, formatted in UTC as the edit-window checks read it. For
        // example, ago(360000) is six minutes ago.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void showsContentCommentsRepliesAndLockedRows() throws Exception {
        open("1");
        assertEquals("Selling a rented home does not end the lease: the buyer takes the landlord's place until"
                + " the agreed term runs out.", text(fragment.getView(), R.id.tv_disc));
        assertEquals(3, comments.getAdapter().getItemCount());
        // Row 0 is comment 4, which is locked for user 1: the lock overlay shows and the comment
        // text is hidden.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.rl_comment_lock).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_comment).getVisibility());
        View row = row(1);
        assertEquals("Omar Saleh", text(row, R.id.tv_userName));
        assertEquals("It does; the court did not ask about registration at all.", text(row, R.id.tv_comment));
        assertEquals("1 Like", text(row, R.id.tv_like));
        // User 1 has liked comment 2 in row 1 but not comment 1 in row 2, so the two rows show
        // different icons.
        assertEquals(R.drawable.ic_favourite, icon(row));
        assertEquals(R.drawable.ic_unfavourite, icon(row(2)));
        assertEquals("Amal Haddad", text(reply(row, 0), R.id.tv_userName));
        assertEquals("Thanks, that settles it for my client.", text(reply(row, 0), R.id.tv_comment));
        // A reply row hides its action strip, while the comment row above it keeps its own.
        assertEquals(View.GONE, reply(row, 0).findViewById(R.id.ll_comment_action).getVisibility());
        ImageView photo = row.findViewById(R.id.iv_userImage);
        // The author photo comes through the image loader asynchronously and ends up as a
        // RoundedDrawable from its rounded displayer.
        waitUntil(() -> photo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    @Test
    public void aRecycledRowKeepsNoRepliesOrPhotoOfTheCommentBefore() throws Exception {
        open("1");
        View row = row(1);
        ImageView photo = reply(row, 0).findViewById(R.id.iv_userImage);
        // The reply's photo must be loaded first, so the rebind below has a real image to replace.
        waitUntil(() -> photo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        RecyclerView replies = row.findViewById(R.id.recycler_replies);
        CommentListClass noPhoto = new CommentListClass();
        noPhoto.setComment("A reply whose author has no photo field");
        // Binds a reply that has no photo field into the same holder. The image must fall back to
        // the personal_pic placeholder instead of keeping the earlier author's photo.
        new CommentRepliesAdapter(activity, Collections.singletonList(noPhoto), fragment)
                .onBindViewHolder(replies.getChildViewHolder(reply(row, 0)), 0);
        assertEquals(R.mipmap.personal_pic, shadowOf(photo.getDrawable()).getCreatedFromResId());

        ((CommentAdapter) comments.getAdapter()).onBindViewHolder(comments.getChildViewHolder(row), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_comment_lock).getVisibility());
        assertEquals(View.GONE, replies.getVisibility());
    }

    @Test
    public void arabicUsesArabicLayouts() throws Exception {
        AppPreference.setStringPref(context(), "prefLanguage", "languageSelected", "ar");
        open("1");
        // Masks off the vertical bits so only horizontal gravity is compared. With "ar" selected,
        // both the content and the comments are expected to be right-aligned.
        assertEquals(Gravity.RIGHT, ((TextView) fragment.getView().findViewById(R.id.tv_disc)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.RIGHT, ((TextView) row(1).findViewById(R.id.tv_comment)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void addsCommentAndRefusesBlankOne() throws Exception {
        open("1");
        // Both an empty string and a whitespace-only string count as blank and get the same toast.
        // Neither one reloads the thread.
        for (String blank : new String[] {"", "   "}) {
            write(blank).performClick();
            assertEquals(activity.getString(R.string.please_write_comment), ShadowToast.getTextOfLatestToast());
        }
        // A new comment becomes row 0, the count goes from 3 to 4, and the input box is emptied
        // after sending.
        tapAndReload(write("A new comment"));
        assertEquals(4, comments.getAdapter().getItemCount());
        assertEquals("A new comment", text(row(0), R.id.tv_comment));
        assertEquals("", text(fragment.getView(), R.id.et_comment));
    }

    @Test
    public void repliesUnderTheComment() throws Exception {
        open("1");
        // Tapping reply on row 2 (comment 1) makes the next send a reply. The comment count stays
        // 3, and the text appears as the second reply under that comment.
        row(2).findViewById(R.id.tv_reply).performClick();
        tapAndReload(write("My reply"));
        assertEquals(3, comments.getAdapter().getItemCount());
        assertEquals("My reply", text(reply(row(2), 1), R.id.tv_comment));
    }

    @Test
    public void editsWithinTheWindowOnly() throws Exception {
        open("1");
        tapAndReload(write("Draft"));
        // The comment just written is user 1's own and is seconds old, so its edit icon shows.
        View edit = row(0).findViewById(R.id.iv_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // Edit loads the comment's text into the box. Sending then replaces that comment instead
        // of adding one, so the count stays 4.
        edit.performClick();
        assertEquals("Draft", text(fragment.getView(), R.id.et_comment));
        tapAndReload(write("Final"));
        assertEquals(4, comments.getAdapter().getItemCount());
        assertEquals("Final", text(row(0), R.id.tv_comment));

        // Starts an edit on a comment dated six minutes ago. Sending it is refused with the
        // five-minute toast, and the thread is not reloaded.
        fragment.onEditClick(1, 2, "Too late", ago(360000));
        fragment.getView().findViewById(R.id.btn_addcomment).performClick();
        assertEquals("You are allowed to edit comment for 5 minutes only", ShadowToast.getTextOfLatestToast());

        CommentAdapter adapter = (CommentAdapter) comments.getAdapter();
        // Both sides are cut to whole seconds, so 5:59 is checked early in a second, not as it ends.
        while (System.currentTimeMillis() % 1000 > 500) {
            Thread.sleep(50);
        }
        // ago(359000), which is 5 min 59 s, passes and ago(360000), which is 6 min, fails in both
        // the fragment's check and the adapter's check, so both checks put the end of the window
        // at the same second.
        assertTrue(fragment.checkEditCommentAllowed(ago(359000)) && adapter.checkEditCommentAllowed(ago(359000)));
        assertFalse(fragment.checkEditCommentAllowed(ago(360000)) || adapter.checkEditCommentAllowed(ago(360000)));
        // Text that cannot be parsed as a date is refused rather than raising an error.
        assertFalse(fragment.checkEditCommentAllowed("yesterday") || adapter.checkEditCommentAllowed("yesterday"));
    }

    @Test
    public void likeTogglesOnIconAndCount() throws Exception {
        // User 2 has not liked comment 2. Tapping the icon gives "2 Likes" with the filled icon,
        // and tapping the count text undoes it, so both views toggle the like.
        open("2");
        tapAndReload(row(1).findViewById(R.id.iv_like));
        assertEquals("2 Likes", text(row(1), R.id.tv_like));
        assertEquals(R.drawable.ic_favourite, icon(row(1)));
        tapAndReload(row(1).findViewById(R.id.tv_like));
        assertEquals("1 Like", text(row(1), R.id.tv_like));
        assertEquals(R.drawable.ic_unfavourite, icon(row(1)));
    }

    @Test
    public void unlocksWithCoins() throws Exception {
        open("1");
        // Tapping the lock asks for confirmation with the comment_view message before any coins
        // are spent.
        row(0).findViewById(R.id.iv_comment_lock).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.comment_view), shadowOf(ask).getMessage().toString());
        // Confirming spends coins and reloads the thread, showing comment 4's text in place of the
        // lock.
        tapAndReload(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("An appeal in a similar case is still pending.", text(row(0), R.id.tv_comment));
        assertEquals(View.GONE, row(0).findViewById(R.id.rl_comment_lock).getVisibility());

        // The unlock is recorded as a spending, so user 1's spending history grows from the two
        // rows CoinHistoryTest sees to three.
        CoinSpentHistoryActivity history = Robolectric.setupActivity(CoinSpentHistoryActivity.class);
        RecyclerView spent = history.findViewById(R.id.rv_coinList);
        waitUntil(() -> spent.getAdapter() != null);
        assertEquals(3, spent.getAdapter().getItemCount());
    }

    @Test
    public void withoutCoinsOffersToBuyThem() throws Exception {
        open("2");
        row(2).findViewById(R.id.iv_comment_lock).performClick();
        // User 2 confirms an unlock without enough coins. A second dialog replaces the first one,
        // and it is recognised by its "Proceed" button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .getText().toString().equals("Proceed"));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("You need 10 coins"));
        // Proceed starts CoinListActivity, and comment 1 stays locked because nothing was spent.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoinListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.rl_comment_lock).getVisibility());
    }
}
