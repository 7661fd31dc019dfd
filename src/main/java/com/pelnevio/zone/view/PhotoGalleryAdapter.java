/*
 * Presents PhotoGallery's images as an endless loop by mapping positions onto the list with
 * modulo. Each item view's AsyncImageView loads getMiddPhotoUrl() without memory caching and shows
 * progress through PhotoItemLoadListener.
 */
package com.pelnevio.zone.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.PhotoBean;

final class PhotoGalleryAdapter extends BaseAdapter {

    final PhotoGallery gallery;

    private int itemCount;

    PhotoGalleryAdapter(PhotoGallery photoGallery) {
        gallery=photoGallery;
        // The count is read once here, so later changes to images are not seen by this adapter.
        itemCount = photoGallery.images == null ? 0 : photoGallery.images.size();
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the gallery scroll without end; an empty list reports 0 instead.
        return itemCount == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return gallery.images.get(position % itemCount);
    }

    @Override
    public long getItemId(int position) {
        return position % itemCount;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {

        // With 3 images, position 7 maps to 7 % 3 = 1; getItem and getItemId use the same mapping.
        final int current = position % itemCount;
        final PhotoBean img = (PhotoBean) gallery.images.get(current);

        PhotoViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PhotoViewHolder(gallery);
            convertView = gallery.inflater.inflate(R.layout.phtoto_detail_view_header_item,
                    null);
            viewHolder.image = (AsyncImageView) convertView.findViewById(R.id.img_pic);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb);
            viewHolder.image.setCacheMem(false);
            viewHolder.image.setOnImageViewLoadListener(new PhotoItemLoadListener(this,viewHolder));
            convertView.setTag(viewHolder);
        }
        else {
            // A recycled view keeps its holder and load listener, so only the url changes below.
            viewHolder = (PhotoViewHolder) convertView.getTag();
        }

        viewHolder.image.setUrl(img.getMiddPhotoUrl());

        return convertView;
    }

}
