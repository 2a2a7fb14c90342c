/*
 * A compound LinearLayout that inflates R.layout.state_view into itself and switches between a
 * loading indicator and an empty panel whose note shows noDataText or errorText. The constructor
 * starts it in LOADING; callers then call setState with the outcome of their load.
 */
package wind.deposit.bussiness.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wind.deposit.R;

public class StateView extends LinearLayout
{

    public enum ViewState
    {
        LOADING,NO_DATA,ERROR,GONE;
    }

    /**
     * Both texts are read only when setState runs, so assigning a new text takes effect on the
     * next NO_DATA or ERROR call.
     */
    public String noDataText = "当前没有回复";
    public String errorText = "数据获取失败";

    public View loadingView;
    public View emptyView;

    public View containerView;
    public TextView noteText;

    public StateView(Context context)
    {
        this(context,null);
    }

    public StateView(Context context,AttributeSet attribute)
    {
        super(context,attribute);

        // Inflation must come before the findViewById calls, because they look up children of the
        // inflated layout, which is attached directly under this view.
        LayoutInflater.from(getContext()).inflate(R.layout.state_view,this);
        loadingView = findViewById(R.id.loadingView);
        emptyView = findViewById(R.id.emptyView);
        containerView = findViewById(R.id.stateView_container);

        noteText = (TextView)findViewById(R.id.textView_note);
        setState(ViewState.LOADING);
    }

    public void setState(ViewState state)
    {
        if(state == ViewState.LOADING)
        {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else if(state == ViewState.NO_DATA)
        {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            noteText.setText(noDataText);
        }
        else if(state == ViewState.ERROR)
        {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            noteText.setText(errorText);
        }
        else if(state == ViewState.GONE)
        {
            // Only the container is hidden here; loadingView and emptyView keep their last
            // visibility, and none of the other branches touch containerView.
            containerView.setVisibility(View.GONE);
        }
    }

}
