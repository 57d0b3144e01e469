// Stands in for com.like.LikeButton of the LikeButton library (not served): a small toggle view.
// A tap flips its state and calls liked/unLiked on the listener; setLiked only sets the state.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {

    private OnLikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setLiked(boolean status) {
        setSelected(status);
    }

    @Override
    public boolean performClick() {
        setSelected(!isSelected());
        // The state flips without the library's like animation.
        if (onLikeListener != null) {
            if (isSelected()) onLikeListener.liked(this);
            else onLikeListener.unLiked(this);
        }
        return super.performClick();
    }
}
