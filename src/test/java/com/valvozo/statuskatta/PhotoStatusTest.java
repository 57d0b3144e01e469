/*
 * Drives the photo status screens from Home: category lists and their language, today and
 * favourite filters, the load-more window of 18, the photos-per-line bar switching between the
 * cards and grid adapters, and the actions on a photo from a card, from Photo_status_view and from
 * smart search. After each action the assertions read three places: the node under uploads_new,
 * the SQLite row, and the labels on screen. Helpers poll the looper while images load, read the
 * adapter's mData by reflection, and delete the stored photo files so that saving a photo fails.
 */
package com.valvozo.statuskatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Photo status by category, a photo's card actions, Photo_status_view and MemePhoto, from Home. */
@RunWith(RobolectricTestRunner.class)
public class PhotoStatusTest extends HomeRun {

    /** Polls the main looper while Glide and the stand-ins work on their threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 20 ms, about 6 seconds, idling the main looper each round so posted
        // callbacks run; the final assertion fails the test if the condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    RecyclerView list() {
        return home.findViewById(R.id.recycler_view_photo_status);
    }

    /** What the list shows, as category+language per item (the adapters keep the shown items in mData). */
    String listed() throws Exception {
        // getDeclaredField looks only at the adapter's own class, so the adapter in use must
        // declare mData itself; reflection gives the items, not just their count.
        java.lang.reflect.Field f = list().getAdapter().getClass().getDeclaredField("mData");
        f.setAccessible(true);
        StringBuilder s = new StringBuilder();
        for (Object o : (java.util.List<?>) f.get(list().getAdapter())) {
            // A Funny photo in language M adds "FunnyM", with commas between items.
            s.append(s.length() == 0 ? "" : ",").append(((PhotoStatusPogo) o).getPostCategory()).append(((PhotoStatusPogo) o).getLanguage());
        }
        return s.toString();
    }

    @Test
    public void categoryButtonListsItsPhotosOnCards() throws Exception {
        open(R.id.rtv_photo, R.id.btn_photo_funny);
        assertEquals("Funny", home.getTitle());
        assertTrue(list().getAdapter() instanceof RecyclerPhotoStatusAdapter);
        // Funny lists its M photo before its H photo, and the label reports one photo per line,
        // the setting that gives the cards adapter.
        assertEquals("FunnyM,FunnyH", listed());
        assertEquals("Photos shown per line: 1", text(R.id.tv_ps_photo_per_line));
    }

    @Test
    public void languageTodayAndFavFilters() throws Exception {
        open(R.id.rtv_photo);
        ((CheckBox) home.findViewById(R.id.cb_hindi)).setChecked(false);
        click(R.id.btn_photo_funny);
        assertEquals("FunnyM", listed());
        home.onBackPressed();
        idle();
        click(R.id.btn_photo_today_special); // the boxes keep their state on the way back
        assertEquals("FunnyM,LoveM", listed());
        // Every photo not dated today becomes a favourite; with Hindi shown and Marathi hidden,
        // the favourite list holds only "FunnyH".
        for (PhotoStatusPogo p : db.getAllPhotoStatus()) {
            if (!p.getDate().equals(Seed.TODAY)) db.updateAddFav(p.getSerialNo(), DatabaseHelper.TABLE_PHOTO_STATUS);
        }
        home.onBackPressed();
        idle();
        ((CheckBox) home.findViewById(R.id.cb_hindi)).setChecked(true);
        ((CheckBox) home.findViewById(R.id.cb_marathi)).setChecked(false);
        click(R.id.btn_photo_fav_status);
        assertEquals("FunnyH", listed());
    }

    @Test
    public void loadMoreShowsTheNextWindowOf18_thenCategoriesStartOver() throws Exception {
        // The first Love window holds 18 items; load more replaces them with the next window (here
        // three items ending with the Marathi one) instead of appending, and Funny opened
        // afterwards starts from its first window.
        for (int i = 0; i < 20; i++) Seed.photo("Love", "H", Seed.YESTERDAY);
        open(R.id.rtv_photo, R.id.btn_photo_love);
        assertEquals(18, list().getAdapter().getItemCount());
        click(R.id.btn_load_more);
        assertEquals("LoveH,LoveH,LoveM", listed());
        home.onBackPressed();
        idle();
        click(R.id.btn_photo_funny);
        assertEquals("FunnyM,FunnyH", listed());
    }

    @Test
    public void photosPerLineFollowsTheBar() throws Exception {
        open(R.id.rtv_photo, R.id.btn_photo_funny);
        SeekBar bar = home.findViewById(R.id.sb_ps_photo_per_line);
        // Progress 3 gives the grid adapter with a span of 3; back at 1, load more keeps the cards
        // adapter and the label shows 1.
        bar.setProgress(3);
        assertTrue(list().getAdapter() instanceof RecyclerViewAdapter);
        assertEquals(3, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
        bar.setProgress(1);
        click(R.id.btn_load_more);
        assertTrue(list().getAdapter() instanceof RecyclerPhotoStatusAdapter);
        assertEquals("Photos shown per line: 1", text(R.id.tv_ps_photo_per_line));
    }

    static String label(RecyclerView.ViewHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    /** Like/unlike, favourite, share and download on a card: the Firebase node, the SQLite row, the labels. */
    @Test
    public void cardActionsMoveCountsInFirebaseAndSqlite() throws Exception {
        open(R.id.rtv_photo, R.id.btn_photo_love);
        RecyclerView.ViewHolder h = list().findViewHolderForAdapterPosition(0);
        ImageView photo = h.itemView.findViewById(R.id.dialog_iv_photo);
        // Waits for the photo and the page logo to be drawn, because share and download need the
        // loaded photo (savesFail shows what happens without it).
        await(() -> photo.getDrawable() != null && ((ImageView) h.itemView.findViewById(R.id.dialog_iv_page_logo)).getDrawable() != null);
        // The first Love card is the row at index 3, so the serial number and the card refer to
        // the same photo.
        String sn = db.getAllPhotoStatus().get(3).getSerialNo();
        // Liking moves the node from 5 to 6, IsLiked to "YES" and the label to "Likes\n6"; a
        // second tap goes back to 5 and "NO".
        h.itemView.findViewById(R.id.dialog_btn_like).performClick();
        idle();
        assertEquals(6L, value("uploads_new/" + sn + "/like"));
        assertEquals("YES", db.getAllPhotoStatus().get(3).getIsLiked());
        assertEquals("Likes\n6", label(h, R.id.dialog_tv_likes));
        h.itemView.findViewById(R.id.dialog_btn_like).performClick();
        idle();
        assertEquals(5L, value("uploads_new/" + sn + "/like"));
        assertEquals("NO", db.getAllPhotoStatus().get(3).getIsLiked());
        h.itemView.findViewById(R.id.dialog_btn_fav).performClick();
        assertEquals("YES", db.getAllPhotoStatus().get(3).getIsFav());
        h.itemView.findViewById(R.id.dialog_btn_share).performClick();
        idle();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(3L, value("uploads_new/" + sn + "/shares"));
        h.itemView.findViewById(R.id.dialog_btn_download).performClick();
        idle();
        assertEquals(4L, value("uploads_new/" + sn + "/shares"));
        assertEquals("Share\n4", label(h, R.id.dialog_tv_share));
        assertEquals("File downloaded!", text(R.id.snackbar_text));
        click(R.id.snackbar_action);
        assertEquals("image/*", shadowOf(home).getNextStartedActivity().getType());
    }

    /**
     * Clicks and then idles so the click's database and Firebase writes have run before the next
     * assertion.
     */
    static void tap(android.view.View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The grid's tap opens Photo_status_view: image and page logo from Storage, like/unlike, share, download. */
    @Test
    public void photoViewFromTheGrid() throws Exception {
        open(R.id.rtv_photo, R.id.btn_photo_funny);
        ((SeekBar) home.findViewById(R.id.sb_ps_photo_per_line)).setProgress(2);
        idle();
        String sn = db.getAllPhotoStatus().get(2).getSerialNo();
        tap(list().findViewHolderForAdapterPosition(1).itemView, R.id.cardview_id);
        android.view.View v = home.findViewById(R.id.photoStatusView);
        assertEquals("Funny", home.getTitle());
        assertEquals("Funny", ((TextView) v.findViewById(R.id.dialog_tv_info)).getText().toString());
        // The view counts as ready once its progress bar is INVISIBLE and the page logo is drawn.
        await(() -> v.findViewById(R.id.dialog_progressBar).getVisibility() == android.view.View.INVISIBLE
                && ((ImageView) v.findViewById(R.id.dialog_iv_page_logo)).getDrawable() != null);
        tap(v, R.id.dialog_btn_like);
        assertEquals(6L, value("uploads_new/" + sn + "/like"));
        assertEquals("YES", db.getAllPhotoStatus().get(2).getIsLiked());
        tap(v, R.id.dialog_btn_like);
        assertEquals(5L, value("uploads_new/" + sn + "/like"));
        assertEquals("NO", db.getAllPhotoStatus().get(2).getIsLiked());
        tap(v, R.id.dialog_btn_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        tap(v, R.id.dialog_btn_download);
        assertEquals("Share\n4", ((TextView) v.findViewById(R.id.dialog_tv_share)).getText().toString());
        assertEquals(4L, value("uploads_new/" + sn + "/shares"));
        assertEquals("File downloaded!", text(R.id.snackbar_text));
    }

    /** Smart search, past its notice, for "festival": its first card. */
    RecyclerView.ViewHolder festival() {
        // Confirms the smart-search notice with its positive button, then types "festival"; the
        // first card is the row at index 1.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((TextView) home.findViewById(R.id.et_smart_search)).setText("festival");
        idle();
        return ((RecyclerView) home.findViewById(R.id.recycler_view_smart)).findViewHolderForAdapterPosition(0);
    }

    @Test
    public void unlikeOnASmartSearchCardClearsTheLike() throws Exception {
        open(R.id.rtv_search);
        RecyclerView.ViewHolder h = festival();
        String sn = db.getAllPhotoStatus().get(1).getSerialNo();
        tap(h.itemView, R.id.dialog_btn_like);
        assertEquals("YES", db.getAllPhotoStatus().get(1).getIsLiked());
        tap(h.itemView, R.id.dialog_btn_like);
        assertEquals("NO", db.getAllPhotoStatus().get(1).getIsLiked());
        assertEquals(5L, value("uploads_new/" + sn + "/like"));
        assertEquals("Likes\n5", label(h, R.id.dialog_tv_likes));
    }

    @Test
    public void todayIsTodaysWholeDateNotTheSameDayAYearAgo() throws Exception {
        // The new photo's date keeps TODAY's first six characters and lowers the number after them
        // by one, so the whole date differs; Today special still lists only "FunnyM,LoveM".
        Seed.photo("Love", "H", Seed.TODAY.substring(0, 6) + (Integer.parseInt(Seed.TODAY.substring(6)) - 1));
        open(R.id.rtv_photo, R.id.btn_photo_today_special);
        assertEquals("FunnyM,LoveM", listed());
    }

    /** Likes and shares add to what other clients wrote meanwhile, on cards and in Photo_status_view. */
    @Test
    public void likeAndShareAddToCountsOthersWrote() throws Exception {
        open(R.id.rtv_photo, R.id.btn_photo_love);
        String sn = db.getAllPhotoStatus().get(3).getSerialNo();
        // Values written remotely after the list loaded: a like turns 20 into 21 and leaves shares
        // at 9, and later 30 becomes 31 and 40 becomes 41, so each like adds one to the current
        // remote value.
        Seed.put("uploads_new/" + sn + "/like", 20);
        Seed.put("uploads_new/" + sn + "/shares", 9);
        tap(list().findViewHolderForAdapterPosition(0).itemView, R.id.dialog_btn_like);
        assertEquals(21L, value("uploads_new/" + sn + "/like"));
        assertEquals(9L, value("uploads_new/" + sn + "/shares"));
        home();
        click(R.id.rtv_photo);
        click(R.id.btn_photo_funny);
        ((SeekBar) home.findViewById(R.id.sb_ps_photo_per_line)).setProgress(2);
        idle();
        sn = db.getAllPhotoStatus().get(2).getSerialNo();
        tap(list().findViewHolderForAdapterPosition(1).itemView, R.id.cardview_id);
        Seed.put("uploads_new/" + sn + "/like", 30);
        tap(home.findViewById(R.id.photoStatusView), R.id.dialog_btn_like);
        assertEquals(31L, value("uploads_new/" + sn + "/like"));
        home();
        click(R.id.rtv_search);
        RecyclerView.ViewHolder h = festival();
        sn = db.getAllPhotoStatus().get(1).getSerialNo();
        Seed.put("uploads_new/" + sn + "/like", 40);
        tap(h.itemView, R.id.dialog_btn_like);
        assertEquals(41L, value("uploads_new/" + sn + "/like"));
    }

    /** Liked and favourite stay shown when the card is bound again (scrolled off and back). */
    @Test
    @SuppressWarnings("unchecked")
    public void cardKeepsLikeAndFavOnRebind() throws Exception {
        open(R.id.rtv_photo, R.id.btn_photo_love);
        RecyclerView.ViewHolder h = list().findViewHolderForAdapterPosition(0);
        tap(h.itemView, R.id.dialog_btn_like);
        tap(h.itemView, R.id.dialog_btn_fav);
        ((RecyclerView.Adapter) list().getAdapter()).onBindViewHolder(h, 0);
        assertTrue(h.itemView.findViewById(R.id.dialog_btn_like).isSelected());
        assertTrue(h.itemView.findViewById(R.id.dialog_btn_fav).isSelected());
    }

    @Test
    public void photoViewLikeAndFavShowWhenOpenedAgain() throws Exception {
        open(R.id.rtv_photo, R.id.btn_photo_funny);
        ((SeekBar) home.findViewById(R.id.sb_ps_photo_per_line)).setProgress(2);
        idle();
        tap(list().findViewHolderForAdapterPosition(1).itemView, R.id.cardview_id);
        tap(home.findViewById(R.id.photoStatusView), R.id.dialog_btn_like);
        tap(home.findViewById(R.id.photoStatusView), R.id.dialog_btn_fav);
        home.onBackPressed();
        idle();
        // The same grid item is opened again after going back, and like and fav must come up
        // selected.
        tap(item(R.id.recycler_view_photo_status, 1), R.id.cardview_id);
        assertTrue(home.findViewById(R.id.dialog_btn_like).isSelected());
        assertTrue(home.findViewById(R.id.dialog_btn_fav).isSelected());
    }

    @Test
    public void photoViewOfADeletedNodeKeepsTheListedPhoto() throws Exception {
        open(R.id.rtv_photo, R.id.btn_photo_funny);
        ((SeekBar) home.findViewById(R.id.sb_ps_photo_per_line)).setProgress(2);
        idle();
        // The node is deleted before the view opens, yet the likes label shows 5, the value the
        // listed photo carries.
        Seed.put("uploads_new/" + db.getAllPhotoStatus().get(2).getSerialNo(), null);
        tap(list().findViewHolderForAdapterPosition(1).itemView, R.id.cardview_id);
        assertEquals("Likes\n5", text(R.id.dialog_tv_likes));
    }

    /** Share tapped twice and download once while the photo could not load: a message, nothing shared or counted. */
    void savesFail(android.view.View root, String sn) {
        // The first share shows the failure message; a second share and a download start nothing,
        // and shares stays at the seeded 2.
        shadowOf(home).clearNextStartedActivities();
        tap(root, R.id.dialog_btn_share);
        assertEquals("Could not save the photo, please try again.", text(R.id.snackbar_text));
        for (int id : new int[]{R.id.dialog_btn_share, R.id.dialog_btn_download}) tap(root, id);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(2L, value("uploads_new/" + sn + "/shares"));
    }

    static void noPhotoObjects() {
        // Deletes every file in the photos directory under Seed.storageDir, so photos requested
        // from Storage cannot load.
        for (java.io.File f : new java.io.File(Seed.storageDir, "photos").listFiles()) f.delete();
    }

    @Test
    public void cardSavesFailWithoutThePhoto() throws Exception {
        noPhotoObjects();
        open(R.id.rtv_photo, R.id.btn_photo_love);
        savesFail(list().findViewHolderForAdapterPosition(0).itemView, db.getAllPhotoStatus().get(3).getSerialNo());
    }

    @Test
    public void photoViewSavesFailWithoutThePhoto() throws Exception {
        noPhotoObjects();
        open(R.id.rtv_photo, R.id.btn_photo_funny);
        ((SeekBar) home.findViewById(R.id.sb_ps_photo_per_line)).setProgress(2);
        idle();
        tap(list().findViewHolderForAdapterPosition(1).itemView, R.id.cardview_id);
        savesFail(home.findViewById(R.id.photoStatusView), db.getAllPhotoStatus().get(2).getSerialNo());
    }

    @Test
    public void smartSearchSavesFailWithoutThePhoto() throws Exception {
        noPhotoObjects();
        open(R.id.rtv_search);
        savesFail(festival().itemView, db.getAllPhotoStatus().get(1).getSerialNo());
    }

    /** MemePhoto: the "Funny" photos only, newest first; the cards show 18, load more the next 18. */
    @Test
    public void memeShowsFunnyPhotosLoadMoreAndPerLine() throws Exception {
        // 28 alternating photos add 14 Funny/H and 14 Love/H, then 14 Funny/M, all dated today;
        // newest first, the first window is the 14 M photos and 4 of the H photos.
        for (int i = 0; i < 28; i++) Seed.photo(i % 2 == 0 ? "Funny" : "Love", "H", Seed.TODAY);
        for (int i = 0; i < 14; i++) Seed.photo("Funny", "M", Seed.TODAY);
        open(R.id.rtv_meme);
        assertEquals("Meme/Funny", home.getTitle());
        assertTrue(list().getAdapter() instanceof RecyclerPhotoStatusAdapter);
        assertTrue(listed().matches("(FunnyM,){14}(FunnyH,){3}FunnyH"));
        click(R.id.btn_load_more);
        // The next window holds the other 10 new H photos, then the seeded FunnyM and FunnyH: 12
        // items, 30 Funny photos in all.
        assertTrue(listed().matches("(FunnyH,){10}FunnyM,FunnyH"));
        ((SeekBar) home.findViewById(R.id.sb_ps_photo_per_line)).setProgress(2);
        assertEquals(2, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
        assertTrue(list().getAdapter() instanceof RecyclerViewAdapter);
        home.onBackPressed();
        idle();
        click(R.id.rtv_meme);
        assertTrue(listed().matches("(FunnyM,){14}(FunnyH,){3}FunnyH"));
    }
}
