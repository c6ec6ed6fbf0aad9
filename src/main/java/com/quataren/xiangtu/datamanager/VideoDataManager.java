/*
 * Builds the request fields for the app's video network calls. Each static method puts its
 * arguments into a new HashMap under the server's field names. It then hands that map, an endpoint
 * name and the two callbacks to BaseNetworkUtils. Single-result calls use postRequest, some with a
 * model class such as VideoInfo or VideoCommentInfo and some with none, while list calls use
 * postRequestForList with the class of each item. Every paged list sends the page as a decimal
 * string with a fixed pageSize of 16. No state is kept between calls, and each method returns the
 * Call that BaseNetworkUtils gives back.
 */
package com.quataren.xiangtu.datamanager;

import com.quataren.xiangtu.model.VideoCommentInfo;
import com.quataren.xiangtu.model.VideoInfo;
import com.quataren.xiangtu.model.VideoReportTypeInfo;
import com.quataren.xiangtu.model.VideoTypeInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class VideoDataManager {


	/**
	 * 视频信息分享转发详情
	 * @return
	 */
	public static Call<String> videoShareDetails(String userId, String videoId,
												 BiConsumer<Call<String>, HHSoftBaseResponse> success,
												 BiConsumer<Call<String>, Throwable> error) {
		// Both ids are sent as given under userID and videoID. videoDetails, addVideoPlayTimes,
		// videoCollect and videoPraise build the same two-field map and differ only in endpoint
		// and in whether a model class is passed.
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("videoID",videoId);
		// Passes the same VideoInfo model class as videoDetails, though the endpoint here is
		// sharevideomodel.
		return BaseNetworkUtils.postRequest(VideoInfo.class, "sharevideomodel", params,
				success, error);
	}

	/**
	 * 视频详情
	 * @return
	 */
	public static Call<String> videoDetails(String userId, String videoId,
											BiConsumer<Call<String>, HHSoftBaseResponse> success,
											BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("videoID",videoId);
		return BaseNetworkUtils.postRequest(VideoInfo.class, "videoinfomodel", params,
				success, error);
	}

	/**
	 * 增加视频播放次数
	 * 
	 * @return Call<String>
	 */
	public static Call<String> addVideoPlayTimes(String userId, String videoId,
												 BiConsumer<Call<String>, HHSoftBaseResponse> success,
												 BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("videoID",videoId);
		// Uses the postRequest overload with no model class. videoReport, videoCommentPraise,
		// videoCollect, videoPraise, videoPublish, videoUploadSign and videoDelete use the same
		// overload.
		return BaseNetworkUtils.postRequest("adduservideoplaytimes", params,
				success, error);
	}

	/**
	 * 提交举报
	 * @return
	 */
	public static Call<String> videoReport(String userId, String videoId, String reportTypeId, String reportContent,
										   BiConsumer<Call<String>, HHSoftBaseResponse> success,
										   BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("videoID",videoId);
		// reportTypeId is sent as given; nothing here checks it against the ids returned by
		// videoReportTypeList.
		params.put("reportTypeID",reportTypeId);
		// The free-text content travels under reportReason, not under a key matching the parameter
		// name.
		params.put("reportReason",reportContent);
		return BaseNetworkUtils.postRequest("videoreportinfoaddasync", params,
				success, error);
	}

	/**
	 *获取举报类型列表
	 * @return
	 */
	public static Call<String> videoReportTypeList(
			BiConsumer<Call<String>, HHSoftBaseResponse> success,
			BiConsumer<Call<String>, Throwable> error) {
		// Takes no input, so an empty map is sent; VideoReportTypeInfo is given as the item class
		// for the returned list.
		return BaseNetworkUtils.postRequestForList(VideoReportTypeInfo.class,
				"videoreporttypeinfolistasync", new HashMap<>(),
				success, error);
	}

	/**
	 * 评论点赞
	 * @return
	 */
	public static Call<String> videoCommentPraise(String userId, String commentId,
												  BiConsumer<Call<String>, HHSoftBaseResponse> success,
												  BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		// Only the user and the comment id are sent; no videoID goes with this request.
		params.put("commentID",commentId);
		return BaseNetworkUtils.postRequest("videocommentpraiseadd", params,
				success, error);
	}

	/**
	 * 添加评论
	 * @return
	 */
	public static Call<String> videoCommentAdd (String userId,String commentUserId,
												String videoId,String pCommentId, String secondCommentId,
												String commentContent,
											  BiConsumer<Call<String>, HHSoftBaseResponse> success,
											  BiConsumer<Call<String>, Throwable> error) {
		// Four of the six String parameters go out under different keys: commentUserId as pUserID,
		// pCommentId as pCommendID and secondCommentId as postID. Because all six are Strings, the
		// compiler cannot catch swapped arguments, so callers must keep the order straight.
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("videoID",videoId);
		params.put("pUserID",commentUserId);
		params.put("pCommendID",pCommentId);
		params.put("postID",secondCommentId);
		params.put("commentContent",commentContent);
		return BaseNetworkUtils.postRequest(VideoCommentInfo.class,"videocommentadd", params,
				success, error);
	}

	/**
	 * 评论列表一级
	 * @return Call<String>
	 */
	public static Call<String> videoCommentFirstList(String userId,String videoId,int page,
													  BiConsumer<Call<String>, HHSoftBaseResponse> success,
													  BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("videoID",videoId);
		// The int page becomes text by concatenation, so 3 becomes "3"; zero or negative pages are
		// sent unchanged.
		params.put("page",page+"");
		params.put("pageSize","16");
		return BaseNetworkUtils.postRequestForList(VideoCommentInfo.class,"videocommentlist", params,
				success,error);
	}
	/**
	 * 评论列表二级
	 * @return Call<String>
	 */
	public static Call<String> videoCommentSecondList(String userId,String videoId,String pCommentId,int page,
													  BiConsumer<Call<String>, HHSoftBaseResponse> success,
													  BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("videoID",videoId);
		// The parent comment id is sent under pCommentID, with the same userID, videoID and paging
		// fields as the first-level list.
		params.put("pCommentID",pCommentId);
		params.put("page",page+"");
		params.put("pageSize","16");
		return BaseNetworkUtils.postRequestForList(VideoCommentInfo.class,"secondlevelvideocommentlist", params,
				success, error);
	}

	/**
	 * 视频收藏
	 * @return Call<String>
	 */
	public static Call<String> videoCollect(String userId, String videoId,
											BiConsumer<Call<String>, HHSoftBaseResponse> success,
											BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("videoID",videoId);
		return BaseNetworkUtils.postRequest("videocollectinfoaddasync", params,
				success, error);
	}

	/**
	 * 视频点赞
	 * @return Call<String>
	 */
	public static Call<String> videoPraise(String userId, String videoId,
										   BiConsumer<Call<String>, HHSoftBaseResponse> success,
										   BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("videoID",videoId);
		return BaseNetworkUtils.postRequest("praiserecordadd", params,
				success, error);
	}

	/**
	 * 视频发布
	 * @return Call<String>
	 */
	public static Call<String> videoPublish(String userId, String videoTitle,
											String videoCover,String videoUrl,String videoLength,
											String videoTypes,String cityName,
											String latitude,String longitude,
											BiConsumer<Call<String>, HHSoftBaseResponse> success,
											BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("videoTitle",videoTitle);
		params.put("videoCoverImg",videoCover);
		params.put("videoUrl",videoUrl);
		// videoLength goes out as videoTime, videoCover as videoCoverImg and, two lines down,
		// videoTypes as typeIDStr. Latitude and longitude stay strings, so their formatting is
		// left to the caller.
		params.put("videoTime",videoLength);
		params.put("cityName",cityName);
		params.put("latitude",latitude);
		params.put("longitude",longitude);
		params.put("typeIDStr",videoTypes);
		return BaseNetworkUtils.postRequest("videoinfoaddasync", params,
				success, error);
	}

	/**
	 *视频上传签名
	 * @return Call<String>
	 */
	public static Call<String> videoUploadSign(
											BiConsumer<Call<String>, HHSoftBaseResponse> success,
											BiConsumer<Call<String>, Throwable> error) {
		// The map is empty, so this request carries no user or video id.
		return BaseNetworkUtils.postRequest("uploadvideosign", new HashMap(),
				success,error);
	}

	/**
	 *删除视频
	 * @return Call<String>
	 */
	public static Call<String> videoDelete(
			String videoId,
			BiConsumer<Call<String>, HHSoftBaseResponse> success,
			BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		// Only the video id is sent; no userID goes with the delete.
		params.put("videoID",videoId);
		return BaseNetworkUtils.postRequest("videodeleteasync", params,
				success, error);
	}

	/**
	 * 视频收藏列表
	 * @return Call<String>
	 */
	public static Call<String> videoCollectList(String userId, int page,
									   BiConsumer<Call<String>, HHSoftBaseResponse> success,
									   BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("page",page+"");
		// 16+"" produces the same "16" that the comment lists write as a literal.
		params.put("pageSize",16+"");
		return BaseNetworkUtils.postRequestForList(VideoInfo.class,"videocollectlist", params,
				success, error);
	}

	/**
	 * 用户发布的视频列表
	 * @return Call<String>
	 */
	public static Call<String> videoUserPublishList(String userId, String type, int page,
									   BiConsumer<Call<String>, HHSoftBaseResponse> success,
									   BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("page",page+"");
		params.put("pageSize",16+"");
		// type is sent under mark, the same key that videoList uses for its own mark argument.
		params.put("mark",type);
		return BaseNetworkUtils.postRequestForList(VideoInfo.class,"myvideoinfolistasync", params,
				success, error);
	}

	/**
	 * 搜索列表
	 * @return Call<String>
	 */
	public static Call<String> videoSearchList(String userId, String searchContent, int page,
													   BiConsumer<Call<String>, HHSoftBaseResponse> success,
													   BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		// searchContent goes under keyWords exactly as passed; nothing here trims it or skips an
		// empty query.
		params.put("keyWords",searchContent);
		params.put("page",page+"");
		params.put("pageSize",16+"");
		return BaseNetworkUtils.postRequestForList(VideoInfo.class,"videoinfolistserachasync", params,
				success, error);
	}

	/**
	 * 视频列表
	 * @return Call<String>
	 */
	public static Call<String> videoList(String userId,String typeId ,String mark,int page,
			BiConsumer<Call<String>, HHSoftBaseResponse> success,
			BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("page",page+"");
		params.put("pageSize",16+"");
		// typeId is sent as keyID. It and mark are both put even when null, since HashMap accepts
		// null values.
		params.put("keyID",typeId);
		params.put("mark",mark);
		return BaseNetworkUtils.postRequestForList(VideoInfo.class,"videoinfolistasync", params,
				success, error);
	}


	/**
	 * 视频分类列表
	 * @return Call<String>
	 */
	public static Call<String> videoTypeList(
			BiConsumer<Call<String>, HHSoftBaseResponse> success,
			BiConsumer<Call<String>, Throwable> error) {
		// Like videoReportTypeList, this needs no input and sends an empty map; VideoTypeInfo is
		// the item class.
		return BaseNetworkUtils.postRequestForList(VideoTypeInfo.class, "videotypeinfolistasync", new HashMap<>(),
				success, error);
	}

	/**
	 * 视频热门
	 * @return Call<String>
	 */
	public static Call<String> videoHotList(String userId,int page,
									   BiConsumer<Call<String>, HHSoftBaseResponse> success,
									   BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("userID",userId);
		params.put("page",page+"");
		params.put("pageSize",16+"");
		// Same paging fields as the other lists, with userID as the only other field.
		return BaseNetworkUtils.postRequestForList(VideoInfo.class,"videohotlistasync", params,
				success, error);
	}


}
