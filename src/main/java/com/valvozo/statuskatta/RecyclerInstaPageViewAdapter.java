/*
 * Binds a list of insta page entries into cards, each with a logo, a name, a follower count and a
 * favourite button. Logos load from Firebase Storage through Glide, and tapping a logo opens the
 * page's link with an ACTION_VIEW intent. Favouriting changes the follower count by one on the
 * item and, through a server increment, at the page's node under the FirebasePage path, and stores
 * the favourite flag in the local database by page name. Tapping a card stores the page in the
 * static selected_page, sets isFromInstaPage, and replaces content_frame with an
 * InstaPagePhotoStatusGrid.
 */
package com.valvozo.statuskatta;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

import java.util.List;

/**
 * The two static fields outlive any one adapter and are shared by every instance.
 */
public class RecyclerInstaPageViewAdapter extends RecyclerView.Adapter<RecyclerInstaPageViewAdapter.MyViewHolder> {

    private Context mContext;
    private List<PagePogo> mData;
    /**
     * Set only when a card is tapped, and it stays set until another card is tapped.
     */
    public static PagePogo selected_page;
    /**
     * Set to true on a card tap, and nothing in this class sets it back to false.
     */
    public static boolean isFromInstaPage;
    private DatabaseHelper db;

    /**
     * The list is held by reference, so follower counts and favourite flags changed here are
     * changed on the caller's own items.
     */
    public RecyclerInstaPageViewAdapter(Context mContext, List<PagePogo> mData) {
        this.mContext = mContext;
        db = new DatabaseHelper(mContext);
        this.mData = mData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.insta_page_card_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final StorageReference storageReference = FirebaseStorage.getInstance().getReference(mData.get(position).getLogoPath());
        Glide.with(mContext)
                .using(new FirebaseImageLoader())
                .load(storageReference)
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
                .into(holder.iv_photo);

        holder.tv_insta_page_card_name.setText(mData.get(position).getName());
        holder.tv_insta_page_card_total_follow.setText("Total followers: " + mData.get(position).getTotalFollowers());
        // The flag is the string "YES" or "NO", and anything other than "YES" shows as not
        // favourited.
        if (mData.get(position).getIsFav().equals("YES"))
            holder.btn_insta_page_card_fav.setLiked(true);
        else
            holder.btn_insta_page_card_fav.setLiked(false);

        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(mData.get(position).getPageLink());
                Intent intents = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intents);
            }
        });

        holder.btn_insta_page_card_fav.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {


                // The page's name is the child key under the FirebasePage path, and the same name
                // identifies the row in the local table.
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().
                        child(holder.itemView.getResources().getString(R.string.FirebasePage)).child(mData.get(position).getName());
                databaseReference.keepSynced(true);
                PagePogo page = mData.get(position);
                // Example: 120 followers becomes 121, here and, where it stands, in Firebase.
                page.setTotalFollowers(page.getTotalFollowers() + 1);
                databaseReference.child("totalFollowers").setValue(ServerValue.increment(1));
                holder.tv_insta_page_card_total_follow.setText("Total followers: " + page.getTotalFollowers());
                Snackbar.make(holder.itemView, "Added to favourite.", Snackbar.LENGTH_LONG).show();
                likeButton.setLiked(true);
                // Saves the favourite flag locally and sets it on the item, so a later rebind
                // shows the button as liked.
                db.updateAddFavInsta(page.getName(), "TABLE_INSTAGRAM_PAGES");
                page.setIsFav("YES");

            }

            @Override
            public void unLiked(LikeButton likeButton) {

                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().
                        child(holder.itemView.getResources().getString(R.string.FirebasePage)).child(mData.get(position).getName());
                databaseReference.keepSynced(true);
                PagePogo page = mData.get(position);
                // Example: 121 followers becomes 120, here and through the server decrement.
                page.setTotalFollowers(page.getTotalFollowers() - 1);
                databaseReference.child("totalFollowers").setValue(ServerValue.increment(-1));
                holder.tv_insta_page_card_total_follow.setText("Total followers: " + page.getTotalFollowers());
                Snackbar.make(holder.itemView, "Removed to favourite.", Snackbar.LENGTH_LONG).show();
                db.updateRemoveFavInsta(page.getName(), "TABLE_INSTAGRAM_PAGES");
                page.setIsFav("NO");
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected_page is set before the fragment is created. Since commit only schedules
                // the transaction, isFromInstaPage is also true by the time the transaction runs
                // on the main thread.
                selected_page = mData.get(position);
                InstaPagePhotoStatusGrid instaPagePhotoStatusGrid = new InstaPagePhotoStatusGrid();
                // The adapter's context must be a FragmentActivity, or this cast throws.
                FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, instaPagePhotoStatusGrid);
                fragmentTransaction.commit();
                isFromInstaPage = true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Finds each child view once when the item view is created, so that binding only fills them
     * in.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_insta_page_card_name, tv_insta_page_card_total_follow;
        ImageView iv_photo;
        LikeButton btn_insta_page_card_fav;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_photo = itemView.findViewById(R.id.iv_insta_page_card_logo);
            cardView = itemView.findViewById(R.id.cardview_insta_id);
            tv_insta_page_card_name = itemView.findViewById(R.id.tv_insta_page_card_name);
            tv_insta_page_card_total_follow = itemView.findViewById(R.id.tv_insta_page_card_total_follow);
            btn_insta_page_card_fav = itemView.findViewById(R.id.btn_insta_page_card_fav);
        }
    }
}
