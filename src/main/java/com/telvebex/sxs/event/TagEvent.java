/*
 * Event value made of a tag plus, at most, one payload: either a message or a Bundle. getData()
 * returns null unless the Bundle constructor was used.
 */
package com.telvebex.sxs.event;

import android.os.Bundle;

/**
 * RxBus上传递的事件：tag见EventTag，data为附带的数据
 */
public class TagEvent {
    private String tag;
    private String msg;
    private Bundle data;

    public TagEvent(String tag) {
        this.tag = tag;
    }

    public TagEvent(String tag, String msg) {
        this.tag = tag;
        this.msg = msg;
    }

    public TagEvent(String tag, Bundle data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getData() {
        return data;
    }
}
