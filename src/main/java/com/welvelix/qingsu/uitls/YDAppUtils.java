package com.welvelix.qingsu.uitls;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Description: 应用相关工具类
 */
public class YDAppUtils {

    /**
     * Description: dp转px
     * px = dp * density + 0.5f（四舍五入）
     *
     * @param context     Context
     * @param dp 将要转换的数据
     * @return dp的对应值
     * @return int 返回类型
     */
    public static int dp2px(Context context, float dp) {
        // Rounds half up for non-negative input, e.g. 10dp at density 2.75 gives 27.5 + 0.5, which
        // becomes 28px. Negative values truncate toward zero.
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // With no density available the value is returned unscaled, as if density were 1.
            return (int) dp;
        }
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Description: px转dp
     * dp = px / density + 0.5f（四舍五入）
     *
     * @param context Context
     * @param px 将要转换的数据
     * @return px的对应值
     * @return int 返回类型
     */
    public static int px2dp(Context context, float px) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) px;
        }
        // E.g. 100px at density 3 gives 33.33 + 0.5, which becomes 33dp.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 获得手机屏幕的宽度
     *
     * @param context Context
     * @return 手机屏幕的宽度
     */
    public static int getPhoneWidthPixels(Context context) {
        WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // With no WindowManager the metrics keep their zero defaults, so 0 is returned.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    /**
     * 获得手机屏幕的高度
     *
     * @param context Context
     * 对应上下文
     * @return int 手机屏幕的高度
     */
    public static int getPhoneHeightPixels(Context context) {
        WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Same zero fallback as the width.
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }
}
