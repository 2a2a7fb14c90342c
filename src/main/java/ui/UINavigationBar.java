/*
 * Custom navigation bar view that inflates a layout with left, title and right slots, then lets
 * callers swap in back buttons, titles and action views built from image and text models or
 * supplied views. Touches come back through two paths: the bar as an OnTouchListener (onTouch) or
 * as a UIButton TouchEventListener (touchEvent). Both call the OnBackListener when the back view
 * is released, and otherwise forward the event to the single TouchEventListener from setListener,
 * with children tagged LEFT_BUTTON, CENTER_BUTTON or RIGHT_BUTTON so the receiver can tell them
 * apart. The title model and its owning bar are static fields, and the default back image and text
 * live in AppConfig, so one bar's setBackView or setDefaultBack shapes the others. Sizes derive
 * from barHeight: contentHeight is seven tenths of it, and the title font is barHeight divided by
 * 2.3 times the screen density.
 */
package ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import datamodel.BaseModel;
import datamodel.ImageViewModel;
import datamodel.TextViewModel;

import app.core.AppConfig;

import app.config.ScreenMetricsHelper;
import app.support.ValueParser;

import listener.ModelChangeListener;
import listener.TouchEventListener;

import java.util.List;

import upload.BitmapLoader;

import wind.deposit.R;

// 导航条
public class UINavigationBar extends RelativeLayout implements View.OnTouchListener, ModelChangeListener, TouchEventListener {

    /**
     * Built-in back button found in the inflated layout. It is hidden whenever a custom left view
     * is installed, and onTouch and touchEvent compare against it by identity to trigger onBack.
     */
    public UIButton backView;   // 左Item
    /**
     * Used as the text size of the default back text model built in setDefaultBack, not for the
     * title, whose size is computed from barHeight.
     */
    public static final int FONT_SIZE = 15;// 标题字体大小

    /**
     * Set by setTitleView and removed by setTitle(TextViewModel); setDoubleClickListener attaches
     * to it, so it must be non-null at that point.
     */
    private View customTitleView;  // 包容标题及其它
    private UITextView titleView;// 中间Item
    public View customRightView;// 右Item
    public View customLeftView;// 左Item

    private LinearLayout leftLayout;
    private UIButton homeBtn;
    private RelativeLayout navigationBarLayout, mainLayout, titleLayout, rightLayout;
    /**
     * Records whether a back or left control is meant to be shown. setLeftView, setLeftViewText,
     * setDefaultBack and setBackVisiable set it true; only setBackHidden sets it false.
     */
    public boolean showBack = true;

    // 布局参数
    public int barWidth = AppConfig.defaultBarWidth;
    /**
     * Initialized from DEF_BAR_HEIGHT, which as a static constant is ready before any instance
     * field; the constructors and setNavigationBarRect overwrite it.
     */
    public int barHeight = UINavigationBar.DEF_BAR_HEIGHT;
    public static final int DEF_BAR_HEIGHT = SizeUtils.dp2px(40);
    /**
     * Marker value, not a size: a right icon whose iconheight equals 200 skips the aspect-ratio
     * width calculation and is given the full barHeight instead of contentHeight.
     */
    public int wholeHeight = 200;  // 缩放标志
    /**
     * Seven tenths of barHeight with integer division, e.g. a 40dp bar at density 2 is 80 px and
     * gives 56. It is the default height for left and right items and is recomputed whenever
     * setNavigationBarRect changes the height.
     */
    public int contentHeight;
    /**
     * Caller-supplied back view from setDefaultBack(View). getBackView prefers it, and its release
     * triggers onBack in onTouch.
     */
    public View customBackView;
    private OnBackListener onBackListener;
    public DoubleClickListener doubleClickListener;
    public int tag = 1;

    /**
     * Width and height of the default back image that setDefaultBack builds.
     */
    private final int backSize = ValueParser.dpToPx(40);

    public static final int DEF_BAR_BG_RES_ID = R.color.windstock_toolbar_bg;
    /**
     * Single receiver for forwarded touches. onTouch and touchEvent read it at event time, but
     * some setRightView variants copy it into the button when they build it.
     */
    private TouchEventListener listener;


    /**
     * Releases child references and empties the three slots. It also clears the global default
     * back image and text in AppConfig, so the next setDefaultBack on any bar rebuilds them. The
     * shared title model is detached only if this bar was the last to register as its listener,
     * which leaves another live bar's title updates intact.
     */
    public void dispose() {
        if (backView != null) {
            backView.dispose();
            backView = null;
        }
        customLeftView = null;
        customRightView = null;
        titleView = null;
        customTitleView = null;
        if (titleLayout != null) {
            titleLayout.removeAllViews();
            titleLayout = null;
        }
        if (leftLayout != null) {
            leftLayout.removeAllViews();
            leftLayout = null;
        }
        if (rightLayout != null) {
            rightLayout.removeAllViews();
            rightLayout = null;
        }
        AppConfig.defaultBackImage = null;
        AppConfig.defaultBackText = null;
        if (defaultTextModel != null && titleModelOwner == this) {
            defaultTextModel.setListener(null, -1);
            titleModelOwner = null;
        }
    }

    /**
     * Inflates the bar layout into itself and looks up its slots. The lookups must come before
     * setNavigationBarRect, which sets layout params on navigationBarLayout, leftLayout and
     * rightLayout; width 0 there means match parent.
     */
    public UINavigationBar(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.navigationbar, this);

        barHeight = DEF_BAR_HEIGHT;
        contentHeight = barHeight * 7 / 10;

        navigationBarLayout = (RelativeLayout) findViewById(R.id.navigationLine);
        mainLayout = (RelativeLayout) findViewById(R.id.mainRow);

        backView = (UIButton) findViewById(R.id.leftView);
        // The tag lets the forwarded listener identify the built-in back button among the bar's
        // children.
        backView.setTag(LEFT_BUTTON);
        titleView = (UITextView) findViewById(R.id.titleView);
        leftLayout = (LinearLayout) findViewById(R.id.leftViewLine);
        titleLayout = (RelativeLayout) findViewById(R.id.titleViewLine);
        rightLayout = (RelativeLayout) findViewById(R.id.rightViewLine);
        setNavigationBarRect(0, barHeight);
    }

    /**
     * Divides barHeight by 2.3 times density, and callers pass the result to setTextSize; e.g. 80
     * px at density 2 gives 80 / 4.6, about 17.4.
     */
    public float getFontSize() {
        return barHeight / (2.3f * ScreenMetricsHelper.density);
    }

    /**
     * Does nothing when no OnBackListener has been set.
     */
    private void onBack() {
        if (onBackListener != null) {
            onBackListener.onBack();
        }
    }

    /**
     * Same setup as the single-argument constructor, used when the bar is declared in XML; the
     * attributes go only to the superclass.
     */
    public UINavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.navigationbar, this);

        barHeight = DEF_BAR_HEIGHT;
        contentHeight = barHeight * 7 / 10;

        navigationBarLayout = (RelativeLayout) findViewById(R.id.navigationLine);
        mainLayout = (RelativeLayout) findViewById(R.id.mainRow);
        backView = (UIButton) findViewById(R.id.leftView);
        backView.setTag(LEFT_BUTTON);
        titleView = (UITextView) findViewById(R.id.titleView);
        leftLayout = (LinearLayout) findViewById(R.id.leftViewLine);
        titleLayout = (RelativeLayout) findViewById(R.id.titleViewLine);
        rightLayout = (RelativeLayout) findViewById(R.id.rightViewLine);
        setNavigationBarRect(0, barHeight);

    }

    /**
     * setTitle(TextViewModel) registers this bar on the model with tag CENTER_BUTTON, so a change
     * reported with that tag re-renders the title from the model; other tags are ignored.
     */
    @Override
    public void PropertyChange(BaseModel model) {
        if (model.getModelTag() == CENTER_BUTTON) {
            setTitle((TextViewModel) model);
        }
    }

    /**
     * Resets the bar to an empty state: built-in back hidden, title slot holding only the hidden
     * title view, right slot emptied. setDefaultBack then re-attaches the default back models and
     * touch routing to backView while leaving it hidden. The listener is dropped last, so later
     * touches on children are not passed on.
     */
    public void disableView() {
        backView.setVisibility(View.GONE);
        if (customLeftView != null) {
            customLeftView.setVisibility(View.GONE);
        }
        titleLayout.removeAllViews();
        // Re-adding titleView after removeAllViews keeps the default title in the slot for later
        // setTitle calls, which only toggle its visibility.
        titleLayout.addView(titleView);
        titleView.setVisibility(View.GONE);
        rightLayout.removeAllViews();
        customRightView = null;
        setDefaultBack();
        listener = null;
    }


    /**
     * A null view just empties the slot and leaves backView as it is. Explicit params are used
     * when at least one size is positive, so a WRAP_CONTENT width with a positive height still
     * takes that branch; with both sizes non-positive the view is added with default params. On
     * release, onTouch calls onBack if this is also the custom back view, and otherwise forwards
     * the event with tag LEFT_BUTTON.
     */
    public void setLeftView(View leftView, int width, int height) {
        if (leftView == null) {
            leftLayout.removeAllViews();
            return;
        }
        showBack = true;
        leftLayout.removeAllViews();
        if (width > 0 || height > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            leftLayout.addView(leftView, params);
        } else {
            leftLayout.addView(leftView);

        }
        backView.setVisibility(View.GONE);
        leftView.setTag(LEFT_BUTTON);
        customLeftView = leftView;
        customLeftView.setOnTouchListener(this);
    }

    /**
     * Variant that registers this bar as the touch listener only when asked, so callers can keep
     * the view's own touch handling.
     */
    public void setLeftView(View leftView, int width, int height, boolean setTouchListener) {
        if (leftView == null) {
            leftLayout.removeAllViews();
            return;
        }
        showBack = true;
        leftLayout.removeAllViews();
        if (width > 0 || height > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            leftLayout.addView(leftView, params);
        } else {
            leftLayout.addView(leftView);
        }
        backView.setVisibility(View.GONE);
        leftView.setTag(LEFT_BUTTON);
        customLeftView = leftView;
        if (setTouchListener) {
            leftView.setOnTouchListener(this);
        }
    }

    /**
     * Writes into the shared static model when one exists, so every holder of that model sees the
     * new label; the first call creates it. Either way the model goes through
     * setTitle(TextViewModel), which registers this bar as its listener.
     */
    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        if (defaultTextModel == null) {
            TextViewModel textModel = new TextViewModel(title);
            setTitle(textModel);
            defaultTextModel = textModel;
        } else {
            defaultTextModel.label = title;
            setTitle(defaultTextModel);
        }
    }

    /**
     * Width 0 means match parent for the bar and one third of AppConfig.defaultBarWidth for each
     * side slot; a positive width gives each side a third of it, e.g. 900 gives 300. Both side
     * slots get an 8dp outer margin, and the right one is pinned to the parent's right edge.
     * barWidth keeps the raw argument, so it stays 0 in the match-parent case, and contentHeight
     * follows the new height.
     */
    public void setNavigationBarRect(int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width == 0 ? -1 : width, height);
        navigationBarLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(width == 0 ? AppConfig.defaultBarWidth / 3 : width / 3, height);
        leftParams.setMargins(SizeUtils.dp2px(8), 0, 0, 0);
        leftLayout.setLayoutParams(leftParams);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(width == 0 ? AppConfig.defaultBarWidth / 3 : width / 3, height);
        rightParams.setMargins(0, 0, SizeUtils.dp2px(8), 0);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayout.setLayoutParams(rightParams);
        barWidth = width;
        barHeight = height;
        contentHeight = barHeight * 7 / 10;
    }

    /**
     * Shows the built-in title view with the model's label and normal color, sized by the same
     * formula as getFontSize. The model becomes the shared static title model and this bar its
     * owner, so dispose on another bar no longer detaches it. Any custom title view is removed so
     * the two do not overlap.
     */
    public void setTitle(TextViewModel model) {
        titleView.setVisibility(View.VISIBLE);
        // Registration makes later model changes arrive in PropertyChange with tag CENTER_BUTTON.
        model.setListener(this, CENTER_BUTTON);
        titleModelOwner = this;
        float density = ScreenMetricsHelper.density;
        float fontSize2Dot3x = 2.3f * density;
        // 设置显示
        titleView.setText(model.label);
        titleView.setTextSize(barHeight / fontSize2Dot3x);
        titleView.setTextColor(model.normalColor);
        defaultTextModel = model;
        if (customTitleView != null) {
            titleLayout.removeView(customTitleView);
            customTitleView = null;
        }
    }

    public void setTitleEllipsize(TextUtils.TruncateAt at) {
        titleView.setEllipsize(at);
    }

    /**
     * Acts only on a custom left view that is a UIButton, resizing it to one fifth of the screen
     * width with 0 passed as height; e.g. a 1080 px screen gives 216.
     */
    public void setLabelWidth() {
        if (customLeftView != null && customLeftView instanceof UIButton) {
            String text = ((UIButton) customLeftView).getTextModel().label;
            int maxWidth = ScreenMetricsHelper.screenWidthPx / 5;
            ((UIButton) customLeftView).reSetSize(maxWidth, 0);
        }
    }

    public void setTitleView(View customView) {
        setTitleView(customView, 0, 0);
    }

    /**
     * Adds the custom view beside the hidden built-in title without removing any earlier custom
     * view, and zero sizes become WRAP_CONTENT. In onTouch, ACTION_DOWN is forwarded only if the
     * view's tag string is TITLE, while ACTION_UP is always forwarded to the listener.
     */
    public void setTitleView(View customView, int width, int height) {
        titleView.setVisibility(View.GONE);
        customView.setOnTouchListener(this);
        titleLayout.addView(customView);
        if (width == 0) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (height == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        customView.setLayoutParams(params);

        customTitleView = customView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Fits the title into maxWidth pixels by shrinking the font instead of cutting text. It starts
     * at the integer part of getFontSize and drops 2 per pass for at most 6 passes; once the size
     * would fall below 10, it allows multiple lines and stops at 10. Example: a too-wide title
     * starting at 17 tries 15, 13 and 11, then 9 falls below 10, so the text wraps at size 10. A
     * new model is created only when none exists, and it is not registered to this bar here.
     */
    public void setTitle(String title, int maxWidth) {

        titleView.setVisibility(View.VISIBLE);
        int maxFontSize;
        maxFontSize = (int) getFontSize();
        titleView.setTextSize(maxFontSize);
        titleView.setSingleLine(true);
        int minFontSize = 10;
        // 标题过宽时逐步缩小字号，最多尝试6次
        for (int i = 0; i < 6; i++) {
            // measureText uses the paint's current size, which each setTextSize updates, so every
            // pass measures at the size just set.
            if (titleView.getPaint().measureText(title) > maxWidth) {
                maxFontSize = maxFontSize - 2;
                if (maxFontSize < minFontSize) {
                    titleView.setSingleLine(false);
                    titleView.setGravity(Gravity.LEFT);
                    maxFontSize = minFontSize;
                    break;
                }
                titleView.setTextSize(maxFontSize);
            } else {
                break;
            }
        }
        if (defaultTextModel == null) {
            TextViewModel model = new TextViewModel(title);
            titleView.setTextSize(maxFontSize);
            titleView.setTextColor(Color.WHITE);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            defaultTextModel = model;
        } else {
            // This branch does not change the stored model's label.
            titleView.setTextSize(maxFontSize);
            titleView.setTextColor(Color.WHITE);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
        }
        // Fixing the width to maxWidth keeps the centered text within the space it was measured
        // against.
        titleView.setWidth(maxWidth);
    }

    /**
     * Fits the title by cutting characters instead of shrinking, measured at the barHeight-based
     * font size; a null title leaves the bar untouched. When the whole title is too wide, the loop
     * keeps the longest fitting prefix, checking prefix lengths from 1 up to the title length
     * minus 2. Example: for ABCDEFG with three characters fitting, lengths 1 to 3 fit and 4 does
     * not, so charLen ends at 4 and ABC is kept.
     */
    public void setTitle(String title, int maxWidth, boolean noTruncate) {
        if (title == null) {
            return;
        }

        titleView.setVisibility(View.VISIBLE);
        float scaleDensity = ScreenMetricsHelper.density;
        float fontSize2Dot3x = 2.3f * scaleDensity;
        final float fontSize1 = barHeight / fontSize2Dot3x;
        titleView.setTextSize(fontSize1);
        float titleWidth = titleView.getPaint().measureText(title);
        if (titleWidth > maxWidth) {
            // 截断到不超过最大宽度的长度
            int charLen = 1;
            // Each fitting prefix moves charLen one past it, and the substring below drops that
            // extra one. If even a single character is too wide, charLen stays 1 and the title
            // becomes empty.
            for (int i = charLen; i < title.length() - 1; ++i) {
                if (titleView.getPaint().measureText(title.substring(0, i)) > maxWidth) {
                    break;
                }
                charLen = i + 1;
            }
            title = title.substring(0, charLen - 1);
        }

        if (defaultTextModel == null) {
            TextViewModel model = new TextViewModel(title);
            setTitle(model);
            defaultTextModel = model;
        } else {
            defaultTextModel.label = title;
            setTitle(defaultTextModel);
        }
    }

    /**
     * Creates an empty shared model on first use without attaching it to any bar; a later
     * setTitle(TextViewModel) registers it.
     */
    public TextViewModel getTitleModel() {
        if (defaultTextModel == null) {
            defaultTextModel = new TextViewModel("");
        }
        return defaultTextModel;
    }

    /**
     * Returns the back view installed by setDefaultBack(View) when there is one, otherwise the
     * built-in button.
     */
    public View getBackView() {
        if (customBackView != null) {
            return customBackView;
        } else {
            return backView;
        }
    }

    /**
     * Applies the models to the built-in back button and publishes them in AppConfig, where
     * setDefaultBack on any bar reuses them and setDefaultHome2 reads the text model.
     */
    public void setBackView(ImageViewModel leftIcon, TextViewModel leftText) {
        backView.setImageModel(leftIcon);
        backView.setTextModel(leftText);
        AppConfig.defaultBackImage = leftIcon;
        AppConfig.defaultBackText = leftText;
    }

    public void setBackVisiable() {
        backView.setVisibility(View.VISIBLE);
        showBack = true;
    }

    /**
     * Hides only the built-in back button; a custom left or back view stays visible.
     */
    public void setBackHidden() {
        backView.setVisibility(View.GONE);
        showBack = false;
    }

    /**
     * Colors the inner main row, not this bar view itself.
     */
    public void setBackGroundColor(int color) {
        mainLayout.setBackgroundColor(color);
    }

    public void setBackGroundImage(int li) {
        mainLayout.setBackgroundResource(li);
    }

    /**
     * Static, so one title model is shared by every bar in the process; the setTitle variants
     * change its label in place.
     */
    public static TextViewModel defaultTextModel;

    /**
     * Last bar that registered as the shared model's listener. dispose checks it so that it does
     * not detach a model another bar still drives.
     */
    private static UINavigationBar titleModelOwner;

    /**
     * Tag values set on child views so the forwarded TouchEventListener can tell which item was
     * touched.
     */
    public static final int LEFT_BUTTON = 100;

    public static final int CENTER_BUTTON = 200;

    public static final int RIGHT_BUTTON = 300;

    public static final int RIGHT_BUTTON_LEFT = 400;

    public static final int RIGHT_BUTTON_RIGHT = 500;


    /**
     * Uses a WRAP_CONTENT width and contentHeight, which passes the size check in setLeftView
     * because the height is positive.
     */
    public void setLeftView(View leftView) {
        setLeftView(leftView, ViewGroup.LayoutParams.WRAP_CONTENT, contentHeight);
    }

    /**
     * Builds a new UIButton from the models. The icon resource must be a BitmapDrawable, because
     * its pixel size sets the aspect ratio: iconWidth = iconheight × bitmap width / bitmap height,
     * e.g. 30 with a 60×40 bitmap gives 45. The slot params use iconWidth × iconheight. Touches
     * reach touchEvent, which forwards ACTION_UP to the listener with tag LEFT_BUTTON, since this
     * is not backView.
     */
    public void setLeftView(ImageViewModel leftIcon, TextViewModel leftText) {

        Resources r = getResources();
        Drawable d = r.getDrawable(leftIcon.iconNormal);
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        // 按比例计算宽度
        leftIcon.iconWidth = leftIcon.iconheight * bitmap.getWidth() / bitmap.getHeight();
        customLeftView = new UIButton(context);
        leftIcon.height = contentHeight;
        ((UIButton) customLeftView).setImageModel(leftIcon);
        ((UIButton) customLeftView).setTextModel(leftText);
        customLeftView.setTag(LEFT_BUTTON);
        leftLayout.removeAllViews();
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(leftIcon.iconWidth, leftIcon.iconheight);
        lParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLayout.addView(customLeftView, lParams);
        ((UIButton) customLeftView).setTouchListener(this);
    }

    /**
     * Like setLeftView(ImageViewModel, TextViewModel), but it copies the bitmap's own pixel width
     * and height into the model instead of scaling to iconheight.
     */
    public void setLeftViewSmall(ImageViewModel leftIcon, TextViewModel leftText) {
        Bitmap bitmap;
        Resources r = getResources();

        Drawable d = r.getDrawable(leftIcon.iconNormal);
        bitmap = ((BitmapDrawable) d).getBitmap();

        leftIcon.iconWidth = bitmap.getWidth();
        leftIcon.iconheight = bitmap.getHeight();
        customLeftView = new UIButton(context);
        leftIcon.height = contentHeight;
        ((UIButton) customLeftView).setImageModel(leftIcon);
        ((UIButton) customLeftView).setTextModel(leftText);
        customLeftView.setTag(LEFT_BUTTON);
        leftLayout.removeAllViews();
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(leftIcon.iconWidth, leftIcon.iconheight);
        lParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLayout.addView(customLeftView, lParams);
        ((UIButton) customLeftView).setTouchListener(this);
    }

    /**
     * Reuses the built-in back button as a text button, with one color for both color slots.
     * Because it is still backView, a release calls onBack once setDefaultBack has made this bar
     * its touch listener.
     */
    public void setLeftViewText(String text, int color) {
        showBack = true;
        backView.setVisibility(View.VISIBLE);
        backView.setTextModel(new TextViewModel(text, color, color, 0, 0));
        backView.setGravity(Gravity.CENTER);
        backView.setTag(LEFT_BUTTON);
    }

    /**
     * INVISIBLE keeps the slot's space, so the title does not shift. Nothing happens when there is
     * no custom left view.
     */
    public void setLeftViewHidden(boolean hidden) {
        if (customLeftView != null) {
            customLeftView.setVisibility(hidden ? INVISIBLE : VISIBLE);
        }
    }

    public TouchEventListener getListener() {
        return listener;
    }

    /**
     * Set this before the setRightView variants that build UIButtons, since they copy the listener
     * into the button at that moment.
     */
    public void setListener(TouchEventListener listener) {
        this.listener = listener;
    }

    /**
     * Callback from UIButtons that were given this bar through setTouchListener, and only
     * ACTION_UP is handled. On the built-in back button it calls onBack; on any other view it
     * forwards to the listener read now, so a listener set after the button was built still gets
     * the event.
     */
    @Override
    public void touchEvent(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (backView == view) {
                onBack();
            } else {
                if (listener != null) {
                    listener.touchEvent(view, event);
                }
            }

        }
    }

    public static final int ICON_HEIGHT = SizeUtils.dp2px(18);


    /**
     * Installs an existing button using the models it already holds, and clears the slot when it
     * holds neither. For an icon that is not the wholeHeight marker, the bitmap is loaded by name
     * through BitmapLoader, falling back to the resource id, and its ratio sets iconWidth from the
     * incoming iconheight. Example: 24 with a 48×32 bitmap gives width 36, then the height becomes
     * 56 for an 80 px bar.
     */
    public void setRightView(UIButton rightView) {
        ImageViewModel rightIcon = rightView.getImageModel();
        TextViewModel rightText = rightView.getTextModel();
        if (rightIcon == null && rightText == null) {
            rightLayout.removeAllViews();
            customRightView = null;
            return;
        }
        customRightView = rightView;
        Bitmap bitmap;
        if (rightIcon != null && rightIcon.iconheight != wholeHeight) {
            // 不能缩放全屏
            if (!TextUtils.isEmpty(rightIcon.iconNormalName)) {
                bitmap = BitmapLoader.loadBitmap(rightIcon.iconNormalName);
                if (bitmap == null) {
                    Resources r = getResources();
                    Drawable d = r.getDrawable(rightIcon.iconNormal);
                    bitmap = ((BitmapDrawable) d).getBitmap();
                }
            } else {
                Resources r = getResources();
                Drawable d = r.getDrawable(rightIcon.iconNormal);
                bitmap = ((BitmapDrawable) d).getBitmap();
            }
            // 按比例计算宽度
            rightIcon.iconWidth = rightIcon.iconheight * bitmap.getWidth() / bitmap.getHeight();
        }
        ((UIButton) customRightView).setTextModel(rightText);
        ((UIButton) customRightView).setImageModel(rightIcon);
        // The width above was derived from the incoming height, before this replacement with
        // barHeight for the marker or contentHeight otherwise.
        if (rightIcon != null && rightIcon.iconheight == wholeHeight) {
            rightIcon.iconheight = barHeight;
        } else if (rightIcon != null) {
            rightIcon.iconheight = contentHeight;
        }
        if (rightLayout != null) {
            rightLayout.removeAllViews();
            ViewGroup.LayoutParams layoutParams = rightLayout.getLayoutParams();
            RelativeLayout.LayoutParams params;
            int iconWidth = rightIcon != null ? rightIcon.iconWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            int iconHeight = rightIcon != null ? rightIcon.iconheight : contentHeight;
            // A width of 0 falls back to WRAP_CONTENT; the constant is read through the params
            // instance but is the static ViewGroup value. With no icon, iconWidth is already
            // WRAP_CONTENT.
            int width = iconWidth == 0 ? rightLayout.getLayoutParams().WRAP_CONTENT : iconWidth;
            layoutParams.width = width;
            params = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            rightLayout.addView(customRightView, params);
            if (rightIcon != null) {
                ((UIButton) customRightView).reSetSize(iconWidth, iconHeight);
            }
            ((UIButton) customRightView).setOnTouchListener((UIButton) customRightView);

            // When a listener is already set, it goes straight into the button, so releases reach
            // it with tag RIGHT_BUTTON without passing through touchEvent.
            if (listener != null) {
                if (customRightView instanceof UIButton) {
                    ((UIButton) customRightView).setTouchListener(listener);
                } else {
                    customRightView.setOnTouchListener(this);
                }
            }
            customRightView.setTag(RIGHT_BUTTON);
        }
    }

    /**
     * Adds a second view to the right slot without clearing it, placed 55dp from the left and 25dp
     * from the top; -1 is RelativeLayout.TRUE for the centering rule. A UIButton is resized to two
     * thirds of the height, e.g. 60 becomes 40. A null view is ignored.
     */
    public void addSecondRightView(View view, int width, int height) {
        if (view == null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT, height);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // 居中和左偏
        params.setMargins(SizeUtils.dp2px(55), SizeUtils.dp2px(25), 0, 0);
        rightLayout.addView(view, params);
        if (view instanceof UIButton) {
            ((UIButton) view).reSetSize(width, height * 2 / 3);
        }
    }

    /**
     * Builds a fresh UIButton from the models, with the same icon sizing as
     * setRightView(UIButton). Unlike that variant, when no listener is set yet, the button reports
     * to this bar, and touchEvent forwards releases to whatever listener is set by then.
     */
    public void setRightView(ImageViewModel rightIcon, TextViewModel rightText) {
        if (rightIcon == null && rightText == null) {
            rightLayout.removeAllViews();
            customRightView = null;
            return;
        }
        Bitmap bitmap;
        if (rightIcon != null && rightIcon.iconheight != wholeHeight) {
            // 不能缩放全屏
            if (!TextUtils.isEmpty(rightIcon.iconNormalName)) {
                bitmap = BitmapLoader.loadBitmap(rightIcon.iconNormalName);
                if (bitmap == null) {
                    Resources r = getResources();
                    Drawable d = r.getDrawable(rightIcon.iconNormal);
                    bitmap = ((BitmapDrawable) d).getBitmap();
                }
            } else {
                Resources r = getResources();
                Drawable d = r.getDrawable(rightIcon.iconNormal);
                bitmap = ((BitmapDrawable) d).getBitmap();
            }
            // 按比例计算宽度
            rightIcon.iconWidth = rightIcon.iconheight * bitmap.getWidth() / bitmap.getHeight();
        }
        customRightView = new UIButton(context);
        ((UIButton) customRightView).setTextModel(rightText);
        ((UIButton) customRightView).setImageModel(rightIcon);
        if (rightIcon != null) {
            if (rightIcon.iconheight == wholeHeight) {
                rightIcon.iconheight = barHeight;
            } else {
                rightIcon.iconheight = contentHeight;
            }
        }
        if (rightLayout != null) {
            rightLayout.removeAllViews();
            ViewGroup.LayoutParams layoutParams = rightLayout.getLayoutParams();
            RelativeLayout.LayoutParams params;
            int iconWidth = rightIcon != null ? rightIcon.iconWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            int iconHeight = rightIcon != null ? rightIcon.iconheight : contentHeight;
            int width = iconWidth == 0 ? rightLayout.getLayoutParams().WRAP_CONTENT : iconWidth;
            layoutParams.width = width;
            params = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            rightLayout.addView(customRightView, params);
            if (rightIcon != null) {
                ((UIButton) customRightView).reSetSize(iconWidth, iconHeight);
            }
            ((UIButton) customRightView).setOnTouchListener((UIButton) customRightView);
            if (listener != null) {
                if (customRightView instanceof UIButton) {
                    ((UIButton) customRightView).setTouchListener(listener);
                } else {
                    customRightView.setOnTouchListener(this);
                }
            } else {
                if (customRightView instanceof UIButton) {
                    ((UIButton) customRightView).setTouchListener(this);
                }
            }
            customRightView.setTag(RIGHT_BUTTON);
        }
    }

    public void setDefaultHome() {
        setDefaultHome(false, true);
    }

    public void setDefaultHome(boolean useWeb, boolean first) {
    }

    /**
     * Hides the exit cross created by setDefaultHome2, if one exists.
     */
    public void setWebHidden() {
        if (webBtn != null) {
            webBtn.setVisibility(View.GONE);

        }
    }

    public void setDefaultHomeHidden() {
        if (homeBtn != null) {
            homeBtn.setVisibility(View.GONE);
        }
    }

    private ImageView webBtn;

    /**
     * Adds a second left control next to the back item: an exit cross when useWeb is true,
     * otherwise a home text button. Each is created once, and later calls only toggle visibility.
     * The web path needs AppConfig.homeModel and homeImage, hides the home button and returns;
     * clicking the cross calls onExit. The home path hides the cross and needs
     * AppConfig.defaultBackText, which also gives the button its text and size.
     */
    public void setDefaultHome2(boolean useWeb, boolean first) {
        if (useWeb) {
            if (AppConfig.homeModel != null && AppConfig.homeImage != null) {
                if (homeBtn != null) {
                    homeBtn.setVisibility(View.GONE);
                }
                if (webBtn == null) {
                    webBtn = new ImageView(getContext());
                    webBtn.setImageResource(R.drawable.cross);
                    BaseModel txtModel = AppConfig.homeModel;
                    ImageViewModel img = AppConfig.homeImage;
                    int width = txtModel != null ? txtModel.width : 0;
                    int height = txtModel != null ? txtModel.height : 0;

                    int imgWidth = img != null ? img.iconWidth : 0;
                    int imgHeight = img != null ? img.iconheight : 0;
                    if (imgWidth == 0 || imgHeight == 0) {
                        imgWidth = contentHeight * 4 / 3;
                        imgHeight = contentHeight * 4 / 3;
                    }
                    width = SizeUtils.dp2px(40);
                    height = SizeUtils.dp2px(40);
                    RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
                    webBtn.setLayoutParams(lParams);

                    lParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    lParams.setMargins(SizeUtils.dp2px(30), 0, 0, 0);
                    // The cross is added to the left slot only when first is true; later calls
                    // find webBtn already set and just make it visible.
                    if (first) {
                        leftLayout.addView(webBtn);
                    }
                    webBtn.setOnClickListener(v -> {
                        if (onBackListener != null) {
                            onBackListener.onExit();
                        }
                    });

                } else {
                    webBtn.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        if (webBtn != null) {
            webBtn.setVisibility(View.GONE);
        }

        int barWidth = AppConfig.defaultBarWidth;
        if (AppConfig.defaultBackText == null) {
            return;
        }
        if (homeBtn == null) {
            homeBtn = new UIButton(getContext());
            ((UIButton) homeBtn).setImageModel(null);
            ((UIButton) homeBtn).setTextModel(AppConfig.defaultBackText);
            int width = AppConfig.defaultBackText != null ? AppConfig.defaultBackText.width : 0;
            int height = AppConfig.defaultBackText != null ? AppConfig.defaultBackText.height : 0;
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
            homeBtn.setLayoutParams(lParams);
            lParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            lParams.setMargins(SizeUtils.dp2px(30), 0, 0, 0);
            leftLayout.addView(homeBtn);
            ((UIButton) homeBtn).setTouchListener(new TouchEventListener() {

                @Override
                public void touchEvent(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int num = 1;
                        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
                        // Asks for the top task only. Its base activity class is loaded by name
                        // and started with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities
                        // above it when it is already in the stack. An empty list or a class that
                        // cannot be loaded leaves the screen as it is.
                        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(num);
                        if (taskList == null || taskList.size() == 0) {
                            return;
                        }
                        ActivityManager.RunningTaskInfo r = taskList.get(0);
                        ComponentName cn = r.baseActivity;
                        Class<?> cls = null;
                        try {
                            cls = Class.forName(cn.getClassName());
                            Intent intent = new Intent(getContext(), cls);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getContext().startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } else {
            homeBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Kept so the setters can build UIButtons.
     */
    private Context context;

    /**
     * GONE removes the slot from layout, unlike setLeftViewHidden, which uses INVISIBLE.
     */
    public void setRightViewVisible(boolean visible) {
        rightLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Right-side counterpart of setLeftViewSmall: the icon takes its bitmap's pixel size. Unlike
     * setRightView, the height is not replaced afterwards, so the slot uses the bitmap dimensions,
     * and a marker icon with iconheight 200 keeps its model sizes.
     */
    public void setRightViewSmall(ImageViewModel model, TextViewModel textModel) {
        if (model == null && textModel == null) {
            rightLayout.removeAllViews();
            customRightView = null;
            return;
        }

        if (model != null && model.iconheight != wholeHeight) {
            Bitmap bitmap;
            // 不能缩放全屏
            if (!TextUtils.isEmpty(model.iconNormalName)) {
                bitmap = BitmapLoader.loadBitmap(model.iconNormalName);
                if (bitmap == null) {
                    Resources r = getResources();
                    Drawable d = r.getDrawable(model.iconNormal);
                    bitmap = ((BitmapDrawable) d).getBitmap();
                }
            } else {
                Resources r = getResources();
                Drawable d = r.getDrawable(model.iconNormal);
                bitmap = ((BitmapDrawable) d).getBitmap();
            }

            model.iconWidth = bitmap.getWidth();
            model.iconheight = bitmap.getHeight();
        }
        customRightView = new UIButton(context);
        ((UIButton) customRightView).setTextModel(textModel);
        ((UIButton) customRightView).setImageModel(model);

        if (rightLayout != null) {
            rightLayout.removeAllViews();
            ViewGroup.LayoutParams layoutParams = rightLayout.getLayoutParams();
            RelativeLayout.LayoutParams params;
            int iconWidth = model != null ? model.iconWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            int iconHeight = model != null ? model.iconheight : contentHeight;
            int width = iconWidth == 0 ? rightLayout.getLayoutParams().WRAP_CONTENT : iconWidth;
            layoutParams.width = width;
            params = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            rightLayout.addView(customRightView, params);
            if (model != null) {
                ((UIButton) customRightView).reSetSize(iconWidth, iconHeight);
            }
            ((UIButton) customRightView).setOnTouchListener((UIButton) customRightView);
            if (listener != null) {
                if (customRightView instanceof UIButton) {
                    ((UIButton) customRightView).setTouchListener(listener);
                } else {
                    customRightView.setOnTouchListener(this);
                }
            }
            customRightView.setTag(RIGHT_BUTTON);
        }
    }

    /**
     * Installs a caller view: a width of 0 or less becomes WRAP_CONTENT, while the height is used
     * as passed, and the slot background is set to 0, fully transparent. Touch routing and the
     * RIGHT_BUTTON tag are applied only when the flag is set, and for a plain view only if it has
     * no tag yet, so an existing tag is kept.
     */
    public void setRightView(View rightView, int width, int height, boolean setButtonInnerListener) {
        if (rightLayout != null) {
            rightLayout.removeAllViews();
            customRightView = rightView;
            RelativeLayout.LayoutParams params;
            width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
            params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            rightLayout.addView(rightView, params);
            rightLayout.setBackgroundColor(0);
            if (rightView instanceof UIButton) {
                if (setButtonInnerListener) {
                    ((UIButton) rightView).setTouchListener(this);
                    rightView.setTag(RIGHT_BUTTON);
                }
            } else {
                if (rightView.getTag() == null) {
                    if (setButtonInnerListener) {
                        rightView.setOnTouchListener(this);
                        rightView.setTag(RIGHT_BUTTON);
                    }

                }

            }
        }
    }

    /**
     * Passes contentHeight, so the three-argument variant takes the explicit-size branch with a
     * WRAP_CONTENT width.
     */
    public void setRightView(View rightView) {
        setRightView(rightView, 0, contentHeight);
    }

    /**
     * Like the four-argument variant with the flag set, except that when both sizes are 0 or less,
     * both become WRAP_CONTENT, and a UIButton is always rewired and retagged.
     */
    public void setRightView(View rightView, int width, int height) {
        if (rightLayout != null) {
            rightLayout.removeAllViews();
            customRightView = rightView;
            RelativeLayout.LayoutParams params;
            if (width > 0 || height > 0) {
                width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
                params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                rightLayout.addView(rightView, params);
            } else {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                rightLayout.addView(rightView, params);
            }

            rightLayout.setBackgroundColor(0);
            if (rightView instanceof UIButton) {
                ((UIButton) rightView).setTouchListener(this);
                rightView.setTag(RIGHT_BUTTON);
            } else {
                if (rightView.getTag() == null) {
                    rightView.setOnTouchListener(this);
                    rightView.setTag(RIGHT_BUTTON);
                }

            }
        }
    }

    /**
     * Routes touches from views that use this bar as their OnTouchListener. ACTION_DOWN is
     * forwarded only for views tagged with the string TITLE; ACTION_UP on the built-in or custom
     * back view calls onBack and otherwise goes to the listener. Returning true consumes every
     * event, so the view's own touch handling, clicks included, does not run.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                if (view != null && view.getTag() != null && view.getTag().toString().equals("TITLE")) {
                    listener.touchEvent(view, event);
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (backView == view) {
                onBack();
            } else {
                if (customBackView != null && view == customBackView) {
                    onBack();
                } else {
                    if (listener != null) {
                        listener.touchEvent(view, event);
                    }
                }
            }

        }
        return true;
    }

    public void setDefaultBack() {
        setDefaultBack(null);
    }

    /**
     * Once AppConfig holds a default back image, the passed view is ignored and the stored models
     * are applied to backView. With a view and no global image, the view becomes the custom back
     * view, fills the left slot only if no custom left view exists, and returns before backView is
     * wired. With neither, it builds the default text and a backSize square image and stores them
     * in AppConfig for every bar.
     */
    public void setDefaultBack(View view) {
        if (AppConfig.defaultBackImage == null) {
            if (view != null) {
                customBackView = view;
                showBack = true;
                backView.setVisibility(View.GONE);
                if (customLeftView == null) {
                    // Measured sizes are 0 before the view has been laid out, and then setLeftView
                    // adds it with default params.
                    setLeftView(customBackView, view.getMeasuredWidth(), view.getMeasuredHeight());
                    customBackView.setOnTouchListener(this);
                }
                return;
            } else {
                // 默认图片-返回
                TextViewModel backText = new TextViewModel("", 0xFFF2F2F2, 0xFFF2F2F2, FONT_SIZE, 1);
                backText.margin_left = 6;
                AppConfig.defaultBackText = backText;
                ImageViewModel backImage = new ImageViewModel(R.drawable.back_btn_black_svg,
                        R.drawable.back_btn_click, backSize, backSize);
                AppConfig.defaultBackImage = backImage;
            }
        }
        setBackView(AppConfig.defaultBackImage, AppConfig.defaultBackText);
        showBack = true;
        // Built-in back touches now reach touchEvent, which calls onBack on release.
        backView.setTouchListener(this);
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    /**
     * onBack fires when the back view is released; onExit fires only from the cross added by
     * setDefaultHome2.
     */
    public interface OnBackListener {

        void onBack();

        void onExit();
    }

    /**
     * Requires setTitleView to have installed a custom title view first, since the detector is
     * attached to customTitleView, and it replaces the touch listener that setTitleView set.
     * onDown returning true makes the detector claim the gesture, so the rest of its events
     * arrive. A double tap calls the listener stored in the field at that moment, and every
     * release also calls performClick.
     */
    public void setDoubleClickListener(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
        final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
        });
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                UINavigationBar.this.doubleClickListener.onDoubleClick();
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {

                return false;
            }
        });
        customTitleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public interface DoubleClickListener {
        void onDoubleClick();
    }
}
