/*
 * Drives a list screen under Robolectric through three runs, each fed from the shared static PAGES
 * queue: two pages where the second is short, no pages at all, and a null page followed by a
 * one-item page. Each run builds a fresh PagedActivity and idles the main looper so the queued
 * loads finish. It then checks which page indexes getListData was asked for, the collected list
 * data, and the texts visible in the window.
 */
package com.zenvirix.hhsoftsdkkit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.AppTestSupport;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The kit's paged list rules that every list screen rests on: a full page asks for the next one, a
 * short page ends the paging, an empty first page shows "no data", and a failed first page shows
 * the failed view, whose tap loads again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HHSoftUIBaseListActivityTest {

    /** A list screen built the way the app's list screens are, answering from queued pages. */
    public static class PagedActivity extends HHSoftUIBaseListActivity<String> {
        /**
         * Static so the test can fill it before Robolectric creates the activity. Each run must
         * clear it first, or a leftover page would be served to the next screen. A null entry is
         * passed on as the page result, which is how the test produces a failed load.
         */
        static final LinkedList<List<String>> PAGES = new LinkedList<>();
        final List<Integer> askedPages = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With two per page, a two-item page counts as full and a one-item page as short.
            setPageSize(2);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }

        @Override
        protected void getListData(HHSoftCallBack callBack) {
            askedPages.add(getPageIndex());
            // Once the queue is exhausted it answers with an empty list rather than null, so a
            // page nobody queued reads as empty, not failed.
            callBack.callBack(PAGES.isEmpty() ? new ArrayList<String>() : PAGES.poll());
        }

        @Override
        protected BaseAdapter instanceAdapter(List<String> list) {
            return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        }
    }

    private static List<String> texts(PagedActivity activity) {
        List<String> out = new ArrayList<>();
        AppTestSupport.visibleTexts(activity.getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void fullPagesLoadOnShortPageStopsEmptyAndFailedPagesShowTheirState() {
        PagedActivity.PAGES.clear();
        PagedActivity.PAGES.addAll(Arrays.asList(Arrays.asList("一", "二"), Arrays.asList("三")));
        PagedActivity paged = Robolectric.buildActivity(PagedActivity.class).setup().get();
        // Runs the work posted to the main looper so the loads finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 brings two items, a full page, so page 2 is asked for; it brings one item, so
        // paging stops there.
        assertEquals(Arrays.asList(1, 2), paged.askedPages);
        assertEquals(Arrays.asList("一", "二", "三"), paged.getPageListData());

        PagedActivity.PAGES.clear();
        PagedActivity empty = Robolectric.buildActivity(PagedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), empty.askedPages);
        assertTrue(texts(empty).toString(), texts(empty).contains("暂无数据"));

        PagedActivity.PAGES.clear();
        // LinkedList accepts null, so poll hands this null to the callback as the first page's
        // result.
        PagedActivity.PAGES.add(null);
        PagedActivity.PAGES.add(Arrays.asList("四"));
        PagedActivity failed = Robolectric.buildActivity(PagedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(failed).toString(), texts(failed).contains("加载失败，点击重试"));
        // The test expects a tap on the failed view to ask again; the queue's next entry, ["四"],
        // is what the retry receives.
        failed.findViewById(com.quataren.xiangtu.R.id.hhsoft_load_failed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("四"), failed.getPageListData());
        assertTrue(!texts(failed).contains("加载失败，点击重试"));
    }
}
