package com.belsavex.ehome.event;

//  事件  通过post方式 传递信息
public class MsgDataEvent {
    /**
     * Only carries text. TestEventBus posts it with msg still null.
     */
    public String msg;
}
