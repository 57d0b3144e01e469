/*
 * Binds photo statuses to RecyclerView rows. Each row loads its photo and its page's logo from
 * Firebase Storage through Glide, and shows like and share counts and favourite and like state
 * taken from the item. The constructor narrows the given list to one batch unless a static flag
 * says the list comes from a page view, and it refreshes the static page list that binding later
 * searches for logos. Loaded photo bitmaps are kept in a map by serial number so the share and
 * download buttons can save that photo to the device gallery. Button taps update the in-memory
 * item, the local database through DatabaseHelper, Firebase Realtime Database counters, or several
 * of these.
 */
package com.valvozo.statuskatta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.valvozo.statuskatta.caramel.CaramelIntegration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are inflated from photo_status_view and filled from mData, the list the constructor builds.
 */
public class RecyclerPhotoStatusAdapter extends RecyclerView.Adapter<RecyclerPhotoStatusAdapter.MyViewHolder> {


    /**
     * Used for inflating, string lookups and starting activities; the share and download handlers
     * also cast it to Activity when asking for storage permission, so those buttons need an
     * Activity context.
     */
    private Context mContext;
    /**
     * Either the caller's own list object or a new list holding one batch of it, depending on the
     * flag read in the constructor; getItemCount and every bind read from it.
     */
    private List<PhotoStatusPogo> mData;
    /**
     * Local database used to load the page list and to record favourite and like flags under the
     * photo status table name.
     */
    DatabaseHelper dbhelper;

    public RecyclerPhotoStatusAdapter(Context mContext, List<PhotoStatusPogo> mData) {
        this.mContext = mContext;
        dbhelper = new DatabaseHelper(mContext);
        // Reloads the static page list each time an adapter is created; onBindViewHolder searches
        // it by page name to find each row's logo path.
        StaticMethodAndVariable.allpageslist = dbhelper.getAllInstaPage();
        // When the flag is set the given list is kept as the same object, so later changes the
        // caller makes to it show up here.
        if(InstaPagePhotoStatusGrid.isFromInstapage){
            this.mData = mData;
        }else {
            // Keep only the last batch of up to 18 items ending at toBeLoaded
            this.mData = new ArrayList<PhotoStatusPogo>();
            this.mData.clear();
            // Example: with toBeLoaded 36 and a source of 30 items, i runs from 18 to 35, only 18
            // to 29 pass the size check, and 12 items are kept.
            if(PhotoStatus.toBeLoaded > 18) {
                for (int i = PhotoStatus.toBeLoaded - 18; i < PhotoStatus.toBeLoaded; i++) {
                    if (i < mData.size()) {
                        this.mData.add(mData.get(i));
                    }
                }
            }else{
                // Example: toBeLoaded 10 keeps items 0 to 9; with a source of only 4 items just
                // those 4 are kept, because indices past the end are skipped.
                for(int i=0 ; i < PhotoStatus.toBeLoaded ; i++){
                    if(i < mData.size()) {
                        this.mData.add(mData.get(i));
                    }
                }
            }
        }
    }
    /**
     * Filled by the photo load listener with each loaded bitmap under the item's serial number,
     * and read by the share and download handlers; an entry is replaced when the same serial
     * number loads again. The initializer runs before the constructor body even though it is
     * declared after it.
     */
    Map<String, Bitmap> bitmapHashMap = new HashMap<>();

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent's
        // layout params still apply to the inflated view.
        view = LayoutInflater.from(mContext).inflate(R.layout.photo_status_view, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        // getIsFav and getIsLiked must not return null, since equals is called on them; any value
        // other than "YES" shows the button unliked. Both branches set the state because a
        // recycled holder keeps the previous row's button state.
        if(mData.get(position).getIsFav().equals("YES")) {
            myViewHolder.dialog_btn_fav.setLiked(true);
        }else{
            myViewHolder.dialog_btn_fav.setLiked(false);
        }

        if (mData.get(position).getIsLiked().equals("YES")) {
            myViewHolder.dialog_btn_like.setLiked(true);
        } else {
            myViewHolder.dialog_btn_like.setLiked(false);
        }

        // The labels are rebuilt from the item on every bind, so counts changed by the handlers
        // below survive scrolling, since those handlers update the item too.
        myViewHolder.dialog_tv_likes.setText("Likes\n" + mData.get(position).getLike());
        myViewHolder.dialog_tv_share.setText("Share\n" + mData.get(position).getShares());
        myViewHolder.dialog_tv_page_name.setText("Insta | " + mData.get(position).getInstaPage());
        StorageReference pathReference = FirebaseStorage.getInstance().getReference(mData.get(position).getPath());
        // The photo loads a half-size thumbnail first, caches the original data on disk and skips
        // the memory cache; the spinner is hidden whether the load fails or succeeds. Returning
        // false from both callbacks lets Glide still set the result into the image view.
        Glide.with(mContext).using(new FirebaseImageLoader()).load(pathReference).
                thumbnail(0.5f).
                fitCenter().
                priority(Priority.IMMEDIATE).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                skipMemoryCache(true).
                listener(new RequestListener<StorageReference, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, StorageReference model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
                        myViewHolder.dialog_progressCircle.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, StorageReference model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        myViewHolder.dialog_progressCircle.setVisibility(View.INVISIBLE);
                        // Stores the loaded bitmap for share and download; until this runs, the
                        // map holds no entry for this serial number.
                        bitmapHashMap.put(mData.get(position).getSerialNo(), ((GlideBitmapDrawable) resource.getCurrent()).getBitmap());
                        return false;
                    }
                }).
                into(myViewHolder.dialog_iv_photo);

        String logoPath = "";
        String instaPageName = mData.get(position).getInstaPage();
        // Linear search by page name in which the first match wins; TextUtils.equals treats two
        // nulls as equal. If no page matches, logoPath keeps its initial value.
        for (int i = 0; i < StaticMethodAndVariable.allpageslist.size(); i++) {
            if (TextUtils.equals(instaPageName, StaticMethodAndVariable.allpageslist.get(i).getName())) {
                logoPath = StaticMethodAndVariable.allpageslist.get(i).getLogoPath();
                break;
            }
        }
        StorageReference logoReference = FirebaseStorage.getInstance().getReference(logoPath);
        Glide.with(mContext).using(new FirebaseImageLoader()).load(logoReference).
                thumbnail(0.5f).
                fitCenter().
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                skipMemoryCache(true).
                listener(new RequestListener<StorageReference, GlideDrawable>() {
                    // Both callbacks return false and do nothing else, so Glide handles the result
                    // as it would without a listener; unlike the photo load, no spinner is touched
                    // and no bitmap is kept.
                    @Override
                    public boolean onException(Exception e, StorageReference model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, StorageReference model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).
                into(myViewHolder.dialog_iv_page_logo);

        // Each toggle writes the favourite flag to the local database and mirrors it in the item,
        // so a later bind of this row shows the same state.
        myViewHolder.dialog_btn_fav.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                dbhelper.updateAddFav(mData.get(position).getSerialNo(), "TABLE_PHOTO_STATUS");
                mData.get(position).setIsFav("YES");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                dbhelper.updateRemoveFav(mData.get(position).getSerialNo(), "TABLE_PHOTO_STATUS");
                mData.get(position).setIsFav("NO");
            }
        });

        myViewHolder.dialog_btn_like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Raises the like count under uploads_new/serialNo by one where it stands, so
                // counts changed by other clients are kept.
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().
                        child(mContext.getString(R.string.uploads_new)).child(mData.get(position).getSerialNo());
                // The item's count is raised locally for the label while the server applies its
                // own increment, so the label can differ from the stored total if other clients
                // changed it.
                PhotoStatusPogo photoStatusPogo = mData.get(position);
                photoStatusPogo.setLike(photoStatusPogo.getLike() + 1);
                databaseReference.child("like").setValue(ServerValue.increment(1));
                myViewHolder.dialog_tv_likes.setText("Likes\n" + photoStatusPogo.getLike());
                dbhelper.updateAddLike(photoStatusPogo.getSerialNo(), "TABLE_PHOTO_STATUS");
                photoStatusPogo.setIsLiked("YES");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().
                        child(mContext.getString(R.string.uploads_new)).child(mData.get(position).getSerialNo());
                // keepSynced keeps this node mirrored in the local cache. Unliking lowers the
                // server count and the local count by one each and clears the like flag in the
                // local database.
                databaseReference.keepSynced(true);
                PhotoStatusPogo photoStatusPogo = mData.get(position);
                photoStatusPogo.setLike(photoStatusPogo.getLike() - 1);
                databaseReference.child("like").setValue(ServerValue.increment(-1));
                myViewHolder.dialog_tv_likes.setText("Likes\n" + photoStatusPogo.getLike());
                dbhelper.updateRemoveLike(photoStatusPogo.getSerialNo(), "TABLE_PHOTO_STATUS");
                photoStatusPogo.setIsLiked("NO");
            }
        });

        // The share button is a toggle, so successive taps alternate between liked and unLiked;
        // both branches save the cached photo and open a share chooser, so every tap shares and
        // counts.
        myViewHolder.dialog_btn_share.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The cast requires mContext to be an Activity.
                RuntimePermission.verifyStoragePermissions((Activity) mContext);
                // insertImage stores the cached bitmap under the app name and returns a content
                // URI string, which is attached as EXTRA_STREAM. It returns null when the photo has
                // not loaded yet or the save fails: then nothing is shared or counted.
                String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmapHashMap.get(mData.get(position).getSerialNo()), mContext.getResources().getString(R.string.app_name), null);
                if (path == null) {
                    Snackbar.make(myViewHolder.itemView, "Could not save the photo, please try again.", Snackbar.LENGTH_LONG).show();
                    return;
                }
                Uri uri = Uri.parse(path);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.share_text));
                // The shares counter is raised after the chooser is started, whether or not the
                // user completes a share in the chosen app.
                mContext.startActivity(Intent.createChooser(intent, "Share"));
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.uploads_new)).child(mData.get(position).getSerialNo());
                databaseReference.keepSynced(true);
                PhotoStatusPogo photoStatusPogo = mData.get(position);
                photoStatusPogo.setShares(photoStatusPogo.getShares() + 1);
                databaseReference.child("shares").setValue(ServerValue.increment(1));
                myViewHolder.dialog_tv_share.setText("Share\n" + photoStatusPogo.getShares());
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Same save as the liked branch but with a fixed title; here the share count is
                // updated before the chooser opens.
                String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmapHashMap.get(mData.get(position).getSerialNo()), "title", null);
                if (path == null) {
                    Snackbar.make(myViewHolder.itemView, "Could not save the photo, please try again.", Snackbar.LENGTH_LONG).show();
                    return;
                }
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.uploads_new)).child(mData.get(position).getSerialNo());
                databaseReference.keepSynced(true);
                PhotoStatusPogo photoStatusPogo = mData.get(position);
                photoStatusPogo.setShares(photoStatusPogo.getShares() + 1);
                databaseReference.child("shares").setValue(ServerValue.increment(1));
                myViewHolder.dialog_tv_share.setText("Share\n"+photoStatusPogo.getShares());
                Uri uri = Uri.parse(path);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.share_text));
                mContext.startActivity(Intent.createChooser(intent, "Share"));
            }
        });

        myViewHolder.dialog_btn_download.setOnLikeListener(new OnLikeListener() {

            @Override
            public void liked(LikeButton likeButton) {
                // Saves the cached photo to the gallery; on success a snackbar offers to open the
                // saved image, and the download is counted in the shares field.
                RuntimePermission.verifyStoragePermissions((Activity) mContext);
                String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmapHashMap.get(mData.get(position).getSerialNo()), "title", null);
                if (path == null) {
                    Snackbar.make(myViewHolder.itemView, "Could not save the photo, please try again.", Snackbar.LENGTH_LONG).show();
                    return;
                }
                Uri uri = Uri.parse(path);
                Snackbar snackbar = Snackbar.make(myViewHolder.itemView, "File downloaded!", Snackbar.LENGTH_LONG).setAction("Open", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(path), "image/*");
                        mContext.startActivity(intent);
                    }
                });
                snackbar.setActionTextColor(Color.WHITE);
                View sbView = snackbar.getView();
                // Recolours the snackbar's message text, found through the Material library's
                // snackbar_text id, before it is shown.
                TextView textView = sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.uploads_new)).child(mData.get(position).getSerialNo());
                databaseReference.keepSynced(true);
                PhotoStatusPogo photoStatusPogo = mData.get(position);
                // Downloads raise the same shares counter as sharing, both on the item and on the
                // server.
                photoStatusPogo.setShares(photoStatusPogo.getShares() + 1);
                databaseReference.child("shares").setValue(ServerValue.increment(1));
                myViewHolder.dialog_tv_share.setText("Share\n" + photoStatusPogo.getShares());
                CaramelIntegration.showAds();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.uploads_new)).child(mData.get(position).getSerialNo());
                databaseReference.keepSynced(true);
                PhotoStatusPogo photoStatusPogo = mData.get(position);
                photoStatusPogo.setShares(photoStatusPogo.getShares() + 1);
                databaseReference.child("shares").setValue(ServerValue.increment(1));
                myViewHolder.dialog_tv_share.setText("Share\n" + photoStatusPogo.getShares());
            }
        });
    }

    /**
     * Up to 18 rows when the list was cut to a batch, otherwise the size of the caller's list.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up each child view once per inflated row so every bind reuses the references; fields
     * whose ids are missing from photo_status_view stay null.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dialog_tv_page_name, dialog_tv_info, dialog_tv_likes, dialog_tv_share;
        ProgressBar dialog_progressCircle;
        ImageView iv_photo,dialog_iv_photo, dialog_iv_page_logo;
        LikeButton dialog_btn_like, dialog_btn_share, dialog_btn_fav, dialog_btn_download;
        CardView cardView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.photoStatusView);
            dialog_iv_photo = itemView.findViewById(R.id.dialog_iv_photo);
            dialog_tv_page_name = itemView.findViewById(R.id.dialog_tv_page_name);
            dialog_tv_info = itemView.findViewById(R.id.dialog_tv_info);
            dialog_tv_likes = itemView.findViewById(R.id.dialog_tv_likes);
            dialog_tv_share = itemView.findViewById(R.id.dialog_tv_share);
            dialog_iv_page_logo = itemView.findViewById(R.id.dialog_iv_page_logo);
            dialog_btn_like = itemView.findViewById(R.id.dialog_btn_like);
            dialog_btn_share = itemView.findViewById(R.id.dialog_btn_share);
            dialog_btn_fav = itemView.findViewById(R.id.dialog_btn_fav);
            dialog_btn_download = itemView.findViewById(R.id.dialog_btn_download);
            dialog_progressCircle = itemView.findViewById(R.id.dialog_progressBar);
        }
    }
}
