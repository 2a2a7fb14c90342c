/*
 * Shows a centered message when a list has no data or failed to load, and collapses to zero height
 * when data is present. Each constructor runs initView, which inflates the layout into this view,
 * sets default texts and starts in the DATA state. showState picks the empty or error text,
 * reveals the shared container and resizes the view itself to a given height. setText and
 * setVisible change only the container and its text.
 */
package wind.deposit.push.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import wind.deposit.R;

/**
 * 数据为空或加载失败时的提示控件
 *
 */
public class MsgStateView extends LinearLayout {

    /**
     * DATA hides the message and collapses the view; EMPTY and ERROR show their text at a height
     * the caller gives.
     */
    public enum Type {
        DATA, EMPTY, ERROR
    }

    /**
     * 空布局和异常布局的公共父节点
     */
    public View containerView;

    /**
     * 显示提示信息的内容
     */
    public TextView contentText;

    /**
     * 空布局显示的文字
     */
    public String emptyText;

    /**
     * 异常布局显示的文字
     */
    public String errorText;

    public MsgStateView(Context context) {
        super(context);
        initView();
    }

    public MsgStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MsgStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    public final void initView() {
        this.setGravity(Gravity.CENTER);
        this.setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.message_state_view, this);
        // Both default texts can be replaced through setEmptyText and setErrorText; new values
        // take effect at the next showState.
        emptyText = "\u6682\u65f6\u8fd8\u6ca1\u6709\u901a\u77e5";
        errorText = getContext().getString(R.string.load_failed);
        containerView = findViewById(R.id.view_container);
        // The container starts hidden, so a fresh view shows nothing until EMPTY or ERROR is
        // requested.
        containerView.setVisibility(GONE);
        contentText = (TextView) findViewById(R.id.textView_content);
        showState(Type.DATA, 0);
    }

    /**
     * Height is in pixels and sets this view's own layout height, not the container's; if no
     * layout params have been assigned, only a relayout is requested.
     */
    public void showState(Type type, int height) {
        if (type == Type.EMPTY) {
            containerView.setVisibility(VISIBLE);
            contentText.setText(emptyText);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                setLayoutParams(layoutParams);
            }
            requestLayout();
        } else if (type == Type.ERROR) {
            containerView.setVisibility(VISIBLE);
            contentText.setText(errorText);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                setLayoutParams(layoutParams);
            }
            requestLayout();
        } else if (type == Type.DATA) {
            containerView.setVisibility(GONE);
            setContentHeight(0);
        }
    }

    public void setContentHeight(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
        requestLayout();
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    /**
     * Shows arbitrary text without touching height, so the view keeps whatever height the last
     * showState gave it.
     */
    public void setText(String text) {
        containerView.setVisibility(VISIBLE);
        contentText.setText(text);
    }

    public void setVisible(int visibility) {
        containerView.setVisibility(visibility);
    }

}
