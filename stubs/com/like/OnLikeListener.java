// Stands in for com.like.OnLikeListener of the LikeButton library (not served): what a LikeButton
// tells when a tap turns it on or off.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
