/*
 * Loads the city list in one request, sorts it by initial letter and shows it without paging, with
 * a letter header above the first city of each group. When a city is tapped, the result intent
 * always carries its name and ID. Only when the page was not started for a result is the choice
 * also saved as the user's current city. The letter helper is shared by the sort and the adapter,
 * so the headers always match the order.
 */
package com.quataren.xiangtu.city;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.CircleDataManager;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市：城市列表按首字母分组。
 * 用startActivityForResult打开时（个人资料）返回city（城市名称）、cityID；
 * 直接打开时（首页）保存为当前城市后关闭
 */
public class ChooseCityActivity extends HHSoftUIBaseListActivity<HHLocationCityModel> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.choose_city));
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getListData(HHSoftCallBack callBack) {
        addRequestCallToMap("getCityList", CircleDataManager.getCityList((call, response) -> {
            if (response.code == 100) {
                // Copied into a new list before sorting, so the response object itself is not
                // reordered.
                List<HHLocationCityModel> list = new ArrayList<>((List<HHLocationCityModel>) response.object);
                // The sort is stable, so cities with the same letter keep the server's order.
                // Cities without a letter get "#", which sorts before "A" because '#' comes before
                // the letters in character order.
                Collections.sort(list, (a, b) -> letter(a).compareTo(letter(b)));
                callBack.callBack(list);
            } else {
                callBack.callBack(new ArrayList<>());
            }
        }, (call, t) -> callBack.callBack(null)));
    }

    private static String letter(HHLocationCityModel model) {
        // Upper-casing puts "b" and "B" in one group; a null or empty letter returns "#".
        return TextUtils.isEmpty(model.getInitialLetter()) ? "#" : model.getInitialLetter().toUpperCase();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<HHLocationCityModel> list) {
        return new CityAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        HHLocationCityModel model = getPageListData().get(position);
        // getCallingActivity is null when the page is started with startActivity and non-null when
        // it is started with startActivityForResult.
        if (getCallingActivity() == null) {
            UserInfoUtils.saveCityID(getPageContext(), model.getRegionID());
            UserInfoUtils.saveCityName(getPageContext(), model.getRegionName());
        }
        Intent intent = new Intent();
        intent.putExtra("city", model.getRegionName());
        intent.putExtra("cityID", model.getRegionID());
        // The result is set in both cases; it has no effect when the page was started plainly.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean isLoadMore() {
        return false;
    }

    private static class CityAdapter extends BaseAdapter {
        private final Context context;
        private final List<HHLocationCityModel> list;

        CityAdapter(Context context, List<HHLocationCityModel> list) {
            this.context = context;
            this.list = list;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so the header visibility and both texts are set every time;
            // otherwise a reused row would keep another city's header.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_choose_city, null);
            }
            TextView letterTextView = convertView.findViewById(R.id.tv_choose_city_letter);
            TextView nameTextView = convertView.findViewById(R.id.tv_choose_city_name);
            String letter = letter(list.get(position));
            // 每组第一个城市上方显示首字母
            boolean first = position == 0 || !letter.equals(letter(list.get(position - 1)));
            letterTextView.setVisibility(first ? View.VISIBLE : View.GONE);
            letterTextView.setText(letter);
            nameTextView.setText(list.get(position).getRegionName());
            return convertView;
        }
    }
}
