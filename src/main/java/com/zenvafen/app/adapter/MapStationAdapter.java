/*
 * Fills each row of the map station list with the station name, street, distance, total port count
 * and free port count. It only sets text and registers no click targets.
 */
package com.zenvafen.app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvafen.app.R;
import com.zenvafen.app.bean.StationBean;

public class MapStationAdapter extends BaseQuickAdapter<StationBean, BaseViewHolder> {

    public MapStationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StationBean item) {

        helper.setText(R.id.txt_station_name, item.getStationName())
                .setText(R.id.txt_station_address, item.getStreet())
                .setText(R.id.txt_distance, item.getDistance()+"km")
                .setText(R.id.txt_all_num, item.getDeviceTotalCount()+"个充电口")
                .setText(R.id.txt_free_num, "空闲"+item.getDeviceFreeCount());


    }
}
