/*
 * Shows a bottom comment-input dialog with a text field, a send button and a paged emoji panel,
 * and hands typed comments to a caller-supplied listener. In onCreateView the window is set up,
 * the layout is inflated, the emoji pages are built, the "hint" and "isShowFace" arguments are
 * applied and the touch and click handlers are wired. The handlers switch between the soft
 * keyboard and the emoji panel. Emoji cells insert their code text at the cursor, and the last
 * cell of each built-in page deletes one emoji or one character. The recent-emoji list is loaded
 * in onCreate and written back in onDestroyView through a manager created in onAttach.
 */
package com.zenvirix.modules.tencentxiaoshipin.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.EmojiIndicatorView;
import com.tencent.qcloud.tim.uikit.component.face.FaceGroup;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.component.face.RecentEmojiManager;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Module: 视频评论
 * <p>
 * 从IMSDK试用腾讯云表情包
 */
public class TCVideoCommentDialogFragment extends DialogFragment {

    /**
     * Shared instance handed out by newInstance; dismiss and setArgument test this static field
     * rather than the receiver.
     */
    private static TCVideoCommentDialogFragment fragment;

    private View bgView;
    private EditText contentEditText;
    private ImageView faceImageView;
    private TextView sendTextView;
    private RelativeLayout mInputMoreView;
    private TCFaceFragment mFaceFragment;

    private ICommentDialogListener commentDialogListener;
    private OnEmojiClickListener listener;
    /**
     * Text as it was just before the latest edit, captured by the watcher and compared after the
     * edit.
     */
    private String mInputContent;

    /**
     * True only when the "isShowFace" argument is the string "1"; it decides whether the dialog
     * opens on the emoji panel or the keyboard.
     */
    private boolean isShowFace = false;


    /**
     * Creates the instance lazily under a class lock and then returns that same object on every
     * call, so callers share its listener, arguments and input state; dismiss clears the text for
     * that reason.
     */
    public static TCVideoCommentDialogFragment newInstance() {
        if (fragment == null) {
            synchronized (TCVideoCommentDialogFragment.class) {
                if (fragment == null) {
                    fragment = new TCVideoCommentDialogFragment();
                }
            }
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // recentManager is assigned before onCreate runs, because onCreate reads the saved recent
        // list through it.
        recentManager = RecentEmojiManager.make(context);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        emojiList = FaceManager.getEmojiList();
        // Both exceptions are only printed, and in that case recentlyEmojiList is not assigned.
        try {
            if (recentManager.getCollection("recentFace") != null) {
                recentlyEmojiList = (ArrayList<Emoji>) recentManager.getCollection("recentFace");
            } else {
                recentlyEmojiList = new ArrayList<>();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // The dialog_fragment style is set in onCreate, before the dialog is built, so that it
        // takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No title bar, a window that resizes for the keyboard so the input row stays visible, and
        // a transparent window so only the inflated layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View bottomView = View.inflate(getActivity(), R.layout.video_view_comment_dialog, null);
        bgView = bottomView.findViewById(R.id.view_comment_bottom_top);
        contentEditText = (EditText) bottomView.findViewById(R.id.et_comment_content);
        faceImageView = (ImageView) bottomView.findViewById(R.id.iv_comment_face);
        sendTextView = (TextView) bottomView.findViewById(R.id.tv_comment_send);
        mInputMoreView = (RelativeLayout) bottomView.findViewById(R.id.rl_more_groups);
        faceViewPager = (ViewPager) bottomView.findViewById(R.id.face_viewPager);
        faceIndicator = (EmojiIndicatorView) bottomView.findViewById(R.id.face_indicator);
        // Runs after faceViewPager and faceIndicator are looked up, because it fills both; the
        // arguments give 7 columns by 3 rows per page.
        initViewPager(emojiList, 7, 3);
        customFaces = FaceManager.getCustomFaceList();
        initValue();
        initListener();
        return bottomView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Writes under the same "recentFace" key that onCreate reads.
            recentManager.putCollection("recentFace", recentlyEmojiList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initValue() {
        String content = "";
        if (getArguments() != null) {
            content = getArguments().getString("hint");
            // A missing "isShowFace" value or any value other than "1" leaves the panel hidden and
            // the keyboard path in use.
            isShowFace = "1".equals(getArguments().getString("isShowFace"));
        }
        if (!TextUtils.isEmpty(content)) {
            setContentHint(content);
        }

        HHSoftLogUtils.i("chen", "initValue==" + isShowFace);
        if (isShowFace) {
            mInputMoreView.setVisibility(View.VISIBLE);
            SystemUtils.hideSystemKeyBoard(getContext(), contentEditText);
            // TYPE_NULL keeps the soft keyboard from opening while the emoji panel takes its
            // place; a touch on the field restores text input.
            contentEditText.setInputType(InputType.TYPE_NULL);
            contentEditText.requestFocus();
        } else {
            contentEditText.setFocusable(true);
            contentEditText.setFocusableInTouchMode(true);
            contentEditText.requestFocus();
            mInputMoreView.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // A tap on the area above the input closes the dialog after hiding the keyboard.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideSystemKeyBoard(getContext(), contentEditText);
                dismiss();
            }
        });
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captures the old text so afterTextChanged can tell whether the characters
                // actually changed.
                mInputContent = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text is skipped, and the emoji rendering call is made only when
                // the characters differ from the pre-edit snapshot.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (!TextUtils.equals(mInputContent, contentEditText.getText().toString())) {
                        FaceManager.handlerEmojiText(contentEditText, contentEditText.getText().toString(), true);
                    }
                }
            }
        });

        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the first touch the field returns to plain text input, the keyboard opens and
                // the emoji panel closes.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    contentEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    SystemUtils.showSystemKeyBoard(getContext(), contentEditText);
                    mInputMoreView.setVisibility(View.GONE);
                }

                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false;
            }
        });

        // Only opens the panel; if the panel is already visible, the tap does nothing.
        faceImageView.setOnClickListener(v -> {
            Log.i("chen", "faceImageView==");
            if (mInputMoreView.getVisibility() == View.GONE) {
                SystemUtils.hideSystemKeyBoard(getContext(), contentEditText);
                mInputMoreView.setVisibility(View.VISIBLE);
            }
        });

        sendTextView.setOnClickListener(v -> {
            String content = contentEditText.getText().toString();
            // Empty text shows a toast and sends nothing; whitespace-only text still counts as
            // content here.
            if (TextUtils.isEmpty(content)) {
                HHSoftTipUtils.getInstance().showToast(getContext(), R.string.comment_empty);
                return;
            }
            // The comment goes out under the "content" key; the dialog stays open, and nothing is
            // sent when no listener is set.
            if (commentDialogListener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("content", content);
                commentDialogListener.onSendComment(bundle);
            }
        });
    }

    /**
     * Grid size defaults, overwritten by initViewPager and used by the paging, slicing and margin
     * calculations.
     */
    private int columns = 7;
    private int rows = 3;
    /**
     * Vertical gap for each emoji cell, computed in initViewPager and applied in FaceGVAdapter.
     */
    private int vMargin = 0;
    ViewPager faceViewPager;
    EmojiIndicatorView faceIndicator;
    /**
     * Pages built up front, one GridView per page, held by FaceVPAdapter.
     */
    ArrayList<View> ViewPagerItems = new ArrayList<View>();
    ArrayList<Emoji> emojiList;
    ArrayList<FaceGroup> customFaces;
    ArrayList<Emoji> recentlyEmojiList;
    /**
     * Zero selects the built-in emoji group, whose pages reserve their last cell for delete; any
     * value above zero means a custom group with full pages.
     */
    private int mCurrentGroupIndex = 0;
    private RecentEmojiManager recentManager;

    private void initViewPager(ArrayList<Emoji> emojiList, int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        if (emojiList.size() > 0) {
            // Splits the keyboard height, minus 60dp and the emoji rows, into four gaps using
            // integer division; for example, (800 − 180 − 3·96) / 4 = 83 px. With an empty list,
            // vMargin keeps its current value.
            vMargin = (SoftKeyBoardUtil.getSoftKeyBoardHeight() - ScreenUtil.getPxByDp(60) - emojiList.get(0).getHeight() * rows) / 4;
        }
        //intiIndicator : 初始化底下的indicator
        intiIndicator(emojiList);

        // Cleared so that a repeat call replaces the pages instead of adding to them.
        ViewPagerItems.clear();
        int count = getPagerCount(emojiList);
        //getViewPagerItem : 获取自定义表情的每一页的view（每一页里面是一个GridView）
        for (int i = 0; i < count; i++) {
            ViewPagerItems.add(getViewPagerItem(i, emojiList));
        }
        //FaceVPAdapter : 表情页ViewPager的适配器
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(ViewPagerItems);
        faceViewPager.setAdapter(mVpAdapter);

        faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Page the indicator last showed, so playBy can animate from the old page to the new
            // one.
            int oldPosition = 0;

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                faceIndicator.playBy(oldPosition, position);
                oldPosition = position;
            }
        });
    }

    private void intiIndicator(ArrayList<Emoji> emojiList) {
        EmojiIndicatorView emojiIndicatorView = faceIndicator;
        // The indicator gets one dot per page, using the same count as the pager.
        emojiIndicatorView.init(getPagerCount(emojiList));
    }

    /**
     * 根据表情数量以及GridView设置的行数和列数计算Pager数量
     */
    private int getPagerCount(ArrayList<Emoji> emojiList) {
        int count = emojiList.size();
        // Page capacity is columns·rows less one delete cell for group 0. With 7×3, capacity is
        // 20, so 45 emojis give 45/20 + 1 = 3 pages, 40 give 2 and an empty list gives 0.
        return count % (columns * rows - (mCurrentGroupIndex > 0 ? 0 : 1)) == 0 ? count / (columns * rows - (mCurrentGroupIndex > 0 ? 0 : 1)) : count
                / (columns * rows - (mCurrentGroupIndex > 0 ? 0 : 1)) + 1;
    }

    /**
     * 生成表情的一页（一个GridView）
     */
    private View getViewPagerItem(int position, ArrayList<Emoji> emojiList) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_face_grid, null);//表情布局
        GridView gridview = (GridView) layout.findViewById(R.id.chart_face_gv);
        /**取出本页的表情**/
        List<Emoji> subList = new ArrayList<Emoji>();
        // Takes items from position·capacity up to the smaller of (position+1)·capacity and the
        // list size; page 2 of 45 emojis gets items 40 to 44.
        subList.addAll(emojiList.subList(position * (columns * rows - (mCurrentGroupIndex > 0 ? 0 : 1)), (columns * rows - (mCurrentGroupIndex > 0 ? 0 : 1)) * (position + 1) > emojiList.size() ? emojiList.size() : (columns * rows - (mCurrentGroupIndex > 0 ? 0 : 1)) * (position + 1)));
        /**不足一页时补齐空位，保证删除图标在最后一格**/
        if ((mCurrentGroupIndex == 0) && subList.size() < (columns * rows - (mCurrentGroupIndex > 0 ? 0 : 1))) {
            for (int i = subList.size(); i < (columns * rows - (mCurrentGroupIndex > 0 ? 0 : 1)); i++) {
                subList.add(null);
            }
        }
        if (mCurrentGroupIndex == 0) {
            // The appended delete cell has an icon but no emoji code, so the click handler matches
            // it by position rather than by content.
            Emoji emoji = new Emoji();
            emoji.setIcon(BitmapFactory.decodeResource(getResources(),R.drawable.face_delete));
            subList.add(emoji);
        }

        /**表情gridview的adapter**/
        final FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, this.getActivity());
        gridview.setAdapter(mGvAdapter);//放入表情的图片组
        gridview.setNumColumns(columns);
        // 单击表情执行的操作
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                    // Here position is the cell index within this page, not the page number. Cell
                    // columns·rows−1 (20) deletes, and null padding cells are ignored.
                    if (mCurrentGroupIndex > 0) {
                        listener.onCustomFaceClick(mCurrentGroupIndex, subList.get(position));
                    } else if (position == columns * rows - 1) {
                        onEmojiDelete();
                    } else if (subList.get(position) != null) {
                        onEmojiClick(subList.get(position));
                    }
            }
        });

        return gridview;
    }

    private void onEmojiClick(Emoji emoji) {
        int index = contentEditText.getSelectionStart();
        Editable editable = contentEditText.getText();
        // Inserts the emoji's code text at the cursor, then re-renders the whole text so the code
        // shows as an image.
        editable.insert(index, emoji.getFilter());
        FaceManager.handlerEmojiText(contentEditText, editable.toString(), true);
    }

    private void onEmojiDelete() {
        // Start of the selection, which is where deletion works backwards from.
        final int[] index = {contentEditText.getSelectionStart()};
        Editable editable = contentEditText.getText();

        if (index[0] <= 0) {
            return;
        }
        boolean isEmoji = false;

        // When the character before the cursor is ']', the loop scans back to the nearest '['. If
        // the text in between, such as "[xx]", is a known face code, the whole code is removed.
        // The scan stops at the first '[' either way.
        if (editable.charAt(index[0] - 1) == ']') {
            int i = index[0] - 2;
            for (; i >= 0; i--) {
                if (editable.charAt(i) == '[') {
                    if (FaceManager.isFaceChar(editable.subSequence(i, index[0]).toString())) {
                        editable.delete(i, index[0]);
                        isEmoji = true;
                    }
                    break;
                }
            }
        }

        if (!isEmoji) {
            // No face code was found, so a single character before the cursor is removed.
            editable.delete(index[0] - 1, index[0]);
        }
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(Emoji emoji);

        void onCustomFaceClick(int groupIndex, Emoji emoji);

        void onEmojiDelete();
    }

    /**
     * Hides the keyboard and clears the text and focus, so the shared instance opens empty the
     * next time it is shown.
     */
    @Override
    public void dismiss() {
		if (contentEditText != null) {
			SystemUtils.hideSystemKeyBoard(getContext(), contentEditText);
            contentEditText.setText("");
            contentEditText.clearFocus();


        }
        // The base dismiss runs only while the static instance is set.
        if (fragment != null) {
            super.dismiss();
        }
    }

    /**
     * Arguments go to the shared instance, which may differ from the receiver; the receiver is
     * returned for chaining.
     */
    public TCVideoCommentDialogFragment setArgument(Bundle bundle) {
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return this;
    }

    /**
     * 设置评论内容监听
     */
    public TCVideoCommentDialogFragment setOnCommentDialogListener(ICommentDialogListener commentDialogListener) {
        this.commentDialogListener = commentDialogListener;
        return this;
    }

    /**
     * 设置提示内容
     */
    private void setContentHint(String hint) {
        if (contentEditText != null) {
            contentEditText.setHint(hint);
        }
    }

    public interface ICommentDialogListener {
        void onSendComment(Bundle bundle);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Routes the manager overload through the transaction-based show, which adds and commits
        // the dialog.
        show(manager.beginTransaction(), tag);
    }

    /**
     * Pages come ready-made from initViewPager, so the adapter only attaches and detaches them.
     * Each page's view object is also its key.
     */
    class FaceVPAdapter extends PagerAdapter {

        private List<View> views;

        public FaceVPAdapter(List<View> views) {
            super();
            this.views = views;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1));
            return views.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Feeds one page's cells to its GridView. Null entries are the padding cells.
     */
    class FaceGVAdapter extends BaseAdapter {

        private Context mContext;
        private List<Emoji> list;

        public FaceGVAdapter(List<Emoji> list, Context mContext) {
            this.list = list;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Emoji emoji = list.get(position);
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_face, null);
                mViewHolder.iv = ((ImageView) convertView.findViewById(R.id.face_image));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewHolder.iv.getLayoutParams();
                // Cell size comes from the emoji; null padding cells keep the layout's own size.
                if (emoji != null) {
                    layoutParams.width = emoji.getWidth();
                    layoutParams.height = emoji.getHeight();
                }
                // With 7 columns and 3 rows, cells 0–6 get a top gap, cells 7–13 get gaps above
                // and below, and cells 14–20 get a bottom gap. With 2 rows, every cell gets only a
                // top gap.
                if (position / columns == 0) {
                    layoutParams.setMargins(0, vMargin, 0, 0);
                } else if (rows == 2) {
                    layoutParams.setMargins(0, vMargin, 0, 0);
                } else if (position / columns < rows - 1) {
                    layoutParams.setMargins(0, vMargin, 0, vMargin);
                } else {
                    layoutParams.setMargins(0, 0, 0, vMargin);
                }
                mViewHolder.iv.setLayoutParams(layoutParams);
                convertView.setTag(mViewHolder);
            } else {
                // A recycled view keeps the size and margins set when it was first inflated; only
                // the image is refreshed.
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Padding cells get no image set.
            if (emoji != null) {
                mViewHolder.iv.setImageBitmap(emoji.getIcon());
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv;
        }
    }

}
