/*
 * Lifecycle contract for adapters: show, hide, receive data and release resources.
 */
package com.caltavex.nine.widget.common;

public interface TTSAdapterInterface {

    public void display();    //显示时需要处理的事件
    public void hide();    //不显示时需要处理的事件
    public void setInfo(Object info);    //设置info数据
    public void destroy();    //不需要时，释放数据与相关控件

}
