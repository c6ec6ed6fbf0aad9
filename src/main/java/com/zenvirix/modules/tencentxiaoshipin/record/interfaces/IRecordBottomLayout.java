/*
 * Declares the contract for a record screen's bottom bar, which reports local-album and
 * record-finish taps to a single listener.
 */
package com.zenvirix.modules.tencentxiaoshipin.record.interfaces;

public interface IRecordBottomLayout {

	void setOnItemClickListener(OnItemClickListener listener);

	interface OnItemClickListener {

		void onLocalAlbum();

		void onRecordFinish();

	}

}
