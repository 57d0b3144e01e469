/*
 * Binds a list of text statuses to cards in a RecyclerView and wires four toggle buttons on each
 * card. Each bind colours the card by its position. It fills in the text, the category line and
 * the like and share counts from the item. It sets the like and favourite buttons from the item's
 * YES flags. Copy, share and like taps change the item's count in memory, rewrite the card's label
 * and raise or lower the same count on the Firebase node keyed by the item's serial number. Like
 * and favourite taps also record the change through DatabaseHelper under TABLE_TEXT_STATUS.
 */
package com.valvozo.statuskatta;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.valvozo.statuskatta.caramel.CaramelIntegration;

import java.util.List;

public class RecyclerTextViewAdapter extends RecyclerView.Adapter<RecyclerTextViewAdapter.MyViewHolder>{

    /**
     * The context inflates the cards, reads resources and strings, shows toasts and starts the
     * share chooser.
     */
    private Context mContext ;
    /**
     * The caller's list is stored as given, so taps change the caller's item objects directly.
     */
    private List<TextStatusPogo> mData ;

    /**
     * The local database records like and favourite changes; one helper is made per adapter, in
     * the constructor.
     */
    DatabaseHelper db;

    public RecyclerTextViewAdapter(Context mContext, List<TextStatusPogo> mData) {
        this.mContext = mContext;
        this.mData = mData;
        db = new DatabaseHelper(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated with attachToRoot false, since RecyclerView adds the view to the parent itself.
      View view = LayoutInflater.from(mContext).inflate(R.layout.text_status_card_view, parent, false);
      return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Used only to turn buttons on below; it unboxes to the same value as the literal true.
        Boolean liked = true;
        // Cycles through four backgrounds by position modulo 4: position 0 gives tv4, 1 gives tv1,
        // 2 gives tv2 and 3 gives tv3, and position 5 gives 5 % 4 = 1, so tv1 again. Positions are
        // never negative, so one branch always matches.
        if (position%4 == 1)
            holder.tscv_relative_layout.setBackground(mContext.getResources().getDrawable(R.drawable.tv1));
        else if (position%4 == 2)
            holder.tscv_relative_layout.setBackground(mContext.getResources().getDrawable(R.drawable.tv2));
        else if (position%4 == 3)
            holder.tscv_relative_layout.setBackground(mContext.getResources().getDrawable(R.drawable.tv3));
        else if (position%4 == 0)
            holder.tscv_relative_layout.setBackground(mContext.getResources().getDrawable(R.drawable.tv4));
        // Blank lines above and below pad the status text inside the card.
        holder.tv_text.setText("\n" + mData.get(position).getText() + "\n");
        holder.dialog_tsc_tv_page_name.setText(mContext.getResources().getString(R.string.app_name)+" : "+mData.get(position).getPostCategory());
        holder.tv_total_like.setText("Like\n"+mData.get(position).getLike());
        holder.tv_total_share.setText("Share\n"+mData.get(position).getShares());
        // Only the exact string YES turns a button on, and any other value, such as yes or NO,
        // shows it off. Both branches set the state, so a recycled card does not keep the previous
        // item's state.
        if (mData.get(position).getIsFav().equals("YES")){holder.btn_fav.setLiked(liked);}
        else holder.btn_fav.setLiked(false);
        if (mData.get(position).getIsLiked().equals("YES")){holder.btn_like.setLiked(liked);}
        else holder.btn_like.setLiked(false);

        // The copy button acts only when it turns on. Turning it back off does nothing, so the
        // next copy needs two taps.
        holder.btn_copy.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                //Copy to ClipBoard
                Home.copyToClipboard(mData.get(position).getText());

                // The Firebase key is the item's serial number. Its count is raised by one where
                // it stands, so counts changed by other clients since loading are kept.
                DatabaseReference thislinkref = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.FirebaseTextStatus_new))
                        .child(mData.get(position).getSerialNo());
                // keepSynced keeps this node's data synchronized locally even when no listener is
                // attached.
                thislinkref.keepSynced(true);
                TextStatusPogo temp = mData.get(position);
                // Raises the share count by one and shows it under Share.
                temp.setShares(temp.getShares() + 1);
                thislinkref.child("shares").setValue(ServerValue.increment(1));

                holder.tv_total_share.setText("Share\n"+ temp.getShares());
                // If the toast cannot be shown, a Snackbar on the card shows the same message
                // instead.
                try {
                    Toast.makeText(mContext, "Copied: " + mData.get(position).getText(), Toast.LENGTH_SHORT).show();
                }
                catch (Exception e){
                    Snackbar.make(holder.itemView,
                            "Copied: " + mData.get(position).getText(),
                            Snackbar.LENGTH_LONG).show();
                }
                CaramelIntegration.showAds();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
            }
        });
        // Turning the share button on opens the system chooser with the status set between a
        // heading and the app link, then counts one share. Turning it off counts one more share
        // but opens no chooser.
        holder.btn_share.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                String shareBody = "***-> Play Store | "+mContext.getResources().getString(R.string.app_name)+" <-***\n\n"
                            + mData.get(position).getText() +
                            "\n\n***Download from playstore***\n\n"+mContext.getResources().getString(R.string.app_link);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Text Status");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the target app each time; its title joins the app
                // name and TextStatus.
                mContext.startActivity(Intent.createChooser(sharingIntent, mContext.getResources().getString(R.string.app_name) + ":" + "TextStatus"));

                DatabaseReference thislinkref = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.FirebaseTextStatus_new))
                        .child(mData.get(position).getSerialNo());
                thislinkref.keepSynced(true);
                TextStatusPogo temp = mData.get(position);
                temp.setShares(temp.getShares() + 1);
                thislinkref.child("shares").setValue(ServerValue.increment(1));

                holder.tv_total_share.setText("Share\n"+ temp.getShares());
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                DatabaseReference thislinkref = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.FirebaseTextStatus_new))
                        .child(mData.get(position).getSerialNo());
                thislinkref.keepSynced(true);
                TextStatusPogo temp = mData.get(position);
                temp.setShares(temp.getShares() + 1);
                thislinkref.child("shares").setValue(ServerValue.increment(1));

                holder.tv_total_share.setText("Share\n"+ temp.getShares());
            }
        });
        // The like button keeps three stores in step: the item's in-memory count, the Firebase
        // like count (plus or minus one) and the local like flag. For example, an item showing 7
        // goes to 8 on like and back to 7 on unlike.
        holder.btn_like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                DatabaseReference thislinkref = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.FirebaseTextStatus_new))
                        .child(mData.get(position).getSerialNo());
                thislinkref.keepSynced(true);
                TextStatusPogo temp = mData.get(position);
                temp.setLike(temp.getLike() + 1);
                thislinkref.child("like").setValue(ServerValue.increment(1));

                // The label is rebuilt from the item's updated count, not read back from Firebase.
                holder.tv_total_like.setText("Likes\n"+ temp.getLike());
                db.updateAddLike(temp.getSerialNo(), "TABLE_TEXT_STATUS");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                DatabaseReference thislinkref = FirebaseDatabase.getInstance().getReference().child(mContext.getString(R.string.FirebaseTextStatus_new))
                        .child(mData.get(position).getSerialNo());
                thislinkref.keepSynced(true);
                TextStatusPogo temp = mData.get(position);
                temp.setLike(temp.getLike() - 1);
                thislinkref.child("like").setValue(ServerValue.increment(-1));

                holder.tv_total_like.setText("Likes\n"+ temp.getLike());
                db.updateRemoveLike(temp.getSerialNo(), "TABLE_TEXT_STATUS");
            }
        });
        // Favourites are recorded only in the local database, and no Firebase count changes.
        holder.btn_fav.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The item is read at tap time by the position captured at bind time.
                db.updateAddFav(mData.get(position).getSerialNo(), "TABLE_TEXT_STATUS");
                try {
                    Toast.makeText(mContext, "Added to favourite", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e){
                    Snackbar.make(holder.itemView,
                            "Added to favourite",
                            Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                db.updateRemoveFav(mData.get(position).getSerialNo(), "TABLE_TEXT_STATUS");
                try {
                    Toast.makeText(mContext, "Removed to favourite", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e){
                    Snackbar.make(holder.itemView,
                            "Removed to favourite",
                            Snackbar.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the list as held, so items the caller adds show up once the adapter is notified.
        return mData.size();
    }

    /**
     * Looks up each card's views once, when it is inflated, so each bind only sets text, state and
     * listeners.
     */
    public static  class MyViewHolder extends RecyclerView.ViewHolder  {

        CardView cardView;
        TextView dialog_tsc_tv_page_name, tv_total_like, tv_total_share, tv_text;
        LikeButton btn_copy, btn_share, btn_like, btn_fav;
        RelativeLayout tscv_relative_layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.tsc_TextStatusView);
            tv_text = itemView.findViewById(R.id.dialog_tsc_tv_text);
            dialog_tsc_tv_page_name = itemView.findViewById(R.id.dialog_tsc_tv_page_name);
            tv_total_like = itemView.findViewById(R.id.dialog_tsc_tv_likes);
            tv_total_share = itemView.findViewById(R.id.dialog_tsc_tv_share);
            btn_copy = itemView.findViewById(R.id.dialog_tsc_btn_download);
            btn_share = itemView.findViewById(R.id.dialog_tsc_btn_share);
            btn_like = itemView.findViewById(R.id.dialog_tsc_btn_like);
            btn_fav = itemView.findViewById(R.id.dialog_tsc_btn_fav);
            tscv_relative_layout = itemView.findViewById(R.id.tscv_relative_layout);
        }
    }


}
