/*
 * Wraps a subclass-supplied scrollable view between a header and a footer LoadingLayout, stacked
 * in this LinearLayout along the pull axis. Negative padding of one layout size hides both
 * layouts, and scrolling the whole view reveals them. onInterceptTouchEvent starts a drag once the
 * finger passes the touch slop along the axis while the subclass reports its content at that edge.
 * onTouchEvent then feeds finger positions to pullEvent, which scrolls the view and moves the
 * state between PULL_TO_REFRESH and RELEASE_TO_REFRESH. setState changes the state, the layout
 * text and the scroll; mCurrentMode records whether the header or the footer is in use.
 */
package ui.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ui.pulltorefresh.internal.LoadingLayout;

import wind.deposit.R;

/**
 * A view that wraps a scrollable view (list, scroll view) with a header and a footer loading
 * layout. Pulling past the edge of the wrapped view shows the layout; releasing it past its size
 * starts a refresh and calls the listener until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** A pull moves the layout by this fraction of the finger's travel. */
	static final float FRICTION = 2.0f;
	/**
	 * Length of every animated scroll started by smoothScrollTo.
	 */
	static final int SCROLL_DURATION_MS = 200;

	/**
	 * DISABLED and MANUAL_REFRESH_ONLY ignore touch pulls, but MANUAL_REFRESH_ONLY still shows the
	 * footer, so setRefreshing can reveal it.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		public boolean permitsPullToRefresh() {
			return this != DISABLED && this != MANUAL_REFRESH_ONLY;
		}

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}
	}

	/**
	 * A released drag sets REFRESHING and setRefreshing sets MANUAL_REFRESHING; isRefreshing
	 * treats both alike.
	 */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public enum AnimationStyle {
		ROTATE, FLIP
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	public T mRefreshableView;
	public FrameLayout mRefreshableViewWrapper;
	public LoadingLayout mHeaderLayout;
	public LoadingLayout mFooterLayout;
	public Mode mMode = Mode.PULL_FROM_START;
	/**
	 * Which end a drag or refresh uses: setState, callRefreshListener and pullEvent act on the
	 * footer only when this is PULL_FROM_END, and on the header otherwise.
	 */
	public Mode mCurrentMode = Mode.PULL_FROM_START;
	public State mState = State.RESET;
	public AnimationStyle mLoadingAnimationStyle = AnimationStyle.ROTATE;
	public OnRefreshListener<T> mOnRefreshListener;
	public OnRefreshListener2<T> mOnRefreshListener2;
	public boolean mIsBeingDragged;
	/**
	 * The initial values come from ACTION_DOWN and the last values from each move; pullEvent
	 * measures the pull as initial minus last.
	 */
	public float mInitialMotionX, mInitialMotionY, mLastMotionX, mLastMotionY;
	public int mTouchSlop;
	/**
	 * 60 dp in pixels, used as each layout's thickness, the hidden padding, the release threshold
	 * and the scroll offset while refreshing.
	 */
	public int mLoadingLayoutSize;
	public ValueAnimator mScrollAnimator;
	/**
	 * Stays false while setup adds its own three children, so addView hands them to LinearLayout
	 * itself.
	 */
	public boolean mLayoutReady;

	public PullToRefreshBase(Context context) {
		super(context);
		setup(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		setup(context, null);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context);
		mMode = mode;
		mLoadingAnimationStyle = animStyle;
		setup(context, null);
	}

	/**
	 * Runs from the constructors, so the subclass overrides it calls run before the subclass's own
	 * field initialisers. The orientation is set first because the layout params below depend on
	 * it.
	 */
	private void setup(Context context, AttributeSet attrs) {
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The cast truncates: at density 2.625 the size is 157.5, stored as 157.
		mLoadingLayoutSize = (int) (60 * context.getResources().getDisplayMetrics().density);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The default isHideLoadingView returns true, so showProgress is false and the spinner
		// stays hidden while refreshing.
		mHeaderLayout = new LoadingLayout(context, !isHideLoadingView());
		mFooterLayout = new LoadingLayout(context, !isHideLoadingView());
		boolean vertical = getOrientation() == VERTICAL;
		// Calls super.addView to bypass the override above; index -1 appends, giving header,
		// wrapper, footer in that order.
		super.addView(mHeaderLayout, -1, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingLayoutSize)
				: new LayoutParams(mLoadingLayoutSize, LayoutParams.MATCH_PARENT));
		super.addView(mRefreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(mFooterLayout, -1, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingLayoutSize)
				: new LayoutParams(mLoadingLayoutSize, LayoutParams.MATCH_PARENT));
		init();
		// Set after setup's own children are in place, so later children, such as those given in
		// XML, go to the refreshable view when it is a ViewGroup.
		mLayoutReady = true;
		updateUIForMode();
	}

	/** Children given in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Before setup finishes, or when the wrapped view cannot hold children, the child goes
		// into this LinearLayout instead.
		if (mLayoutReady && mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	/** Puts the default labels on the header and the footer. */
	public void init() {
		// Subclasses can override this hook; it runs once, from setup, before the mode is applied.
		initLoadingLayout();
	}

	/**
	 * The header and footer get different pull texts but share the release and refreshing texts.
	 */
	public void initLoadingLayout() {
		mHeaderLayout.setPullLabel(getContext().getString(R.string.refresh_pull_label));
		mFooterLayout.setPullLabel(getContext().getString(R.string.refresh_up_label));
		for (LoadingLayout layout : new LoadingLayout[] { mHeaderLayout, mFooterLayout }) {
			layout.setReleaseLabel(getContext().getString(R.string.refresh_release_label));
			layout.setRefreshingLabel(getContext().getString(R.string.refresh_refreshing_label));
		}
	}

	public abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Subclasses return true when the wrapped content is scrolled fully to its start, so a pull
	 * there reveals the header.
	 */
	public abstract boolean isReadyForPullStart();

	public abstract boolean isReadyForPullEnd();

	public abstract Orientation getPullToRefreshScrollDirection();

	/** True hides the spinner of the loading layouts while refreshing. */
	public boolean isHideLoadingView() {
		return true;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final State getState() {
		return mState;
	}

	/**
	 * Calling updateUIForMode also resets mCurrentMode to match the new mode.
	 */
	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	/**
	 * Only one listener kind is kept: setting either clears the other.
	 */
	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * Each call returns a new forwarder that holds no state; every label goes to both the header
	 * and the footer.
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mHeaderLayout.setLastUpdatedLabel(label);
				mFooterLayout.setLastUpdatedLabel(label);
			}

			@Override
			public void setPullLabel(CharSequence pullLabel) {
				mHeaderLayout.setPullLabel(pullLabel);
				mFooterLayout.setPullLabel(pullLabel);
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				mHeaderLayout.setRefreshingLabel(refreshingLabel);
				mFooterLayout.setRefreshingLabel(refreshingLabel);
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				mHeaderLayout.setReleaseLabel(releaseLabel);
				mFooterLayout.setReleaseLabel(releaseLabel);
			}
		};
	}

	/** Starts a refresh as if the user had pulled: the layout shows and the listener is called. */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	public final void setRefreshing(boolean doScroll) {
		// Ignored while already refreshing, so the listener is not called a second time.
		if (!isRefreshing()) {
			// BOTH and PULL_FROM_START use the header; PULL_FROM_END and MANUAL_REFRESH_ONLY use
			// the footer. DISABLED shows neither layout and falls back to PULL_FROM_START.
			mCurrentMode = mMode.showHeaderLoadingLayout() || !mMode.showFooterLoadingLayout()
					? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
			setState(State.MANUAL_REFRESHING, doScroll);
		}
	}

	/** Starts the refresh after the given delay in milliseconds. */
	public final void setRefreshing(long delayMillis) {
		// The delayed call goes through setRefreshing(true), so it does nothing if a refresh began
		// in the meantime.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				setRefreshing(true);
			}
		}, delayMillis);
	}

	public final void onRefreshComplete() {
		// Does nothing unless refreshing; the reset scrolls the view back to 0.
		if (isRefreshing()) {
			setState(State.RESET, true);
		}
	}

	public void setState(State state, boolean doScroll) {
		// mState is set before any listener call, so isRefreshing is already true inside
		// onRefresh.
		mState = state;
		LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
		switch (state) {
			case RESET:
				// Clearing the drag flag and resetting both layouts puts the pull text back and
				// hides the spinners before the scroll home.
				mIsBeingDragged = false;
				mHeaderLayout.reset();
				mFooterLayout.reset();
				smoothScrollTo(0, null);
				break;
			case PULL_TO_REFRESH:
				layout.pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				layout.releaseToRefresh();
				break;
			case REFRESHING:
			case MANUAL_REFRESHING:
				layout.refreshing();
				Runnable call = new Runnable() {
					@Override
					public void run() {
						callRefreshListener();
					}
				};
				if (doScroll) {
					// A negative scroll reveals the header and a positive one the footer; with a
					// size of 180 the target is -180 or +180. The listener runs when the animation
					// ends, and a scroll started in the meantime cancels that call.
					smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mLoadingLayoutSize : -mLoadingLayoutSize, call);
				} else {
					// Without a scroll the listener runs synchronously, inside this call.
					call.run();
				}
				break;
		}
	}

	/**
	 * OnRefreshListener is called when set; otherwise OnRefreshListener2 gets the direction from
	 * mCurrentMode.
	 */
	public void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	/** Hides the loading layouts behind negative padding; scrolling this view reveals them. */
	public void updateUIForMode() {
		// INVISIBLE instead of GONE keeps each layout's space, so the negative padding below still
		// hides exactly one layout size on each side.
		mHeaderLayout.setVisibility(mMode.showHeaderLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
		mFooterLayout.setVisibility(mMode.showFooterLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
		if (getOrientation() == VERTICAL) {
			// With this padding, scroll 0 shows only the wrapper and the two layouts lie just
			// outside the view's bounds.
			setPadding(0, -mLoadingLayoutSize, 0, -mLoadingLayoutSize);
		} else {
			setPadding(-mLoadingLayoutSize, 0, -mLoadingLayoutSize, 0);
		}
		// BOTH starts on the header; the direction of a drag then sets the end in use.
		mCurrentMode = mMode != Mode.BOTH ? mMode : Mode.PULL_FROM_START;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// the wrapped view fills this view exactly, so the loading layouts stay outside it
		final LayoutParams lp = (LayoutParams) mRefreshableViewWrapper.getLayoutParams();
		boolean vertical = getOrientation() == VERTICAL;
		// Changed only on a mismatch, which avoids a layout request on every size change.
		if ((vertical && lp.height != h) || (!vertical && lp.width != w)) {
			if (vertical) {
				lp.height = h;
			} else {
				lp.width = w;
			}
			// Posted so the new size takes effect in a fresh layout pass rather than in the one
			// now calling onSizeChanged.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	public final void setHeaderScroll(int value) {
		// Limits the pull to three layout sizes each way: with a size of 180 the scroll stays
		// within -540..540.
		int max = mLoadingLayoutSize * 3;
		value = Math.max(-max, Math.min(max, value));
		if (getOrientation() == VERTICAL) {
			scrollTo(0, value);
		} else {
			scrollTo(value, 0);
		}
	}

	public final int getHeaderScroll() {
		return getOrientation() == VERTICAL ? getScrollY() : getScrollX();
	}

	/**
	 * Any running scroll is cancelled first. ValueAnimator calls onAnimationEnd after a cancel as
	 * well, so the flag below keeps a cancelled scroll from running its onDone.
	 */
	public final void smoothScrollTo(int value, final Runnable onDone) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		int from = getHeaderScroll();
		// When the view is already at the target, onDone runs at once and synchronously.
		if (from == value) {
			if (onDone != null) {
				onDone.run();
			}
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(from, value);
		mScrollAnimator.setDuration(SCROLL_DURATION_MS);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderScroll((Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.addListener(new AnimatorListenerAdapter() {
			boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled && onDone != null) {
					onDone.run();
				}
			}
		});
		mScrollAnimator.start();
	}

	/**
	 * For BOTH, either edge is enough here; onInterceptTouchEvent later requires the edge that
	 * matches the direction of the drag.
	 */
	public boolean isReadyForPull() {
		switch (mMode) {
			case PULL_FROM_START:
				return isReadyForPullStart();
			case PULL_FROM_END:
				return isReadyForPullEnd();
			case BOTH:
				return isReadyForPullEnd() || isReadyForPullStart();
			default:
				return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true from this method takes the rest of the gesture away from the wrapped
		// view.
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}
		final int action = event.getActionMasked();
		// Lifting or cancelling always ends a drag.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			if (isReadyForPull()) {
				// The start point is recorded only when the content is at an edge, and the drag
				// waits for enough movement.
				mLastMotionX = mInitialMotionX = event.getX();
				mLastMotionY = mInitialMotionY = event.getY();
				mIsBeingDragged = false;
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			// While refreshing, moves are intercepted, so the wrapped view does not scroll under
			// the shown layout.
			if (isRefreshing()) {
				return true;
			}
			if (isReadyForPull()) {
				boolean vertical = getOrientation() == VERTICAL;
				float diff = vertical ? event.getY() - mLastMotionY : event.getX() - mLastMotionX;
				float opposite = vertical ? event.getX() - mLastMotionX : event.getY() - mLastMotionY;
				// The move along the axis must pass the touch slop and outweigh the cross-axis
				// move: with a slop of 24, diff 30 and cross 10 start a drag, but diff 30 and
				// cross 40 do not.
				if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(opposite)) {
					// A positive diff (finger moving down or right) pulls the header, and a
					// negative one pulls the footer, each only when its layout shows and its edge
					// is ready.
					if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
						mCurrentMode = Mode.PULL_FROM_START;
						startDrag(event);
					} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
						mCurrentMode = Mode.PULL_FROM_END;
						startDrag(event);
					}
				}
			}
		}
		return mIsBeingDragged;
	}

	/**
	 * The initial point stays at the down position, so the first pullEvent already counts the slop
	 * distance.
	 */
	private void startDrag(MotionEvent event) {
		mLastMotionX = event.getX();
		mLastMotionY = event.getY();
		mIsBeingDragged = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}
		// During a refresh every event is consumed and no new drag starts.
		if (isRefreshing()) {
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// ACTION_DOWN is consumed only at an edge, so later moves reach this method.
				if (isReadyForPull()) {
					mLastMotionX = mInitialMotionX = event.getX();
					mLastMotionY = mInitialMotionY = event.getY();
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					// no child took the touch, so the drag is detected here
					onInterceptTouchEvent(event);
				}
				if (mIsBeingDragged) {
					mLastMotionX = event.getX();
					mLastMotionY = event.getY();
					pullEvent();
					return true;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// Releasing past the threshold starts a refresh only when a listener is set;
					// otherwise the view resets and scrolls home.
					if (mState == State.RELEASE_TO_REFRESH
							&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
						setState(State.REFRESHING, true);
					} else {
						setState(State.RESET, true);
					}
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	/** Moves the layout with the finger and switches between pull and release states. */
	public void pullEvent() {
		// Header example: initial 100 and last 400 give min(-300, 0) / 2 = -150. With a size of
		// 180 that is PULL_TO_REFRESH, and a last of 500 gives -200, which is RELEASE_TO_REFRESH.
		// The footer case keeps only positive values, so pulling back the wrong way holds the
		// scroll at 0.
		boolean vertical = getOrientation() == VERTICAL;
		float initial = vertical ? mInitialMotionY : mInitialMotionX;
		float last = vertical ? mLastMotionY : mLastMotionX;
		int newScroll;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			newScroll = Math.round(Math.max(initial - last, 0) / FRICTION);
		} else {
			newScroll = Math.round(Math.min(initial - last, 0) / FRICTION);
		}
		setHeaderScroll(newScroll);
		// At scroll 0 the state stays as it is.
		if (newScroll != 0) {
			State next = Math.abs(newScroll) > mLoadingLayoutSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			// A state is applied only when it changes, and without a scroll, because the finger
			// drives the scroll.
			if (next != mState) {
				setState(next, false);
			}
		}
	}
}
