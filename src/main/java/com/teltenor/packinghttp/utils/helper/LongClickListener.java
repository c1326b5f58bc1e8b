package com.teltenor.packinghttp.utils.helper;

public interface LongClickListener {
    void onLongClick();
}
