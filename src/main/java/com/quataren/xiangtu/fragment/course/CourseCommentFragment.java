/*
 * Lists the comments of one course, filtered by the markType argument. Each time a page arrives,
 * it also relabels the good, medium and negative count tabs on the hosting activity. The host must
 * be CourseCommentAllActivity, whose getTitles supplies the RadioGroup, and its intent must carry
 * "courseID". Each page response holds both the counts and the rows, so one request updates the
 * tab labels and the list together.
 */
package com.quataren.xiangtu.fragment.course;

import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.course.CourseCommentAllActivity;
import com.quataren.xiangtu.adapter.course.CourseCommentListAdapter;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.CourseCommentInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CourseCommentFragment extends HHSoftUIBaseListFragment<CourseCommentInfo>
{
    /**
     * Filter read from the fragment arguments and sent unchanged as the markType request
     * parameter.
     */
    private String markType;
    /**
     * Tab group owned by the host activity; only children 1 to 3 are relabelled, and child 0 keeps
     * its text.
     */
    private RadioGroup radioGroup;

    @Override
    protected void onCreate()
    {
        super.onCreate();
        topViewManager().topView().removeAllViews();
        markType=getArguments().getString("markType");
        // The cast throws ClassCastException if any other activity hosts this fragment.
        radioGroup=((CourseCommentAllActivity)getActivity()).getTitles();
        // A transparent list background lets the host activity's background show through.
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));

        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack)
    {
        // The course ID is read from the activity intent on every page request, not from the
        // fragment arguments.
        String courseID = getActivity().getIntent().getStringExtra("courseID");
        addRequestCallToMap("onlinecoursecommentlist", OnlineCourseDataManager.onlinecoursecommentlist(getPageIndex()+"",getPageSize()+"",
                courseID,
                markType,
                (call, response) -> {
                   if(response.code==100)
                   {
                       // Here the response object is a single CourseCommentInfo that carries the
                       // counts plus getCommentList, not a list itself.
                       CourseCommentInfo courseCommentNumInfo = (CourseCommentInfo) response.object;
                       ((RadioButton)radioGroup.getChildAt(1)).setText(String.format(getString(R.string.mall_good_comment_format), courseCommentNumInfo.getGoodsCount()));
                       ((RadioButton)radioGroup.getChildAt(2)).setText(String.format(getString(R.string.mall_medium_comment_format), courseCommentNumInfo.getMediumCount()));
                       ((RadioButton)radioGroup.getChildAt(3)).setText(String.format(getString(R.string.mall_difference_comment_format), courseCommentNumInfo.getNegativeCount()));
                       List<CourseCommentInfo> courseCommentInfos=courseCommentNumInfo.getCommentList();
                       callBack.callBack(courseCommentInfos);
                   }
                   else
                   {
                       // For codes other than 100, the tab labels keep their last text and the
                       // page is empty.
                       callBack.callBack(new ArrayList<>());
                   }
                },
                (call, e) -> {
                    callBack.callBack(null);
                }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CourseCommentInfo> pageList)
    {
        return new CourseCommentListAdapter(getPageContext(),pageList);
    }

    @Override
    protected void itemClickListener(int position)
    {

    }

    @Override
    protected int getPageSize()
    {
        return 16;
    }
}
