/*
 * Declares the contract for a record screen's side bar, which reports switch-camera and
 * show-beauty-panel taps to a single listener.
 */
package com.zenvirix.modules.tencentxiaoshipin.record.interfaces;

public interface IRecordRightLayout {

	void setOnItemClickListener(OnItemClickListener listener);

	interface OnItemClickListener {

		void onSwitchCamera();

		void onShowBeautyPanel();
	}

}
