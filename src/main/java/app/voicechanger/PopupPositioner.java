/*
 * Computes the screen position for a popup beside an anchor view, measuring the popup content
 * unconstrained to get its size.
 */
package app.voicechanger;

import android.view.View;

import app.display.DensityUtils;

public class PopupPositioner {
  public static int[] calculatePopupPosition(View anchorView, View contentView) {
    int[] popUpPosition = new int[2];
    int[] location = new int[2];
    // 计算anchorView 在屏幕上的位置
    anchorView.getLocationOnScreen(location);
    //获得anchorView高度
    int anchorViewHeight = anchorView.getHeight();
    int screenHeight = DensityUtils.getScreenHeight(anchorView.getContext());
    int screenWidth = DensityUtils.getScreenWidth(anchorView.getContext());
    //测量popupWindow的宽高
    contentView.measure(View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED);
    int contentViewHeight = contentView.getMeasuredHeight();
    int contentViewWidth = contentView.getMeasuredWidth();
    //PopupWindow是否在上方显示
    boolean whetherUpperDisplay = false;
    // The popup flips above only when the space below is smaller than it: on a 2000 px screen, an
    // anchor at y 1700 with height 100 leaves 200 below, so a 300 px popup goes to y 1400.
    if ((screenHeight - location[1] - anchorViewHeight) < contentViewHeight) {
      whetherUpperDisplay = true;
    }
    // 水平位置：窗口贴屏幕右侧
    popUpPosition[0] = screenWidth - contentViewWidth;
    //窗口显示在上方
    if (whetherUpperDisplay) {
      popUpPosition[1] = location[1] - contentViewHeight;
    }
    //窗口显示在下方
    else {
      popUpPosition[1] = location[1] + anchorViewHeight;
    }
    return popUpPosition;
  }
}
