/*
 * Root view of the floating player that turns finger movement into window movement.
 * onInterceptTouchEvent watches raw screen coordinates. Once a drag listener is set and the finger
 * moves at all, it takes the gesture from the child views and swallows the final UP. onTouchEvent
 * then shifts the owning service's layoutParams by each move's delta and pushes them to the
 * WindowManager, and on release schedules the snap back to the left edge and restarts the fold
 * timer. Both handlers reach the service through the drag listener, which must be a
 * PopViewListener.
 */
package wind.deposit.bussiness.fm.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ui.listener.PopViewListener;

// 浮层的父view，处理拖动事件
public class PopView extends RelativeLayout {

    /**
     * 拖动时上一个事件的位置，用于计算每次移动的距离
     */
    public int anchorX;
    /**
     * anchorX and anchorY at 0,0 mean no anchor yet; onTouchEvent then seeds them from lastTouchX
     * and lastTouchY.
     */
    public int anchorY;
    /**
     * 上一个事件处理的x、y
     */
    public int lastTouchX;
    /**
     * Written by onInterceptTouchEvent and zeroed on release by onTouchEvent.
     */
    public int lastTouchY;
    /**
     * 是否处于拖动状态
     */
    public boolean isDragging;

    /**
     * 横竖屏监听
     */
    public OrientationListener orientationListener;

    /**
     * 拖动监听
     */
    public DragListener dragListener;

    public PopView(Context context, AttributeSet attribute) {
        super(context, attribute);
    }

    public PopView(Context context, AttributeSet attribute, int defStyleAttr) {
        super(context, attribute, defStyleAttr);
    }

    /**
     * 横竖屏切换监听
     */
    public void setOrientationListener(OrientationListener listener) {
        orientationListener = listener;
    }

    /**
     * 监听横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientationListener != null) {
            // Reports true only for landscape; any other orientation, including undefined, reports
            // false.
            orientationListener.onOrientationChanged(newConfig.orientation
                    == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 设置拖动监听
     */
    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    /**
     * 事件拦截
     * <p>
     * 发生移动时拦截事件，交给浮层自身处理拖动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 判断是否移动过
                int touchX = (int) event.getRawX();
                int touchY = (int) event.getRawY();
                // A change of even one pixel counts, with no touch-slop threshold. Once this
                // returns true, the child gets ACTION_CANCEL and later events go to onTouchEvent.
                int deltaX = touchX - lastTouchX;
                int deltaY = touchY - lastTouchY;
                // Updated on every move, so the intercepting move leaves these at the point
                // onTouchEvent will seed its anchor from.
                lastTouchX = touchX;
                lastTouchY = touchY;
                // 如果有移动，直接当成拖动事件处理，并且拦截掉该事件
                if ((Math.abs(deltaX) > 0 || Math.abs(deltaY) > 0) && dragListener != null) {
                    isDragging = true;
                    return isDragging;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs on every release that passes through interception, dragged or not, so a tap
                // on a child also restarts the 5 second fold.
                if (dragListener != null) {
                    // 滑动停止后重新启动折叠任务
                    PopViewListener listener = (PopViewListener) dragListener;
                    FloatingPlayerService.scheduleAutoHide(listener.service);
                }
                // ACTION_UP时，如果是拖动，将该事件拦截掉
                if (isDragging) {
                    // Returning true for the UP after a drag makes the child receive ACTION_CANCEL
                    // instead of UP, so the drag does not also count as a click.
                    isDragging = false;
                    return true;
                }
                break;
            // Clears the drag flag and records the start, so each gesture begins undecided.
            case MotionEvent.ACTION_DOWN:
                // 初始化 手指位置
                isDragging = false;
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;
            default:
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // DOWN arrives here only when no child took it. It cancels the pending fold so the
            // overlay stays open while held.
            case MotionEvent.ACTION_DOWN:
                // 初始化按下的坐标
                anchorX = (int) event.getRawX();
                anchorY = (int) event.getRawY();
                // 有拖动事件的话，去除折叠任务（避免在拖动时折叠）
                if (dragListener != null) {
                    PopViewListener listener = (PopViewListener) dragListener;
                    listener.service.handler.removeCallbacks(listener.service.autoHideTask);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 根据移动差值，实时改变view的位置
                int touchX = (int) event.getRawX();
                int touchY = (int) event.getRawY();
                // 消除首次移动的异常
                if (anchorX == 0 && anchorY == 0) {
                    anchorX = lastTouchX;
                    anchorY = lastTouchY;
                }
                int deltaX = touchX - anchorX;
                int deltaY = touchY - anchorY;
                anchorX = touchX;
                anchorY = touchY;
                if ((Math.abs(deltaX) > 0) || (Math.abs(deltaY) > 0)) {
                    // 持久化拖动的结果到LayoutParams
                    if (dragListener != null) {
                        FloatingPlayerService service = ((PopViewListener) (dragListener)).service;
                        // The window moves by the same raw delta as the finger, so it follows the
                        // finger pixel for pixel.
                        service.layoutParams.x += deltaX;
                        service.layoutParams.y += deltaY;
                        service.windowManager.updateViewLayout(service.floatView, service.layoutParams);
                    }
                }
                return true;
            // 放手后位置归位
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 重置anchor
                anchorX = 0;
                anchorY = 0;
                lastTouchX = 0;
                lastTouchY = 0;
                // 归位，并重新启动折叠任务
                if (dragListener != null) {
                    // The snap is posted 80 ms later and only when x is not 0; slideToEdgeTask
                    // then steps x down to 0.
                    PopViewListener listener = (PopViewListener) dragListener;
                    // 浮层偏离左边缘时
                    if (listener.service.layoutParams.x != 0) {
                        // 稍后自动贴边
                        listener.service.handler.postDelayed(listener.service.slideToEdgeTask, 80L);
                    }
                    // 重新启动折叠任务（放手后5S自动开始折叠）
                    FloatingPlayerService.scheduleAutoHide(listener.service);
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps this view the target for the rest of the gesture.
        return true;
    }

    /**
     * Declares no methods. The code casts the set listener to PopViewListener and uses its service
     * field, so any listener set here must be a PopViewListener.
     */
    public interface DragListener {
    }

    public interface OrientationListener {
        void onOrientationChanged(boolean isLandscape);
    }
}
