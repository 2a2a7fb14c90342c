/*
 * Custom LinearLayout that inflates favorite_error_view into itself and starts in a loading state.
 * Each of the three constructors calls initView after super, so errorView and progressBar are
 * looked up before any caller can touch them. showLoading then makes this view visible, hides
 * errorView and shows progressBar.
 */
package wind.deposit.bussiness.assets.favorite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import wind.deposit.R;

public class FavoriteErrorView extends LinearLayout {

    public View errorView;
    public ProgressBar progressBar;
    
    public ErrorListener listener;
    

    public FavoriteErrorView(Context context) {
        super(context);
        initView();
    }
    
    public FavoriteErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FavoriteErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    public void setListener(ErrorListener listener){
    }

    /**
     * Run this once per instance. Inflating again would attach a second copy of the layout, and
     * findViewById would keep returning the first match.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.favorite_error_view, this);
        errorView = findViewById(R.id.errorView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        
        errorView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        
        showLoading();
    }
    
    public void showLoading(){
        setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
    
    public interface ErrorListener{
    }

}
