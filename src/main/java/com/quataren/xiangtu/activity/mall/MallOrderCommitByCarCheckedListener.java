/*
 * Adapts a RadioGroup check-change callback to MallOrderCommitByCarActivity.onSetDataChecked. The
 * views and position of one row are bound when the listener is built, and each change forwards
 * them together with the callback's own group and checkedId.
 */
package com.quataren.xiangtu.activity.mall;

public final class MallOrderCommitByCarCheckedListener
    implements android.widget.RadioGroup.OnCheckedChangeListener {
  public final com.quataren.xiangtu.activity.mall.MallOrderCommitByCarActivity activity;
  public final android.widget.RadioGroup group;
  public final android.widget.LinearLayout layout;
  public final android.widget.TextView firstTextView;
  public final android.widget.TextView secondTextView;
  public final int position;
  public final android.widget.TextView thirdTextView;
  public final android.widget.TextView fourthTextView;
  public final android.widget.ImageView imageView;

  /**
   * All fields are final and set once here, so each row or position needs its own listener
   * instance.
   */
  public MallOrderCommitByCarCheckedListener(
      com.quataren.xiangtu.activity.mall.MallOrderCommitByCarActivity activity,
      android.widget.RadioGroup group,
      android.widget.LinearLayout layout,
      android.widget.TextView firstTextView,
      android.widget.TextView secondTextView,
      int position,
      android.widget.TextView thirdTextView,
      android.widget.TextView fourthTextView,
      android.widget.ImageView imageView) {
    this.activity = activity;
    this.group = group;
    this.layout = layout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.position = position;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.imageView = imageView;
  }

  @java.lang.Override
  public final void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
    // The captured values go first and the callback's group and checkedId go last, in the order
    // onSetDataChecked takes them.
    activity.onSetDataChecked(this.group, this.layout, this.firstTextView, this.secondTextView, this.position, this.thirdTextView,
            this.fourthTextView, this.imageView, group, checkedId);
  }
}
