/*
 * A review form for one goods item: it shows the goods image and name, a star rating with a text
 * label, a comment box and an image grid, and passes user input to an OnCommentListener. The
 * constructor sets things up in a fixed order: it finds the views, fills them from the goods model
 * and an optional earlier comment, and only then attaches listeners, so setting the starting text
 * and rating does not reach the listener. Rating changes, typed text and taps on the grid's "add"
 * tile go to the listener. A tap on any other tile opens a large-image viewer over the grid's
 * pictures.
 */
package com.zenvirix.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.mall.MallGoodsCommentAddGalleryAdapter;
import com.quataren.xiangtu.imp.OnCommentListener;
import com.quataren.xiangtu.model.GoodsCommentInfo;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.utils.TurnsUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;

import java.util.ArrayList;

public class GoodsCommentLayout extends LinearLayout implements AdapterView.OnItemClickListener {
	private Context context;
	private ImageView goodsImageView;
	private TextView nameTextView;
	private EditText contentEditText;
	private GridView gridView;
	private MallGoodsCommentAddGalleryAdapter imgAdapter;
	/**
	 * Image paths shown in the grid; a literal "add" entry in the last slot marks the add tile.
	 * This same reference is handed to the gallery adapter.
	 */
	private ArrayList<String> mList;
	private OnCommentListener listener;
	private GoodsInfo model;
	private BaseRatingBar ratingBar;
	private TextView scoreTextView;
	private GoodsCommentInfo goodInfoModel;
	@SuppressWarnings("unused")
	private int index = 0;

	/**
	 * The model must not be null, because initValue reads its image and name. A null goodInfoModel
	 * means a fresh comment rather than an existing one.
	 */
	public GoodsCommentLayout(Context context, int index, GoodsInfo model, GoodsCommentInfo goodInfoModel,
			OnCommentListener listener) {
		super(context);
		this.context = context;
		this.model = model;
		this.goodInfoModel = goodInfoModel;
		this.listener = listener;
		this.index = index;
		initView();
		initValue();
		initListener();
	}

	private void initView() {
		LayoutInflater.from(this.context).inflate(R.layout.item_comment_add, this);
		goodsImageView = (ImageView) findViewById(R.id.img_item_add_comment_head);
		nameTextView = (TextView) findViewById(R.id.tv_comment_goods_name);
		contentEditText = (EditText) findViewById(R.id.et_comment_content);
		gridView = (GridView) findViewById(R.id.gv_comment);
		ratingBar = (BaseRatingBar) findViewById(R.id.rb_item_add_comment);
		scoreTextView = (TextView) findViewById(R.id.tv_comment_goods_score);
	}

	private void initValue() {
		HHSoftImageUtils.loadImage(this.context, R.drawable.default_img_round_1_1, model.getGoodsImg(), goodsImageView);
		nameTextView.setText(model.getGoodsName());
		if (this.goodInfoModel == null) {
			// A fresh comment's grid holds only the "add" marker, and the label shows the
			// top-score text while the rating bar keeps its own starting value.
			mList = new ArrayList<String>();
			mList.add("add");
			scoreTextView.setText(getContext().getString(R.string.goods_score_5));
		} else {
			mList = this.goodInfoModel.getImgList();
			contentEditText.setText(this.goodInfoModel.getContent());
			String scoreString = this.goodInfoModel.getScore();
			// 5.0f is passed to TurnsUtils.getFloat as the fallback score.
			float scoreFloat = TurnsUtils.getFloat(scoreString, 5.0f);
			ratingBar.setRating(scoreFloat);
			// The label is chosen from the float's string form: 3.0f becomes "3.0" and picks
			// goods_score_3. A fractional 3.5f gives "3.5", matches no case and falls to the
			// goods_score_5 default.
			String ratingbarString = scoreFloat + "";
			switch (ratingbarString) {
			case "1.0":
				scoreTextView.setText(getContext().getString(R.string.goods_score_1));
				break;
			case "0.0":
				// a score of zero is raised to the minimum of one
				ratingBar.setRating(1.0f);
				scoreTextView.setText(getContext().getString(R.string.goods_score_1));
				break;
			case "2.0":
				scoreTextView.setText(getContext().getString(R.string.goods_score_2));
				break;
			case "3.0":
				scoreTextView.setText(getContext().getString(R.string.goods_score_3));
				break;
			case "4.0":
				scoreTextView.setText(getContext().getString(R.string.goods_score_4));
				break;
			case "5.0":
				scoreTextView.setText(getContext().getString(R.string.goods_score_5));
				break;

			default:
				scoreTextView.setText(getContext().getString(R.string.goods_score_5));

				break;
			}
		}
		// The adapter is built only after mList has been chosen for either branch.
		imgAdapter = new MallGoodsCommentAddGalleryAdapter(context, mList, listener);
		gridView.setAdapter(imgAdapter);
	}

	private void initListener() {
		gridView.setOnItemClickListener(this);
		ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {

			@Override
			public void onRatingChange(BaseRatingBar ratingBar, float score) {
				// Same score-to-label mapping as initValue, applied to each change the user makes.
				String ratingbarString = score + "";
				switch (ratingbarString) {
				case "1.0":
					scoreTextView.setText(getContext().getString(R.string.goods_score_1));
					break;
				case "0.0":
					// The text is rewritten so the listener gets "1.0" instead of "0.0", matching
					// the bar after it is raised.
					ratingbarString = "1.0";
					GoodsCommentLayout.this.ratingBar.setRating(1.0f);
					scoreTextView.setText(getContext().getString(R.string.goods_score_1));
					break;
				case "2.0":
					scoreTextView.setText(getContext().getString(R.string.goods_score_2));
					break;
				case "3.0":
					scoreTextView.setText(getContext().getString(R.string.goods_score_3));
					break;
				case "4.0":
					scoreTextView.setText(getContext().getString(R.string.goods_score_4));
					break;
				case "5.0":
					scoreTextView.setText(getContext().getString(R.string.goods_score_5));
					break;
				default:
					scoreTextView.setText(getContext().getString(R.string.goods_score_5));
					break;
				}
				if (listener != null) {
					// The score is sent as the float's string form, for example "4.0".
					listener.setScore(ratingbarString);
				}
			}

		});
		contentEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit sends the whole current text, not just the changed part.
				if (listener!=null) {
					listener.explain(s.toString());
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only taps from the comment grid are handled; any other parent is ignored.
		switch (parent.getId()) {
		case R.id.gv_comment:
			// Only the last cell counts as the add tile, and only while it holds the marker. With
			// ["a.jpg","add"], a tap at 1 goes to the listener and a tap at 0 opens the viewer.
			if (position == mList.size() - 1 && "add".equals(mList.get(mList.size() - 1))) {
				if (listener != null) {
					listener.onGridItemClick(position, parent);
				}
			} else {
				// The marker is skipped, and each path serves as big, thumb and source image. When
				// "add" appears only at the end, the tapped position still points to the same
				// image in imgList.
				ArrayList<GalleryUploadImageInfo> imgList = new ArrayList<GalleryUploadImageInfo>();
				for (int i = 0; i < mList.size(); i++) {
					if (!"add".equals(mList.get(i))) {
						GalleryUploadImageInfo info = new GalleryUploadImageInfo();
						info.setBigImage(mList.get(i));
						info.setThumbImage(mList.get(i));
						info.setSourceImage(mList.get(i));
						imgList.add(info);
					}
				}
				ImageUtils.lookBigImage(getContext(), position, imgList);
			}
			break;

		default:
			break;
		}
	}

}
