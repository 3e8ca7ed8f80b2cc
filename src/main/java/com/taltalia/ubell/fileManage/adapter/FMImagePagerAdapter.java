/*
 * Pages through a list of GridItems, inflating a new page for each position. Each page loads its
 * image through NativeImageLoader, which either returns a bitmap at once or delivers it to a
 * callback. Once set, the image gets a PhotoViewAttacher for zooming. Items of type 1 get a
 * tappable overlay that opens FMLocalVideoPlayActivity. Pages are not reused: destroyItem removes
 * them from the container.
 */
package com.taltalia.ubell.fileManage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.taltalia.ubell.R;
import com.taltalia.ubell.fileManage.view.FMLocalVideoPlayActivity;
import com.taltalia.ubell.publico.entity.GridItem;
import com.taltalia.ubell.publico.util.NativeImageLoader;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class FMImagePagerAdapter extends PagerAdapter {
    private List<View> mViews = new ArrayList<>();
    private List<GridItem> mList;
    private Context mContext;

    public FMImagePagerAdapter(Context context, List<GridItem> list) {
        mList = list;
        mContext = context;
    }

    public FMImagePagerAdapter(List<View> views) {
        this.mViews = views;
    }

    /**
     * Posted to the view's queue, so the attacher is created after the bitmap is set and is fit to
     * the centre.
     */
    private void resetImageView(final ImageView imageView) {
        imageView.post(() -> new PhotoViewAttacher(imageView).setScaleType(ImageView.ScaleType.FIT_CENTER));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Page count comes only from the grid list.
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, because the page is added to the container explicitly before
        // it is returned.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_viewpager, null);
        final ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
        ImageView ivVideoBg = (ImageView) convertView.findViewById(R.id.iv_video_bg);
        // Keeps the video overlay drawn above the image.
        ivVideoBg.bringToFront();

        GridItem item = mList.get(position);

        Bitmap bitmap = NativeImageLoader.getInstance(mContext)
                .loadNativeImage(item.getType(), item.getPath(), null, false, (bitmap1, path) -> {
                    if (bitmap1 != null) {
                        imageView.setImageBitmap(bitmap1);
                        resetImageView(imageView);
                    }
                });

        // Covers the case where the loader already has the bitmap and returns it directly.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            resetImageView(imageView);
        }

        if (item.getType() == 1) {
            ivVideoBg.setVisibility(View.VISIBLE);
            ivVideoBg.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, FMLocalVideoPlayActivity.class);
                intent.putExtra("path", item);
                // Evaluated left to right, so the sum comes first: position 0 of 5 items gives
                // "1/5".
                intent.putExtra("title_info", position + 1 + "/" + mList.size());
                mContext.startActivity(intent);
            });
        } else {
            ivVideoBg.setVisibility(View.GONE);
        }
        container.addView(convertView);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated view itself, as returned by instantiateItem.
        return view == object;
    }
}
