/*
 * NestedScrollView that decides on each drag move whether to take the gesture from its children,
 * using two flags set by the owner through setEnd, setZero or setEndAndZero. Down records the
 * start point; every move returns its own answer, while down, up and other actions fall through to
 * the default interception.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;

public class JudgeNestedScrollView extends NestedScrollView {

	private float xDistance, yDistance, xLast, yLast;
	private boolean isEnd = false;
	private boolean isZero = true;

	public JudgeNestedScrollView(Context context) {
		super(context);
	}

	public JudgeNestedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JudgeNestedScrollView(Context context, AttributeSet attrs,
								 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				xLast = ev.getX();
				yLast = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				HHSoftLogUtils.i("zhe", "滑动了");

				final float curX = ev.getX();
				final float curY = ev.getY();

				// Deltas are measured from the previous move, not from the down point, because the
				// last position is replaced right below; a vertical step under 20 pixels is left
				// to the children.
				yDistance = curY - yLast;
				xDistance = curX - xLast;

				HHSoftLogUtils.i("zhe", "yDistance是" + yDistance);
				HHSoftLogUtils.i("zhe", "xDistance是" + xDistance);

				yLast = curY;
				xLast = curX;


				if (Math.abs(yDistance) < 20) {
					return false;
				}

				// Example with both flags true: dy 30, dx 10 is intercepted, while dy -30 or dx 70
				// is not. With isEnd false only isZero decides; with isEnd true and isZero false
				// nothing is intercepted.
				if (isEnd) {
					if (isZero) {
						//向上滑动
						if (yDistance<0) {
							return false;
						}
						if (Math.abs(xDistance)>60) {
							return false;
						}
						return true;
					}else {
						return false;
					}
				}else {
					if (isZero) {
						return true;
					}
					return false;
				}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public void setZero(boolean isZero) {
		this.isZero = isZero;
	}

	/** 设置全部的布尔值 */
	public void setEndAndZero(boolean isEnd, boolean isZero) {
		this.isEnd = isEnd;
		this.isZero = isZero;
	}

}
