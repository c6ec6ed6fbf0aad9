/*
 * Edits one text value of a group (name, introduction or notice, chosen by the integer extra
 * "mark"). It hands the trimmed text back to the caller as the "content" extra with RESULT_OK. The
 * mark sets the title and hint and decides whether an empty value is accepted.
 */
package com.quataren.xiangtu.activity.group;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

/**
 * 功能描述:群名称、群简介、群公告跳转到这个页面，内容显示不一样
 */
public class GroupInfoEditActivity extends HHSoftUIBaseActivity {

    private EditText contentEditText;
    private TextView sureTextView;

    /**
     * 1 is the name, 2 the introduction and 3 the notice. It is 0 when the extra is missing, in
     * which case no title or hint is set and any text is accepted.
     */
    private int mark = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mark = getIntent().getIntExtra("mark", 0);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        View view = View.inflate(getPageContext(), R.layout.group_activity_group_info_edit, null);
        contentEditText = getViewByID(view, R.id.et_group_info_edit_content);
        sureTextView = getViewByID(view, R.id.tv_group_info_edit_sure);
        containerView().addView(view);
        switch (mark) {
            case 1:
                SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_name_edit));
                contentEditText.setHint(R.string.group_name_input);
                break;
            case 2:
                SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_introduction_edit));
                contentEditText.setHint(R.string.group_introduction_input);
                break;
            case 3:
                SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_post_edit));
                contentEditText.setHint(R.string.group_post_input);
                break;
        }
        SystemUtils.setTextGradientColor(sureTextView, getString(R.string.sure));
        String content = getIntent().getStringExtra("content");
        // A null or empty extra becomes "" so that setSelection below gets a valid length; the
        // cursor starts at the end of the existing text.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        contentEditText.setText(content);
        contentEditText.setSelection(content.length());
        sureTextView.setOnClickListener(v -> {
            // The text is trimmed before the checks and before it is returned, so input of only
            // spaces counts as empty.
            String cont = contentEditText.getText().toString().trim();
            // The name and introduction must be non-empty. The notice (mark 3) and any other mark
            // fall through, so an empty notice can be saved.
            switch (mark) {
                case 1:
                    if (TextUtils.isEmpty(cont)) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_name_input);
                        return;
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(cont)) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_introduction_input);
                        return;
                    }
                    break;
                default:
                    break;
            }
            // GroupInfoActivity reads "content" only on RESULT_OK, so leaving by back sends
            // nothing.
            Intent intent = new Intent();
            intent.putExtra("content", cont);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
