/*
 * Shows the signed-in user's own posts in a pull-to-refresh list with a profile header. On create
 * the list is seeded from PostCache plus a per-user copy in DataStore, and fresh pages are then
 * fetched through CommentService. onPostsLoaded takes each fetched page, stamps the current avatar
 * and anonymous name onto every post, and either rebuilds or extends the adapter; refreshUserInfo
 * re-stamps them when the name or photo changes. Detail-screen results for request 1001 remove
 * deleted posts or update reply and like counts, and onBack reports the deleted ids to the caller
 * when something changed. An empty-state view, added as a second list header, is stretched or
 * collapsed to match the adapter's count.
 */
package wind.deposit.bussiness.community.activity;

import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.pulltorefresh.PullToRefreshBase;

import core.storage.DataStore;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.util.LastUpdateTimeHelper;
import wind.deposit.bussiness.community.adapter.PostListAdapter;
import wind.deposit.bussiness.community.cache.PostCache;
import wind.deposit.bussiness.community.model.PostListEntity;
import wind.deposit.bussiness.community.model.QuestNewsResp;
import wind.deposit.bussiness.community.service.CommentService;
import wind.deposit.bussiness.community.util.AnonymousNameHelper;
import wind.deposit.bussiness.community.util.AvatarLoader;
import wind.deposit.bussiness.community.view.EmptyView;
import wind.deposit.bussiness.community.view.PostHeaderView;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.common.view.PullRefreshListView;
import app.session2.SessionManager;

public class MyPostActivity extends BaseFundActivity {

    /** 帖子下拉刷新控件 */
    PullRefreshListView refreshListView;

    /** 帖子列表view */
    private ListView listView;

    /** list头view */
    private PostHeaderView headerView;

    /** 无数据列表view */
    private View emptyView;

    /**
     * 帖子列表加载器
     * 
     */
    CommentService postLoader;

    /** 帖子adapter */
    PostListAdapter postAdapter;

    /** 用户名 */
    private String userName;

    /** 头像url地址 */
    private String avatarUrl;

    /** 用户名控件 */
    private TextView userNameView;

    /** 头像控件 */
    private ImageView avatarView;

    /**
     * Set once a detail result deletes a post or changes its reply count, and never reset, so it
     * decides whether onBack returns a result.
     */
    private boolean dataChanged;
    
    /**
     * Ids the detail screen reported as deleted, collected in onActivityResult and handed back by
     * onBack; an id is recorded even when no matching post is in the list.
     */
    private final ArrayList<Integer> deletedPostIds = new ArrayList<Integer>();

    /**
     * 处理加载到的帖子，lastPostId 不大于 0 时为刷新，否则追加到列表
     */
    static void onPostsLoaded(MyPostActivity activity, PostListEntity entity, int lastPostId) {
        // A non-positive lastPostId marks a refresh from the top, so only then is the whole
        // response saved under the user id, including a null or empty one; onCreate reads this
        // copy back.
        if (lastPostId <= 0) {
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            if (userInfo != null) {
                DataStore.put(String.valueOf(userInfo.getUserID()), "my_posts", "PostManager", entity);
            }
        }
        // Every post is stamped with the session photo and the anonymous name at load time,
        // overwriting whatever those fields held.
        if (entity != null && entity.postList != null && entity.postList.size() != 0) {
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            String headImg = userInfo != null ? userInfo.photohttp : null;
            String userNameText = AnonymousNameHelper.getAnonymousName();
            for (QuestNewsResp post : entity.postList) {
                post.protrait = headImg;
                post.userName = userNameText;
            }
            // A later page goes straight to setPosts without clearPosts, so the adapter keeps the
            // rows already shown.
            if (lastPostId > 0) {
                activity.postAdapter.setPosts(entity.postList);
            } else {
                activity.saveRefreshTime();
                // On refresh the list is rebuilt as the PostCache posts followed by the fetched
                // ones; e.g. 2 cached and 10 fetched give 12 rows, with the cached pair first.
                List<QuestNewsResp> posts = new ArrayList<QuestNewsResp>();
                List<QuestNewsResp> cachedPosts = PostCache.getInstance().getPosts();
                if (cachedPosts != null) {
                    posts.addAll(cachedPosts);
                }
                if (entity.postList != null) {
                    posts.addAll(entity.postList);
                }
                activity.postAdapter.clearPosts();
                activity.postAdapter.setPosts(posts);
            }
            activity.postAdapter.notifyDataSetChanged();
            // Loading state 0 is set when posts arrived; state 3 is set when the response was null
            // or empty, after the refresh time is still recorded.
            activity.refreshListView.setLoadingState(0);
        } else {
            activity.saveRefreshTime();
            activity.refreshListView.setLoadingState(3);
        }
    }

    /**
     * Static bridge so code outside the instance can trigger the private loadPosts.
     */
    static void requestPosts(MyPostActivity activity, boolean headLoad) {
        activity.loadPosts(headLoad);
    }

    /**
     * True only for a session user that is not anonymous; onResume uses the same test to decide
     * whether to stay open.
     */
    static boolean isUserLogined(MyPostActivity activity) {
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        return userInfo != null && !userInfo.isAnonymousUser();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_screen);
        navigationBar.setTitle(getString(R.string.my_post));
        postLoader = new CommentService(new Handler());

        // The header is clickable and carries the name and avatar views that refreshUserInfo
        // fills.
        headerView = new PostHeaderView(this);
        headerView.setClickable(true);
        userNameView = headerView.getNameTV();
        avatarView = headerView.getProfileIV();

        emptyView = new EmptyView(this);
        
        refreshListView = (PullRefreshListView) this.findViewById(R.id.pullListView);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.init();
        refreshListView.setLoadingState(0);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(new ColorDrawable(0));
        listView.setDividerHeight(0);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        // Passing false makes the profile header unselectable as a list item.
        listView.addHeaderView(headerView, null, false);
        
        // The empty view is wrapped in a centered full-size layout and added as a second header,
        // so it scrolls with the profile header instead of replacing the list.
        LinearLayout emptyLayout = new LinearLayout(this);
        emptyLayout.setLayoutParams(new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.addView(emptyView);
        listView.addHeaderView(emptyLayout, null, false);

        refreshListView.setOnRefreshListener(new RefreshListener(this));
        refreshListView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
        refreshListView.addScrollListener(new ScrollListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        headerView.setOnClickListener(new DismissDialogListener(this));
        postAdapter = new PostListAdapter(this);
        listView.setAdapter(postAdapter);
        // Runs before any posts are in the adapter, so here it mainly fills the header name and
        // avatar.
        refreshUserInfo();
        // The stored copy saved by onPostsLoaded is appended onto the list PostCache returns, so
        // cached posts come first, the same order a refresh produces.
        List<QuestNewsResp> posts = PostCache.getInstance().getPosts();
        Object commentObj = null;
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            commentObj = DataStore.get(String.valueOf(userInfo.getUserID()), "my_posts", "PostManager");
        }
        PostListEntity localPostEntity = null;
        // The DataStore value is used only when it really is a PostListEntity; anything else is
        // ignored.
        if (commentObj != null && commentObj instanceof PostListEntity) {
            localPostEntity = (PostListEntity) commentObj;
        }
        if (localPostEntity != null && localPostEntity.postList != null) {
            posts.addAll(localPostEntity.postList);
        }
        postAdapter.setPosts(posts);
        postAdapter.notifyDataSetChanged();
        updateEmptyView();
        // Deleted ids start empty for each created screen.
        deletedPostIds.clear();
        
        updateLastUpdatedLabel();
        refreshListView.setRefreshing(100L);
        AppHelper.trackUserAction("922600240006", new SkyUserAction.ParamItem[0]);
        AppHelper.trackUserAction("922600240013", new SkyUserAction.ParamItem[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean userLogined = false;
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        if (userInfo != null && !userInfo.isAnonymousUser()) {
            userLogined = true;
        }
        // If the session ended or became anonymous while away, the screen closes with RESULT_OK;
        // otherwise the header and posts are re-stamped in case the profile changed elsewhere.
        if (userLogined) {
            refreshUserInfo();
        } else {
            // 用户已注销时直接返回
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 刷新用户信息
     * 
     */
    private void refreshUserInfo() {
        // Both checks compare against the last applied values, and because the fields start null
        // the first call always counts as a change. When the session has no photo URL, avatarUrl
        // stays null and the photo branch runs on every call.
        boolean change = false;
        String userNameText = AnonymousNameHelper.getAnonymousName();
        if (userName == null || !userName.equals(userNameText)) {
            userName = userNameText;
            change = true;
        }
        userNameView.setText(userNameText);

        String headImg = null;
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            headImg = userInfo.photohttp;
        }
        if (avatarUrl == null || !avatarUrl.equals(headImg)) {
            avatarUrl = headImg;
            AvatarLoader.getInstance().load(avatarView, headImg);
            change = true;
        }
        // Any change rewrites the avatar and name on every loaded post, the same fields
        // onPostsLoaded stamps.
        if (change) {
            List<QuestNewsResp> posts = postAdapter.getPosts();
            if (posts != null) {
                for (QuestNewsResp post : posts) {
                    post.protrait = avatarUrl;
                    post.userName = userName;
                }
            }
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载帖子列表
     * 
     * @param headLoad 是否从头加载
     */
    private void loadPosts(boolean headLoad) {
        PostCallback postCallback = new PostCallback(this);
        // Post id 0 requests the head of the list; otherwise the id of the last adapter row is
        // sent as the paging point. Both pull handlers pass true, so only a false headLoad through
        // requestPosts reaches the paging branch.
        int postId = 0;
        if (postAdapter.getCount() > 0 && !headLoad) {
            QuestNewsResp last = postAdapter.getPost(postAdapter.getCount() - 1);
            postId = last.id;
        }
        postLoader.fetchPosts(postId, postCallback);
    }

    /**
     * 更新空列表时view
     * 
     */
    public final void updateEmptyView() {
        // With no posts the empty view fills the space below the profile header; e.g. a 1200px
        // list and a 300px header give it 900px. Both heights read 0 before the views are laid
        // out, so early calls yield 0. Otherwise its height is collapsed to 0 and it is hidden.
        if (postAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                lp.height = listView.getHeight() - headerView.getHeight();
                emptyView.setLayoutParams(lp);
            }
            emptyView.requestLayout();
            refreshListView.setLoadingState(2);
        } else {
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                lp.height = 0;
                emptyView.setLayoutParams(lp);
            }
            emptyView.requestLayout();
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request 1001 are handled; a result without data just re-checks the
        // empty view.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (data == null) {
                updateEmptyView();
                return;
            }
            
            // Option type 0 reports a deletion: the id is recorded, and the first post with that
            // id is removed from the list getPosts returns.
            int optType = data.getIntExtra("option_type", -1);
            if (optType == 0) {
                int postId = data.getIntExtra("post_id", -1);
                if (postId != -1) {
                    // 详情页删除了当前帖子
                    deletedPostIds.add(Integer.valueOf(postId));
                    List<QuestNewsResp> posts = postAdapter.getPosts();
                    for (Iterator<QuestNewsResp> it = posts.iterator(); it.hasNext();) {
                        QuestNewsResp post = it.next();
                        if (post.id == postId) {
                            it.remove();
                            dataChanged = true;
                            break;
                        }
                    }
                }
                // dataChanged is never reset, so once any change has happened this notifies on
                // every later deletion result too.
                if (dataChanged) {
                    postAdapter.notifyDataSetChanged();
                }
            } else if (optType == 1) {
                // Option type 1 copies the returned reply and like counts onto the matching post,
                // with missing extras defaulting to 0. Only a differing reply count marks
                // dataChanged, while the adapter is notified either way.
                int postId = data.getIntExtra("post_id", -1);
                int commentNum = data.getIntExtra("post_comment_num",
                    0);
                int praiseNum = data.getIntExtra("post_praise_num",
                    0);
                if (postId != -1) {
                    // 详情页返回后更新当前帖子的评论数等信息
                    List<QuestNewsResp> posts = postAdapter.getPosts();
                    if (posts != null) {
                        for (QuestNewsResp post : posts) {
                            if (post.id == postId) {
                                if (post.replyNum != commentNum) {
                                    dataChanged = true;
                                }
                                post.replyNum = commentNum;
                                post.goodCount = praiseNum;
                                break;
                            }
                        }
                    }
                }
                postAdapter.notifyDataSetChanged();
            }
            updateEmptyView();
        }
    }

    @Override
    public void onBack() {
        // The deleted ids go back only when dataChanged is set, so a reply-count change alone
        // returns RESULT_OK with an empty list. The ArrayList is put as a Serializable extra, so
        // the receiver reads it with getSerializableExtra.
        if (dataChanged) {
            Intent intent = new Intent();
            intent.putExtra("delete_post_ids", deletedPostIds);
            setResult(RESULT_OK, intent);
        }
        super.onBack();
    }
    
    /**
     * 显示toast
     * 
     * @param toastText toast内容
     */
    @Override
    public final void showToast(String toastText) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(toastText)) {
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新更新时间
     */
    private void updateLastUpdatedLabel() {
        // The stored time text is appended to the prefix string; before any save, the default adds
        // nothing to it.
        String label = getString(R.string.update_lable)
                + getSharedPreferences("update_time",
                    Context.MODE_PRIVATE).getString("my_post", "");
        refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * 保存刷新时间
     */
    final void saveRefreshTime() {
        String timeText = LastUpdateTimeHelper.getCurrentTimeText();
        // commit writes synchronously, so the label refreshed right after reads the new time.
        getSharedPreferences("update_time", Context.MODE_PRIVATE).edit()
            .putString("my_post", timeText).commit();
        updateLastUpdatedLabel();
    }

    /**
     * 上拉到底部
     * 
     */
    @Override
    public final void onPullUpRefresh() {
        // Pull-up also requests from the head (headLoad true), the same as pull-down.
        loadPosts(true);
    }

    /**
     * 下拉到头部，刷新帖子信息
     * 
     */
    @Override
    public final void onPullDownRefresh() {
        loadPosts(true);
    }
}
