/*
 * Drives the Instagram pages screen reached from Home, checking what a page card shows and what
 * its taps change. The first test follows the card's fav button through a follow and an unfollow,
 * checking the card's follower label, the totalFollowers node under FirebasePage and the IS_FAV
 * column in SQLite each time. It then checks the logo's view intent and the photo grid that opens
 * when the card itself is tapped. The second test checks that the fav button's selected state
 * survives a fresh bind of the same holder.
 */
package com.valvozo.statuskatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** InstagramPages: follow/unfollow, the page link, and the page's photos in InstaPagePhotoStatusGrid. */
@RunWith(RobolectricTestRunner.class)
public class InstagramPagesTest extends HomeRun {

    @Test
    public void pagesFollowOpenLinkAndShowThePagePhotos() throws Exception {
        // A second page is seeded so the list holds two cards; with it, Seed.PAGE is expected at
        // position 1.
        Seed.page("other_page");
        open(R.id.rtv_insta_page);
        assertEquals("Instagram Pages", home.getTitle());
        View card = item(R.id.recycler_view_insta_pages, 1);
        assertEquals(Seed.PAGE, ((TextView) card.findViewById(R.id.tv_insta_page_card_name)).getText().toString());
        assertEquals("Total followers: 10", ((TextView) card.findViewById(R.id.tv_insta_page_card_total_follow)).getText().toString());

        // The first click follows, moving the count from 10 to 11 and IS_FAV to "YES"; the second
        // click takes both back to 10 and "NO".
        card.findViewById(R.id.btn_insta_page_card_fav).performClick();
        idle();
        assertEquals("Total followers: 11", ((TextView) card.findViewById(R.id.tv_insta_page_card_total_follow)).getText().toString());
        assertEquals(11L, value("FirebasePage/" + Seed.PAGE + "/totalFollowers"));
        assertEquals("YES", row("SELECT IS_FAV FROM TABLE_INSTAGRAM_PAGES WHERE NAME = ?", Seed.PAGE));
        card.findViewById(R.id.btn_insta_page_card_fav).performClick();
        idle();
        assertEquals(10L, value("FirebasePage/" + Seed.PAGE + "/totalFollowers"));
        assertEquals("NO", row("SELECT IS_FAV FROM TABLE_INSTAGRAM_PAGES WHERE NAME = ?", Seed.PAGE));

        card.findViewById(R.id.iv_insta_page_card_logo).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.instagram.com/" + Seed.PAGE, link.getDataString());

        // Tapping the card body, not its logo or fav button, opens InstaPagePhotoStatusGrid titled
        // with the page name; the grid holds 4 items with either adapter.
        card.performClick();
        idle();
        assertTrue(shown() instanceof InstaPagePhotoStatusGrid);
        assertEquals(Seed.PAGE, home.getTitle());
        RecyclerView grid = home.findViewById(R.id.recycler_view_photo_status);
        assertTrue(grid.getAdapter() instanceof RecyclerViewAdapter);
        assertEquals(4, grid.getAdapter().getItemCount());
        // one per line: the cards adapter, still with every photo of the page (no load-more window)
        ((SeekBar) home.findViewById(R.id.sb_ps_photo_per_line)).setProgress(1);
        idle();
        assertTrue(grid.getAdapter() instanceof RecyclerPhotoStatusAdapter);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertFalse(InstaPagePhotoStatusGrid.isFromInstapage);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void followStaysShownOnRebind() throws Exception {
        open(R.id.rtv_insta_page);
        RecyclerView rv = home.findViewById(R.id.recycler_view_insta_pages);
        View card = item(R.id.recycler_view_insta_pages, 0);
        card.findViewById(R.id.btn_insta_page_card_fav).performClick();
        idle();
        ((RecyclerView.Adapter) rv.getAdapter()).onBindViewHolder(rv.getChildViewHolder(card), 0);
        assertTrue(card.findViewById(R.id.btn_insta_page_card_fav).isSelected());
    }
}
