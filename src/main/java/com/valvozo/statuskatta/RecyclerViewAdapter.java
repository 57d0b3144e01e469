/*
 * Shows photo statuses as image cards whose pictures Glide fetches from Firebase Storage by each
 * item's path. Unless InstaPagePhotoStatusGrid.isFromInstapage is set, the constructor keeps only
 * a page of at most 24 items ending just before index PhotoStatus.toBeLoaded. Tapping a card
 * stores its item in the static selected_photo and swaps a Photo_status_view fragment into
 * R.id.content_frame. It then pushes that fragment onto StaticMethodAndVariable.fragmentStack.
 */
package com.valvozo.statuskatta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    private Context mContext ;
    private List<PhotoStatusPogo> mData ;
    /**
     * Static, so it holds the last tapped item across all instances of this adapter.
     */
    public static PhotoStatusPogo selected_photo;

    public RecyclerViewAdapter(Context mContext, List<PhotoStatusPogo> mData) {
        this.mContext = mContext;

        // Both static values are read once here, so they must be set before the adapter is built.
        if (InstaPagePhotoStatusGrid.isFromInstapage){
            this.mData = mData;
        }
        else {
            this.mData = new ArrayList<>();
            this.mData.clear();
            // Window example: toBeLoaded 60 with 50 items tries indexes 36 to 59 and keeps 36 to
            // 49, which is 14 items. toBeLoaded 10 keeps indexes 0 to 9. Indexes past the end of
            // the list are skipped, so a short list gives fewer items.
            if (PhotoStatus.toBeLoaded> 24) {
                for (int i = (PhotoStatus.toBeLoaded) - 24; i < PhotoStatus.toBeLoaded; i++) {
                    if (i < mData.size())
                        this.mData.add(mData.get(i));
                }
            }
            else {
                for (int i = 0; i < PhotoStatus.toBeLoaded; i++) {
                    if (i < mData.size())
                        this.mData.add(mData.get(i));
                }
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(mContext).inflate(R.layout.cardimageview, parent, false);
      return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        StorageReference ref = FirebaseStorage.getInstance().getReference(mData.get(position).getPath());

        // Loads a half-size thumbnail first and caches the fetched source on disk but not in
        // memory. The card's spinner is hidden when loading ends, whether it succeeds or fails.
        Glide.with(mContext).using(new FirebaseImageLoader())
                .load(ref)
                .thumbnail(0.5f)
                .fitCenter()
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true)
                .listener(new RequestListener<StorageReference, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, StorageReference model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.mProgressCircle.setVisibility(View.INVISIBLE);
                        // Returning false leaves Glide to handle the failure on the target as
                        // usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, StorageReference model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.mProgressCircle.setVisibility(View.INVISIBLE);
                        // Returning false lets Glide put the image into the view itself.
                        return false;
                    }
                })
                .into(holder.iv_photo);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the fragment is created and committed, so the item is in place when
                // the new screen appears.
                selected_photo = mData.get(position);

                Photo_status_view fragment = new Photo_status_view();
                // mContext must be a FragmentActivity, or this cast throws ClassCastException.
                FragmentTransaction transaction = ((FragmentActivity)mContext).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
                // The pushed fragment is the same instance that replaced the content frame.
                StaticMethodAndVariable.fragmentStack.push(fragment);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        public ProgressBar mProgressCircle;
        ImageView iv_photo;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_photo = itemView.findViewById(R.id.iv_cardImage);
            cardView = itemView.findViewById(R.id.cardview_id);
            mProgressCircle = itemView.findViewById(R.id.progressBar_image_item);
        }
    }
}
