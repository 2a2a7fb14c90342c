/*
 * Shows a log viewer as a system overlay window in one of three modes: a draggable round icon with
 * a count badge, a resizable floating panel, or a panel as wide as the screen. Callers feed
 * entries through addLog, which posts to the main thread, puts the entry first in a list capped at
 * 500, and reruns applyFilters unless paused. applyFilters rebuilds the tag-filtered list and the
 * keyword match positions, which the list adapter reads as it draws each row. Every mode shares
 * one WindowManager.LayoutParams object, so each switch rewrites its size, flags and position
 * before adding its view. show must succeed before switchMode or addLog have any effect.
 */
package com.selmetix.log.log1.window;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LogWindow {
    /**
     * Upper bound on allLogs; because new entries go in at index 0, the 501st arrival makes addLog
     * drop the last, oldest entry.
     */
    private static final int MAX_LOG_COUNT = 500;

    /**
     * ICON shows iconView, while FLOAT and FULLSCREEN both show a floatView built by
     * createFloatView and differ only in window size and position.
     */
    public enum DisplayMode {
        ICON,       // 圆形图标模式
        FLOAT,      // 悬浮窗模式
        FULLSCREEN  // 全屏模式
    }

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Rebuilt by createFloatView on each entry into FLOAT or FULLSCREEN, and set to null when icon
     * mode removes it or hide runs.
     */
    private ViewGroup floatView;      // 悬浮窗/全屏模式的视图
    /**
     * Kept across switches into and out of icon mode so the same icon is re-added; only hide sets
     * it back to null.
     */
    private ViewGroup iconView;       // 图标模式的视图
    /**
     * Starts as ICON, and hide resets it to ICON, so show begins with the round icon.
     */
    private DisplayMode currentMode = DisplayMode.ICON;

    /**
     * Gates show, hide, switchMode and addLog; while false, addLog discards entries instead of
     * storing them.
     */
    private boolean isShowing = false;
    /**
     * While true, addLog still stores entries and updates the badge, but filteredLogs and the list
     * are not refreshed until resume.
     */
    private boolean isPaused = false;
    /**
     * When false, toggleExpand has hidden every panel row below the title bar and the window
     * height is WRAP_CONTENT.
     */
    private boolean isExpanded = true;

    /**
     * Newest entry first, at most MAX_LOG_COUNT entries; the badge counts this list rather than
     * the filtered one.
     */
    private List<LogItem> allLogs = new ArrayList<>();
    /**
     * Entries of allLogs whose tag passes tagFilter, in the same newest-first order; these are the
     * adapter's rows.
     */
    private List<LogItem> filteredLogs = new ArrayList<>();
    /**
     * Empty means no search; non-empty values are set by the debounced watcher 300 ms after the
     * last keystroke, then read by applyFilters and the adapter.
     */
    public String searchKeyword = "";
    /**
     * Empty lets every tag through; otherwise a tag passes if it contains this text, ignoring
     * case.
     */
    public String tagFilter = "";

    // Tag 筛选相关
    private Set<String> allTags = new HashSet<>();

    // 搜索相关
    private int currentSearchIndex = -1;
    /**
     * Ascending positions in filteredLogs, not allLogs, of rows matching searchKeyword;
     * currentSearchIndex indexes this list and is -1 when no match is selected.
     */
    private List<Integer> searchMatchIndices = new ArrayList<>();

    private ListView logListView;
    private TextView titleBar;
    private TextView iconBadge;       // 图标模式的日志数量角标
    private EditText searchInput;     // 搜索框引用
    private EditText tagFilterInput;  // Tag筛选框引用
    private Button pauseButton;       // 暂停按钮引用
    private Button clearButton;       // 清空按钮引用
    private LogAdapter adapter;

    private Handler mainHandler;

    // 拖动相关
    private float initialTouchX, initialTouchY;
    /**
     * Raw touch point and window position captured at ACTION_DOWN on the title bar; each move
     * offsets the window from these.
     */
    private int initialX, initialY;

    // 输入防抖相关
    private Runnable searchDebounceRunnable;
    /**
     * The pending delayed update; each keystroke cancels the previous one, so only the text
     * present 300 ms after the last key is applied.
     */
    private Runnable tagDebounceRunnable;

    // 窗口大小调整相关
    private View resizeHandle;
    /**
     * Raw touch point at ACTION_DOWN on the resize strip.
     */
    private float initialResizeTouchX, initialResizeTouchY;
    /**
     * Window size at ACTION_DOWN on the resize strip, used as the base for the finger delta.
     */
    private int initialWidth, initialHeight;
    /**
     * Height saved on collapse, because the collapsed window uses WRAP_CONTENT and the real height
     * would otherwise be lost.
     */
    private int expandedHeight;

    public LogWindow(Context context) {
        this.context = context;
        // Bound to the main looper so addLog can be called from any thread and the debounce
        // runnables run on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Converts dp to pixels with rounding to nearest; at density 2.75, dp(56) gives 56 * 2.75 +
     * 0.5 = 154.5, truncated to 154.
     */
    private int dp(int value) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }

    /**
     * Returns true at once if already showing; otherwise builds new layout params, so a reshown
     * window starts from the default position rather than where it was dragged.
     */
    public boolean show() {
        if (isShowing) return true;

        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return false;
            }

            createWindowParams();

            // 根据当前模式显示对应视图
            if (currentMode == DisplayMode.ICON) {
                if (iconView == null) {
                    createIconView();
                }
                // Icon mode overrides the 400 x 500 dp default with a 56 dp square and adds
                // NOT_FOCUSABLE so the icon never takes keyboard focus.
                layoutParams.width = dp(56);
                layoutParams.height = dp(56);
                layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                windowManager.addView(iconView, layoutParams);
                updateIconBadge();
            } else {
                createFloatView();
                // These flags replace the ones from createWindowParams and leave out
                // NOT_FOCUSABLE, so the panel's search and tag fields can receive typed input.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                windowManager.addView(floatView, layoutParams);
            }

            isShowing = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            isShowing = false;
            return false;
        }
    }

    /**
     * Removes whichever view the current mode shows, then drops both views and the WindowManager
     * and resets to expanded icon mode, so the next show rebuilds the icon and badge from scratch.
     */
    public void hide() {
        if (!isShowing) return;

        try {
            // 移除当前显示的视图
            if (currentMode == DisplayMode.ICON && iconView != null && windowManager != null) {
                windowManager.removeView(iconView);
            } else if (floatView != null && windowManager != null) {
                windowManager.removeView(floatView);
            }
            floatView = null;
            iconView = null;
            windowManager = null;
            isShowing = false;
            isExpanded = true;
            currentMode = DisplayMode.ICON;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fresh default params: 400 x 500 dp at (0, 100 dp); API 26 and later require
     * TYPE_APPLICATION_OVERLAY for app overlays, while older releases use TYPE_PHONE.
     */
    private void createWindowParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = dp(400);
        layoutParams.height = dp(500);

        // Android 8.0+ 使用 TYPE_APPLICATION_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With START | TOP gravity, x and y are pixel offsets from the top-left corner, which the
        // drag, resize and snap arithmetic all assume.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = dp(100);
    }

    /**
     * Builds the panel as a vertical stack: title bar, pause and clear row, search row, tag row,
     * the list with weight 1 taking the leftover height, and a 6 dp resize strip. Child order
     * matters because toggleExpand hides every child after the first. Each call reassigns
     * titleBar, the buttons, inputs, list and adapter, so those fields always refer to the newest
     * panel.
     */
    private void createFloatView() {
        // 创建主容器
        LinearLayout mainContainer = new LinearLayout(context);
        mainContainer.setOrientation(LinearLayout.VERTICAL);
        mainContainer.setBackgroundColor(0xDD000000);

        // 标题栏
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setBackgroundColor(0xFF4CAF50);
        titleLayout.setPadding(dp(10), dp(8), dp(10), dp(8));
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        setupDragListener(titleLayout);

        // 标题文字
        titleBar = new TextView(context);
        // Starts at a count of 0; updateTitle replaces it with the filtered and total counts on
        // the next filter pass, toggle or clear.
        titleBar.setText("日志监控 ▼ (0)");
        titleBar.setTextColor(0xFFFFFFFF);
        titleBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleBar.setOnClickListener(v -> toggleExpand());
        // Zero width with weight 1 lets the title take whatever width the three buttons leave
        // over.
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        titleLayout.addView(titleBar, titleTextParams);

        // 图标按钮（收起到图标）
        Button iconBtn = new Button(context);
        iconBtn.setText("图标");
        iconBtn.setTextColor(0xFFFFFFFF);
        iconBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        iconBtn.setBackgroundColor(0x00000000);
        iconBtn.setPadding(dp(6), 0, dp(6), 0);
        iconBtn.setOnClickListener(v -> switchMode(DisplayMode.ICON));
        titleLayout.addView(iconBtn, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 全屏按钮
        Button fullscreenBtn = new Button(context);
        fullscreenBtn.setTextColor(0xFFFFFFFF);
        fullscreenBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        fullscreenBtn.setBackgroundColor(0x00000000);
        fullscreenBtn.setPadding(dp(6), 0, dp(6), 0);
        // The label is chosen from the mode at build time; since every mode switch rebuilds the
        // panel, the new panel's label matches its mode.
        fullscreenBtn.setText(currentMode == DisplayMode.FULLSCREEN ? "半屏" : "全屏");
        // switchMode updates currentMode before the new panel is built, so the rebuilt button
        // reads the new mode when it picks its label.
        fullscreenBtn.setOnClickListener(v -> {
            if (currentMode == DisplayMode.FULLSCREEN) {
                fullscreenBtn.setText("全屏");
                switchMode(DisplayMode.FLOAT);
            } else {
                fullscreenBtn.setText("半屏");
                switchMode(DisplayMode.FULLSCREEN);
            }
        });
        titleLayout.addView(fullscreenBtn, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 关闭按钮
        Button closeBtn = new Button(context);
        closeBtn.setText("关闭");
        closeBtn.setTextColor(0xFFFFFFFF);
        closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        closeBtn.setBackgroundColor(0x00000000);
        closeBtn.setPadding(dp(6), 0, dp(6), 0);
        // Closing removes the overlay completely rather than collapsing to the icon; the next show
        // starts in icon mode.
        closeBtn.setOnClickListener(v -> hide());
        titleLayout.addView(closeBtn, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 控制按钮栏
        LinearLayout controlLayout = new LinearLayout(context);
        controlLayout.setOrientation(LinearLayout.HORIZONTAL);
        controlLayout.setPadding(dp(5), dp(5), dp(5), dp(5));
        controlLayout.setBackgroundColor(0xFF333333);

        pauseButton = new Button(context);
        pauseButton.setText("暂停");
        pauseButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        pauseButton.setPadding(dp(8), dp(4), dp(8), dp(4));
        pauseButton.setOnClickListener(v -> togglePause());

        clearButton = new Button(context);
        clearButton.setText("清空");
        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        clearButton.setPadding(dp(8), dp(4), dp(8), dp(4));
        clearButton.setOnClickListener(v -> clearLogs());

        // One params object is shared by both buttons; weight 1 each splits the row evenly between
        // them.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        btnParams.setMargins(dp(2), 0, dp(2), 0);
        controlLayout.addView(pauseButton, btnParams);
        controlLayout.addView(clearButton, btnParams);

        // 搜索栏
        LinearLayout searchLayout = new LinearLayout(context);
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchLayout.setBackgroundColor(0xFF444444);

        searchInput = new EditText(context);
        searchInput.setHint("搜索关键词...");
        searchInput.setTextColor(0xFFFFFFFF);
        searchInput.setHintTextColor(0xFF888888);
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        searchInput.setPadding(dp(8), dp(6), dp(8), dp(6));
        searchInput.setBackgroundColor(0xFF444444);
        // The saved keyword is restored before the watcher is attached, so putting the text back
        // does not schedule another search.
        if (!searchKeyword.isEmpty()) {
            searchInput.setText(searchKeyword);
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                if (searchDebounceRunnable != null) {
                    mainHandler.removeCallbacks(searchDebounceRunnable);
                }
                // Clearing the field applies at once without the delay and jumps the list to row
                // 0, the newest entry.
                if (keyword.isEmpty()) {
                    searchKeyword = "";
                    currentSearchIndex = -1;
                    searchMatchIndices.clear();
                    applyFilters();
                    if (logListView != null && filteredLogs.size() > 0) {
                        logListView.setSelection(0);
                    }
                } else {
                    // 延迟执行搜索
                    searchDebounceRunnable = () -> {
                        searchKeyword = keyword;
                        performSearch();
                    };
                    mainHandler.postDelayed(searchDebounceRunnable, 300);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Button nextBtn = new Button(context);
        nextBtn.setText("下一个");
        nextBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        nextBtn.setTextColor(0xFFFFFFFF);
        nextBtn.setBackgroundColor(0xFF555555);
        nextBtn.setPadding(dp(6), 0, dp(6), 0);
        // Steps to the next match, wrapping from the last back to the first.
        nextBtn.setOnClickListener(v -> navigateToNextMatch());

        Button clearSearchBtn = new Button(context);
        clearSearchBtn.setText("×");
        clearSearchBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        clearSearchBtn.setTextColor(0xFFFFFFFF);
        clearSearchBtn.setBackgroundColor(0xFF555555);
        clearSearchBtn.setPadding(dp(6), 0, dp(6), 0);
        // Resets the search state and list position the same way the watcher does for empty text.
        clearSearchBtn.setOnClickListener(v -> {
            searchInput.setText("");
            searchKeyword = "";
            currentSearchIndex = -1;
            searchMatchIndices.clear();
            applyFilters();
            if (logListView != null && filteredLogs.size() > 0) {
                logListView.setSelection(0);
            }
        });

        LinearLayout.LayoutParams searchInputParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams searchBtnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchLayout.addView(searchInput, searchInputParams);
        searchLayout.addView(nextBtn, searchBtnParams);
        searchLayout.addView(clearSearchBtn, searchBtnParams);

        // Tag 筛选栏
        LinearLayout tagLayout = new LinearLayout(context);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        tagLayout.setBackgroundColor(0xFF444444);

        tagFilterInput = new EditText(context);
        tagFilterInput.setHint("Tag筛选...");
        tagFilterInput.setTextColor(0xFFFFFFFF);
        tagFilterInput.setHintTextColor(0xFF888888);
        tagFilterInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagFilterInput.setPadding(dp(8), dp(6), dp(8), dp(6));
        tagFilterInput.setBackgroundColor(0xFF444444);
        // Restored before the watcher is attached, so no filter pass is scheduled for it.
        if (!tagFilter.isEmpty()) {
            tagFilterInput.setText(tagFilter);
        }
        tagFilterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tag = s.toString();
                if (tagDebounceRunnable != null) {
                    mainHandler.removeCallbacks(tagDebounceRunnable);
                }
                // An empty tag field lifts the filter at once; non-empty text waits 300 ms after
                // the last keystroke like the search field.
                if (tag.isEmpty()) {
                    tagFilter = "";
                    applyFilters();
                } else {
                    // 延迟执行筛选
                    tagDebounceRunnable = () -> {
                        tagFilter = tag;
                        applyFilters();
                    };
                    mainHandler.postDelayed(tagDebounceRunnable, 300);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Button clearTagBtn = new Button(context);
        clearTagBtn.setText("×");
        clearTagBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        clearTagBtn.setTextColor(0xFFFFFFFF);
        clearTagBtn.setBackgroundColor(0xFF555555);
        clearTagBtn.setPadding(dp(6), 0, dp(6), 0);
        // Empties the field and lifts the tag filter at once.
        clearTagBtn.setOnClickListener(v -> {
            tagFilterInput.setText("");
            tagFilter = "";
            applyFilters();
        });

        LinearLayout.LayoutParams tagInputParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams tagBtnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayout.addView(tagFilterInput, tagInputParams);
        tagLayout.addView(clearTagBtn, tagBtnParams);

        // 日志列表
        logListView = new ListView(context);
        // A new adapter over the shared filteredLogs list; it must be told of each change through
        // notifyDataSetChanged.
        adapter = new LogAdapter();
        logListView.setAdapter(adapter);
        logListView.setDivider(null);
        logListView.setBackgroundColor(0xFF1E1E1E);

        // 窗口大小调整手柄（底部）
        resizeHandle = new View(context);
        resizeHandle.setBackgroundColor(0xFF666666);
        LinearLayout.LayoutParams resizeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(6));
        // Dragging this strip changes both width and height, since the panel's top-left corner
        // stays fixed.
        setupResizeListener(resizeHandle);

        mainContainer.addView(titleLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainContainer.addView(controlLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainContainer.addView(searchLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainContainer.addView(tagLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the list fill whatever height the fixed rows above and
        // the strip below leave.
        mainContainer.addView(logListView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mainContainer.addView(resizeHandle, resizeParams);

        floatView = mainContainer;
        // A new panel always has every row visible, so the flag is reset to match.
        isExpanded = true;
    }

    /**
     * Stacks a 56 dp drawn circle and a 24 dp oval badge in its top-right corner inside one
     * container; the touch listener on the container handles both dragging and tapping.
     */
    private void createIconView() {
        FrameLayout iconContainer = new FrameLayout(context);

        // 圆形图标
        CircularIconView dot = new CircularIconView(context);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(56), dp(56));
        dotParams.gravity = Gravity.CENTER;

        // 日志数量角标
        iconBadge = new TextView(context);
        iconBadge.setTextColor(0xFFFFFFFF);
        iconBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        iconBadge.setGravity(Gravity.CENTER);
        iconBadge.setPadding(dp(4), dp(2), dp(4), dp(2));

        // 角标背景
        android.graphics.drawable.GradientDrawable badgeBg = new android.graphics.drawable.GradientDrawable();
        badgeBg.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        badgeBg.setColor(0xFFFF5252);
        iconBadge.setBackground(badgeBg);

        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(dp(24), dp(24));
        badgeParams.gravity = Gravity.TOP | Gravity.END;
        badgeParams.setMargins(0, dp(0), dp(0), 0);

        // 拖动监听
        setupIconDragListener(iconContainer);

        iconContainer.addView(dot, dotParams);
        iconContainer.addView(iconBadge, badgeParams);

        iconView = iconContainer;
        // Fills the new badge from the current log count so it is right before any new entry
        // arrives.
        updateIconBadge();
    }


    /**
     * Moves the panel by the finger's raw-screen offset from ACTION_DOWN; with the window at (20,
     * 100) and a touch going from (300, 400) to (350, 380), the window moves to (70, 80).
     * Returning true on DOWN is what makes the following MOVE events arrive.
     */
    private void setupDragListener(View head) {
        head.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    initialX = layoutParams.x;
                    initialY = layoutParams.y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    layoutParams.x = (int) (initialX + (event.getRawX() - initialTouchX));
                    layoutParams.y = (int) (initialY + (event.getRawY() - initialTouchY));
                    windowManager.updateViewLayout(floatView, layoutParams);
                    return true;
            }
            return false;
        });
    }

    /**
     * Drag state lives in the anonymous listener's own fields, so it is kept apart from the
     * panel's drag fields even though both write the shared layoutParams.
     */
    private void setupIconDragListener(View iconRoot) {
        iconRoot.setOnTouchListener(new View.OnTouchListener() {
            private float iconDragTouchX, iconDragTouchY;
            private int iconDragStartX, iconDragStartY;
            private boolean isDragging = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iconDragTouchX = event.getRawX();
                        iconDragTouchY = event.getRawY();
                        iconDragStartX = layoutParams.x;
                        iconDragStartY = layoutParams.y;
                        isDragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - iconDragTouchX;
                        float dy = event.getRawY() - iconDragTouchY;
                        // The threshold is 5 raw pixels, not dp: a move of dx = 3, dy = 4 still
                        // counts as a tap, and once crossed, dragging stays on until the next
                        // ACTION_DOWN.
                        if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                            isDragging = true;
                        }
                        if (isDragging) {
                            layoutParams.x = (int) (iconDragStartX + (event.getRawX() - iconDragTouchX));
                            layoutParams.y = (int) (iconDragStartY + (event.getRawY() - iconDragTouchY));
                            windowManager.updateViewLayout(iconView, layoutParams);
                        }
                        return true;
                    // Because ACTION_DOWN is consumed here no click listener runs, so a release
                    // without dragging is treated as the tap that opens the floating panel.
                    case MotionEvent.ACTION_UP:
                        if (isDragging) {
                            // 拖动结束，执行靠边
                            snapToEdge();
                        } else {
                            // 点击事件，切换到悬浮窗模式
                            switchMode(DisplayMode.FLOAT);
                        }
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Width and height follow the finger's offset from ACTION_DOWN, floored at 200 x 150 dp;
     * starting from 1100 px wide, a 100 px drag left gives 1000 px if that is still at least
     * dp(200).
     */
    private void setupResizeListener(View resizeHandle) {
        resizeHandle.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initialResizeTouchX = event.getRawX();
                    initialResizeTouchY = event.getRawY();
                    initialWidth = layoutParams.width;
                    initialHeight = layoutParams.height;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int deltaX = (int) (event.getRawX() - initialResizeTouchX);
                    int deltaY = (int) (event.getRawY() - initialResizeTouchY);
                    layoutParams.width = Math.max(dp(200), initialWidth + deltaX);
                    layoutParams.height = Math.max(dp(150), initialHeight + deltaY);
                    windowManager.updateViewLayout(floatView, layoutParams);
                    return true;
            }
            return false;
        });
    }

    /**
     * Sends the icon to whichever side its centre is nearer. On a 1080 px screen at density 3 the
     * icon is 168 px, so x = 500 gives a centre of 584, which is not below 540, and the target
     * becomes 1080 - 168 = 912. The change of x is animated over 200 ms.
     */
    private void snapToEdge() {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int iconCenterX = layoutParams.x + dp(56) / 2;
        int targetX;

        if (iconCenterX < screenWidth / 2) {
            // 靠左边
            targetX = 0;
        } else {
            // 靠右边
            targetX = screenWidth - dp(56);
        }

        // 动画过渡
        ValueAnimator animator = ObjectAnimator.ofInt(layoutParams.x, targetX);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            layoutParams.x = (int) animation.getAnimatedValue();
            // Skips the window update if hide ran while the animation was still going and cleared
            // the view or WindowManager.
            if (windowManager != null && iconView != null) {
                windowManager.updateViewLayout(iconView, layoutParams);
            }
        });
        animator.start();
    }

    /**
     * Does nothing when the mode is unchanged or nothing is showing; currentMode is updated before
     * the helper runs so views built during the switch see the new mode.
     */
    private void switchMode(DisplayMode newMode) {
        if (currentMode == newMode || !isShowing) return;

        DisplayMode oldMode = currentMode;
        currentMode = newMode;

        switch (newMode) {
            case ICON:
                switchToIconMode(oldMode);
                break;
            case FLOAT:
                switchToFloatMode(oldMode);
                break;
            case FULLSCREEN:
                switchToFullscreenMode(oldMode);
                break;
        }
    }

    /**
     * Removes the panel, reuses iconView if it survived, and re-adds it at 56 dp with
     * NOT_FOCUSABLE. x and y are left as they were, so the icon appears where the panel's top-left
     * corner was. It then grows from half size.
     */
    private void switchToIconMode(DisplayMode fromMode) {
        // 移除当前视图
        if (floatView != null && windowManager != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }

        // 创建图标视图
        if (iconView == null) {
            createIconView();
        }

        layoutParams.width = dp(56);
        layoutParams.height = dp(56);
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        try {
            windowManager.addView(iconView, layoutParams);
            updateIconBadge();

            if (fromMode != DisplayMode.ICON) {
                animateZoom(iconView, 0.5f, 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the icon or the old panel, rebuilds the panel, and resets it to 400 x 500 dp at (20
     * dp, 100 dp) wherever the icon was. iconView stays set for reuse. The zoom grows from 0.3
     * after the icon and shrinks from 1.2 after fullscreen.
     */
    private void switchToFloatMode(DisplayMode fromMode) {
        // 移除当前视图
        if (fromMode == DisplayMode.ICON && iconView != null && windowManager != null) {
            windowManager.removeView(iconView);
        } else if (fromMode == DisplayMode.FULLSCREEN && floatView != null && windowManager != null) {
            windowManager.removeView(floatView);
        }

        // 创建悬浮窗视图
        createFloatView();

        layoutParams.width = dp(400);
        layoutParams.height = dp(500);
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.x = dp(20);
        layoutParams.y = dp(100);

        try {
            windowManager.addView(floatView, layoutParams);

            if (fromMode == DisplayMode.ICON) {
                animateZoom(floatView, 0.3f, 1.0f);
            } else if (fromMode == DisplayMode.FULLSCREEN) {
                animateZoom(floatView, 1.2f, 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the panel's fullscreen button calls this, so the view removed here is the floating
     * panel. The window takes the full display width and the height less 24 dp, starting 24 dp
     * down. At 2340 px high and density 3 that gives a height of 2268 px at y = 72.
     */
    private void switchToFullscreenMode(DisplayMode fromMode) {
        // 移除当前视图
        if (floatView != null && windowManager != null) {
            windowManager.removeView(floatView);
        }

        // 创建全屏视图
        createFloatView();

        // 设置满屏尺寸（但不包括状态栏）
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels - dp(24); // 减去状态栏高度

        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.x = 0;
        layoutParams.y = dp(24); // 从状态栏下方开始

        try {
            windowManager.addView(floatView, layoutParams);
            animateZoom(floatView, 0.8f, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The start scale and half alpha are set before the animators run, so the first frame is not
     * drawn at full size. Scale and alpha then move together for 250 ms, and alpha always goes
     * from 0.5 to 1 whatever the scale range.
     */
    private void animateZoom(View view, float fromScale, float toScale) {
        view.setScaleX(fromScale);
        view.setScaleY(fromScale);
        view.setAlpha(0.5f);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, alpha);
        set.setDuration(250);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * Counts allLogs, not the filtered list, and hides the badge at zero; 150 stored entries show
     * as "99+".
     */
    private void updateIconBadge() {
        if (iconBadge != null) {
            int count = allLogs.size();
            if (count > 0) {
                iconBadge.setVisibility(View.VISIBLE);
                iconBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            } else {
                iconBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides or shows every child after the title bar. On collapse, the height is saved before
     * being replaced by WRAP_CONTENT so the window shrinks to the title bar; on expand, the saved
     * height is restored. The title arrow changes through updateTitle.
     */
    private void toggleExpand() {
        isExpanded = !isExpanded;

        if (floatView instanceof LinearLayout) {
            LinearLayout mainContainer = (LinearLayout) floatView;
            int childCount = mainContainer.getChildCount();
            for (int i = 1; i < childCount; i++) {
                mainContainer.getChildAt(i).setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            }
            if (!isExpanded) {
                expandedHeight = layoutParams.height;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = expandedHeight;
            }
            windowManager.updateViewLayout(floatView, layoutParams);
        }

        updateTitle();
    }

    /**
     * Resuming runs applyFilters so entries stored while paused appear at once.
     */
    private void togglePause() {
        isPaused = !isPaused;
        if (pauseButton != null) {
            pauseButton.setText(isPaused ? "继续" : "暂停");
        }
        if (!isPaused) {
            applyFilters();
        }
    }

    /**
     * Empties the lists, tags and match state; the list and title are refreshed only when a panel
     * is showing, and the badge only in icon mode.
     */
    private void clearLogs() {
        allLogs.clear();
        filteredLogs.clear();
        allTags.clear();
        searchMatchIndices.clear();
        currentSearchIndex = -1;
        if (currentMode != DisplayMode.ICON) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateTitle();
        }
        if (currentMode == DisplayMode.ICON) {
            updateIconBadge();
        }
    }

    private void navigateToNextMatch() {
        if (searchMatchIndices.isEmpty()) return;
        // Wraps round the match list: with 3 matches, index 2 goes back to 0, and from -1 the
        // first step lands on 0.
        currentSearchIndex = (currentSearchIndex + 1) % searchMatchIndices.size();
        scrollToCurrentMatch();
        if (adapter != null) {
            // Redraws so the orange highlight moves to the newly selected row.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * applyFilters already rebuilds the match positions and keeps the selected entry if it still
     * matches. In panel modes this method then rebuilds them again and always selects the first
     * match and scrolls to it. In icon mode only applyFilters runs.
     */
    public final void performSearch() {
        applyFilters();
        if (currentMode != DisplayMode.ICON) {
            if (!searchKeyword.isEmpty()) {
                searchMatchIndices.clear();
                // Both sides are lowered with Locale.ROOT so the case-insensitive match does not
                // change with the device language.
                String keyword = searchKeyword.toLowerCase(Locale.ROOT);
                for (int i = 0; i < filteredLogs.size(); i++) {
                    LogItem item = filteredLogs.get(i);
                    if (item.message.toLowerCase(Locale.ROOT).contains(keyword) ||
                            item.tag.toLowerCase(Locale.ROOT).contains(keyword)) {
                        searchMatchIndices.add(i);
                    }
                }

                if (!searchMatchIndices.isEmpty()) {
                    currentSearchIndex = 0;
                    // The scroll posted here runs after the jump to row 0 that applyFilters posted
                    // just before, so the list ends on the match.
                    scrollToCurrentMatch();
                } else {
                    currentSearchIndex = -1;
                }
            } else {
                currentSearchIndex = -1;
                searchMatchIndices.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posting lets the list lay out the latest adapter data before scrolling; setSelection jumps
     * to the match and smoothScrollToPosition then settles on it.
     */
    private void scrollToCurrentMatch() {
        if (currentSearchIndex >= 0 && currentSearchIndex < searchMatchIndices.size()) {
            int position = searchMatchIndices.get(currentSearchIndex);
            if (logListView != null) {
                logListView.post(() -> {
                    logListView.setSelection(position);
                    logListView.smoothScrollToPosition(position);
                });
            }
        }
    }

    /**
     * The entry under the current match is looked up before filteredLogs is cleared, because
     * afterwards the old positions point nowhere. Entries are compared by reference, so the
     * selection follows the same entry. With matches [2, 5] and index 1, a new entry on top moves
     * that entry to 6; the matches become [3, 6] and the index stays at 1.
     */
    public final void applyFilters() {
        LogItem currentMatch = currentSearchIndex >= 0 && currentSearchIndex < searchMatchIndices.size()
                ? filteredLogs.get(searchMatchIndices.get(currentSearchIndex)) : null;
        filteredLogs.clear();
        for (LogItem item : allLogs) {
            if (item.matchesFilter(tagFilter)) {
                filteredLogs.add(item);
            }
        }
        searchMatchIndices.clear();
        currentSearchIndex = -1;
        if (!searchKeyword.isEmpty()) {
            for (int i = 0; i < filteredLogs.size(); i++) {
                LogItem item = filteredLogs.get(i);
                if (item.matchesKeyword(searchKeyword)) {
                    if (item == currentMatch) {
                        currentSearchIndex = searchMatchIndices.size();
                    }
                    searchMatchIndices.add(i);
                }
            }
        }

        // In icon mode the list is not showing, so the adapter and title are skipped; the next
        // panel gets a fresh adapter over the same list.
        if (currentMode != DisplayMode.ICON) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                if (!filteredLogs.isEmpty() && logListView != null) {
                    // Each pass posts a jump to row 0, which keeps the newest entries in view as
                    // logs arrive.
                    logListView.post(() -> logListView.setSelection(0));
                }
            }
            updateTitle();
        }
    }

    /**
     * Shows the expand arrow, the filtered and total counts, and a pause marker; 40 of 500 entries
     * passing the filter reads "(40/500)".
     */
    private void updateTitle() {
        if (titleBar == null) return;

        String expandIcon = isExpanded ? "▼" : "▲";
        String pauseStatus = isPaused ? " [已暂停]" : "";
        String text = "日志监控 " + expandIcon + " (" + filteredLogs.size() + "/" + allLogs.size() + ")" + pauseStatus;
        titleBar.setText(text);
    }

    /**
     * Can be called from any thread: the isShowing check runs on the caller's thread, and every
     * list change is posted to the main thread. Entries sent while the window is hidden are
     * dropped.
     */
    public void addLog(String tag, String message, long time) {
        if (!isShowing) return;

        mainHandler.post(() -> {
            LogItem content = new LogItem(tag, message, time);
            allLogs.add(0, content);

            // Trimming after insertion keeps the list at MAX_LOG_COUNT by removing the last,
            // oldest entry.
            if (allLogs.size() > MAX_LOG_COUNT) {
                allLogs.remove(allLogs.size() - 1);
            }

            // Collects each tag in a set, so a tag logged many times is stored once.
            allTags.add(tag);

            // 更新图标角标
            if (currentMode == DisplayMode.ICON) {
                updateIconBadge();
            }

            // 更新日志列表
            if (!isPaused) {
                applyFilters();
            }
        });
    }

    /**
     * 圆形图标视图
     */
    public class CircularIconView extends View {
        /**
         * Fill paint for the circle, built once in init rather than on each draw.
         */
        private Paint circlePaint;
        /**
         * Centred text paint, so the x passed to drawText is the text's midpoint.
         */
        private Paint textPaint;
        private String text = "LOG";

        public CircularIconView(Context context) {
            super(context);
            init();
        }

        /**
         * Builds both paints once; the text size goes through dp because Paint sizes are in
         * pixels.
         */
        private void init() {
            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(0xFF4CAF50);
            circlePaint.setStyle(Paint.Style.FILL);

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextSize(dp(14));
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            int width = getWidth();
            int height = getHeight();
            float radius = Math.min(width, height) / 2f;
            float centerX = width / 2f;
            float centerY = height / 2f;

            // 绘制圆形背景
            canvas.drawCircle(centerX, centerY, radius, circlePaint);

            // 绘制文字
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textY = centerY - (fm.descent + fm.ascent) / 2f;
            canvas.drawText(text, centerX, textY, textPaint);
        }
    }

    /**
     * Reads filteredLogs directly and keeps no copy, so each change to that list must be followed
     * by notifyDataSetChanged. The private constructor means only LogWindow creates it.
     */
    public class LogAdapter extends BaseAdapter {

        private LogAdapter() {
        }

        @Override
        public int getCount() {
            return filteredLogs.size();
        }

        @Override
        public LogItem getItem(int position) {
            return filteredLogs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever a new entry shifts the rows
            // down.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView instanceof TextView) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(context);
                textView.setTextColor(0xFFCCCCCC);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setPadding(dp(8), dp(4), dp(8), dp(4));
            }

            LogItem item = getItem(position);
            textView.setText(item.getFormattedText());

            // The list holds Integer values, and comparing one with the int position unboxes it,
            // so the test compares values.
            boolean isCurrentMatch = !searchMatchIndices.isEmpty()
                    && currentSearchIndex >= 0
                    && currentSearchIndex < searchMatchIndices.size()
                    && searchMatchIndices.get(currentSearchIndex) == position;

            // The selected match gets an orange background, other matching rows get yellow text,
            // and the rest stay grey on a clear background.
            if (isCurrentMatch) {
                textView.setBackgroundColor(0xFFFF9800);
                textView.setTextColor(0xFFFFFFFF);
            } else if (!searchKeyword.isEmpty()) {
                String keyword = searchKeyword.toLowerCase(Locale.ROOT);
                if (item.message.toLowerCase(Locale.ROOT).contains(keyword) ||
                        item.tag.toLowerCase(Locale.ROOT).contains(keyword)) {
                    textView.setBackgroundColor(0x00000000);
                    textView.setTextColor(0xFFFFFF00);
                } else {
                    textView.setBackgroundColor(0x00000000);
                    textView.setTextColor(0xFFCCCCCC);
                }
            } else {
                textView.setBackgroundColor(0x00000000);
                textView.setTextColor(0xFFCCCCCC);
            }

            return textView;
        }
    }

    /**
     * A single log entry; timestamp is in milliseconds, as Date expects.
     */
    public static class LogItem {
        public String tag;
        public String message;
        public long timestamp;

        public LogItem(String tag, String message, long timestamp) {
            this.tag = tag;
            this.message = message;
            this.timestamp = timestamp;
        }

        public String getFormattedText() {
            // Formats the time of day with milliseconds in the default time zone, giving text of
            // the form "[time] [tag] message"; a new formatter is made on each call.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
            String time = sdf.format(new Date(timestamp));
            return "[" + time + "] [" + tag + "] " + message;
        }

        /**
         * An empty filter passes every entry; otherwise the match is a case-insensitive substring
         * test on the tag only, so "net" passes a tag "Network".
         */
        public boolean matchesFilter(String tagFilter) {
            if (!tagFilter.isEmpty() && !tag.toLowerCase(Locale.ROOT).contains(tagFilter.toLowerCase(Locale.ROOT))) {
                return false;
            }
            return true;
        }

        /**
         * True for an empty keyword; otherwise true if the message or the tag contains the
         * keyword, ignoring case.
         */
        public boolean matchesKeyword(String keyword) {
            if (keyword.isEmpty()) return true;
            String lowerKeyword = keyword.toLowerCase(Locale.ROOT);
            return message.toLowerCase(Locale.ROOT).contains(lowerKeyword) ||
                    tag.toLowerCase(Locale.ROOT).contains(lowerKeyword);
        }
    }
}
