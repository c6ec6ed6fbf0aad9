/*
 * Keeps one process-wide registry of ILiveHandleDataWatcher objects keyed by tag, reached through
 * a lazily created singleton. Callers register with addDataWatcher and look up with
 * getDataWatcher, which yields null for an unknown tag; outlog empties the registry.
 */
package com.zenvirix.modules.tencentxiaozhibo;

import com.zenvirix.modules.tencentxiaozhibo.imp.ILiveHandleDataWatcher;

import java.util.HashMap;
import java.util.Map;

public class LiveDataManagerKit {
	private static Map<String,ILiveHandleDataWatcher> mVideoDataWatcher;
	public LiveDataManagerKit() {
		mVideoDataWatcher = new HashMap<>();
	}
	public static LiveDataManagerKit getInstance() {
		return SingletonHolder.mInstance;
	}
	private static class SingletonHolder {
		static LiveDataManagerKit mInstance = new LiveDataManagerKit();
	}
	/**
	 * Registering a tag that is already present replaces its watcher, so each tag maps to at most
	 * one watcher.
	 */
	public void addDataWatcher(String tag,ILiveHandleDataWatcher dataWatcher) {
		if(mVideoDataWatcher.containsKey(tag)){
			mVideoDataWatcher.remove(tag);
		}
		mVideoDataWatcher.put(tag,dataWatcher);
	}
	public ILiveHandleDataWatcher getDataWatcher(String tag){
		return mVideoDataWatcher.containsKey(tag)?mVideoDataWatcher.get(tag):null;
	}
	public void outlog() {
		if(mVideoDataWatcher!=null && mVideoDataWatcher.size()>0){
			mVideoDataWatcher.clear();
		}
	}
}
