/*
 * Builds one ranking row: a label and five star images are inflated from a layout and collected in
 * order in a list, so bindGrade can show the title and light a number of stars taken from the
 * rating text.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.R;
import wind.engine.f5.fund.model.FundRanking;

/**
 * 同类对比的评分标准
 *
 */
public class CommentStartItem extends RelativeLayout {
    private Context context;
    private TextView label;
    private ImageView star0, star1, star2, star3, star4;
    /**
     * Holds star0 to star4 in that order; setStarLevel indexes it from 0 to 4, so it must keep
     * exactly five entries.
     */
    private List<ImageView> stars;

    public CommentStartItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CommentStartItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.comment_grade_start_item, this);

        label = (TextView) findViewById(R.id.comment_grade_label);

        star0 = (ImageView) findViewById(R.id.grade_comment_star0);
        star1 = (ImageView) findViewById(R.id.grade_comment_star1);
        star2 = (ImageView) findViewById(R.id.grade_comment_star2);
        star3 = (ImageView) findViewById(R.id.grade_comment_star3);
        star4 = (ImageView) findViewById(R.id.grade_comment_star4);

        stars = new ArrayList<ImageView>();
        stars.add(star0);
        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
    }

    public final void setHighlight(int colorID) {
        // TODO 这里直接写死了，不确定是否会出问题
        this.setBackgroundColor(-263173);
    }

    /**
     * A null ranking leaves the row as it was. The rating is parsed as a float and truncated, so
     * "3.7" lights three stars, while empty or unparsable text lights none.
     */
    public final void bindGrade(FundRanking fundRanking) {
        if(fundRanking != null){
            label.setText(fundRanking.title + "");
            //根据评分确定星的个数
            if(TextUtils.isEmpty(fundRanking.rating)){
                setStarLevel(0);
            }else {
                try {
                    setStarLevel((int) Float.parseFloat(fundRanking.rating));
                }catch (Exception e){
                    setStarLevel(0);
                }
            }
        }
    }

    /**
     * Lights stars whose index is below level and darkens the rest, so a level of 5 or more lights
     * all five and zero or less lights none.
     */
    private void setStarLevel(int level){
        for(int i = 0 ; i < 5 ; i ++) {
            if(i < level) {
                stars.get(i).setImageResource(R.drawable.star_small_light);
            } else {
                stars.get(i).setImageResource(R.drawable.star_small_dark);
            }
        }
    }
}
