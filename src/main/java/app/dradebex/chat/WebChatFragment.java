/*
 * Base fragment for web pages with an optional chat input bar; subclasses supply the title, the
 * content URL and the flags for the navigation bar and chat. doWithActCreated sets the title and
 * bar visibility, builds the chat menu when chat is enabled, installs a WebDelegate and starts
 * loading the plugin page, which onRefresh loads again. Scripts reach the page through loadScript,
 * which runs a LoadUrlTask on the UI thread, and text put into script strings is escaped first.
 * pageLoaded is set by onPageFinished, so onResume refreshes the session only after a page has
 * loaded.
 */
package app.dradebex.chat;

import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.sky.SkyProcessor;

import datamodel.TextViewModel;

import app.support.AppContext;
import app.support.DomainLoop;

import wind.deposit.R;
import wind.deposit.alicechat.AliceImChatInputMenu;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.bussiness.dradebex.view.BaseSwipeWebFragment;

import app.chat.primarymenu.InputMenuSendCallback;
import app.webplugin.loader.PluginLoader;

public abstract class WebChatFragment extends BaseSwipeWebFragment {
    public static final int DEFAULT_TYPE=0;
    public boolean pageLoaded=false;
    /**
     * 页面是否显示nav bar
     */
    public boolean navigationBarVisible = true;

    /**
     * 子类识别聊天是否启用
     */
    public abstract boolean isChatEnabled();

    /**
     * 子类返回显示内容页
     */
    public abstract String getInitialUrl();

    /**
     * 子类返回nav 标题
     */
    public abstract String getTitle();

    /**
     * 是否显示navigation bar
     */
    public abstract boolean isNavigationBarShown();

    /**
     * 聊天框
     */
    public AliceImChatInputMenu chatInputMenu  = null;

    @Override
    public void doWithActCreated() {
        getActivity();
        TextViewModel textViewModel = new TextViewModel(getTitle());
        textViewModel.normalColor = AppContext.getColor(R.color.black);
        navigationBar.setTitle(textViewModel);
        navigationBarVisible = isNavigationBarShown();
        if (!navigationBarVisible) {
            navigationBar.setVisibility(View.GONE);
        } else {
            navigationBar.setVisibility(View.VISIBLE);
        }
        if (isChatEnabled()) {
            //显示聊天输入框
            chatInputMenu = new AliceImChatInputMenu(getActivity());
            // The enabled flag makes sure the send callback is attached to the primary menu only
            // once for each menu.
            if (!chatInputMenu.enabled) {
                chatInputMenu.primaryMenu.setChatPrimaryMenuListener(new InputMenuSendCallback(chatInputMenu));
                chatInputMenu.enabled = true;
            }
            chatInputMenu.setChatInputMenuListener(new ChatInputListener(this));
            if (mShellWebView.getDelegate() instanceof WebDelegate) {
                ((WebDelegate)mShellWebView.getDelegate()).setChatInputMenu(chatInputMenu);
            }
            ((LinearLayout)((ViewGroup)(mShellWebView.getParent().getParent()))
                    .findViewById(R.id.input_menu_container)).addView(chatInputMenu);
            // An empty user name counts as signed out, and this check runs only while the fragment
            // is being set up.
            if (TextUtils.isEmpty(SkyProcessor.getInstance().getUserName())) {//未登录状态，隐藏聊天框
                chatInputMenu.setVisibility(View.GONE);
            } else {
                chatInputMenu.setVisibility(View.VISIBLE);
            }
        }

        // chatInputMenu is non-null here only after chat was enabled above, and only then does the
        // delegate receive the menu.
        if (chatInputMenu != null) {
            mShellWebView.setShellDelegate(new WebDelegate(getActivity(),this,chatInputMenu));
        }
        else {
            mShellWebView.setShellDelegate(new WebDelegate(getActivity(),this));
        }
        //load plugin
        pluginManager = PluginLoader.loadPluginPage("finance521", new PluginListener(this));
    }

    public final void loadScript(String script) {
        LoadUrlTask task = new LoadUrlTask(this, script);
        HandlerThread handlerThread = DomainLoop.thread;
        ThreadUtils.runOnUiThread(task);
    }

    /**
     * 转义文本，使其可放入 JavaScript 单引号字符串中
     */
    static String escapeScriptText(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not escaped again; for example, it's becomes it\'s and a line break becomes \n.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onBack() {
        super.onBack();
        // The fragment's own back handling runs first, and the web view then steps back only when
        // its history allows.
        if (mShellWebView != null && mShellWebView.canGoBack()) {
            mShellWebView.goBack();
        }
    }

    @Override
    public void onRefresh() {
        // Starts a new plugin load and replaces the stored manager, so a refresh goes through the
        // PluginListener path again.
        pluginManager = PluginLoader.loadPluginPage("finance521", new PluginListener(this));
    }

    public void setSearchData(String keyword) {
        // Null or empty keywords send nothing; the second script argument is the fixed string
        // "[{}]", where sending files passes the file list JSON instead.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        loadScript("javascript:window.setSearchData('" + escapeScriptText(keyword) + "','[{}]')");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment resumes the web view and hiding it pauses the view, keeping the
        // page in step with visibility.
        if (!hidden) {
            mShellWebView.onResume();
        } else {
            mShellWebView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view makes later LoadUrlTask runs and onBack skip the web view.
        mShellWebView = null;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // Once set, this flag is never reset to false in this class, so every later onResume
        // refreshes the session too.
        pageLoaded = true;
        refreshSession();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first page has finished, the refresh is skipped, because onPageFinished does
        // it when the page loads.
        if (pageLoaded) {
            refreshSession();
        }
    }
}
