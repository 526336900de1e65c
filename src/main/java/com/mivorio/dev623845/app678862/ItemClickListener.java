/*
 * Callback interface that receives the tapped photo's adapter position.
 */
package com.mivorio.dev623845.app678862;

/**
 * Told when a photo in the index is tapped.
 */
public interface ItemClickListener
{
    void openPhoto(int position);
}
