/*
 * Builds a collapsible section: a title bar made of a colored block, title text and an arrow, then
 * a dashed line, then a vertical content container filled through addContent. A click on the arrow
 * or anywhere on the title bar runs one listener, which flips arrowState and animates the
 * content's vertical scale and alpha over 200 ms. Collapsing sets the content GONE once its
 * animation ends; expanding makes it visible first and, when that animation ends, reports the
 * section's top and the content height to the ExpandListener.
 */
package wind.engine.f5.adavancefund.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.DensityUtil;

import wind.deposit.R;

////////////////////////////////////////////////////////////////////////////////////////
/**
 * 可收缩父模块{@code SectionView}
 * <p>
 * 该模块表现为一个总容器{@code SectionView}<font color="blue">(包括{@code titleBar}和{@code content})</font>，其中{@code titleBar}为标题栏，{@code content}用于放置内容，标题旁边有一个下拉按钮，点击之能对{@code content}进行伸缩；
 * <p>
 */
public class SectionView extends LinearLayout {
	/**
	 * Swapped between the down and right drawables as the state flips.
	 */
	ImageView arrow; // 标题父模块的下拉箭头
	LinearLayout content; // content 内容容器
	private TextView title; // 标题文本

	private final static String ARROW_DOWN = "DOWN";
	private final static String ARROW_RIGHT = "RIGHT";
	/**
	 * Only ever holds one of the two constants above, so the click listener compares it by
	 * reference.
	 */
	String arrowState = ARROW_DOWN;

	/**
	 * Replaced by a new set on every click; an earlier set still running is not stopped here.
	 */
	AnimatorSet anim_set;

	/**
	 * 收缩的监听事件，主要是为了处理子模块的收缩
	 * <p>
	 * <li>收缩之后会对子模块进行再次布局，并将当前结果返回给调用之，具体数据见参数说明
	 * <p>
	 */
	public interface ExpandListener {
		/**
		 * 收缩的回调{@code Callback}
		 * 
		 * @param top
		 *            收缩之后，该{@code sectionView}在父视图中的位置
		 * @param height
		 *            收缩之后，内容母视图{@code content}的高度
		 */
		public void expand(int top, int height);
	}

	/**
	 * Called only when an expand animation ends, never after a collapse; may be null.
	 */
	ExpandListener expandListener;

	/**
	 * 设置收缩事件的监听器
	 * <p>
	 * 监听器将会在{@code sectionView}收缩之后收到回调
	 * 
	 * @param expandListener
	 *            监听器{@code ExpandListener}
	 */
	public void setExpandListener(ExpandListener expandListener) {
		this.expandListener = expandListener;
	}

	@SuppressLint("NewApi")
	private View.OnClickListener mArrowOnclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (arrowState == ARROW_DOWN) {
				arrow.setImageResource(R.drawable.arrow_expand_right);
				arrowState = ARROW_RIGHT;
				// Pivot on the top edge, so the content shrinks upward toward the title bar.
				content.setPivotX(1.0f);
				content.setPivotY(0.0f);
				PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.0f);
				PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
				// 缩放动画
				ObjectAnimator animator_expandClose = ObjectAnimator.ofPropertyValuesHolder(content, pvh1, pvh2)
						.setDuration(200);
				anim_set = new AnimatorSet();
				anim_set.play(animator_expandClose);
				anim_set.start();

				animator_expandClose.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Rechecks the state, so an expand clicked during the collapse animation
						// does not leave the content hidden.
						if (arrowState == ARROW_RIGHT) {
							content.setVisibility(View.GONE);
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
			} else {
				arrow.setImageResource(R.drawable.arrow_expand_down);
				arrowState = ARROW_DOWN;
				// Made visible before scaling up from 0, otherwise the growing content would stay
				// hidden.
				content.setVisibility(View.VISIBLE);
				PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
				PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
				// 缩放动画
				ObjectAnimator animator_expandClose = ObjectAnimator.ofPropertyValuesHolder(content, pvh1, pvh2)
						.setDuration(200);
				anim_set = new AnimatorSet();
				anim_set.play(animator_expandClose);
				anim_set.start();
				animator_expandClose.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if (null != expandListener) {
							// Position within the parent, passed together with the content's
							// height at that moment.
							int top = getTop();
							Log.e("sectionView1", "getTop = " + top);
							expandListener.expand(top, content.getHeight());
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
			}
		}
	};

	public SectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SectionView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LinearLayout.LayoutParams paraThis = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The 3 dp top margin separates stacked sections.
		paraThis.topMargin = DensityUtil.dipToPx(3);
		setLayoutParams(paraThis);
		setOrientation(LinearLayout.VERTICAL);

		// TitleBarView
		RelativeLayout titleBar = new RelativeLayout(context);
		LinearLayout.LayoutParams paraTitleBar = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		paraTitleBar.leftMargin = DensityUtil.dipToPx(15);
		paraTitleBar.rightMargin = DensityUtil.dipToPx(15);
		addView(titleBar, paraTitleBar);

		// 标题左侧色块
		{
			View rect = new View(context);
			RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(3),
					DensityUtil.dipToPx(15));
			para.bottomMargin = DensityUtil.dipToPx(1f);
			para.topMargin = DensityUtil.dipToPx(1f);
			para.addRule(RelativeLayout.CENTER_VERTICAL);
			rect.setBackgroundColor(Color.parseColor("#FFfba62f"));
			rect.setLayoutParams(para);
			// The id lets the title text be placed RIGHT_OF this block.
			rect.setId(R.id.module_tiltle_rect);
			titleBar.addView(rect);
		}
		// 标题文本
		title = new TextView(context);
		RelativeLayout.LayoutParams paraTxtTitile = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paraTxtTitile.addRule(RelativeLayout.CENTER_VERTICAL);
		paraTxtTitile.leftMargin = DensityUtil.dipToPx(8);
		paraTxtTitile.addRule(RelativeLayout.RIGHT_OF, R.id.module_tiltle_rect);
		title.setLayoutParams(paraTxtTitile);
		title.setTextSize(13);
		title.setTextColor(Color.parseColor("#020100"));
		titleBar.addView(title);
		// 下拉按钮
		{
			arrow = new ImageView(getContext());
			RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(15),
					DensityUtil.dipToPx(15));
			para.addRule(RelativeLayout.CENTER_VERTICAL);
			para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			para.leftMargin = DensityUtil.dipToPx(15);
			arrow.setImageResource(R.drawable.arrow_expand_down);
			arrow.setOnClickListener(mArrowOnclickListener);
			titleBar.addView(arrow, para);
		}

		// Shares the arrow's listener, so a click anywhere on the bar also toggles the content.
		titleBar.setOnClickListener(mArrowOnclickListener);

		// 虚线
		{
			CellType_4_DashedLine line = new CellType_4_DashedLine(context);
			// The dashed line is 2 raw pixels tall.
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
			para.topMargin = DensityUtil.dipToPx(3);
			line.setLayoutParams(para);
			addView(line);
		}

		content = new LinearLayout(getContext());
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		content.setOrientation(LinearLayout.VERTICAL);
		addView(content, para);
	}

	/**
	 * 添加组织内容 往{@code content}中添加自定义视图（单视图/组合视图）
	 * 
	 * @param view
	 *            所要填充的视图
	 */
	public void addContent(View view) {
		// Views are appended in call order below any earlier content.
		content.addView(view);
	}

	/**
	 * 设置标题 显而易见
	 * <p>
	 * 
	 * @param text
	 *            需要被呈现的标题文字
	 */
	public void setTitle(String text) {
		title.setText(text);
	}

}
