/*
 * Full-screen image viewer: a ViewPager shows one ImageView per IImageBrower item, and a
 * "current/total" label follows the selected page. Tapping any image closes the page. The inner
 * adapter builds pages on demand from the same imageList field that the label counts.
 */
package com.quataren.xiangtu.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftBaseActivity;
import com.zenvirix.imp.IImageBrower;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：左右滑动浏览图片，点击图片关闭。
 * 参数（ImageUtils.lookBigImage）：flag_image_list 图片列表，flag_image_position 当前位置
 */
public class PictureBrowserActivity extends HHSoftBaseActivity {
    private TextView positionTextView;
    private List<IImageBrower> imageList;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_browser);
        ViewPager viewPager = findViewById(R.id.vp_picture_browser);
        positionTextView = findViewById(R.id.tv_picture_browser_position);
        // A missing extra becomes an empty list, so getCount and the label still work; in that
        // case the label reads "1/0".
        imageList = (List<IImageBrower>) getIntent().getSerializableExtra("flag_image_list");
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        // An out-of-range start position is ignored and the pager stays on the first image. For
        // example, position 5 with 3 images opens "1/3".
        int position = getIntent().getIntExtra("flag_image_position", 0);
        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page indexes start at 0 and the label starts at 1, so page 2 shows "3/N".
                showPosition(position);
            }
        });
        if (position >= 0 && position < imageList.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Sets the label for the starting page directly, which also covers the case where no page
        // change happens, such as starting at 0.
        showPosition(viewPager.getCurrentItem());
    }

    private void showPosition(int position) {
        positionTextView.setText((position + 1) + "/" + imageList.size());
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own ImageView, the one returned from instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new view is made for each page and removed again in destroyItem, so pages the
            // pager drops do not stay in the container.
            ImageView imageView = new ImageView(getPageContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            IImageBrower info = imageList.get(position);
            // 有原图显示原图，否则显示大图
            String url = TextUtils.isEmpty(info.sourceImage()) ? info.bigImage() : info.sourceImage();
            Glide.with(getPageContext()).load(url).placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img).fitCenter().into(imageView);
            imageView.setOnClickListener(v -> finish());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
