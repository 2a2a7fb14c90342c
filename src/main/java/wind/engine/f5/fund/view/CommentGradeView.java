/*
 * Lists fund rankings as star rows in reverse order, reusing row views cached by position across
 * calls, so repeated binds create rows only when the list grows.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wind.engine.f5.fund.model.FundRanking;

/**
 * 收益率同类对比控件
 *
 */
public class CommentGradeView extends LinearLayout {
    private Context context;
    //要显示的控件的List
    private List<CommentStartItem> startItems;

    public CommentGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);

        startItems = new ArrayList<CommentStartItem>();
    }

    public final void setGrades(List<FundRanking> ranking) {
        // Detaches the cached rows so they can be added again, because adding a view that still
        // has a parent throws. Null or empty input leaves the view empty.
        removeAllViews();

        if(ranking == null || ranking.size() == 0)
            return ;

        if (ranking != null && ranking.size() > 0) {
            int size = ranking.size();
            // 倒序显示
            for(int i = size - 1, j = 0; i >= 0; i-- , j++) {
                CommentStartItem commentStartItem = null;
                if(startItems.size() > j)
                    commentStartItem = startItems.get(j);
                else {
                    commentStartItem = new CommentStartItem(context);
                    startItems.add(commentStartItem);
                }
                commentStartItem.bindGrade(ranking.get(i));
                //设置背景颜色
                if(j % 2 == 1) {
                    commentStartItem.setHighlight(-263173);
                }
                addView(commentStartItem);
            }
        }
    }
}
