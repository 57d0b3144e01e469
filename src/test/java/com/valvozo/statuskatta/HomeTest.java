/*
 * Tests the Home activity's Welcome screen. Each tile opens its screen, and back walks the
 * fragment stack and then finishes the activity. The search tile's dialog buttons pick the photo
 * or the text screen. Settings pushed to "val1" while Welcome is open decide between an update
 * dialog, a notice, or no dialog.
 */
package com.valvozo.statuskatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Home: Welcome's tiles, back through the fragment stack, Welcome's dialogs (the menu: ProfileEarnTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends HomeRun {

    /**
     * Back pops the fragment stack while it has entries; otherwise it finishes Home.
     */
    void back() {
        home.onBackPressed();
        idle();
    }

    /**
     * The positive button leads to SmartPhotoStatus and the negative one to SmartTextStatus.
     */
    void search(int button) {
        click(R.id.rtv_search);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void welcomeTilesOpenTheirScreensAndBackReturns() {
        open();
        assertTrue(shown() instanceof Welcome);
        // tiles[i] opens screens[i]; the two arrays must stay the same length and order.
        int[] tiles = {R.id.rtv_photo, R.id.rtv_text, R.id.rtv_video, R.id.rtv_meme, R.id.rtv_jokes, R.id.rtv_insta_page};
        Class<?>[] screens = {Categories.class, TextCategories.class, VideoStatus.class, MemePhoto.class, JokesTextStatus.class, InstagramPages.class};
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            assertEquals(screens[i], shown().getClass());
            back();
            assertTrue(shown() instanceof Welcome);
        }
        search(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown() instanceof SmartPhotoStatus);
        back();
        search(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown() instanceof SmartTextStatus);
        back();
        // two screens deep, back walks the stack to Welcome, then leaves
        click(R.id.rtv_photo);
        click(R.id.btn_photo_love);
        assertTrue(shown() instanceof PhotoStatus);
        back();
        assertTrue(shown() instanceof Categories);
        back();
        assertTrue(shown() instanceof Welcome);
        back();
        assertTrue(home.isFinishing());
    }

    @Test
    public void welcomeShowsUpdateOrNoticeUnlessSecure() {
        open();
        assertNull(ShadowDialog.getLatestDialog());
        Map<String, Object> s = Seed.settings();
        // With versionCode 13 and update_app true, Welcome shows the appcompat update dialog whose
        // positive button opens app_link.
        s.put("versionCode", 13);
        s.put("update_app", true);
        Seed.put("val1", s);
        idle();
        androidx.appcompat.app.AlertDialog update = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New version available", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(home.getString(R.string.app_link), shadowOf(home).getNextStartedActivity().getDataString());

        // With update_app false and secure empty, a platform AlertDialog notice titled Update is
        // shown instead.
        s.put("update_app", false);
        s.put("secure", "");
        Seed.put("val1", s);
        idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("New version available", shadowOf(notice).getMessage().toString());
        assertEquals("Update", shadowOf(notice).getTitle().toString());

        // newer version without update_app and secure "true": no dialog at all
        notice.dismiss();
        s.put("secure", "true");
        Seed.put("val1", s);
        idle();
        // The latest dialog is still the dismissed notice, which shows no new dialog was opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void welcomeShownAgainShowsOneNotice() {
        open();
        click(R.id.rtv_photo);
        back();
        click(R.id.rtv_text);
        back();
        Map<String, Object> s = Seed.settings();
        s.put("secure", "");
        Seed.put("val1", s);
        idle();
        // Welcome was shown three times, yet only one dialog was shown over the whole test.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
