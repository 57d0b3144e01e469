/*
 * Robolectric tests of the video screen opened from Home, with one more video, Rain video, added
 * to HomeRun's seed. Buttons are pressed through HomeRun's click. Results are read from labels,
 * from the view tree via shows, from remote counts through value, from the local video rows of db,
 * and from files under the external storage Download folder. Each tap changes the remote count: a
 * like toggles it by one either way, and a share or a download adds one. The failure cases build
 * an unwritable target or remove the stored file, then expect a message and a hidden ring.
 */
package com.valvozo.statuskatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.like.LikeButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

/** VideoStatus from Home: one video at a time, next/previous, like, favourite, share, download, ads. */
@RunWith(RobolectricTestRunner.class)
public class VideoStatusTest extends HomeRun {

    @Before
    public void video() throws Exception {
        Seed.video("Rain video");
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given one; the
     * loop's instanceof check skips views that have no children.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void playsOneVideoAtATimeWithLikeFavouriteAndBanner() throws Exception {
        Map<String, Object> settings = Seed.settings();
        // Ads are switched on in val1 before the screen opens, so the banner must be visible.
        settings.put("IS_AD_SHOW", true);
        Seed.put("val1", settings);
        open(R.id.rtv_video);
        View screen = home.getWindow().getDecorView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.psv_adView).getVisibility());
        assertEquals("Rain video", text(R.id.tv_vs_header));
        // Previous on the first video and next on the last each show a message instead of moving.
        click(R.id.btn_vs_previous);
        assertTrue(shows(screen, "Please click on next!!"));
        click(R.id.btn_vs_next);
        assertEquals("Sunrise video", text(R.id.tv_vs_header));
        click(R.id.btn_vs_next);
        assertTrue(shows(screen, "No more video found!!"));
        // The like acts on the video now showing, and its serial comes from the second local row.
        // The like raises 4 to 5 and the row reads YES; a second like goes back to 4 and NO.
        String sn = db.getAllVideoStatus().get(1).getSerialNo();
        click(R.id.dialog_btn_like);
        assertEquals(5L, value("FirebaseVideo/" + sn + "/likes"));
        assertEquals("YES", db.getAllVideoStatus().get(1).getIsLiked());
        click(R.id.dialog_btn_like);
        assertEquals(4L, value("FirebaseVideo/" + sn + "/likes"));
        assertEquals("NO", db.getAllVideoStatus().get(1).getIsLiked());
        assertEquals("Likes\n4", text(R.id.dialog_tv_likes));
        click(R.id.dialog_btn_fav);
        assertEquals("YES", db.getAllVideoStatus().get(1).getIsFav());
    }

    /** Each share or download tap raises the share count by exactly one and shows it under Share. */
    @Test
    public void shareAndDownloadSaveTheFileAndRaiseSharesByOne() throws Exception {
        open(R.id.rtv_video);
        String sn = db.getAllVideoStatus().get(0).getSerialNo();
        // Share and download both save to Download/<serial>.mp4 under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/" + sn + ".mp4");
        click(R.id.dialog_btn_share);
        assertTrue(saved.isFile());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // One share raises shares from 1 to 2 and leaves likes at 4; the second share gives 3.
        assertEquals(2L, value("FirebaseVideo/" + sn + "/shares"));
        assertEquals("Share\n2", text(R.id.dialog_tv_share));
        assertEquals("Likes\n4", text(R.id.dialog_tv_likes));
        click(R.id.dialog_btn_share);
        assertEquals(3L, value("FirebaseVideo/" + sn + "/shares"));
        // The file is removed so the download below must write it again; it ends at 100 percent
        // and raises shares to 4.
        saved.delete();
        click(R.id.dialog_btn_download);
        assertTrue(saved.isFile());
        assertEquals(100, ((ProgressBar) home.findViewById(R.id.progress_bar)).getProgress());
        assertTrue(shows(home.getWindow().getDecorView(), "File downloaded!"));
        assertEquals(4L, value("FirebaseVideo/" + sn + "/shares"));
        assertEquals("Share\n4", text(R.id.dialog_tv_share));
        assertEquals("NO", db.getAllVideoStatus().get(0).getIsLiked());
    }

    /** The shared stream and the Open action hand the saved file as a file Uri. */
    @Test
    public void shareAndOpenGiveTheSavedFileAsAFileUri() throws Exception {
        open(R.id.rtv_video);
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/" + db.getAllVideoStatus().get(0).getSerialNo() + ".mp4");
        click(R.id.dialog_btn_share);
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's inner intent streams the saved file as a file Uri, and the snackbar action
        // after a download opens that same Uri.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        click(R.id.dialog_btn_download);
        click(R.id.snackbar_action);
        assertEquals(Uri.fromFile(saved), shadowOf(home).getNextStartedActivity().getData());
    }

    /** A failed download, whether of the file or of its address, says so and hides the ring. */
    @Test
    public void failedDownloadOrShareShowsAMessageAndHidesTheRing() throws Exception {
        open(R.id.rtv_video);
        String sn = db.getAllVideoStatus().get(0).getSerialNo();
        View ring = home.findViewById(R.id.progress_bar);
        // A folder at the target path, with a child inside it, leaves no place for the file, so
        // the download and then the share fail.
        new File(Environment.getExternalStorageDirectory(), "Download/" + sn + ".mp4/x").mkdirs();
        click(R.id.dialog_btn_download);
        assertTrue(shows(home.getWindow().getDecorView(), "Download failed!"));
        assertEquals(View.INVISIBLE, ring.getVisibility());
        click(R.id.dialog_btn_share);
        assertEquals(View.INVISIBLE, ring.getVisibility());
        // Removing the stored object makes the source fail instead; the download toggle is set
        // back to unliked before the retry.
        new File(Seed.storageDir, "videos/" + sn + ".mp4").delete();
        ((LikeButton) home.findViewById(R.id.dialog_btn_download)).setLiked(false);
        click(R.id.dialog_btn_download);
        assertEquals(View.INVISIBLE, ring.getVisibility());
    }

    /** Likes and shares add to the counts in Firebase, not to the copy loaded earlier. */
    @Test
    public void likeShareAndDownloadAddToCountsOthersWrote() throws Exception {
        open(R.id.rtv_video);
        String sn = db.getAllVideoStatus().get(0).getSerialNo();
        // Remote counts are replaced after loading. The like gives 11 from 10 and leaves shares
        // untouched, the unlike returns likes to 10, and share plus download give 9 from 7.
        Seed.put("FirebaseVideo/" + sn + "/likes", 10);
        Seed.put("FirebaseVideo/" + sn + "/shares", 7);
        click(R.id.dialog_btn_like);
        assertEquals(11L, value("FirebaseVideo/" + sn + "/likes"));
        assertEquals(7L, value("FirebaseVideo/" + sn + "/shares"));
        click(R.id.dialog_btn_like);
        click(R.id.dialog_btn_share);
        click(R.id.dialog_btn_download);
        assertEquals(10L, value("FirebaseVideo/" + sn + "/likes"));
        assertEquals(9L, value("FirebaseVideo/" + sn + "/shares"));
    }
}
