/*
 * Provides a two-tab switcher whose selected tab is the one that holds focus. initViews inflates
 * switch_tab_view and attaches a focus listener to each tab button; a listener makes its label
 * larger and colored on focus, smaller and white otherwise. Gaining focus also hides that tab's
 * unread badge and reports the tab number, 1 for left and 2 for right, through the stored
 * TabSelectionHandler. setSelection moves focus to change tabs, so programmatic selection and user
 * focus share the same listener path.
 */
package wind.deposit.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.business.tab.adapter.TabSelectionHandler;

import wind.deposit.R;

public class SwitchTabView extends LinearLayout
{
    
    public TextView leftTextView;
    
    public TextView rightTextView;
    
    public RelativeLayout leftButton;
    
    public RelativeLayout rightButton;
    
    public OnTabItemClickListener tabItemClickListener;
    
    public View.OnFocusChangeListener leftFocusListener = new View.OnFocusChangeListener()
    {
        
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // A focused tab gets the tab_view_text color at size 15; an unfocused one gets white
            // at size 13.
            leftTextView.setTextColor(hasFocus ? getResources().getColor(R.color.tab_view_text) : Color.WHITE);
            leftTextView.setTextSize(hasFocus ? 15f : 13f);
            if (hasFocus)
            {
                if (leftUnreadIcon.getVisibility() == View.VISIBLE)
                {
                    leftUnreadIcon.setVisibility(View.GONE);
                }
            }
            
            // The selection is written on both gaining and losing focus, but the callback below
            // fires only on gain.
            selection = 1;
            // The listener must be a TabSelectionHandler, since it is cast to that type before the
            // call.
            if (tabItemClickListener != null && hasFocus)
            {
                ((TabSelectionHandler)tabItemClickListener).onTabSelected(selection);
            }
        }
    };
    
    public View.OnFocusChangeListener rightFocusListener = new View.OnFocusChangeListener()
    {
        
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            rightTextView.setTextColor(hasFocus ? getResources().getColor(R.color.tab_view_text) : Color.WHITE);
            rightTextView.setTextSize(hasFocus ? 15f : 13f);
            if (hasFocus)
            {
                if (rightUnreadIcon.getVisibility() == View.VISIBLE)
                {
                    rightUnreadIcon.setVisibility(View.GONE);
                }
            }
            
            selection = 2;
            
            if (tabItemClickListener != null && hasFocus)
            {
                ((TabSelectionHandler)tabItemClickListener).onTabSelected(selection);
            }
        }
    };
    
    /**
     * 0 until a tab has been focused or setSelection has stored a value.
     */
    public int selection = 0;
    
    public ImageView leftUnreadIcon;
    
    public ImageView rightUnreadIcon;
    
    public SwitchTabView(Context context)
    {
        super(context);
        initViews(context);
    }
    
    public SwitchTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }
    
    /**
     * 获取当前切换tab位置
     */
    public int getSelection()
    {
        return selection;
    }
    
    public final void initViews(Context context)
    {
        LayoutInflater inflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated tabs as children, so findViewById below
        // finds them.
        inflater.inflate(R.layout.switch_tab_view, this);
        leftButton = (RelativeLayout)findViewById(R.id.switch_btn_left);
        rightButton = (RelativeLayout)findViewById(R.id.switch_btn_right);
        // The listeners are attached before the text views are looked up; this works because the
        // listeners read those fields only when focus changes later.
        leftButton.setOnFocusChangeListener(leftFocusListener);
        rightButton.setOnFocusChangeListener(rightFocusListener);
        
        leftTextView = (TextView)findViewById(R.id.textView_left);
        rightTextView = (TextView)findViewById(R.id.textView_right);
        leftUnreadIcon = (ImageView)findViewById(R.id.left_unreadIcon);
        rightUnreadIcon = (ImageView)findViewById(R.id.right_unreadIcon);
    }
    
    /**
     * @describe :每个标签对应序号依次为1,2
     * selectionTag//1:左，2：右（0为默认值）
     */
    public void setSelection(int selectionTag)
    {
        // Focus is requested only when the tag differs from the stored selection, so asking again
        // for the current tab does nothing.
        if (this.selection != selectionTag)
        {
            switch (selectionTag)
            {
                case 1:
                    // If the focus request succeeds, the left listener runs, sets selection to 1
                    // and reports it to the handler before this method stores the tag itself.
                    leftButton.requestFocus();
                    break;
                case 2:
                    rightButton.requestFocus();
                    break;
            }
            // The tag is stored even when it is neither 1 nor 2, in which case no focus moves and
            // no callback fires.
            this.selection = selectionTag;
        }
    }
    
    public void setTabItemClickListener(OnTabItemClickListener l)
    {
        tabItemClickListener = l;
    }
    
    public void setTabTitles(String tab1, String tab2)
    {
        leftTextView.setText(tab1);
        rightTextView.setText(tab2);
    }
    
    /**
     * 1:左，2：右，3:左右都显示
     */
    public void showUnreadIcon(int divider)
    {
        // Any value other than 1, 2 or 3 leaves both badges as they were; badges are hidden again
        // only when their tab gains focus.
        if (divider == 1)
        {
            leftUnreadIcon.setVisibility(View.VISIBLE);
        }
        else if (divider == 2)
        {
            rightUnreadIcon.setVisibility(View.VISIBLE);
        }
        else if (divider == 3)
        {
            leftUnreadIcon.setVisibility(View.VISIBLE);
            rightUnreadIcon.setVisibility(View.VISIBLE);
        }
        
    }
    
    /**
     * Callback for tab selections.
     */
    public interface OnTabItemClickListener
    {
        
    }
    
}
