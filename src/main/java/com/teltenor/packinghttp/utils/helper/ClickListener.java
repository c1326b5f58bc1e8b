package com.teltenor.packinghttp.utils.helper;

public interface ClickListener {
    void onClick();
}
