/*
 * Bottom sheet with two tappable options. Each tap reports its option number, 1 or 2, to a
 * listener set from outside and then closes the sheet.
 */
package com.zenvafen.app.utils.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvafen.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MapBottomSheetDialog extends BottomSheetDialogFragment {
    /**
     * May be null; a tap then only closes the sheet.
     */
    private OnOptionSelectedListener listener;

    public interface OnOptionSelectedListener {
        void onOptionSelected(int option);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottom_map_sheet_layout, container, false);

        // option1 reports 1 and option2 reports 2, so callers branch on these numbers.
        view.findViewById(R.id.option1).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionSelected(1);
            }
            // Runs after the callback whether or not a listener is set.
            dismiss();
        });

        view.findViewById(R.id.option2).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionSelected(2);
            }
            dismiss();
        });

        return view;
    }
}
