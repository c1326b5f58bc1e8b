// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): one to three linked
// wheels (the second and third follow the choice on the first); 确定 reports the chosen indexes.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OptionsPickerBuilder builder;
    private final NumberPicker wheel1, wheel2, wheel3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder);
        this.builder = builder;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fill2(0));
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fill3());
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheel2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        fill(wheel1, items1, builder.option1);
        fill2(builder.option2);
    }

    private void fill2(int selected) {
        if (items2 != null) {
            fill(wheel2, pick(items2, wheel1.getValue()), selected);
        }
        fill3();
    }

    private void fill3() {
        if (items3 != null) {
            // The third wheel always starts at its first entry in this stub, while the library
            // starts it at the third index given to the builder's setSelectOptions.
            fill(wheel3, pick(pick(items3, wheel1.getValue()), wheel2.getValue()), 0);
        }
    }

    private static <E> List<E> pick(List<List<E>> lists, int index) {
        return index < lists.size() ? lists.get(index) : Collections.emptyList();
    }

    @Override
    void onSubmit(View v) {
        if (builder.listener != null) {
            builder.listener.onOptionsSelect(wheel1.getValue(), items2 != null ? wheel2.getValue() : 0,
                    items3 != null ? wheel3.getValue() : 0, v);
        }
    }
}
