package com.pribezo.screen.universal;

import android.graphics.Rect;
import android.view.Window;

import java.util.List;

/**
 * 各厂商刘海屏适配接口
 */
public interface NotchSupport {
    /**
     * 判断是否有刘海
     */
    boolean hasNotch(Window window);

    /**
     * 获取刘海区域，每个Rect为一块刘海所占的矩形
     */
    List<Rect> getNotchRects(Window window);
}
