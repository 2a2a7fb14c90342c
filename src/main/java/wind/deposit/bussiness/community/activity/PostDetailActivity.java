/*
 * Shows one forum post with its comments and lets a signed-in user reply to the post or to a
 * comment, or delete their own post. onCreate takes either a whole post or only an id from the
 * intent and builds the header and list. It then either loads the post through CommentService or
 * starts a pull refresh. onPostLoaded asks for the first page of comments, and onCommentsLoaded
 * merges pages with replies sent during this visit. The static helpers take the activity as an
 * argument and work on its shared fields such as replyMode, replyTo, comments and lastComment.
 * onBack hands the latest reply and praise counts back to the caller.
 */
package wind.deposit.bussiness.community.activity;

import com.blankj.utilcode.util.NetworkUtils;
import app.session2.SessionManager;
import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ui.pulltorefresh.PullToRefreshBase;

import analytics.EventTracker;
import base.TaskRunner;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.util.LastUpdateTimeHelper;
import wind.deposit.bussiness.community.adapter.CommentAdapter;
import wind.deposit.bussiness.community.login.LoginGuard;
import wind.deposit.bussiness.community.model.CommentList;
import wind.deposit.bussiness.community.model.CommentReply;
import wind.deposit.bussiness.community.model.Images;
import wind.deposit.bussiness.community.model.QuestNewsResp;
import wind.deposit.bussiness.community.model.ReplySuccessEntity;
import wind.deposit.bussiness.community.service.CommentService;
import wind.deposit.bussiness.community.util.AnonymousNameHelper;
import wind.deposit.bussiness.community.util.AvatarLoader;
import wind.deposit.bussiness.community.view.NineViewGroup;
import wind.deposit.bussiness.community.view.StateView;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.common.filter.SensitiveWordFilter;
import wind.deposit.common.view.PullRefreshListView;

/**
 * 论坛的帖子详情
 */
public class PostDetailActivity extends BaseFundActivity {

	/**
	 * Header inflated without a parent and added to the list as a non-selectable header, so it
	 * scrolls together with the comments.
	 */
	private View headerView;
	private ImageView profileIconView;
	private TextView userNameView;
	private TextView timeView;
	private TextView contentView;
	private ImageView hotView;
	private TextView deleteButton;
	private ImageView sendButton;
	private NineViewGroup imageGrid;
	/**
	 * Package-private so that onReplySuccess can show the new reply count straight away.
	 */
	TextView commentCountView;
	private TextView praiseCountView;
	private ImageView emoticonsButton;
	private View feelingView;

	EditText inputView;
	StateView stateView;
	PullRefreshListView pullRefreshList;
	ListView listView;
	CommentAdapter adapter;

	/**
	 * Taken from post.id when a post was passed, otherwise from the "post_id" extra, which falls
	 * back to -1 if that extra is missing too.
	 */
	int postId;
	QuestNewsResp post;
	/**
	 * The last comment of the loaded list, set by onCommentsLoaded before local replies are
	 * appended.
	 */
	CommentReply lastComment;

	CommentService commentService;
	LoginGuard loginGuard;

	/** 回复的类型，默认是回复帖子（1为回复帖子，2为回复评论）。 */
	int replyMode = 1;

	/** 回复的评论 */
	CommentReply replyTo;

	/** 本地新发送成功的回复列表 */
	final List<CommentReply> comments = new ArrayList<CommentReply>();

	/** 上次发送评论的时间，用于防止重复提交 */
	long lastSendTime = 0L;

	/**
	 * Position of the last ACTION_DOWN, which handleTouch uses to measure how far a finger has
	 * dragged; any action other than down or move resets it to 0.
	 */
	int touchDownX;
	int touchDownY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_detail_screen);
		navigationBar.setTitle(getString(R.string.post_detail));

		// Each Handler is created here on the UI thread, so it is bound to the main looper.
		commentService = new CommentService(new Handler());
		loginGuard = new LoginGuard(new Handler());

		Intent intent = getIntent();
		// The caller may pass the full post, which can be shown at once, or only its id.
		post = (QuestNewsResp) intent.getSerializableExtra("post");
		if (post == null) {
			postId = intent.getIntExtra("post_id", -1);
		} else {
			postId = post.id;
		}

		headerView = LayoutInflater.from(this).inflate(
				R.layout.post_detail_header, null);
		profileIconView = (ImageView) headerView
				.findViewById(R.id.imageView_profileIcon);
		userNameView = (TextView) headerView
				.findViewById(R.id.textView_userName);
		contentView = (TextView) headerView.findViewById(R.id.textView_content);
		timeView = (TextView) headerView.findViewById(R.id.textView_time);
		commentCountView = (TextView) headerView
				.findViewById(R.id.quest_index_item_comment_tv);
		praiseCountView = (TextView) headerView
				.findViewById(R.id.quest_index_item_praise_tv);
		hotView = (ImageView) headerView.findViewById(R.id.textView_hot);
		deleteButton = (TextView) headerView.findViewById(R.id.button_delete);
		imageGrid = (NineViewGroup) headerView.findViewById(R.id.nineView);
		// The send button, input and emoticon views belong to the activity layout, not to the
		// header.
		sendButton = (ImageView) findViewById(R.id.input_send);
		emoticonsButton = (ImageView) findViewById(R.id.imageView_emoticons);
		emoticonsButton.setVisibility(View.GONE);
		inputView = (EditText) findViewById(R.id.input_view);
		stateView = new StateView(this);
		feelingView = findViewById(R.id.view_feeling);
		feelingView.setVisibility(View.GONE);
		pullRefreshList = (PullRefreshListView) findViewById(R.id.pullListView);
		// Only pull-from-start refresh is enabled; further pages come from the last-item-visible
		// listener.
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullRefreshList.initLoadingLayout();
		
		listView = pullRefreshList.getRefreshableView();
		// A transparent selector, no dividers and no cache colour give the list a flat look.
		listView.setSelector(new ColorDrawable(0));
		listView.setDividerHeight(0);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setCacheColorHint(0);
		listView.setFadingEdgeLength(0);
		// Header and state view take list positions 0 and 1, so item positions passed to click
		// listeners include these two rows.
		listView.addHeaderView(headerView, null, false);
		listView.addHeaderView(stateView, null, false);
        headerView.setClickable(true);
        headerView.setOnLongClickListener(new HeaderLongClickListener(this));

        pullRefreshList.setOnRefreshListener(new CommentRefreshListener(this));
        pullRefreshList.setOnLastItemVisibleListener(new LoadMoreListener(this));
        listView.setOnItemClickListener(new CommentItemClickListener(this));
        listView.setOnItemLongClickListener(new CommentItemLongClickListener(this));

        deleteButton.setOnClickListener(new DeleteClickListener(this));

		sendButton.setOnClickListener(new SendClickListener(this));

		headerView.setOnClickListener(new HeaderClickListener(this));

		imageGrid.setOnImageClickListener(new ImageClickListener(this));

		emoticonsButton.setOnClickListener(new EmoticonsClickListener(this));

		pullRefreshList.setOnTouchListener(new PullListTouchListener(this));
		listView.setOnTouchListener(new ListTouchListener(this));

		adapter = new CommentAdapter(this);
		listView.setAdapter(adapter);
		
		// showPost ignores null, so when only an id arrived the header stays empty until the post
		// loads.
		showPost(post);
		updateLastUpdatedLabel();

		// With only an id, a refresh is started; with a passed post, that post is already
		// displayed and is reloaded directly so its counts are current.
		if (post == null) {
			pullRefreshList.setRefreshing(100L);
		} else {
			commentService.loadPost(postId, new PostDetailCallback(this));
		}

		AppHelper.trackUserAction("922600240007", new SkyUserAction.ParamItem[0]);
		
		AppHelper.trackUserAction("922600240010", new SkyUserAction.ParamItem[0]);
	}

	static void loadPost(PostDetailActivity activity, int id) {
		PostDetailCallback callback = new PostDetailCallback(activity);
		activity.commentService.loadPost(id, callback);
	}

	/**
	 * An offset of 0 asks for the first page, which replaces the list in onCommentsLoaded.
	 */
	static void loadComments(PostDetailActivity activity, int id, int offset) {
		CommentListCallback callback = new CommentListCallback(activity);
		activity.commentService.loadComments(id, offset, callback);
	}

	/**
	 * 手指移动超过20像素时收起软键盘
	 */
	static void handleTouch(PostDetailActivity activity, View view,
			MotionEvent event) {
		// Example: down at (100,200), then a move to (125,205) gives dx 25, which exceeds 20, so
		// the soft keyboard is hidden if it is active.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchDownX = (int) event.getX();
			activity.touchDownY = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int dx = x - activity.touchDownX;
			int dy = y - activity.touchDownY;
			if (Math.abs(dx) > 20 || Math.abs(dy) > 20) {
				View input = activity.inputView;
				InputMethodManager imm = (InputMethodManager) input
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							input.getApplicationWindowToken(), 0);
				}
			}
		} else {
			// Up, cancel and other actions clear the stored start point.
			activity.touchDownX = 0;
			activity.touchDownY = 0;
		}
	}

	static void onCommentsLoaded(PostDetailActivity activity,
			CommentList list, int offset) {
		// An empty or missing page returns early, so the adapter keeps its current list and is not
		// notified.
		if (list == null || list.result == null || list.result.size() == 0) {
			return;
		}
		List<CommentReply> result = list.result;
		// First page: local replies the server already returns are dropped from comments, and the
		// adapter shows only the server list without the local extras.
		if (offset == 0) {
			if (result != null && result.size() > 0) {
				activity.lastComment = result.get(result.size() - 1);
			}
			activity.removeDuplicateComments(result, activity.comments);
			activity.adapter.setComments(result);
		} else {
			// Later page: local replies are taken out of the current list, the new page is
			// appended, and local replies now on the server are dropped. The remaining local
			// replies go last. Example: current [a,b,L] and page [c,L2] where L2 has L's id give
			// merged [a,b,c,L2], with lastComment L2 and no local extras.
			List<CommentReply> merged = new ArrayList<CommentReply>();
			List<CommentReply> current = activity.adapter.getComments();
			for (CommentReply reply : activity.comments) {
				current.remove(reply);
			}
			merged.addAll(current);
			merged.addAll(result);
			activity.removeDuplicateComments(result, activity.comments);
			if (merged.size() > 0) {
				activity.lastComment = merged.get(merged.size() - 1);
			}
			// 本地新发送的回复放在末尾
			for (CommentReply reply : activity.comments) {
				merged.add(reply);
			}
			activity.adapter.setComments(merged);
		}
		activity.adapter.notifyDataSetChanged();
	}

	/**
	 * A null response shows an error and loads nothing. A response with status 0 keeps the post
	 * already shown. Any other non-null response replaces and redraws it. Both non-null cases then
	 * load the first comment page.
	 */
	static void onPostLoaded(PostDetailActivity activity, QuestNewsResp resp) {
		if (resp == null) {
			activity.showError("帖子不存在或者已删除");
		} else {
			if (resp.status != 0) {
				activity.post = resp;
				activity.showPost(resp);
			}
			loadComments(activity, activity.postId, 0);
		}
	}

	static void onReplySuccess(PostDetailActivity activity,
			ReplySuccessEntity entity) {
		if (activity.post == null) {
			return;
		}
		// The count is raised locally so that onBack reports it without a reload.
		activity.post.replyNum++;
		activity.commentCountView.setText(String
				.valueOf(activity.post.replyNum));
		// Builds a local comment from the server answer and the session user, so it can be shown
		// before the next refresh.
		CommentReply reply = new CommentReply();
		reply.id = entity.id;
		reply.content = entity.content;
		reply.replyTime = entity.replyTime;
		reply.replyType = entity.replyType;
		UserInfo user = SessionManager.getInstance().getUserInfo();
		reply.userId = user != null ? String.valueOf(user.AccountID) : null;
		reply.userName = AnonymousNameHelper.getUserName();
		UserInfo currentUser = SessionManager.getInstance().getUserInfo();
		reply.protrait = currentUser != null ? currentUser.photohttp : null;
		// Type 1 is a reply to the post and type 2 a reply to a comment; only type 2 attaches the
		// comment being answered.
		if (1 == entity.replyType) {
			activity.showToast("评论成功");
		} else if (2 == entity.replyType) {
			activity.showToast("回复成功");
			reply.replyVo = activity.replyTo;
		}
		// Both contains checks depend on CommentReply.equals, which prevents adding the same reply
		// twice.
		if (!activity.comments.contains(reply)) {
			activity.comments.add(reply);
		}
		if (!activity.adapter.getComments().contains(reply)) {
			activity.adapter.addComment(reply);
		}
		activity.adapter.notifyDataSetChanged();
		// The state view shows the empty placeholder only when the adapter ends up with no rows.
		if (activity.adapter.getCount() == 0) {
			activity.stateView.setState(StateView.ViewState.NO_DATA);
		} else {
			activity.stateView.setState(StateView.ViewState.GONE);
		}
		TaskRunner.from(activity).postDelayed(new ReplySentTask(activity),
				100L);
	}

	/**
	 * Stores reply mode 2, replying to a comment, whatever mode is passed, and returns the stored
	 * value.
	 */
	static int setReplyMode(PostDetailActivity activity, int mode) {
		activity.replyMode = 2;
		return 2;
	}

	/**
	 * The progress bar opened here stays up until DeletePostCallback responds.
	 */
	static void deletePost(PostDetailActivity activity) {
		activity.openProgressBar();
		activity.commentService.deletePost(activity.postId,
				new DeletePostCallback(activity));
		AppHelper.trackUserAction("922600240008", new SkyUserAction.ParamItem[0]);
	}

	/**
	 * Checks run in this order: login, non-blank text, length up to 1000, sensitive words, a 300
	 * ms throttle, then network. A missing or anonymous user is sent to login before any text is
	 * read.
	 */
	static void sendComment(PostDetailActivity activity) {
		UserInfo user = SessionManager.getInstance().getUserInfo();
		if (user == null || user.isAnonymousUser()) {
			activity.loginGuard.requireLogin(activity, new LoginCallback(
					activity));
			return;
		}
		// The word list is refreshed before findFilterWord reads it.
		SensitiveWordFilter.getInstance().update();
		String text = activity.inputView.getText().toString();
		if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
			activity.showToast("请输入评论内容");
			return;
		}
		String content = text.trim();
		if (content.length() < 0 || content.length() > 1000) {
			activity.showToast("评论内容为" + 0 + "~1000" + "个字");
			return;
		}
		String filterTip = activity.findFilterWord(content);
		if (!TextUtils.isEmpty(filterTip)) {
			activity.showToast(filterTip);
			return;
		}
		// 防止短时间内重复提交
		long now = System.currentTimeMillis();
		// Example: taps at 1000 ms and 1200 ms leave a gap of 200 ms, which is under 300, so the
		// second tap is dropped. The time is stored before the network check, so an attempt
		// without network also blocks for 300 ms.
		if (now - activity.lastSendTime < 300L) {
			return;
		}
		activity.lastSendTime = now;
		if (!NetworkUtils.isConnected()) {
			activity.showToast("无网络连接，请稍后再试");
			return;
		}
		// A reply goes to the comment's id only when mode 2 is set and a comment is chosen;
		// otherwise it goes to the post's id.
		int targetId = activity.replyMode == 2 && activity.replyTo != null ? activity.replyTo.id
				: activity.postId;
		ReplyCallback callback = new ReplyCallback(activity);
		activity.openProgressBar();
		activity.commentService.reply(targetId, content, activity.replyMode,
				activity.replyTo, callback);
		AppHelper.trackUserAction("922600240009", new SkyUserAction.ParamItem[0]);
		AppHelper.trackUserAction("922600240011", new SkyUserAction.ParamItem[0]);
	}

	/**
	 * Returns the input to replying to the post: the text is cleared, the host hint is restored
	 * and the mode goes back to 1.
	 */
	static void resetInput(PostDetailActivity activity) {
		activity.inputView.setText(null);
		activity.inputView.setHint(R.string.post_reply_hint_host);
		activity.replyMode = 1;
	}

	static void hideKeyboard(PostDetailActivity activity) {
		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.inputView.getWindowToken(), 0);
	}

	/**
	 * 初始化页面显示数据
	 */
	private void showPost(QuestNewsResp obj) {
		// A null post leaves every header view unchanged.
		if (obj != null) {
			userNameView.setText(obj.userName);
			timeView.setText(EventTracker.formatTime(obj.postTime));
			AvatarLoader.getInstance().loadAvatar(profileIconView, obj.protrait);

			ImageView hot = hotView;
			String recommend = obj.recommend;
			// Recommend values "1", "2" and "3" choose the hot, burst and god badges; any other
			// value clears the badge.
			if ("1".equals(recommend)) {
				hot.setImageResource(R.drawable.post_topic_hot);
			} else if ("2".equals(recommend)) {
				hot.setImageResource(R.drawable.post_topic_burst);
			} else if ("3".equals(recommend)) {
				hot.setImageResource(R.drawable.post_topic_god);
			} else {
				hot.setImageDrawable(null);
			}

			contentView.setText(obj.content);
			// Empty content hides the text view, and nothing here shows it again.
			if (TextUtils.isEmpty(obj.content)) {
				contentView.setVisibility(View.GONE);
			}

			// NineView
			NineViewGroup nineView = imageGrid;
			Images[] images = obj.images;
			// A null image array counts as zero images, so the grid is sized to none.
			int size = images != null ? images.length : 0;
			nineView.setWidthRatio(0.6666667f);
			nineView.setHeightRatio(0.875f);
			nineView.setScaleEnabled(true);
			nineView.setImageCount(size);
			for (int i = 0; i < size; i++) {
				String url = images[i].smallPicAdd;
				NineViewGroup.ScaleImageView imageView = nineView.getScaleImageView(i);
				imageView.setSideRate(images[i].spicSideRate);
				imageView.setMinSideRate(0.3f);
				AvatarLoader.getInstance().loadImage(imageView, url);
			}
			// Grid cells beyond the image count are loaded with a null url so they do not show
			// pictures from an earlier load.
			for (int i = size; i < nineView.getChildCount(); i++) {
				AvatarLoader.getInstance().loadImage(nineView.getImageView(i), null);
			}

			praiseCountView.setText(String.valueOf(obj.goodCount));
			commentCountView.setText(String.valueOf(obj.replyNum));

			SessionManager session = SessionManager.getInstance();
			UserInfo user = session.getUserInfo();
			
			// Only a signed-in, non-anonymous user whose account id equals the post's userId sees
			// delete; INVISIBLE keeps the button's space in the layout.
			if (null != user && !user.isAnonymousUser()) {
				if(String.valueOf(user.getAccountID()).equals(obj.userId)) {
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					deleteButton.setVisibility(View.INVISIBLE);
				}
			} else {
				deleteButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Removes from newComments every entry whose id matches an entry of last. The break checks the
	 * comments field, which both callers pass as newComments, so the loop stops once nothing is
	 * left to remove.
	 */
	private void removeDuplicateComments(List<CommentReply> last,
			List<CommentReply> newComments) {
		if (last == null || newComments == null) {
			return;
		}

		for (CommentReply comment : last) {
			if (comments.size() == 0) {
				break;
			}
			Iterator<CommentReply> iterator = newComments.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().id == comment.id) {
					iterator.remove();
				}
			}
		}
	}

	@Override
	public void onBack() {
		// The result extras are set only once a post has loaded; otherwise the activity finishes
		// without setting a result.
		if (post != null) {
			Intent intent = new Intent();
			intent.putExtra("option_type", 1);
			intent.putExtra("post_id", post.id);
			intent.putExtra("post_comment_num", post.replyNum);
			intent.putExtra("post_praise_num", post.goodCount);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Loads a null url into each grid cell so its image loads are cleared when the page is
		// destroyed.
		for (int i = 0; i < imageGrid.getChildCount(); i++) {
            AvatarLoader.getInstance().loadImage(imageGrid.getImageView(i), null);
        }
	}

	/**
	 * 论坛文本过滤
	 * 
	 * @return 命中过滤词时返回提示文字，未命中返回null
	 */
	private String findFilterWord(String str) {
		// Returns the prompt for the first filter key found in the text; the iteration order of
		// the key set decides which word is reported.
		Map<?, ?> filteredWordList = SensitiveWordFilter.getInstance()
				.getWords();
		Set<String> keys = (Set<String>) (Set) filteredWordList.keySet();
		for (String key : keys) {
			if (str.contains(key)) {
				return getString(R.string.post_text_filter, key);
			}
		}
		return null;
	}

	/**
	 * Sets the pull header label to the update text followed by the current time.
	 */
	private void updateLastUpdatedLabel() {
		pullRefreshList
				.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						getString(R.string.update_lable)
								+ LastUpdateTimeHelper.getCurrentTime());
	}

	public final void refreshUpdatedLabel() {
		updateLastUpdatedLabel();
	}

	/**
	 * The follow-up work is posted through TaskRunner rather than run inside this callback.
	 */
	@Override
	public final void onFeedLoaded(int feedId) {
		super.onFeedLoaded(feedId);
		TaskRunner.from(this).post(new FeedLoadedTask(this));
	}

	@Override
	public final void onPageResumed() {
		TaskRunner.from(this).post(new PageResumedTask(this));
	}

	@Override
	public final void onPageStopped() {
		TaskRunner.from(this).post(new PageStoppedTask(this));
	}
}
