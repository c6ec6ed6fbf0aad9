/*
 * Lists question-and-answer pairs for a business, showing each question with its reply. The whole
 * answer block is hidden when there is no reply. Views are reused through a ViewHolder kept in the
 * tag.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.BusinessCommunityInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

public class MallBusinessCommunityAdapter extends HHSoftBaseAdapter<BusinessCommunityInfo> {
    public MallBusinessCommunityAdapter(Context context, List<BusinessCommunityInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_mall_business_community, null);
            viewHolder.questionLinearLayout = getViewByID(view, R.id.ll_business_community_question);
            viewHolder.questionTextView = getViewByID(view, R.id.tv_business_community_question);
            viewHolder.answerLinearLayout = getViewByID(view, R.id.ll_business_community_answer);
            viewHolder.answerTextView = getViewByID(view, R.id.tv_business_community_answer);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        BusinessCommunityInfo communityInfo = getList().get(position);
        viewHolder.questionTextView.setText(communityInfo.getQuestionContent());
        // The reply text is set even when empty, before the visibility check below decides whether
        // its block is shown.
        viewHolder.answerTextView.setText(communityInfo.getReplyContent());
        //如果回答的内容为空的时候，就不显示回答部分
        if (TextUtils.isEmpty(communityInfo.getReplyContent())) {
            viewHolder.answerLinearLayout.setVisibility(View.GONE);
        } else {
            // Visibility is restored explicitly because a recycled row may have been hidden for an
            // unanswered entry.
            viewHolder.answerLinearLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private class ViewHolder {
        LinearLayout questionLinearLayout, answerLinearLayout;
        TextView questionTextView, answerTextView;

    }
}
