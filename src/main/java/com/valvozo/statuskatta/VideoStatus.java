/*
 * Shows one video status at a time from a list read from the local database, with controls to step
 * through it, mark it as a favourite or liked, download it and share it. onCreateView fills
 * StaticMethodAndVariable.allVideoStatus and starts at index 0, held in the static currentVideo.
 * It passes each chosen item to loadVideo, which sets the button states, the labels and looping
 * playback. Every handler acts on tobeloadedvideoStatusPogo, which is always the item loaded last.
 * Like and share counts change in three places at once: the in-memory item, its label, and
 * Firebase Realtime Database through a server-side increment. downloadVideo and shareVideo fetch
 * the file from Firebase Storage while the ring progress bar shows how far the download has got.
 */
package com.valvozo.statuskatta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.like.LikeButton;
import com.like.OnLikeListener;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;

/**
 * Builds its whole UI and every listener in onCreateView, so nothing here is ready before that
 * method has run.
 */
public class VideoStatus extends Fragment {
    View view;
    String url = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/video%2F1.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    private MediaController ctlr;
    private VideoView videoView;
    private ProgressBar vs_progressBar;
    Button btn_vs_next,btn_vs_previous;
    public Context context;
    TextView dialog_tv_info,dialog_tv_likes,dialog_tv_share;
    LikeButton dialog_btn_like,dialog_btn_share,dialog_btn_fav,dialog_btn_download;
    DatabaseHelper db;
    /**
     * Index into StaticMethodAndVariable.allVideoStatus. Because it is static, all instances share
     * it, and each onCreateView sets it back to 0. The next and previous handlers keep it between
     * 0 and size - 1.
     */
    public static int currentVideo;
    /**
     * The item on screen. The like, favourite, share and download handlers all read it, and the
     * next and previous handlers replace it before calling loadVideo.
     */
    VideoStatusPogo tobeloadedvideoStatusPogo;
    /**
     * Stays null unless StaticMethodAndVariable.IS_AD_SHOW was true in onCreateView, which is why
     * the download handler checks it first.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Starting value for the ring progress bar. Downloads set the ring directly and do not update
     * this field.
     */
    int progress = 0;
    RingProgressBar mRingProgressBar;
    Boolean onCompleteFlag = false;
    /**
     * Set from the storage metadata name when a download or share begins.
     */
    String filename;
    /**
     * The download and share paths share this field. Each metadata callback overwrites it, and the
     * later success callbacks read whatever it holds when they run.
     */
    File filepath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the framework adds it
        // to the container.
        view = inflater.inflate(R.layout.video_status_recycler_view, container, false);
        context = view.getContext();
        videoView =  view.findViewById(R.id.videoView);
        vs_progressBar = view.findViewById(R.id.vs_progressBar);
        // Every newly created view begins again at the first item, whatever index an earlier
        // instance reached.
        currentVideo = 0;
        dialog_tv_info = view.findViewById(R.id.tv_vs_header);
        dialog_tv_likes =  view.findViewById(R.id.dialog_tv_likes);
        dialog_tv_share =  view.findViewById(R.id.dialog_tv_share);
        dialog_btn_like =  view.findViewById(R.id.dialog_btn_like);
        dialog_btn_share =  view.findViewById(R.id.dialog_btn_share);
        dialog_btn_fav =  view.findViewById(R.id.dialog_btn_fav);
        dialog_btn_download =  view.findViewById(R.id.dialog_btn_download);
        btn_vs_next = view.findViewById(R.id.btn_vs_next);
        btn_vs_previous = view.findViewById(R.id.btn_vs_previous);
        db = new DatabaseHelper(view.getContext());
        mRingProgressBar = view.findViewById(R.id.progress_bar);
        mRingProgressBar.setProgress(progress);


        // The whole list is read again from the local database each time the view is created. The
        // first item is read straight after, so the list needs at least one entry.
        StaticMethodAndVariable.allVideoStatus = db.getAllVideoStatus();

        // Ad code only
        if(StaticMethodAndVariable.IS_AD_SHOW) {
            // A banner ad is loaded for the layout's ad view. The interstitial is requested now so
            // that it may already be loaded by the time the download button is tapped.
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView mAdView = view.findViewById(R.id.psv_adView);
            mAdView.loadAd(adRequest);
            mInterstitialAd = new InterstitialAd(view.getContext());
            mInterstitialAd.setAdUnitId(view.getResources().getString(R.string.INTERSTETIAL_ID));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        // Index 0 is the first item, because currentVideo was just reset.
        tobeloadedvideoStatusPogo = StaticMethodAndVariable.allVideoStatus.get(currentVideo);
        loadVideo(tobeloadedvideoStatusPogo);

        // code for next and previous button
        btn_vs_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the last index the handler shows a message and does not advance. For example,
                // with 5 items and currentVideo at 4, a tap only shows the Snackbar. With a single
                // item, next never advances.
                if(currentVideo == StaticMethodAndVariable.allVideoStatus.size()-1){
                    Snackbar.make(view, "No more video found!!", Snackbar.LENGTH_LONG).show();
                }
                else {
                    // The index is raised before the item is fetched, so the get below reads the
                    // new position.
                    currentVideo += 1;
                    tobeloadedvideoStatusPogo = StaticMethodAndVariable.allVideoStatus.get(currentVideo);
                    loadVideo(tobeloadedvideoStatusPogo);
                }
            }
        });

        btn_vs_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At index 0 the handler shows a message instead of moving to index -1.
                if(currentVideo == 0){
                    Snackbar.make(view, "Please click on next!!", Snackbar.LENGTH_LONG).show();
                }
                else {
                    currentVideo -= 1;
                    tobeloadedvideoStatusPogo = StaticMethodAndVariable.allVideoStatus.get(currentVideo);
                    loadVideo(tobeloadedvideoStatusPogo);
                }
            }
        });

        //  code related to favourite
        dialog_btn_fav.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The favourite is stored locally, keyed by the item's serial number and the table
                // name passed as a string.
                db.updateAddFav(tobeloadedvideoStatusPogo.getSerialNo(), "TABLE_VIDEO_STATUS");
            }
            @Override
            public void unLiked(LikeButton likeButton) {
                db.updateRemoveFav(tobeloadedvideoStatusPogo.getSerialNo(), "TABLE_VIDEO_STATUS");
            }
        });


        // code related to like
        dialog_btn_like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Firebase's like count is raised by one where it stands, so counts changed by
                // other clients since the item was loaded are kept.
                final DatabaseReference databaseVideo = FirebaseDatabase.getInstance().getReference().child(getString(R.string.FirebaseVideo)).child(tobeloadedvideoStatusPogo.getSerialNo());
                // Asks the Firebase client to keep this item's node synced in its local cache.
                databaseVideo.keepSynced(true);
                // The count is also changed on the in-memory item, which the label shows.
                tobeloadedvideoStatusPogo.setLikes(tobeloadedvideoStatusPogo.getLikes() + 1);
                // ServerValue.increment adds 1 on the server, whatever the stored count is. The
                // local count above is worked out from the value loaded with the item, so the
                // label can differ from the server's total.
                databaseVideo.child("likes").setValue(ServerValue.increment(1));
                dialog_tv_likes.setText("Likes\n" + tobeloadedvideoStatusPogo.getLikes());
                // The like is also recorded in the local database against the serial number, so it
                // is not tied only to the button's state.
                db.updateAddLike(tobeloadedvideoStatusPogo.getSerialNo(), "TABLE_VIDEO_STATUS");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                final DatabaseReference databaseVideo = FirebaseDatabase.getInstance().getReference().child(getString(R.string.FirebaseVideo)).child(tobeloadedvideoStatusPogo.getSerialNo());
                databaseVideo.keepSynced(true);
                // Mirror of liked: minus one on the item, on the label and on the server, and the
                // local like record is removed.
                tobeloadedvideoStatusPogo.setLikes(tobeloadedvideoStatusPogo.getLikes() -1);
                databaseVideo.child("likes").setValue(ServerValue.increment(-1));
                dialog_tv_likes.setText("Likes\n" + tobeloadedvideoStatusPogo.getLikes());
                db.updateRemoveLike(tobeloadedvideoStatusPogo.getSerialNo(), "TABLE_VIDEO_STATUS");
            }
        });

        // code related to share
        dialog_btn_share.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // shareVideo raises the share count, here and in Firebase.
                RuntimePermission.verifyStoragePermissions((Activity) view.getContext());
                shareVideo();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Tapping the share button again while it shows as liked also raises the share
                // count by one, here and in Firebase, but downloads nothing.
                final DatabaseReference databaseVideo = FirebaseDatabase.getInstance().getReference().child(getString(R.string.FirebaseVideo)).child(tobeloadedvideoStatusPogo.getSerialNo());
                databaseVideo.keepSynced(true);
                tobeloadedvideoStatusPogo.setShares(tobeloadedvideoStatusPogo.getShares() + 1);
                databaseVideo.child("shares").setValue(ServerValue.increment(1));
                dialog_tv_share.setText("Share\n" + tobeloadedvideoStatusPogo.getShares());
            }
        });


        // code related to download
        dialog_btn_download.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // the interstitial only exists when ads are enabled
                if (mInterstitialAd != null) {
                    // The ad is shown when it finishes loading, or at once if it had already loaded
                    // before the tap, since onAdLoaded is not called again then.
                    mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdLoaded() {
                            // Shown from the listener for the case where loading finishes after
                            // the tap.
                            mInterstitialAd.show();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) { }
                        @Override
                        public void onAdOpened() {}
                        @Override
                        public void onAdLeftApplication() { }
                        @Override
                        public void onAdClosed() {}
                    });
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                // The download starts whether or not an ad is shown, so the two run side by side.
                downloadVideo();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Same as the share button's unLiked: a second tap raises the share count by one
                // without downloading.
                final DatabaseReference databaseVideo = FirebaseDatabase.getInstance().getReference().child(getString(R.string.FirebaseVideo)).child(tobeloadedvideoStatusPogo.getSerialNo());
                databaseVideo.keepSynced(true);
                tobeloadedvideoStatusPogo.setShares(tobeloadedvideoStatusPogo.getShares() + 1);
                databaseVideo.child("shares").setValue(ServerValue.increment(1));
                dialog_tv_share.setText("Share\n" + tobeloadedvideoStatusPogo.getShares());
            }
        });


        return view;
    }

    /**
     * Shows one item. It sets the favourite and like buttons from the item's flags, points the
     * VideoView at the item's URL with a new MediaController, and fills the like, share and info
     * labels. Playback starts only once the media is prepared.
     */
    void loadVideo(final VideoStatusPogo videoStatusPogo){
        // The spinner stays visible until onPrepared hides it.
        vs_progressBar.setVisibility(View.VISIBLE);

        // check for favourite
        if(videoStatusPogo.getIsFav().equals("YES"))
            dialog_btn_fav.setLiked(true);
        else
            dialog_btn_fav.setLiked(false);

        // check for like
        if(videoStatusPogo.getIsLiked().equals("YES"))
            dialog_btn_like.setLiked(true);
        else
            dialog_btn_like.setLiked(false);


        // set data to view
        Uri uri = Uri.parse(videoStatusPogo.getVideoUrl());
        videoView.setVideoURI(uri);
        // A new MediaController is made on each load and bound to the VideoView, which drives the
        // playback controls.
        ctlr = new MediaController(view.getContext());
        ctlr.setMediaPlayer(videoView);
        videoView.setMediaController(ctlr);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Close the progress bar and play the video
            public void onPrepared(MediaPlayer mp) {
                // Looping makes the clip replay on its own after it ends.
                mp.setLooping(true);
                videoView.start();
                // INVISIBLE keeps the spinner's layout space, so the other views do not shift.
                vs_progressBar.setVisibility(View.INVISIBLE);
            }
        });
        // The labels come from the item's stored counts, so changes the like and share handlers
        // made to this item show again when it is revisited.
        dialog_tv_likes.setText("Likes\n" + videoStatusPogo.getLikes());
        dialog_tv_share.setText("Share\n" + videoStatusPogo.getShares());
        dialog_tv_info.setText(videoStatusPogo.getInfo());

    }


    /**
     * Downloads the current item to external storage and offers an Open action when it finishes.
     * On entry it raises the share count by one, here and in Firebase.
     */
    void downloadVideo(){

        // Storage permission is checked before anything is written to the external Download
        // folder.
        RuntimePermission.verifyStoragePermissions((Activity) view.getContext());

        final DatabaseReference databaseVideo = FirebaseDatabase.getInstance().getReference().child(getString(R.string.FirebaseVideo)).child(tobeloadedvideoStatusPogo.getSerialNo());
        databaseVideo.keepSynced(true);
        // The share count goes up as soon as the download begins, even if it later fails.
        tobeloadedvideoStatusPogo.setShares(tobeloadedvideoStatusPogo.getShares() + 1);
        databaseVideo.child("shares").setValue(ServerValue.increment(1));
        dialog_tv_share.setText("Share\n"+tobeloadedvideoStatusPogo.getShares());


        mRingProgressBar.setVisibility(View.VISIBLE);
        // Setting 1 rather than 0 makes the ring visibly start at once.
        mRingProgressBar.setProgress(1);
        // The item's path is taken relative to the root of the default Storage bucket.
        final StorageReference pathReference = FirebaseStorage.getInstance().getReference().child(tobeloadedvideoStatusPogo.getPath());
        // The download URL request acts only as the first gate. The file itself is fetched through
        // pathReference, not through the returned URL.
        pathReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(final Uri uri) {
                pathReference.getMetadata().addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {
                    @Override
                    public void onSuccess(StorageMetadata storageMetadata) {
                        mRingProgressBar.setProgress(1);
                        onCompleteFlag = true;
                        Uri.parse(String.valueOf(uri));
                        // The saved file keeps the name from the storage metadata. For example, a
                        // name of clip.mp4 is written to Download/clip.mp4 under the external
                        // storage directory.
                        filename = storageMetadata.getName();
                        filepath = new File(Environment.getExternalStorageDirectory(), "Download/" + storageMetadata.getName());
                        // The chain runs in a fixed order: first the download URL, then the
                        // metadata for the file name, then the file itself. If any step fails, the
                        // ring is hidden and a message shown.
                        pathReference.getFile(filepath).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                // Any exception while building the Snackbar is printed and
                                // swallowed. On success the ring is not hidden and stays at its
                                // last value.
                                try {
                                    Snackbar  snack = Snackbar.make(view, "File downloaded!", Snackbar.LENGTH_LONG).setAction("Open", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setDataAndType(Uri.fromFile(filepath), "video/*");
                                            startActivity(intent);
                                        }
                                    });
                                    // The action text is white and the message, found through the
                                    // Material Snackbar text view id, is yellow.
                                    snack.setActionTextColor(Color.WHITE);
                                    View snackbarView = snack.getView();
                                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                                    textView.setTextColor(Color.YELLOW);
                                    snack.show();


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                mRingProgressBar.setVisibility(View.INVISIBLE);
                                Snackbar.make(view, "Download failed!", Snackbar.LENGTH_LONG).show();
                            }
                        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                // Percent done is rounded down, and then 1 is added below 100. For
                                // example, 2,500,000 of 10,000,000 bytes gives 25.0, so the ring
                                // shows 26. At exactly 100 the 1 is not added, so the ring never
                                // goes past 100.
                                double d=(100.0*taskSnapshot.getBytesTransferred())/taskSnapshot.getTotalByteCount();
                                int c = (int) d;
                                if(c!=100) {
                                    mRingProgressBar.setProgress(c + 1);
                                }
                                else
                                    mRingProgressBar.setProgress(c);
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // A metadata failure stops the chain before any file is created. The ring
                        // is hidden so it does not stay stuck at 1.
                        exception.printStackTrace();
                        mRingProgressBar.setVisibility(View.INVISIBLE);
                        Snackbar.make(view, "Download failed!", Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Reached when the download URL cannot be obtained, for example when no object
                // exists at the item's path.
                mRingProgressBar.setVisibility(View.INVISIBLE);
                Snackbar.make(view, "Download failed!", Snackbar.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Downloads the current item to external storage and then offers it through the system share
     * sheet. On entry it also raises the share count by one, here and in Firebase.
     */
    void shareVideo(){

        // Storage permission is checked again here, because the file is written to external
        // storage before it is shared.
        RuntimePermission.verifyStoragePermissions((Activity) view.getContext());

        final DatabaseReference databaseVideo = FirebaseDatabase.getInstance().getReference().child(getString(R.string.FirebaseVideo)).child(tobeloadedvideoStatusPogo.getSerialNo());
        databaseVideo.keepSynced(true);
        // As in downloadVideo, the share is counted when the download starts, not when the user
        // picks a target.
        tobeloadedvideoStatusPogo.setShares(tobeloadedvideoStatusPogo.getShares() + 1);
        databaseVideo.child("shares").setValue(ServerValue.increment(1));
        dialog_tv_share.setText("Share\n"+tobeloadedvideoStatusPogo.getShares());


        mRingProgressBar.setVisibility(View.VISIBLE);
        mRingProgressBar.setProgress(1);
        // Same Storage path resolution as downloadVideo. The file lands in the same Download
        // location under the metadata name.
        final StorageReference pathReference = FirebaseStorage.getInstance().getReference().child(tobeloadedvideoStatusPogo.getPath());
        pathReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(final Uri uri) {
                pathReference.getMetadata().addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {
                    @Override
                    public void onSuccess(StorageMetadata storageMetadata) {
                        mRingProgressBar.setProgress(1);
                        onCompleteFlag = true;
                        Uri.parse(String.valueOf(uri));
                        filename = storageMetadata.getName();
                        filepath = new File(Environment.getExternalStorageDirectory(), "Download/" + storageMetadata.getName());
                        // The share sheet opens only after the whole file is on disk. The stream
                        // extra is the file's Uri.
                        pathReference.getFile(filepath).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                try {
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    // This local uri is the saved file's Uri and hides the
                                    // download URL parameter of the outer callback.
                                    Uri uri = Uri.fromFile(filepath);
                                    shareIntent.setType("*/*");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, view.getResources().getString(R.string.share_text));
                                    // Exceptions from building or starting the chooser are caught
                                    // and printed. The ring is left visible after a successful
                                    // download.
                                    startActivity(Intent.createChooser(shareIntent, "Share"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                mRingProgressBar.setVisibility(View.INVISIBLE);
                                Snackbar.make(view, "Download failed!", Snackbar.LENGTH_LONG).show();
                            }
                        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                // Same one-ahead progress rule as downloadVideo: 0 to 99 percent
                                // shows as 1 to 100, and exactly 100 stays 100.
                                double d=(100.0*taskSnapshot.getBytesTransferred())/taskSnapshot.getTotalByteCount();
                                int c = (int) d;
                                if(c!=100) {
                                    mRingProgressBar.setProgress(c + 1);
                                }
                                else
                                    mRingProgressBar.setProgress(c);
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // A metadata failure hides the ring and reports the download as failed.
                        // Nothing is shared.
                        exception.printStackTrace();
                        mRingProgressBar.setVisibility(View.INVISIBLE);
                        Snackbar.make(view, "Download failed!", Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Failing to get the download URL ends the share attempt here. The share count
                // raised at entry stays raised.
                mRingProgressBar.setVisibility(View.INVISIBLE);
                Snackbar.make(view, "Download failed!", Snackbar.LENGTH_LONG).show();
            }
        });

    }
}
