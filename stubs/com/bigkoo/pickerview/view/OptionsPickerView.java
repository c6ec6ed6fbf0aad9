// Stands in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (not served by
// Maven Central): one NumberPicker column over the given items in a bottom Dialog; confirm calls
// the OnOptionsSelectListener with the chosen index.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker picker;
    private int option1;
    private int option2;
    private int option3;

    public OptionsPickerView(Context context, Options options, OnOptionsSelectListener listener,
                             int option1, int option2, int option3) {
        super(context);
        this.listener = listener;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        initViews(options);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        columnsLayout.addView(picker);
    }

    public void setPicker(List<?> items) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.max(0, Math.min(option1, names.length - 1)));
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
        if (option1 >= picker.getMinValue() && option1 <= picker.getMaxValue()) {
            picker.setValue(option1);
        }
    }

    @Override
    protected void returnData(View submit) {
        if (listener != null) {
            listener.onOptionsSelect(picker.getValue(), option2, option3, submit);
        }
    }
}
