/*
 * Tracks one selected row by its adapter position. A tap stores the position and redraws every
 * row. Each bind marks the check icon selected only on the row whose position matches. Items are
 * lists of stations, but binding reads no item data.
 */
package com.zenvafen.app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvafen.app.R;
import com.zenvafen.app.bean.StationBean;

import java.util.List;

public class StationAdapter extends BaseQuickAdapter<List<StationBean>,BaseViewHolder> {

    /**
     * -1 means no row is selected, since no adapter position is negative.
     */
    private int selectedPosition=-1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public StationAdapter( int layoutResId) {
        super(layoutResId);
        // A tap on a row selects it and marks its check icon.
        setOnItemClickListener((adapter, view, position) -> {
            selectedPosition = position;
            // Rebinding every row clears the check on the row that was selected before.
            notifyDataSetChanged();
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, List<StationBean> item) {

        if (selectedPosition==helper.getAdapterPosition()){

            helper.getView(R.id.iv_check).setSelected(true);
        }else {
            helper.getView(R.id.iv_check).setSelected(false);
        }


    }
}
