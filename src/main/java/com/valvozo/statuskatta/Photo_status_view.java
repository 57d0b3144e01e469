/*
 * Shows the photo status chosen in the list, read from the static
 * RecyclerViewAdapter.selected_photo, so that field must be set before this fragment builds its
 * view. The photo and its page logo load from Firebase Storage through Glide, and a one-time read
 * of the photo's Firebase Database node refreshes the likes, shares and page labels. The logo path
 * is found by page name in the page list that is read from the local database into
 * StaticMethodAndVariable.allpageslist. The like, share and download buttons change counts on the
 * shared selection and in Firebase with server-side increments, and like and favourite flags are
 * stored through DatabaseHelper. Share and download both use the bitmap kept once the main image
 * has loaded, saving it into the MediaStore before sending or opening it.
 */
package com.valvozo.statuskatta;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.valvozo.statuskatta.caramel.CaramelIntegration;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;

/**
 * Builds its whole screen and every button handler in onCreateView, and onViewCreated only sets
 * the activity title.
 */
public class Photo_status_view extends Fragment {

    /**
     * The inflated root, kept in a field so the button handlers can reach its context and
     * resources and anchor their snackbars to it.
     */
    View view;
    long refid;
    DownloadManager downloadManager;
    /**
     * Stays null until the main photo has loaded, and is then what share and download save into
     * the MediaStore.
     */
    Bitmap bitmap;
    PhotoStatusPogo selectedPhoto;
    /**
     * Local store for favourite and like flags, created with this view's context.
     */
    DatabaseHelper dbhelper;
    Boolean onCompleteFlag = false;
    String filename;
    File filepath;

    RingProgressBar mRingProgressBar;
    int progress = 0;




    private float x1;
    private float x2;
    static final int MIN_DISTANCE = 150;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.photo_status_view, container, false);

        downloadManager = (DownloadManager) view.getContext().getSystemService(Context.DOWNLOAD_SERVICE);

        mRingProgressBar = view.findViewById(R.id.progress_bar);
        mRingProgressBar.setProgress(progress);

        dbhelper = new DatabaseHelper(view.getContext());
        // Snapshot of the selection at creation time. The database listener later replaces
        // RecyclerViewAdapter.selected_photo, but not this field, so favourite changes and the
        // title keep using this copy, and the liked and favourite flags are kept on it (the
        // list's own item) for when the list is shown again.
        selectedPhoto = RecyclerViewAdapter.selected_photo;

        // No separator is added between "Download" and the PHOTO_PATH string, so the folder name
        // is built from the two joined as they are.
        final File photoFolder = new File(Environment.getExternalStorageDirectory(),
                "Download" + this.view.getResources().getString(R.string.PHOTO_PATH));
        if (!photoFolder.exists()) {
            RuntimePermission.verifyStoragePermissions((Activity) (this.view.getContext()));
            photoFolder.mkdirs();
        }
        final TextView dialog_tv_page_name = view.findViewById(R.id.dialog_tv_page_name);
        final TextView dialog_tv_info = view.findViewById(R.id.dialog_tv_info);
        final TextView dialog_tv_likes = view.findViewById(R.id.dialog_tv_likes);
        final TextView dialog_tv_share = view.findViewById(R.id.dialog_tv_share);
        final ImageView photoImage = view.findViewById(R.id.dialog_iv_photo);
        final ImageView logoImage = view.findViewById(R.id.dialog_iv_page_logo);
        LikeButton btn_like = view.findViewById(R.id.dialog_btn_like);
        LikeButton btn_share = view.findViewById(R.id.dialog_btn_share);
        LikeButton btn_fav = view.findViewById(R.id.dialog_btn_fav);
        LikeButton btn_download = view.findViewById(R.id.dialog_btn_download);


        // Flags are the strings "YES" and "NO", and any value other than "YES" shows as unset. A
        // null flag would throw here, since this runs before the try block.
        if (RecyclerViewAdapter.selected_photo.getIsFav().equals("YES"))
            btn_fav.setLiked(true);
        else
            btn_fav.setLiked(false);

        if (RecyclerViewAdapter.selected_photo.getIsLiked().equals("YES"))
            btn_like.setLiked(true);
        else
            btn_like.setLiked(false);

        final ProgressBar dialog_progressCircle = view.findViewById(R.id.dialog_progressBar);
        // An exception anywhere in the image loading, the database read or the logo lookup is
        // printed and ends the block. The button handlers below are still set up because they
        // follow the catch.
        try {
            StorageReference storageReference = FirebaseStorage.getInstance().getReference(RecyclerViewAdapter.selected_photo.getPath());

            // FirebaseImageLoader lets Glide fetch straight from a StorageReference. The half-size
            // thumbnail shows first, the downloaded source is cached on disk, and the memory cache
            // is skipped.
            Glide.with(view.getContext())
                    .using(new FirebaseImageLoader())
                    .load(storageReference)
                    .thumbnail(0.5f)
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<StorageReference, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, StorageReference model, Target<GlideDrawable> target, boolean isFirstResource) {
                            dialog_progressCircle.setVisibility(View.INVISIBLE);
                            // Returning false leaves Glide to handle the failure in its usual way,
                            // and only the spinner is hidden here.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, StorageReference model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            dialog_progressCircle.setVisibility(View.INVISIBLE);
                            // Keeps the decoded bitmap for the share and download buttons.
                            // Returning false still lets Glide put the image into photoImage.
                            bitmap = ((GlideBitmapDrawable) resource.getCurrent()).getBitmap();

                            return false;
                        }
                    })
                    .into(photoImage);

            dialog_tv_likes.setText("Likes\n" + RecyclerViewAdapter.selected_photo.getLike());
            dialog_tv_share.setText("Share\n" + RecyclerViewAdapter.selected_photo.getShares());
            dialog_tv_page_name.setText("Insta | " + RecyclerViewAdapter.selected_photo.getInstaPage());

            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().
                    child(getString(R.string.uploads_new)).child(RecyclerViewAdapter.selected_photo.getSerialNo());
            // The registration is stored in a static field so that the callback itself can find it
            // and remove it.
            StaticMethodAndVariable.mDBListener = databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot d) {
                    // This replaces the shared selection with fresh server data. Later like and
                    // share counts are built from this object. A deleted node keeps the listed photo.
                    if (d.getValue(PhotoStatusPogo.class) != null)
                        RecyclerViewAdapter.selected_photo = d.getValue(PhotoStatusPogo.class);

                    dialog_tv_likes.setText("Likes\n" + RecyclerViewAdapter.selected_photo.getLike());
                    dialog_tv_share.setText("Share\n" + RecyclerViewAdapter.selected_photo.getShares());
                    dialog_tv_page_name.setText("Insta | " + RecyclerViewAdapter.selected_photo.getInstaPage());
                    dialog_tv_info.setText(RecyclerViewAdapter.selected_photo.getInfo());
                    dialog_tv_info.setText(selectedPhoto.getPostCategory());


                    // Removing the listener after its first callback makes this a single read, so
                    // later server changes do not update the labels.
                    databaseReference.removeEventListener(StaticMethodAndVariable.mDBListener);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });

            //Load instapage logo
            StaticMethodAndVariable.allpageslist = dbhelper.getAllInstaPage();
            // The first page in the list whose name equals the photo's page name gives the logo
            // path. TextUtils.equals also counts two nulls as equal.
            String name = RecyclerViewAdapter.selected_photo.getInstaPage();
            String logoPath = "";
            for (int i = 0; i < StaticMethodAndVariable.allpageslist.size();i++){

                if (TextUtils.equals(name,StaticMethodAndVariable.allpageslist.get(i).getName())){
                    logoPath = StaticMethodAndVariable.allpageslist.get(i).getLogoPath();
                    break;
                }
            }


            // If no page matched, logoPath keeps its empty starting value, and that is the path
            // passed to storage.
            StorageReference instaLogoStorage = FirebaseStorage.getInstance().getReference(logoPath);

            Glide.with(view.getContext())
                    .using(new FirebaseImageLoader())
                    .load(instaLogoStorage)
                    .thumbnail(0.5f)
                    .fitCenter()
                    .listener(new RequestListener<StorageReference, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, StorageReference model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, StorageReference model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(logoImage);



        } catch (Exception e) {
            e.printStackTrace();
        }

        // Favourites change only the local database and the snapshot in selectedPhoto, and
        // Firebase is not touched.
        btn_fav.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                dbhelper.updateAddFav(selectedPhoto.getSerialNo(), "TABLE_PHOTO_STATUS");
                selectedPhoto.setIsFav("YES");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                dbhelper.updateRemoveFav(selectedPhoto.getSerialNo(), "TABLE_PHOTO_STATUS");
                selectedPhoto.setIsFav("NO");
            }
        });
        // The like count is changed locally for the label and raised or lowered by one in
        // Firebase where it stands, so two clients editing at once keep each other's count.
        btn_like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The node is found from the current shared selection, which may already be the
                // fresh server copy set by the database listener.
                DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.uploads_new)).
                        child(RecyclerViewAdapter.selected_photo.getSerialNo());
                PhotoStatusPogo photo = RecyclerViewAdapter.selected_photo;

                // Example: like = 10 becomes 11, here and at the node for its serial number.
                photo.setLike(photo.getLike() + 1);
                dbRef.child("like").setValue(ServerValue.increment(1));
                dialog_tv_likes.setText("Likes\n" + photo.getLike());
                // Records the like locally, so the button shows as liked the next time this photo
                // is opened.
                dbhelper.updateAddLike(photo.getSerialNo(), "TABLE_PHOTO_STATUS");
                selectedPhoto.setIsLiked("YES");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.uploads_new)).
                        child(RecyclerViewAdapter.selected_photo.getSerialNo());
                // keepSynced keeps this node's data cached and in sync on the device even while no
                // listener is attached.
                dbRef.keepSynced(true);
                PhotoStatusPogo photo = RecyclerViewAdapter.selected_photo;
                // Example: like = 11 becomes 10, both locally and through the server decrement.
                photo.setLike(photo.getLike() - 1);
                dbRef.child("like").setValue(ServerValue.increment(-1));
                dialog_tv_likes.setText("Likes\n" + photo.getLike());
                dbhelper.updateRemoveLike(photo.getSerialNo(), "TABLE_PHOTO_STATUS");
                selectedPhoto.setIsLiked("NO");
            }
        });
        btn_share.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                RuntimePermission.verifyStoragePermissions((Activity) (view.getContext()));

                // insertImage returns null if it fails (photo not loaded yet, no permission): then
                // nothing is shared or counted.
                String bitmapPath = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), bitmap, "title", null);
                if (bitmapPath == null) {
                    Snackbar.make(view, "Could not save the photo, please try again.", Snackbar.LENGTH_LONG).show();
                    return;
                }
                Uri bitmapUri = Uri.parse(bitmapPath);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                intent.putExtra(Intent.EXTRA_TEXT, view.getResources().getString(R.string.share_text));
                // The chooser opens before the count changes, and the share is counted as soon as
                // the chooser is started, whatever the user picks.
                startActivity(Intent.createChooser(intent, "Share"));

                DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.uploads_new)).
                        child(RecyclerViewAdapter.selected_photo.getSerialNo());
                dbRef.keepSynced(true);
                PhotoStatusPogo photo = RecyclerViewAdapter.selected_photo;
                photo.setShares(photo.getShares() + 1);
                // Example: shares = 4 becomes 5 on the selection and at the node's shares child.
                dbRef.child("shares").setValue(ServerValue.increment(1));

                dialog_tv_share.setText("Share\n" + photo.getShares());

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Tapping the button a second time to unlike it also saves, counts and shares the
                // photo. Unlike liked, it asks for no storage permission and updates the count
                // before opening the chooser.
                String bitmapPath = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), bitmap, "title", null);
                if (bitmapPath == null) {
                    Snackbar.make(view, "Could not save the photo, please try again.", Snackbar.LENGTH_LONG).show();
                    return;
                }
                DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.uploads_new)).
                        child(RecyclerViewAdapter.selected_photo.getSerialNo());
                dbRef.keepSynced(true);
                PhotoStatusPogo photo = RecyclerViewAdapter.selected_photo;
                photo.setShares(photo.getShares() + 1);
                dbRef.child("shares").setValue(ServerValue.increment(1));

                dialog_tv_share.setText("Share\n" + photo.getShares());
                Uri bitmapUri = Uri.parse(bitmapPath);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                intent.putExtra(Intent.EXTRA_TEXT, view.getResources().getString(R.string.share_text));
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });


        // Download saves the loaded bitmap into the MediaStore and does not use the
        // DownloadManager fetched above.
        btn_download.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                RuntimePermission.verifyStoragePermissions((Activity) (view.getContext()));
                String bitmapPath = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), bitmap, "title", null);
                if (bitmapPath == null) {
                    Snackbar.make(view, "Could not save the photo, please try again.", Snackbar.LENGTH_LONG).show();
                    return;
                }
                final Uri bitmapUri = Uri.parse(bitmapPath);

                Snackbar snackbar = Snackbar.make(view, "File downloaded!", Snackbar.LENGTH_LONG)
                        .setAction("Open", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent openAction = new Intent();
                                openAction.setAction(Intent.ACTION_VIEW);
                                // Opens the saved image through the content URI returned by
                                // insertImage, handed to any app that views images.
                                openAction.setDataAndType(Uri.parse(bitmapPath), "image/*");
                                startActivity(openAction);
                            }
                        });
                snackbar.setActionTextColor(Color.WHITE);
                View sbView = snackbar.getView();

                // snackbar_text is the message view inside the Material snackbar layout, looked up
                // here to recolour its text.
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);

                snackbar.show();

                // A download is counted in the same shares field as a share, both locally and in
                // Firebase.
                DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.uploads_new)).
                        child(RecyclerViewAdapter.selected_photo.getSerialNo());
                dbRef.keepSynced(true);
                PhotoStatusPogo photo = RecyclerViewAdapter.selected_photo;
                photo.setShares(photo.getShares() + 1);
                dbRef.child("shares").setValue(ServerValue.increment(1));

                dialog_tv_share.setText("Share\n" + photo.getShares());
                // An ad is shown after each successful save, and nothing reaches this line when
                // the save fails.
                CaramelIntegration.showAds();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Un-toggling download saves nothing and adds one to the shares count, which is
                // shown at once in the share label.
                DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.uploads_new)).
                        child(RecyclerViewAdapter.selected_photo.getSerialNo());
                dbRef.keepSynced(true);
                PhotoStatusPogo photo = RecyclerViewAdapter.selected_photo;
                photo.setShares(photo.getShares() + 1);
                dbRef.child("shares").setValue(ServerValue.increment(1));

                dialog_tv_share.setText("Share\n" + photo.getShares());
            }
        });


        return view;
    }

    /**
     * Runs after onCreateView, so selectedPhoto is already set when the title is taken from its
     * post category.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(selectedPhoto.getPostCategory());
    }




}
