/*
 * Launch screen built on QuickSdkSplashActivity that gives the splash a white background, then
 * opens NirvanaPlayerActivity once the splash stops.
 */
package com.rensarix.g16;

import android.content.Intent;
import android.graphics.Color;

import com.pellalix.unity.NirvanaPlayerActivity;
import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    //背景颜色
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    //启动图片展示完毕后调用,跳转到游戏界面
    @Override
    public void onSplashStop() {
        startActivity(new Intent(SplashActivity.this, NirvanaPlayerActivity.class));
        // Finishing removes the splash from the back stack, so pressing Back in the game does not
        // return to it.
        this.finish();
    }

}
