/*
 * Banner page holder that inflates one image view and loads each item's bigImage with Glide,
 * center-cropped and rounded by 5 dp. A placeholder matching the banner's aspect ratio shows while
 * the image loads and on error. createView must run before onBind, since onBind draws into the
 * ImageView that createView looks up.
 */
package com.quataren.xiangtu.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quataren.xiangtu.R;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.imp.IImageBrower;

public class CommonBannerAdvertViewHolder implements BannerViewHolder<IImageBrower> {
    private ImageView mImageView;
    private int type;//1为比例2：1，2为比例3：1, 3为比例5：4
    /**
     * Leaves type at 0, so onBind falls back to the square placeholder.
     */
    public CommonBannerAdvertViewHolder(){
    }
    public CommonBannerAdvertViewHolder(int type){
        this.type = type;
    }
    @Override
    public View createView(Context context) {
        // 返回页面布局
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        mImageView = view.findViewById(R.id.banner_normal_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, IImageBrower data) {
        // 数据绑定
        int placeholder;
        // Types 1, 2 and 3 map to the 2:1, 3:1 and 5:4 placeholders; any other value uses the 1:1
        // one.
        if(1==type){
            placeholder = R.drawable.default_img_round_2_1;
        }else if(2==type){
            placeholder = R.drawable.default_img_round_3_1;
        }else if(3==type){
            placeholder = R.drawable.default_img_5_4;
        }else {
            placeholder = R.drawable.default_img_round_1_1;
        }

        RoundedCorners roundedCorners= new RoundedCorners(HHSoftDensityUtils.dip2px(context, 5));
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap that is finally
        // shown.
        RequestOptions myOptions = new RequestOptions()
                .transform(new CenterCrop(),roundedCorners);

        Glide.with(context)
                .asBitmap()
                .load(data.bigImage())
                .placeholder(placeholder)
                .error(placeholder)
                .apply(myOptions)
                .into(mImageView);

    }
}
