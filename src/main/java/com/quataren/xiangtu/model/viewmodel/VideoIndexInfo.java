/*
 * Bundles a video list, an advert list and a video type list, each replaced or read as a whole
 * through its accessor pair with no checks or copying.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.VideoInfo;
import com.quataren.xiangtu.model.VideoTypeInfo;

import java.util.List;

public class VideoIndexInfo {
	
	private List<VideoInfo>  videolist;
	
	/**
	 * The accessors follow the field spelling, getAdverlist and setAdverlist, so any mapping keyed
	 * on property names uses the key adverlist.
	 */
	private List<AdvertInfo> adverlist;
	
	private List<VideoTypeInfo>  typelist;

	public List<VideoInfo> getVideolist() {
		return videolist;
	}

	public void setVideolist(List<VideoInfo> videolist) {
		this.videolist = videolist;
	}

	public List<AdvertInfo> getAdverlist() {
		return adverlist;
	}

	public void setAdverlist(List<AdvertInfo> adverlist) {
		this.adverlist = adverlist;
	}

	public List<VideoTypeInfo> getTypelist() {
		return typelist;
	}

	public void setTypelist(List<VideoTypeInfo> typelist) {
		this.typelist = typelist;
	}

}
