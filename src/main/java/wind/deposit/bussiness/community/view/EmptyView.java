/*
 * Inflates an empty-state notice with two text lines, sizes the text by screen density and starts
 * hidden; setVisibility is overridden so that showing or hiding this view also shows or hides the
 * inner container.
 */
package wind.deposit.bussiness.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ScreenMetricsHelper;

import wind.deposit.R;

/**
 * 绘制为空的提示层
 */
public class EmptyView extends LinearLayout {
    public View emptyContainer;
    public TextView firstNoteView, secondNoteView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.post_mine_post_empty, this);
        firstNoteView = (TextView) findViewById(R.id.noteView1);
        secondNoteView = (TextView) findViewById(R.id.noteView2);
        emptyContainer = findViewById(R.id.view_NoteView);

        // Below density 3.0 the text is 15 sp, otherwise 18 sp, since setTextSize with one
        // argument takes sp.
        if (ScreenMetricsHelper.density < 3.0f) {
            firstNoteView.setTextSize(15.0f);
            secondNoteView.setTextSize(15.0f);
        } else {
            firstNoteView.setTextSize(18.0f);
            secondNoteView.setTextSize(18.0f);
        }

        // Called only after emptyContainer is found, because the override below dereferences it.
        setVisibility(View.GONE);
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        emptyContainer.setVisibility(visibility);
    }

}
