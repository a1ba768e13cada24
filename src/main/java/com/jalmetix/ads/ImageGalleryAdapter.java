/*
 * Adapts a list of AppInfo items to image views for either a screenshot GridView or a JZADGallery;
 * DetailPageView and GalleryView pass one of the two and null for the other. getView reuses
 * recycled views through an ImageHolder, tags each image view with its URL and loads the bitmap
 * through ImageLoader, showing a placeholder until the bitmap is ready. The views and bitmaps
 * handed out are tracked in two parallel lists that are passed to ResourceHelper on
 * OutOfMemoryError.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalmetix.common.component.JZADGallery;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {
    
    ResourceHelper resourceHelper = new ResourceHelper();
    
    // image views and bitmaps handed out so far
    private List viewList, bitmapList;
    
    List items;
    Activity activity;
    private ImageLoader imageLoader;
    GridView gridView;
    JZADGallery gallery;
    
    /**
     * Passed to ItemViewFactory to choose which item view is built for each position.
     */
    String clickTag;
    
    
    public ImageGalleryAdapter(Activity activity,
                               List items,
                               String clickTag,
                               GridView gridView, 
                               JZADGallery gallery) {
        this.activity = activity;
        this.items = items;
        this.gridView = gridView;
        this.gallery = gallery;
        this.clickTag = clickTag;
        this.imageLoader = new ImageLoader(activity);
        // Parallel lists: index i of bitmapList holds the latest bitmap, possibly null, for the
        // view at index i of viewList.
        this.viewList = new ArrayList();
        this.bitmapList = new ArrayList();
    }
    
    
    /**
     * A null bitmap means the loader does not have the image yet, so the placeholder is shown. A
     * reused view keeps its slot and only its bitmap entry is replaced; a new view is appended to
     * both lists, so they stay the same length.
     */
    private void loadImage(final ImageView imageView, final String url, final int position) {
        Bitmap bitmap = imageLoader.loadBitmap(url, "pushIcon", new ImageViewUpdater(this));
        if (bitmap == null) {
            int drawableId = resourceHelper.getDrawableId(activity, "jzad_30_button_gray");
            imageView.setImageResource(drawableId);
        } else imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int index = viewList.indexOf(imageView);
        if (index >= 0) {
            bitmapList.set(index, bitmap);
        } else {
            viewList.add(imageView);
            bitmapList.add(bitmap);
        }
    }
    
    
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * convertView is non-null only for a view this adapter built, so its tag is the ImageHolder
     * set here.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder(this);
            ItemViewFactory factory = new ItemViewFactory(this.activity);
            v = factory.createView(this.clickTag);
            holder.image = factory.getImage();
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ImageHolder) v.getTag();
        }
        
        final String loadUrl = ((AppInfo) getItem(position)).getImageUrl();
        final ImageView imageView = holder.image;
        // The URL tag ties the view to the image it now shows, so a later load can be matched to
        // its view by URL.
        imageView.setTag(loadUrl);
        try {
            loadImage(imageView, loadUrl, position);
        } catch (OutOfMemoryError e) {
            // On running out of memory, the tracked views and bitmaps are passed to
            // recycleImageViews with the placeholder name, and the view is still returned.
            e.printStackTrace();
            resourceHelper.recycleImageViews(activity, viewList, bitmapList, "jzad_30_button_gray");
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        
        return v;
    }
}
