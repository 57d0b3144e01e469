/*
 * Robolectric tests of text statuses as Home shows them, on top of HomeRun's seeding plus one
 * Motivation text added here. Tests open a screen with open, take a card with item, press its
 * buttons and check three places: the card's labels, the remote counts through value, and the
 * local TABLE_TEXT_STATUS row through row. A like toggles the count one up and then one down. Copy
 * and share each raise the share count by one, added to whatever the remote count holds at that
 * moment. The search tests type into the smart search box and count the results.
 */
package com.valvozo.statuskatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Text statuses by category, jokes, smart search, and the card actions of RecyclerTextViewAdapter. */
@RunWith(RobolectricTestRunner.class)
public class TextStatusTest extends HomeRun {

    /**
     * Serial number of the Motivation text, used to read its remote counts and its local row.
     */
    String key;

    @Before
    @Override
    public void seed() throws Exception {
        // The parent's seeding runs first, then the extra text, which gets like 3 and shares 1
        // from Seed.text.
        super.seed();
        key = Seed.text("Stay strong, keep going", "Motivation", "M");
    }

    String tap(View card, int button) {
        // Clicks one card button, idles so the click's work finishes, and returns the share label
        // as it then reads.
        card.findViewById(button).performClick();
        idle();
        return ((TextView) card.findViewById(R.id.dialog_tsc_tv_share)).getText().toString();
    }

    @Test
    public void textCategoriesListStatusesWithCardActions() {
        open(R.id.rtv_text);
        ListView lv = home.findViewById(R.id.lv_text_categories);
        // Three categories are expected, with Motivation first; a click on position 0 opens it and
        // sets the title.
        assertEquals(3, lv.getCount());
        assertEquals("Motivation", lv.getItemAtPosition(0));
        lv.performItemClick(null, 0, 0);
        idle();
        assertEquals("Motivation", home.getTitle());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recycler_view_text_status)).getAdapter().getItemCount());
        View card = item(R.id.recycler_view_text_status, 0);
        // The card wraps the text in a newline on each side.
        assertEquals("\nStay strong, keep going\n", ((TextView) card.findViewById(R.id.dialog_tsc_tv_text)).getText().toString());

        // The first like raises the remote like from 3 to 4 and marks the row YES; the second like
        // takes it back to 3 and NO.
        card.findViewById(R.id.dialog_tsc_btn_like).performClick();
        idle();
        assertEquals("Likes\n4", ((TextView) card.findViewById(R.id.dialog_tsc_tv_likes)).getText().toString());
        assertEquals(4L, value("FirebaseTextStatus_new/" + key + "/like"));
        assertEquals("YES", row("SELECT IS_LIKED FROM TABLE_TEXT_STATUS WHERE SERIAL_NO = ?", key));
        card.findViewById(R.id.dialog_tsc_btn_like).performClick();
        idle();
        assertEquals(3L, value("FirebaseTextStatus_new/" + key + "/like"));
        assertEquals("NO", row("SELECT IS_LIKED FROM TABLE_TEXT_STATUS WHERE SERIAL_NO = ?", key));
        card.findViewById(R.id.dialog_tsc_btn_fav).performClick();
        idle();
        assertEquals("YES", row("SELECT IS_FAV FROM TABLE_TEXT_STATUS WHERE SERIAL_NO = ?", key));

        // The copy button puts the text on the clipboard and counts as a share, so 1 becomes 2;
        // sharing then makes it 3.
        assertEquals("Share\n2", tap(card, R.id.dialog_tsc_btn_download));
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Stay strong, keep going", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Share\n3", tap(card, R.id.dialog_tsc_btn_share));
        // Sharing goes through a chooser whose inner intent carries the text as EXTRA_TEXT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Stay strong, keep going"));
        assertEquals(3L, value("FirebaseTextStatus_new/" + key + "/shares"));
    }

    @Test
    public void copyAndShareRaiseTheShareCountNotTheLikes() {
        open(R.id.rtv_jokes);
        View card = item(R.id.recycler_view_text_status, 0);
        // Copy then share move the joke's share label from 1 to 2 to 3, while its like label stays
        // at 3.
        assertEquals("Share\n2", tap(card, R.id.dialog_tsc_btn_download));
        assertEquals("Share\n3", tap(card, R.id.dialog_tsc_btn_share));
        assertEquals("Like\n3", ((TextView) card.findViewById(R.id.dialog_tsc_tv_likes)).getText().toString());
        // Remote counts are checked for every local Jokes row, expecting shares 3 and like still
        // 3.
        for (TextStatusPogo t : db.getAllTextStatus()) {
            if (t.getPostCategory().equals("Jokes")) {
                assertEquals(3L, value("FirebaseTextStatus_new/" + t.getSerialNo() + "/shares"));
                assertEquals(3L, value("FirebaseTextStatus_new/" + t.getSerialNo() + "/like"));
            }
        }
    }

    @Test
    public void jokesShowOnlyJokes() {
        open(R.id.rtv_jokes);
        assertEquals("Jokes", home.getTitle());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recycler_view_text_status)).getAdapter().getItemCount());
        // Text cards show a page line made of a fixed prefix and the category.
        assertEquals("Status Katta : Jokes", ((TextView) item(R.id.recycler_view_text_status, 0).findViewById(R.id.dialog_tsc_tv_page_name)).getText().toString());
    }

    int search(int button, String words) {
        // Positive leads to photo results, whose adapter type is checked below; negative is used
        // for text. Each new text typed in the box refilters without another click.
        click(R.id.rtv_search);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
        ((EditText) home.findViewById(R.id.et_smart_search)).setText(words);
        idle();
        return ((RecyclerView) home.findViewById(R.id.recycler_view_smart)).getAdapter().getItemCount();
    }

    @Test
    public void smartSearchMatchesPhotoAndTextFields() {
        open();
        // Matching ignores case: funny finds the two Funny photos of Seed.all, Festival status
        // finds the one photo whose info reads so, and the page name finds all four photos, since
        // each carries it.
        assertEquals(2, search(DialogInterface.BUTTON_POSITIVE, "funny"));
        assertTrue(((RecyclerView) home.findViewById(R.id.recycler_view_smart)).getAdapter() instanceof RecyclerSmartPhotoStatusAdapter);
        ((EditText) home.findViewById(R.id.et_smart_search)).setText("Festival status");
        idle();
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recycler_view_smart)).getAdapter().getItemCount());
        ((EditText) home.findViewById(R.id.et_smart_search)).setText(Seed.PAGE);
        idle();
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.recycler_view_smart)).getAdapter().getItemCount());
        // Back leaves the photo search, so the next search starts from the dialog again.
        home.onBackPressed();
        idle();
        // Text search also ignores case: MATH BOOK finds the joke, and motivation finds the text
        // added in seed by its category.
        assertEquals(1, search(DialogInterface.BUTTON_NEGATIVE, "MATH BOOK"));
        ((EditText) home.findViewById(R.id.et_smart_search)).setText("motivation");
        idle();
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recycler_view_smart)).getAdapter().getItemCount());
    }

    /** Likes, copies and shares add to the counts in Firebase, not to the copy loaded earlier. */
    @Test
    public void cardActionsAddToCountsOthersWrote() {
        open(R.id.rtv_text);
        ((ListView) home.findViewById(R.id.lv_text_categories)).performItemClick(null, 0, 0);
        idle();
        View card = item(R.id.recycler_view_text_status, 0);
        // Remote counts are raised to 10 likes and 7 shares after the card has loaded with 3 and
        // 1.
        String sn = key;
        Seed.put("FirebaseTextStatus_new/" + sn + "/like", 10);
        Seed.put("FirebaseTextStatus_new/" + sn + "/shares", 7);
        tap(card, R.id.dialog_tsc_btn_like);
        tap(card, R.id.dialog_tsc_btn_download);
        tap(card, R.id.dialog_tsc_btn_share);
        // The like adds one to the 10 now stored, giving 11, and copy plus share add two to 7,
        // giving 9. Unliking then brings 11 back to 10, and one more share gives 10.
        assertEquals(11L, value("FirebaseTextStatus_new/" + sn + "/like"));
        assertEquals(9L, value("FirebaseTextStatus_new/" + sn + "/shares"));
        tap(card, R.id.dialog_tsc_btn_like);
        tap(card, R.id.dialog_tsc_btn_share);
        assertEquals(10L, value("FirebaseTextStatus_new/" + sn + "/like"));
        assertEquals(10L, value("FirebaseTextStatus_new/" + sn + "/shares"));
    }
}
