/*
 * Shows a scrolling list of photo statuses, each card loading its photo and a page logo from
 * Firebase Storage with Glide and offering favourite, like, share and download toggles. The
 * constructor fills the shared static StaticMethodAndVariable.allpageslist, which onBindViewHolder
 * then searches for each card's logo path. When a card's photo finishes loading, its bitmap is
 * stored in bitmapHashMap under the item's serial number, and the share and download handlers read
 * it back to write into the media store. Each counter change is applied to the list item, to the
 * card's text and, as an atomic increment, under the item's node in Firebase Realtime Database.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds one PhotoStatusPogo per card, and getItemCount returns mData.size(). Every handler set in
 * onBindViewHolder reads mData.get(position) when it runs, so the list must still hold an item at
 * that index when a button is tapped.
 */
public class RecyclerSmartPhotoStatusAdapter extends RecyclerView.Adapter<RecyclerSmartPhotoStatusAdapter.MyViewHolder> {

    /**
     * Decoded photos keyed by serial number. It is filled only when a photo load succeeds. Share
     * and download look photos up here, so a photo that has not finished loading has no entry, and
     * get returns null for it.
     */
    Map<String, Bitmap> bitmapHashMap = new HashMap<>();

    /**
     * Cast to Activity for the storage permission check in the share and download handlers, so it
     * must be an Activity context.
     */
    private Context mContext;
    /**
     * Held by reference, not copied. Favourite, like and share handlers change these items in
     * place, so a later rebind shows the updated flags and counts.
     */
    private List<PhotoStatusPogo> mData;

    DatabaseHelper dbhelper;

    /**
     * Builds the helper first because the page list is read from it. The static list must be set
     * before any card is bound, because onBindViewHolder reads its size.
     */
    public RecyclerSmartPhotoStatusAdapter(Context mContext, List<PhotoStatusPogo> mData) {

        this.mContext = mContext;

        dbhelper = new DatabaseHelper(mContext);
        // This replaces the shared static list for all code that reads
        // StaticMethodAndVariable.allpageslist, not only for this adapter.
        StaticMethodAndVariable.allpageslist = dbhelper.getAllInstaPage();
        this.mData = mData;
    }

    /**
     * Inflates photo_status_view with attachToRoot false, so RecyclerView adds the view to the
     * parent itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.photo_status_view, parent, false);

        return new MyViewHolder(view);
    }

    /**
     * Each bind first sets the toggle states and counter texts from the item, then starts two
     * image loads, then replaces all four button listeners. The listeners capture this holder and
     * this position.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Flags are the strings "YES" and "NO", so any other value, including "no", shows as not
        // favourite. getIsFav() must not return null, since equals is called on it.
        if (mData.get(position).getIsFav().equals("YES")) {
            holder.dialog_btn_fav.setLiked(true);
        } else {
            holder.dialog_btn_fav.setLiked(false);
        }

        if (mData.get(position).getIsLiked().equals("YES")) {
            holder.dialog_btn_like.setLiked(true);
        } else {
            holder.dialog_btn_like.setLiked(false);
        }

        // The label and count share one TextView split by a newline. A like count of 5 shows as
        // "Likes" above "5".
        holder.dialog_tv_likes.setText("Likes\n" + mData.get(position).getLike());
        holder.dialog_tv_share.setText("Share\n" + mData.get(position).getShares());
        holder.dialog_tv_page_name.setText("Insta | " + mData.get(position).getInstaPage());

        StorageReference storageReference;
        // getPath() is a path inside the default Firebase Storage bucket, which
        // FirebaseImageLoader lets Glide fetch.
        storageReference = FirebaseStorage.getInstance().getReference(mData.get(position).getPath());

        // Loads a half-size thumbnail first, caches the original bytes on disk and skips the
        // memory cache. That last setting means onResourceReady gets a freshly decoded drawable
        // for the bitmap map.
        Glide.with(mContext)
                .using(new FirebaseImageLoader())
                .load(storageReference)
                .thumbnail(0.5f)
                .fitCenter()
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true)
                .listener(new RequestListener<StorageReference, GlideDrawable>() {
                    // Returning false lets Glide handle the failure as usual. Only the spinner is
                    // hidden, so no bitmap is stored for this serial number.
                    @Override
                    public boolean onException(Exception e, StorageReference model, Target<GlideDrawable> target, boolean isFirstResource) {

                        holder.dialog_progressCircle.setVisibility(View.INVISIBLE);

                        return false;
                    }

                    // Returning false lets Glide still set the drawable into dialog_iv_photo. The
                    // listener only hides the spinner and keeps a copy of the bitmap.
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, StorageReference model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.dialog_progressCircle.setVisibility(View.INVISIBLE);

                        // Caching the bitmap here is what makes share and download possible for
                        // this card. A later load for the same serial number replaces the earlier
                        // entry.
                        bitmapHashMap.put(mData.get(position).getSerialNo(), ((GlideBitmapDrawable) resource.getCurrent()).getBitmap());

                        return false;
                    }
                })
                .into(holder.dialog_iv_photo);

        //InstaPages.................................................................................................................................

        int size = StaticMethodAndVariable.allpageslist.size();
        // TextUtils.equals treats two nulls as equal, so a null page name matches a page whose
        // name is also null.
        String instaPageName = mData.get(position).getInstaPage();
        String logoPath = "";

        // Takes the first page whose name matches. If none matches, logoPath stays empty and the
        // logo request is built from an empty storage path.
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(instaPageName, StaticMethodAndVariable.allpageslist.get(i).getName())) {
                logoPath = StaticMethodAndVariable.allpageslist.get(i).getLogoPath();
                break;
            }
        }

        StorageReference logoReference = FirebaseStorage.getInstance().getReference(logoPath);
        // Loads the logo with the same settings as the photo but without IMMEDIATE priority. Both
        // listener methods return false and do nothing, so Glide's default handling applies.
        Glide.with(mContext)
                .using(new FirebaseImageLoader())
                .load(logoReference)
                .thumbnail(0.5f)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true)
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
                .into(holder.dialog_iv_page_logo);

        // These calls pass the fixed table name "TABLE_PHOTO_STATUS" to dbhelper. The item flag is
        // then changed in memory so a rebind shows the same state.
        holder.dialog_btn_fav.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                dbhelper.updateAddFav(mData.get(position).getSerialNo(),
                        "TABLE_PHOTO_STATUS");
                mData.get(position).setIsFav("YES");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                dbhelper.updateRemoveFav(mData.get(position).getSerialNo(),
                        "TABLE_PHOTO_STATUS");
                mData.get(position).setIsFav("NO");
            }
        });

        // Like and unlike each change the count in three places in order: the item, the database
        // node and the card text. The text is built from the item's local count, not read back
        // from the server.
        holder.dialog_btn_like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                // The like count under its serial number is raised by one where it stands, so
                // another client's concurrent change to likes or shares is kept.
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.uploads_new)).child(mData.get(position).getSerialNo());
                PhotoStatusPogo item = mData.get(position);


                // The local count moves first, so a count of 5 shows "Likes" over "6" at once,
                // whatever the server value is.
                item.setLike((item.getLike()) + 1);

                databaseReference.child("like").setValue(ServerValue.increment(1));

                holder.dialog_tv_likes.setText("Likes\n" + item.getLike());

                dbhelper.updateAddLike(item.getSerialNo(), "TABLE_PHOTO_STATUS");
                item.setIsLiked("YES");
            }

            @Override
            public void unLiked(LikeButton likeButton) {


                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.uploads_new)).child(mData.get(position).getSerialNo());
                // keepSynced(true) asks the Firebase client to keep this node in its local cache.
                databaseReference.keepSynced(true);
                PhotoStatusPogo item = mData.get(position);


                // Mirrors liked() with a decrement, for example 6 becomes 5.
                item.setLike((item.getLike()) - 1);

                databaseReference.child("like").setValue(ServerValue.increment(-1));

                holder.dialog_tv_likes.setText("Likes\n" + item.getLike());

                dbhelper.updateRemoveLike(item.getSerialNo(), "TABLE_PHOTO_STATUS");
                item.setIsLiked("NO");
            }
        });

        // This toggle has no lasting on or off meaning. Each tap flips its state, so liked and
        // unLiked both save the photo, start the share chooser and add one to the share count.
        holder.dialog_btn_share.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                // Asks for storage permission before writing to the media store. The write below
                // runs right away and does not wait for the user's answer.
                RuntimePermission.verifyStoragePermissions((Activity) mContext);
                // insertImage returns null when it fails (photo not loaded yet, no permission): then
                // nothing is shared or counted.
                String insertedimageurl = MediaStore.Images.Media.insertImage(
                        mContext.getContentResolver(),
                        bitmapHashMap.get(mData.get(position).getSerialNo()), mContext.getResources().getString(R.string.app_name), null);
                if (insertedimageurl == null) {
                    Snackbar.make(holder.itemView, "Could not save the photo, please try again.", Snackbar.LENGTH_LONG).show();
                    return;
                }

                // The string from insertImage is a content URI for the new media store entry. It
                // is passed as EXTRA_STREAM so the receiving app can read the image.
                Uri imageUri = Uri.parse(insertedimageurl);

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.share_text));
                mContext.startActivity(Intent.createChooser(sharingIntent, "Share"));


                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.uploads_new)).child(mData.get(position).getSerialNo());
                databaseReference.keepSynced(true);
                PhotoStatusPogo item = mData.get(position);


                // The share is counted once the chooser is started, whatever the user picks. 3
                // shares becomes "Share" over "4".
                item.setShares(item.getShares() + 1);

                databaseReference.child("shares").setValue(ServerValue.increment(1));

                holder.dialog_tv_share.setText("Share\n" + item.getShares());

            }

            // Same steps as liked, but it saves under the title "title" and skips the permission
            // request. The count is raised before the chooser opens, not after.
            @Override
            public void unLiked(LikeButton likeButton) {

                String insertedimageurl = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmapHashMap.get(mData.get(position).getSerialNo()), "title", null);
                if (insertedimageurl == null) {
                    Snackbar.make(holder.itemView, "Could not save the photo, please try again.", Snackbar.LENGTH_LONG).show();
                    return;
                }

                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.uploads_new)).child(mData.get(position).getSerialNo());
                databaseReference.keepSynced(true);
                PhotoStatusPogo item = mData.get(position);


                item.setShares(item.getShares() + 1);

                databaseReference.child("shares").setValue(ServerValue.increment(1));

                holder.dialog_tv_share.setText("Share\n" + item.getShares());

                Uri imageUri = Uri.parse(insertedimageurl);

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.share_text));
                mContext.startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        });

        // On the liked tap the photo is saved, a Snackbar offers to open it and the share count is
        // raised by one. On the unliked tap nothing is saved, and the share count is still raised
        // by one.
        holder.dialog_btn_download.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                RuntimePermission.verifyStoragePermissions((Activity) mContext);
                String insertedimageurl = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmapHashMap.get(mData.get(position).getSerialNo()), "title", null);
                if (insertedimageurl == null) {
                    Snackbar.make(holder.itemView, "Could not save the photo, please try again.", Snackbar.LENGTH_LONG).show();
                    return;
                }

                // Declared final because the Snackbar's click listener reads it later.
                final Uri imageUri = Uri.parse(insertedimageurl);


                // The Open action hands the saved content URI to any app that can view images.
                Snackbar snackbar = Snackbar.make(holder.itemView, "File downloaded!", Snackbar.LENGTH_LONG)
                        .setAction("Open", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setDataAndType(imageUri, "image/*");
                                mContext.startActivity(intent);

                            }
                        });

                snackbar.setActionTextColor(Color.WHITE);
                View snackbarView = snackbar.getView();
                // Looks up the text view inside the Snackbar layout by the Material id
                // snackbar_text and colours it yellow. The action text is set to white above.
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();

                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.uploads_new)).child(mData.get(position).getSerialNo());
                databaseReference.keepSynced(true);
                PhotoStatusPogo item = mData.get(position);


                // Downloads count toward the same "shares" field that the share button uses.
                item.setShares(item.getShares() + 1);

                databaseReference.child("shares").setValue(ServerValue.increment(1));

                holder.dialog_tv_share.setText("Share\n" + item.getShares());

                CaramelIntegration.showAds();
            }

            // Runs on every second tap of the download toggle. It only raises the share count and
            // writes nothing to the media store.
            @Override
            public void unLiked(LikeButton likeButton) {

                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.uploads_new)).child(mData.get(position).getSerialNo());
                databaseReference.keepSynced(true);
                PhotoStatusPogo item = mData.get(position);


                item.setShares(item.getShares() + 1);

                databaseReference.child("shares").setValue(ServerValue.increment(1));

                holder.dialog_tv_share.setText("Share\n" + item.getShares());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up every view once when the holder is built, so binding does not search the layout
     * again. iv_photo is never assigned, so it stays null.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView dialog_iv_photo;
        ImageView iv_photo;
        TextView dialog_tv_page_name;
        TextView dialog_tv_info;
        TextView dialog_tv_likes;
        TextView dialog_tv_share;
        ImageView dialog_iv_page_logo;
        LikeButton dialog_btn_like;
        LikeButton dialog_btn_share;
        LikeButton dialog_btn_fav;
        LikeButton dialog_btn_download;


        /**
         * Visible until the photo load ends, and hidden on both success and failure.
         */
        ProgressBar dialog_progressCircle;

        public MyViewHolder(View itemView) {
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
