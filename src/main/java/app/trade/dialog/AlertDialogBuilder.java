/*
 * Builds and shows a custom alert dialog in a fixed order: build() inflates the layout and creates
 * the Dialog, the set* calls fill in parts and mark them as used, and show() makes only the marked
 * parts visible before displaying. The set* methods and show() use views that build() creates, so
 * calling any of them before build() dereferences null fields. Each has* flag records whether a
 * part was requested. show() uses these flags to choose defaults, visibility and button
 * backgrounds.
 */
package app.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.CYTextView;

import wind.deposit.R;

public class AlertDialogBuilder
{
    public Context context;
    
    public Dialog dialog;
    
    public Display display;
    
    public LinearLayout contentLayout;
    
    public TextView titleView;
    
    public TextView messageView;
    
    public Button positiveButton;
    
    public Button negativeButton;
    
    public View divider;
    
    /**
     * The has* flags start false and are set only by the matching setter; show() reads them to
     * decide what appears.
     */
    public boolean hasTitle = false;
    
    public boolean hasMessage = false;
    
    public boolean hasPositiveButton = false;
    
    public boolean hasNegativeButton = false;
    
    /**
     * Only caches the default display, which build() later uses to size the dialog width.
     */
    public AlertDialogBuilder(Context context)
    {
        this.context = context;
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        display = manager.getDefaultDisplay();
    }
    
    /**
     * Every optional view starts hidden so that show() can reveal just the parts that were set.
     */
    public AlertDialogBuilder build()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        // 设置内容区域 用于确定对话框的宽度
        contentLayout = (LinearLayout)view.findViewById(R.id.lLayout_bg);
        titleView = (TextView)view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = (CYTextView)view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = (Button)view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button)view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        divider = view.findViewById(R.id.img_line);
        divider.setVisibility(View.GONE);
        
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        
        dialog.setContentView(view);
        
        //定义Dialog布局和参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(display.getWidth() * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(params);
        return this;
    }
    
    /**
     * An empty or null message shows placeholder text rather than leaving the view blank. Gravity
     * is applied only when positive, so 0 keeps the layout's default.
     */
    public AlertDialogBuilder setMessage(String message, int gravity)
    {
        hasMessage = true;
        if (TextUtils.isEmpty(message))
        {
            messageView.setText("内容");
        }
        else
        {
            messageView.setText(message);
        }
        if (gravity > 0)
        {
            messageView.setGravity(gravity);
        }
        return this;
    }
    
    /**
     * An empty or null title still marks the title as used and shows a placeholder.
     */
    public AlertDialogBuilder setTitle(String title)
    {
        hasTitle = true;
        if (TextUtils.isEmpty(title))
        {
            titleView.setText("标题");
        }
        else
        {
            titleView.setText(title);
        }
        return this;
    }
    
    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener)
    {
        hasNegativeButton = true;
        
        if (TextUtils.isEmpty(text))
        {
            negativeButton.setText("取消");
        }
        else
        {
            negativeButton.setText(text);
        }
        // The wrapper runs the caller's listener first, if there is one, and then always
        // dismisses. A null listener therefore gives a plain close button.
        negativeButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        
        return this;
    }
    
    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener)
    {
        hasPositiveButton = true;
        if (TextUtils.isEmpty(text))
        {
            positiveButton.setText("确定");
        }
        else
        {
            positiveButton.setText(text);
        }
        
        // Same wrapping as the negative button: caller's action first, then dismiss.
        positiveButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }
    
    /**
     * Call after build(). If the flags are unchanged since build(), show() still shows something.
     */
    public void show()
    {
        
        // With neither title nor message, a default title is shown so the dialog is not empty.
        if (!hasTitle && !hasMessage)
        {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        
        if (hasTitle)
        {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMessage)
        {
            messageView.setVisibility(View.VISIBLE);
        }
        // With no buttons set, the positive button appears alone with default text. It gets a
        // listener that only closes the dialog.
        if (!hasPositiveButton && !hasNegativeButton)
        {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setOnClickListener(new DismissClickListener(this));
        }
        // The four button cases are mutually exclusive, so exactly one of these blocks runs. With
        // two buttons they take left and right backgrounds and the divider appears between them.
        if (hasPositiveButton && hasNegativeButton)
        {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
            divider.setVisibility(View.VISIBLE);
        }
        if (hasPositiveButton && !hasNegativeButton)
        {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!hasPositiveButton && hasNegativeButton)
        {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        
        dialog.show();
    }
}
