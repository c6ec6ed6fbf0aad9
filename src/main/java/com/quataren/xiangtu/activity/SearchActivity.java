/*
 * Search entry page shared by several modules, where the string extra "type" picks the title, the
 * hot-search category and the result page to open. A keyword can come from typed text, a saved
 * history tag or a hot-search tag, and each path ends in jumpIntent, which forwards the keyword
 * and a hot-search ID to the chosen result activity. History is read and deleted on background
 * threads through DBManager. Those threads post a message code to mHandler, and processHandlerMsg
 * then updates the views. onPageLoad fetches hot searches from MallDataManager and shows them as
 * clickable tags.
 */
package com.quataren.xiangtu.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseSearchResultActivity;
import com.quataren.xiangtu.activity.course.CourseSearchResultActivity;
import com.quataren.xiangtu.activity.live.LiveSearchResultActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsListActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsSearchResultActivity;
import com.quataren.xiangtu.activity.mall.MallImmediateServiceActivity;
import com.quataren.xiangtu.activity.store.StoreSearchResultActivity;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.db.DBManager;
import com.quataren.xiangtu.model.HotSearchInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;

import java.util.List;

/**
 * 搜索页
 */

public class SearchActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener{
    private EditText contentEditText;
    private LinearLayout searchHistoryLinearLayout;
    private ImageView clearHistoryImageView;
    private FlexboxLayout flexboxLayout;
    /**
     * Saved keywords for the current user and type, replaced by each background reload and cleared
     * after a delete; null until the first read finishes.
     */
    private List<String> historyList;
    /**
     * Module code from the intent, "1" when the extra is missing or empty; it sets the title,
     * hotType and the target page in jumpIntent, and scopes history reads, writes and deletes.
     */
    private String type;
    /**
     * Written by the history-read thread and by the search action, and read by history writes and
     * deletes; it stays null until one of those has run.
     */
    private String userID;
    /**
     * Message codes posted to mHandler and handled in processHandlerMsg.
     */
    private static final int GET_SEARCH_LIST = 0;
    private static final int DELETE_SEARCH_HISTORY = 2;
    private FlexboxLayout hotFlexBoxLayout;
    /**
     * Category sent with the hot-search request: "1" by default and for type "1", "2" for type
     * "3", "3" for type "4".
     */
    private String hotType = "1";
    private LinearLayout hotLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any empty value falls back to "1", the goods search.
        type = TextUtils.isEmpty(getIntent().getStringExtra("type")) ? "1" : getIntent().getStringExtra("type");
        initView();
        initListener();
        // Starts the history read before the title and load state are set; its result arrives
        // later through the handler.
        getSearchKeyWordsByType();
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);

        // Example: type "4" gives hotType "3", the course search title and the LOADING state.
        // Types "2" and "8" go straight to SUCCESS, and "6" and "7" set only the title.
        if ("1".equals(type)) {
            hotType = "1";
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_goods_search));
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        } else if ("2".equals(type) || "8".equals(type)) {
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_goods_search));
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else if ("3".equals(type)) {
            hotType = "2";
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.course_search));
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        } else if ("4".equals(type)) {
            hotType = "3";
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.course_search));
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        } else if ("5".equals(type)) {
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.store_search_store));
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        } else if ("6".equals(type) || "7".equals(type)) {
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.search));
        }
    }

    /**
     * 获取热搜
     */
    @Override
    protected void onPageLoad() {
        addRequestCallToMap("getHotSearchList", MallDataManager.getHotSearchList(hotType, (call, response) -> {
            // Code 100 fills the hot-search tags, 101 ends loading with no tags added, and any
            // other code or a request failure shows the failed state.
            if (100 == response.code) {
                hotLinearLayout.setVisibility(View.VISIBLE);
                setHotSearch((List<HotSearchInfo>) response.object);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 设置热搜
     */
    private void setHotSearch(List<HotSearchInfo> list){
        // A null or empty list hides the whole hot-search block.
        if (list != null && list.size() > 0) {
            hotLinearLayout.setVisibility(View.VISIBLE);
            FlexboxLayout.LayoutParams params;
            // One unit is 3 dp, so each tag gets 15 dp right and 12 dp bottom margins and 18 dp by
            // 9 dp padding, the same as the history tags.
            int margin = HHSoftDensityUtils.dip2px(getPageContext(), 3);
            params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout
                    .LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, margin * 5, margin * 4);
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i).getSearchName();
                TextView textView = new TextView(getPageContext());
                textView.setTextSize(12);
                textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                textView.setPadding(margin * 6, margin * 3, margin * 6, margin * 3);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_bg_background_90);
                // Copies the loop index into an effectively final local so the click lambda can
                // read this tag's hot-search ID.
                int finalI = i;
                textView.setOnClickListener(v -> {
                    // Saves the tapped hot word to history on a background thread, then opens
                    // results with this tag's search ID rather than "0".
                    new Thread(() -> DBManager.getInstance(getPageContext()).addSearchHistory(userID, str, type)).start();
                    jumpIntent(str, list.get(finalI).getSearchID());
                });
                textView.setText(str);
                hotFlexBoxLayout.addView(textView, params);
            }
        } else {
            hotLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout into the base class container and keeps references to the search box,
     * both tag areas and the clear button.
     */
    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_search, null);
        contentEditText = (EditText) contentView.findViewById(R.id.tv_search_key_word);
        searchHistoryLinearLayout = (LinearLayout) contentView.findViewById(R.id.ll_search_history);
        clearHistoryImageView = (ImageView) contentView.findViewById(R.id.iv_cancel_delete);
        flexboxLayout = (FlexboxLayout) contentView.findViewById(R.id.fl_search_history);
        hotFlexBoxLayout = (FlexboxLayout) contentView.findViewById(R.id.fl_search_hot);
        hotLinearLayout = (LinearLayout) contentView.findViewById(R.id.ll_search_hot);
        containerView().addView(contentView);
    }

    private void initListener() {
        clearHistoryImageView.setOnClickListener(this);
        // Handles only the keyboard search action and returns true in both of its branches to
        // consume it; other actions return false so the default handling runs.
        contentEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyWord = contentEditText.getText().toString().trim();
                // The keyword is trimmed first, so a blank entry only shows a toast and starts
                // nothing.
                if (TextUtils.isEmpty(keyWord)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_search_content);
                    return true;
                } else {
                    // Refreshes userID before the history write so the keyword is stored under the
                    // current user.
                    userID= UserInfoUtils.getUserID(getPageContext());
                    new Thread(() -> DBManager.getInstance(getPageContext()).addSearchHistory(userID, keyWord, type)).start();
                    // A typed keyword is not a hot search, so "0" is passed as its search ID.
                    jumpIntent(keyWord,"0");
                    return true;
                }
            } else {
                return false;
            }
        });
    }


    /**
     * Runs the database read on a new thread and posts GET_SEARCH_LIST, so processHandlerMsg
     * rebuilds the tags rather than this thread. Called from onCreate and onResume, so keywords
     * saved before leaving for a result page appear on return.
     */
    private void getSearchKeyWordsByType() {
        new Thread(() -> {
            userID= UserInfoUtils.getUserID(getPageContext());
            historyList = DBManager.getInstance(getPageContext()).getSearchHistoryList(userID, type);
            sendHandlerMessage(GET_SEARCH_LIST);
        }).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel_delete) {
            // Clears history only when the user confirms; any dialog button dismisses the dialog
            // first.
            DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.clean_history_hint), (dialog, which) -> {
                dialog.dismiss();
                if (HHSoftDialogActionEnum.POSITIVE == which) {
                    clean();
                }
            });
        }
    }

    /**
     * Helpers that post a message code to mHandler, taking the Message from obtainMessage.
     */
    private void sendHandlerMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    private void sendHandlerMessage(int what) {
        Message msg = getNewHandlerMessage();
        msg.what = what;
        sendHandlerMessage(msg);
    }

    private Message getNewHandlerMessage() {
        return mHandler.obtainMessage();
    }



    @Override
    public void processHandlerMsg(Message msg) {
        // Every message closes any open progress dialog before the switch.
        HHSoftTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_SEARCH_LIST:
                setHistoryTag();
                break;
            case DELETE_SEARCH_HISTORY:
                // Clears the in-memory list and the tags to match the rows just deleted, and hides
                // the history block.
                historyList.clear();
                flexboxLayout.removeAllViews();
                searchHistoryLinearLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * 为标签赋值
     */
    private void setHistoryTag() {
        // Removes old tags first, so the reload on each onResume does not stack duplicates.
        flexboxLayout.removeAllViews();
        FlexboxLayout.LayoutParams params;
        int margin = HHSoftDensityUtils.dip2px(getPageContext(), 3);
        if (historyList != null && historyList.size() > 0) {
            searchHistoryLinearLayout.setVisibility(View.VISIBLE);
            params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout
                    .LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, margin * 5, margin * 4);
            for (int i = 0; i < historyList.size(); i++) {
                // History entries are trimmed for display; a tapped history tag searches with "0"
                // as its ID and is not saved again here.
                String str = historyList.get(i).trim();
                TextView textView = new TextView(getPageContext());
                textView.setTextSize(12);
                textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                textView.setPadding(margin * 6, margin * 3, margin * 6, margin * 3);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_bg_background_90);
                textView.setOnClickListener(v -> {
                    jumpIntent(str,"0");
                });
                textView.setText(str);
                flexboxLayout.addView(textView, params);
            }
        } else {
            searchHistoryLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes only rows for the current userID and type, then posts DELETE_SEARCH_HISTORY to
     * update the views.
     */
    private void clean() {
        new Thread(() -> {
            DBManager.getInstance(getPageContext()).deleteSearchHistoryByType(userID, type);
            sendHandlerMessage(DELETE_SEARCH_HISTORY);
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSearchKeyWordsByType();
    }

    /**
     * Puts the keyword in the search box with the cursor at its end, then picks the target page by
     * type; a type outside the listed cases leaves intent null and nothing is started.
     */
    private void jumpIntent(String str,String searchID){
        contentEditText.setText(str);
        contentEditText.setSelection(str.length());
        Intent intent = null;
        switch (type){
            case "1":
                intent = new Intent(getPageContext(),MallGoodsSearchResultActivity.class);
                break;
            case "2":
                // Type "2" opens the goods list with the caller's businessID and its own type "3"
                // instead of a result page.
                intent = new Intent(getPageContext(),MallGoodsListActivity.class);
                intent.putExtra("businessID",getIntent().getStringExtra("businessID"));
                intent.putExtra("type","3");
                break;
            case "3":
                intent = new Intent(getPageContext(), CourseSearchResultActivity.class);
                break;
            case "4":
                intent = new Intent(getPageContext(), AppointmentCourseSearchResultActivity.class);
                break;
            case "8":
                intent = new Intent(getPageContext(), MallImmediateServiceActivity.class);
                break;
            case "5":
                intent = new Intent(getPageContext(), StoreSearchResultActivity.class);
                String moduleID = getIntent().getStringExtra("moduleID");
                // An absent or empty moduleID is forwarded as "0".
                intent.putExtra("moduleID",TextUtils.isEmpty(moduleID) ? "0" : moduleID);
                break;
            case "6":
                intent = new Intent(getPageContext(), LiveSearchResultActivity.class);
                // Types "6" and "7" open the same live result page, told apart by pos 0 or 1.
                intent.putExtra("pos",0);
                break;
            case "7":
                intent = new Intent(getPageContext(), LiveSearchResultActivity.class);
                intent.putExtra("pos",1);
                break;
            default:
                break;
        }
        if (intent != null) {
            // Every target receives the keyword and the search ID, which is "0" unless a hot tag
            // was tapped.
            intent.putExtra("keyWord",str);
            intent.putExtra("hotSearchID",searchID);
            startActivity(intent);
        }
    }

}
