// Stands in for Android-PickerView's com.bigkoo.pickerview.listener.OnOptionsSelectListener (not
// served by Maven Central): called on confirm with the chosen row of each column.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
