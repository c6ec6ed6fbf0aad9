/*
 * Drives the home tab, the nearby store list, search, the map and the store page under
 * Robolectric. It checks what each screen shows and which activity and extras its taps start. Each
 * test builds an activity, waits with await for a known text, taps by visible text through
 * AppTestSupport, and builds the next activity from the intent the shadow recorded. storeList and
 * storePage build the intents those screens need. choose and tapMapCentre deal with the popup and
 * the map, whose contents appear only after delays.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quataren.xiangtu.AppTestSupport.texts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.activity.mall.MallBusinessShopActivity;
import com.quataren.xiangtu.activity.mall.MallCouponCenterActivity;
import com.quataren.xiangtu.activity.store.StoreInfoActivity;
import com.quataren.xiangtu.activity.store.StoreVideoListActivity;
import com.quataren.xiangtu.activity.SearchActivity;
import com.quataren.xiangtu.activity.store.StoreNearbyListActivityBackup;
import com.quataren.xiangtu.activity.store.StoreNearbyMapActivity;
import com.quataren.xiangtu.activity.store.StoreSearchResultActivity;
import com.quataren.xiangtu.activity.store.StoreSortActivity;
import com.quataren.xiangtu.activity.store.StoreSortListActivity;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.city.ChooseCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeStoreJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so AppTestSupport.server() has been called before any screen
        // loads data.
        AppTestSupport.server();
    }

    /** Waits until the screen shows the text; fails with what it shows. */
    private static void await(Activity activity, String text) {
        // The failure message lists every text on screen, so a timeout shows what the screen held
        // instead.
        assertTrue(text + " not in " + texts(activity), AppTestSupport.waitFor(() -> texts(activity).contains(text), 10000));
    }

    /**
     * Taps the map's centre until it opens the store: the markers are added 2 s after a load, and
     * till then a tap opens the map screen (or, before a reload, the earlier city's store).
     */
    private static Intent tapMapCentre(Activity activity, String storeID) {
        // A one-element array lets the lambda keep the last started intent, because captured
        // locals must be effectively final.
        Intent[] started = new Intent[1];
        AppTestSupport.waitFor(() -> {
            activity.findViewById(R.id.map_index).performClick();
            // Every poll consumes the next started intent. An unwanted one (the map screen, or the
            // previous city's store) is dropped, and the next poll clicks again.
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null && storeID.equals(started[0].getStringExtra("storeID"));
        }, 15000);
        // The waitFor outcome is not asserted. After 15 s the last intent, possibly null or for
        // another store, is returned and the caller's assertions fail.
        return started[0];
    }

    /** J11: the home tab shows categories, notices, lives and videos; categories, map and city lead on. */
    @Test
    public void homeTabLeadsToStoresAndFollowsTheCity() {
        // The controller is kept so the activity can be paused and resumed after the city changes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View root = AppTestSupport.root(main);
        // The first category text appearing marks the home data as loaded.
        await(main, "健身房");
        List<String> seen = texts(main);
        assertTrue(seen.toString(), seen.contains("驾校") && seen.contains("享途平台上线啦，欢迎入驻！")
                && seen.contains("三个动作练出好肩膀") && !seen.contains("时间"));
        // the notice and the banners open pages that the server serves
        AppTestSupport.tap(root, "享途平台上线啦，欢迎入驻！");
        // The notice opens a page whose url extra is fetched. That page must contain the notice
        // title, so the link points at content the server serves.
        assertTrue(AppTestSupport.fetch(shadowOf(main).getNextStartedActivity().getStringExtra("url")).contains("享途平台上线啦，欢迎入驻！"));
        // The banner widget's first child is taken as the page container, and that container's
        // first child is the first banner.
        ViewGroup banners = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_index_advert)).getChildAt(0);
        banners.getChildAt(0).performClick();
        assertTrue(AppTestSupport.fetch(shadowOf(main).getNextStartedActivity().getStringExtra("url")).contains("春季健身季"));

        AppTestSupport.tap(root, "瑜伽馆");
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreNearbyListActivityBackup.class.getName(), list.getComponent().getClassName());
        // A category tap opens the nearby list with that category's moduleID, 2 for this one.
        assertEquals("2", list.getStringExtra("moduleID"));

        // The map centres on the first store of the city; its marker opens the store page.
        Intent store = tapMapCentre(main, "1");
        assertEquals(StoreInfoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("storeID"));

        // Choosing another city reloads the home tab with that city's stores.
        AppTestSupport.tap(root, main.getString(R.string.location_ing));
        // The label showing location_ing is the city entry, and it must start ChooseCityActivity.
        Intent cityIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), cityIntent.getComponent().getClassName());
        Activity city = Robolectric.buildActivity(ChooseCityActivity.class, cityIntent).setup().get();
        await(city, "北京市");
        AppTestSupport.tap(AppTestSupport.root(city), "北京市");
        // Picking a city finishes the chooser at once.
        assertTrue(city.isFinishing());
        // Pause and resume are the point where the home tab must pick up the chosen city and
        // reload.
        controller.pause().resume();
        await(main, "北京市");
        // After the reload, the map centre must lead to store 3, which belongs to the new city.
        Intent beijingStore = tapMapCentre(main, "3");
        assertEquals("3", beijingStore.getStringExtra("storeID"));
    }
    private static Intent storeList(String moduleID) {
        // Builds the nearby-list intent with mark 1 and the given moduleID. Both tests that open
        // the list pass 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreNearbyListActivityBackup.class);
        intent.putExtra("mark", "1");
        intent.putExtra("moduleID", moduleID);
        return intent;
    }

    /** Picks an entry of the sort popup that the last tap opened. */
    private static void choose(String entry) {
        // The application shadow tracks the latest popup window. This must be called right after
        // the tap that opened it, while the popup is still showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        AppTestSupport.tap(popup.getContentView(), entry);
    }

    /** J12: the nearby list sorts and filters by distance, and its categories open filtered lists. */
    @Test
    public void nearbyListSortsFiltersAndOpensCategories() {
        // The location service has put the user at the door of 享途健身金水店.
        UserInfoUtils.saveLocationInfo(RuntimeEnvironment.getApplication(), "34.7800", "113.6700");
        // The saved coordinates are the store's own: the navigation check further down expects
        // dlat=34.7800, the latitude saved here. So the store shows 0m.
        Activity list = Robolectric.buildActivity(StoreNearbyListActivityBackup.class, storeList("0")).setup().get();
        View root = AppTestSupport.root(list);
        await(list, "静心瑜伽二七店");
        List<String> nearest = texts(list);
        // Sorted by distance by default, so the store at 0m comes before the other one.
        assertTrue(nearest.indexOf("享途健身金水店") < nearest.indexOf("静心瑜伽二七店"));
        assertTrue(nearest.contains("0m"));
        assertTrue(nearest.toString(), nearest.contains("教练1名"));

        list.findViewById(R.id.tv_store_nearby_top_sort_smart).performClick();
        // Picking 好评优先 must swap the two stores, and its label must appear in the texts.
        choose("好评优先");
        assertTrue(AppTestSupport.waitFor(() -> {
            List<String> now = texts(list);
            // The check for >= 0 comes first, because indexOf returns -1 for a missing store and
            // -1 would pass the less-than test.
            return now.contains("好评优先") && now.indexOf("静心瑜伽二七店") >= 0
                    && now.indexOf("静心瑜伽二七店") < now.indexOf("享途健身金水店");
        }, 10000));

        list.findViewById(R.id.tv_store_nearby_top_sort_nearby).performClick();
        // The 1km distance filter must drop the farther store and keep the one at 0m.
        choose("1km");
        assertTrue(AppTestSupport.waitFor(() -> !texts(list).contains("静心瑜伽二七店"), 10000));
        assertTrue(texts(list).contains("享途健身金水店"));

        // A category of the grid opens the stores of that category.
        AppTestSupport.tap(root, "器械健身");
        Intent category = shadowOf(list).getNextStartedActivity();
        assertEquals(StoreSortListActivity.class.getName(), category.getComponent().getClassName());
        // The category list is built from the intent the grid tap started and must hold only the
        // stores of that category.
        Activity sorted = Robolectric.buildActivity(StoreSortListActivity.class, category).setup().get();
        await(sorted, "享途健身金水店");
        assertFalse(texts(sorted).contains("静心瑜伽二七店"));

        // "全部" opens all categories with their sub-categories.
        AppTestSupport.tap(root, list.getString(R.string.all));
        Intent all = shadowOf(list).getNextStartedActivity();
        assertEquals(StoreSortActivity.class.getName(), all.getComponent().getClassName());
        // 全部 opens StoreSortActivity, which lists categories with their sub-categories.
        Activity sorts = Robolectric.buildActivity(StoreSortActivity.class, all).setup().get();
        await(sorts, "动感单车");
        AppTestSupport.tap(AppTestSupport.root(sorts), "动感单车");
        Intent cycling = shadowOf(sorts).getNextStartedActivity();
        // The sub-category tap passes its storeTypeID, 5 here, to the filtered list.
        assertEquals("5", cycling.getStringExtra("storeTypeID"));
        Activity cyclingList = Robolectric.buildActivity(StoreSortListActivity.class, cycling).setup().get();
        await(cyclingList, "静心瑜伽二七店");
        assertFalse(texts(cyclingList).contains("享途健身金水店"));
    }

    /** J12: searching from the nearby list and from the map finds a store and opens its page. */
    @Test
    public void searchAndMapFindAStore() {
        Activity list = Robolectric.buildActivity(StoreNearbyListActivityBackup.class, storeList("0")).setup().get();
        await(list, "静心瑜伽二七店");
        list.findViewById(R.id.tv_store_search).performClick();
        Intent searchIntent = shadowOf(list).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        EditText keyWord = search.findViewById(R.id.tv_search_key_word);
        keyWord.setText("瑜伽");
        // IME_ACTION_SEARCH runs the search the way the keyboard's search key would, and it starts
        // the result screen.
        keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent resultIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(StoreSearchResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(StoreSearchResultActivity.class, resultIntent).setup().get();
        await(result, "静心瑜伽二七店");
        assertFalse(texts(result).contains("享途健身金水店"));
        AppTestSupport.tap(AppTestSupport.root(result), "静心瑜伽二七店");
        // Only the matching store is listed, and tapping it passes storeID 2 to its page.
        assertEquals("2", shadowOf(result).getNextStartedActivity().getStringExtra("storeID"));

        // The map button shows the stores as markers; a search centres the map on the store found.
        AppTestSupport.tap(AppTestSupport.root(list), list.getString(R.string.store_map));
        Intent mapIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(StoreNearbyMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        Activity map = Robolectric.buildActivity(StoreNearbyMapActivity.class, mapIntent).setup().get();
        // The map screen must show the store_all_sort label once built.
        assertTrue(texts(map).toString(), texts(map).contains(map.getString(R.string.store_all_sort)));
        ((EditText) map.findViewById(R.id.et_store_map_search)).setText("瑜伽");
        map.findViewById(R.id.iv_store_map_search).performClick();
        // the markers come a while after the reply; a tap on the centre opens the store found
        assertTrue(AppTestSupport.waitFor(() -> map.findViewById(R.id.map_store_nearby).performClick()
                && shadowOf(map).peekNextStartedActivity() != null, 15000));
        assertEquals("2", shadowOf(map).getNextStartedActivity().getStringExtra("storeID"));
    }
    private static Intent storePage(String storeID) {
        // Builds the store-page intent with the given storeID, mark 1 and moduleID 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class);
        intent.putExtra("storeID", storeID);
        intent.putExtra("mark", "1");
        intent.putExtra("moduleID", "0");
        return intent;
    }

    /** J13: the store page shows services, coaches, goods and videos; collect and navigate work. */
    @Test
    public void storePageShowsItsOffersAndCollects() {
        // 王小美's settling-in as a coach of this store is still under review, so the page doesn't list her
        String me = AppTestSupport.login("13800000003", "123456").getUserID();
        // The coach application is sent through the app's own call with AppTestSupport.call, and
        // its reply code must be 100.
        assertEquals(100, AppTestSupport.call(ok -> UserDataManager.addCoachInfo(me, "王小美", "13800000003", "1", "", "", "1", ok, (c, t) -> { })).code);
        // 高德地图 is installed, so navigation offers it.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // A PackageInfo holding only the package name is enough for the package-manager shadow to
        // report the app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);

        Activity store = Robolectric.buildActivity(StoreInfoActivity.class, storePage("1")).setup().get();
        View root = AppTestSupport.root(store);
        await(store, "享途健身金水店");
        List<String> seen = texts(store);
        assertTrue(seen.toString(), seen.contains("免费WiFi") && seen.contains("张教练") && seen.contains("享途轻跑运动鞋")
                && seen.contains("三个动作练出好肩膀") && seen.contains("郑州市金水区花园路88号"));
        // 活动 lists the owner's (李店长's) activities, as its 更多 does: 张教练's isn't one of them
        assertFalse(seen.toString(), seen.contains("周末绿道十公里"));
        // Exactly one coach row, so the application made above adds none.
        assertEquals(1, ((RecyclerView) store.findViewById(R.id.rv_store_info_coach)).getAdapter().getItemCount());
        // The top bar shows its title only once the page scrolls; the bottom bar names its buttons.
        assertTrue(seen.toString(), !seen.contains("标题") && seen.containsAll(java.util.Arrays.asList("客服",
                store.getString(R.string.store_register_now), store.getString(R.string.store_preferential_pay))));

        // Collect state is kept on the server across tests. Resetting first means the tap below
        // always goes from not collected to collected, whatever order tests run in.
        if (texts(store).contains(store.getString(R.string.store_collected))) {
            // collected earlier in this run: start from not collected
            AppTestSupport.tap(root, store.getString(R.string.store_collected));
            await(store, store.getString(R.string.store_collect));
        }
        AppTestSupport.tap(root, store.getString(R.string.store_collect));
        await(store, store.getString(R.string.store_collected));
        // A freshly built page showing store_collected proves the state was saved. Tapping again
        // leaves the store uncollected for the next run.
        Activity again = Robolectric.buildActivity(StoreInfoActivity.class, storePage("1")).setup().get();
        await(again, again.getString(R.string.store_collected));
        AppTestSupport.tap(AppTestSupport.root(again), again.getString(R.string.store_collected));
        await(again, again.getString(R.string.store_collect));

        AppTestSupport.tap(root, "郑州市金水区花园路88号");
        // The address tap opens a popup, and the auto_navi_ap entry is offered because of the
        // package installed above.
        choose(store.getString(R.string.auto_navi_ap));
        Intent navi = shadowOf(store).getNextStartedActivity();
        assertTrue(navi.getDataString(), navi.getDataString().startsWith("androidamap://route") && navi.getDataString().contains("dlat=34.7800"));

        // The video link opens StoreVideoListActivity, which must list the store's videos.
        store.findViewById(R.id.tv_store_info_video_more).performClick();
        Intent videos = shadowOf(store).getNextStartedActivity();
        assertEquals(StoreVideoListActivity.class.getName(), videos.getComponent().getClassName());
        Activity videoList = Robolectric.buildActivity(StoreVideoListActivity.class, videos).setup().get();
        await(videoList, "三个动作练出好肩膀");

        // 商品 更多 opens the store's business, 领取 lists the store's own coupons only
        store.findViewById(R.id.tv_store_info_goods_more).performClick();
        // The goods link starts MallBusinessShopActivity for the store's business.
        Activity shop = Robolectric.buildActivity(MallBusinessShopActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        await(shop, "享途运动旗舰店");
        store.findViewById(R.id.tv_store_info_coupon_receive).performClick();
        Activity coupons = Robolectric.buildActivity(MallCouponCenterActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        await(coupons, "满100减20");
        // The coupon centre lists the first coupon and must not show 满300减50.
        assertFalse(texts(coupons).toString(), texts(coupons).contains("满300减50"));
    }
}
