/*
 * Builds a seven-column GridView in code over FaceManager's emoji list, with an inline adapter
 * that draws each emoji bitmap in an ImageView. Taps go to the parent fragment when there is one,
 * otherwise to the activity. A tap is dropped when that host does not implement the listener.
 */
package com.zenvirix.modules.tencentxiaoshipin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.List;

/**
 * 表情面板：一页显示全部内置表情，点击的表情交给宿主（上级Fragment或Activity）的
 * TCVideoCommentDialogFragment.OnEmojiClickListener
 */
public class TCFaceFragment extends Fragment {
    private static final int COLUMNS = 7;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is read once when the view is created, and the adapter and click handler both
        // index into this same reference.
        List<Emoji> emojiList = FaceManager.getEmojiList();
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(COLUMNS);
        gridView.setVerticalSpacing(ScreenUtil.getPxByDp(10));
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // An empty list gives an empty grid.
                return emojiList.size();
            }

            @Override
            public Object getItem(int position) {
                return emojiList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are reused as they are. Only new views get layout params, with
                // their height taken from the emoji at the position that created them.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(parent.getContext());
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emojiList.get(position).getHeight()));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                imageView.setImageBitmap(emojiList.get(position).getIcon());
                return imageView;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // When a parent fragment exists, the activity is never asked, even if the parent lacks
            // the listener.
            Object host = getParentFragment() != null ? getParentFragment() : getActivity();
            if (host instanceof TCVideoCommentDialogFragment.OnEmojiClickListener) {
                ((TCVideoCommentDialogFragment.OnEmojiClickListener) host).onEmojiClick(emojiList.get(position));
            }
        });
        return gridView;
    }
}
