/*
 * Shows the goods orders as seven tabs, each one a MallGoodsOrderFragment that gets "mark" set to
 * "0" through "6". The "position" extra picks the first tab. Listeners keep the radio group and
 * the ViewPager in step both ways. selectTab checks a tab's button and scrolls the horizontal tab
 * strip so that the tab is visible.
 */
package com.quataren.xiangtu.activity.mall;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.mall.MallGoodsOrderFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.ViewPagerAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单
 */
public class MallOrderActivity extends HHSoftUIBaseActivity {
    /**
     * RadioGroup组件
     */
    private RadioGroup radioGroup;
    private HorizontalScrollView scrollView;
    /**
     * ViewPager组件
     */
    private ViewPager viewPager;
    /**
     * 上个页面的对应的索引
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTextView = topViewManager().titleTextView();
        String title = getString(R.string.mall_all_order);
        SystemUtils.setTextGradientColor(titleTextView, title);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // 隐藏下划线
        topViewManager().lineViewVisibility(View.GONE);
        // selectTab casts the radio group child at this index, so the value must point to an
        // existing tab button.
        position = getIntent().getIntExtra("position", 0);
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_mall_goods_order, null);
        containerView().addView(view);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_goods_order);
        viewPager = (ViewPager) view.findViewById(R.id.vp_goods_order);
        scrollView = view.findViewById(R.id.hsv_goods_order);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
    }

    /**
     * 加载数据
     */
    public void initValues() {
        List<Fragment> fragments = new ArrayList<>();
        // The order of the fragments has to match the order of the radio buttons, because
        // switching uses the child index.
        for (int i = 0; i < 7; i++) {
            MallGoodsOrderFragment f = new MallGoodsOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mark", "" + i);
            f.setArguments(bundle);
            fragments.add(f);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // Called directly because the pager and radio listeners are only registered in
        // initListeners, which runs after this.
        selectTab(position);
        // A limit equal to the tab count keeps all seven fragments alive instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * 添加上监听
     */
    public void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.i("testuser", "onPageSelected==" + position);
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Converts the checked button ID into its child index, which is then used as the
                // page index.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }


    private void selectTab(int position) {
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
        // Checking the button also fires onCheckedChanged, which sets the pager to this same
        // index.
        radioButton.setChecked(true);
        int[] location = new int[2];
        // 获取组件当前位置的坐标
        radioButton.getLocationOnScreen(location);
        // 必须计算控件的宽高，否则取到的宽度为0
        radioButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int baseWidth = radioButton.getMeasuredWidth();
        // 得到横坐标
        int pointX = location[0];
        int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
        int moveX;
        // location[0]是该控件当前的x坐标,baseWidth 跳转按钮的宽度
        if (pointX == 0) {
            // A zero x position is handled from the total width of the tabs instead. For example,
            // six 200px tabs give 1200, so on a 1080px screen the strip scrolls to 120; if the
            // total fits on screen it scrolls to 0.
            moveX = currentPositionTotalWidth(position);
            // 判断是否点击了靠最右边的
            if (moveX > screenWidth) {
                moveX = moveX - screenWidth;
            } else {
                moveX = 0;
            }
        } else {
            // Centres the tab: at x 900 with width 200 on a 1080px screen, it moves to 900 - (540
            // - 100) = 460.
            moveX = pointX - (screenWidth / 2 - baseWidth / 2);
        }
        final int finalMoveX = moveX;
        // The scroll runs 100 ms later through the framework handler.
        mHandler.postDelayed(() -> scrollView.smoothScrollTo(finalMoveX, 0), 100);
    }

    /**
     * Sums the measured widths of tabs 0 to position inclusive; margins between the buttons are
     * not counted.
     */
    public int currentPositionTotalWidth(int position) {
        int currentPositionTotalWidth = 0;
        for (int i = 0; i < position + 1; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            // 先要让RadioButton重新计算宽高，不然宽度一直会是0，因为作用域的问题，上面取的宽度没有在屏幕上显示出来
            radioButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            currentPositionTotalWidth += radioButton.getMeasuredWidth();
        }
        Log.i("testuser", "currentPositionTotalWidth==" + currentPositionTotalWidth);
        return currentPositionTotalWidth;
    }
}
