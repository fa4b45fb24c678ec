package com.caltavex.nine.widget.topmenu;

/**
 * 菜单项目信息
 */
public abstract class TopMenuInfo {
    /**
     * 获取项目名
     * 
     * @return 项目名
     */
    public abstract String getName();

    /**
     * 获取当选中时的颜色
     * 
     * @return 当选中时的颜色
     */
    public abstract int getColor();
}
