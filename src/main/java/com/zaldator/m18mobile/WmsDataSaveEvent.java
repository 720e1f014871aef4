package com.zaldator.m18mobile;

import com.zaldator.m18erptrdg.bean.wms.WmsData;

/** A row saved in the row editor: its index in the group (-1 = a new row) and the row. */
public class WmsDataSaveEvent {
    private final int position;
    private final WmsData data;

    public WmsDataSaveEvent(int position, WmsData data) {
        this.position = position;
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public WmsData getData() {
        return data;
    }
}
