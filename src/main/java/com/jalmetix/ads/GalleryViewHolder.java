/*
 * Keeps a gallery item's image view so GalleryAdapter can rebind recycled items.
 */
package com.jalmetix.ads;

import android.widget.ImageView;

class GalleryViewHolder
{
    final GalleryAdapter adapter;
    ImageView imageView;

    GalleryViewHolder(GalleryAdapter byName)
    {
        super();
        adapter=byName;
    }
}
