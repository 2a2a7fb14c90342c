/*
 * Shows a fund detail page as a pull-to-refresh scroll view whose rows are built from parsed fund
 * JSON, and keeps a cached copy of that JSON on external storage. Loading is driven by mHandler:
 * init sends message 101, which shows the cache only when it is under two hours old. show,
 * requestData and a successful login send message 100, which fetches from the network when the
 * cache is stale or absent and otherwise loads the cache. Each successful fetch writes the
 * "Content" part to a file, records it in the database, reads it back, and rebuilds the rows.
 * fundData and recordList are shared by the rebuild, title and share paths.
 */
package wind.engine.f5.adavancefund;

import net.renvatec.model.Error.ParseError;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.config.ScreenMetricsHelper;

import database.orm.CommDao;

import analytics.EventTracker;


import com.blankj.utilcode.util.FileIOUtils;
import net.renvatec.model.Token;
import com.selmetix.sky.api.BaseHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ui.pulltorefresh.PullToRefreshBase;
import ui.pulltorefresh.PullToRefreshScrollView;

import util.DensityUtil;
import app.util.AppUtils2;

import wind.deposit.R;
import wind.engine.activity.F5Activity;
import wind.engine.delegates.F5EventListener;
import wind.engine.delegates.ViewDelegate;
import wind.engine.f5.adavancefund.factory.CreateViewFactory;
import wind.engine.f5.adavancefund.factory.GetShareDataFactory;
import wind.engine.f5.adavancefund.interf.IFundDataListener;
import wind.engine.f5.adavancefund.json.FundData;
import wind.engine.f5.adavancefund.json.JsonParse;
import wind.engine.f5.adavancefund.json.SectionInfo;
import wind.engine.f5.adavancefund.json.SubSectionInfo;
import wind.engine.f5.adavancefund.json.cellstype.Cells;
import wind.engine.f5.adavancefund.manager.FundManager;
import wind.engine.f5.adavancefund.model.ShareDataWraper;
import wind.engine.f5.adavancefund.view.CellType_39_1;
import wind.engine.f5.adavancefund.view.FundLoadFailure;
import wind.engine.f5.adavancefund.view.SectionView;
import wind.engine.f5.adavancefund.view.model.FundBaseOrmModel;
import wind.engine.f5.fund.manage.FundRequestManager;
import wind.engine.f5.fund.model.FundExponentData;
import wind.engine.f5.fund.model.FundInfo;
import wind.engine.view.base.CBaseView;

public class FundViewTemplate extends CBaseView {

    /**
     * Prefix for every log line written by this class.
     */
    static final String TAG = FundViewTemplate.class.getName() + "::";

    public static String ATTENTION_SUCCESS = "SUCCESS";
    public static String ATTENTION_CANCEL  = "CANCEL";
    /**
     * Command string that getF5BitMap answers with share data; any other command gets null.
     */
    public static String SHARE             = "SHARE";

    private ViewDelegate           controller;
    private FundInfo               currentFund;
    private RelativeLayout pageView;
    protected LinearLayout scrollViewBody;
    protected PullToRefreshScrollView scrollView;
    protected String windCode;
    private TextView mTitleView;
    private String taginfo_status = "";
    private boolean isDisposed = false;
    private int isDataBack = 0;
    LinearLayout loading_failure;
    private FundRequestManager manager;
    /**
     * Cell views of types "17" and "39" from the last build, in build order; the share path picks
     * its image from these. refreshView clears it before each rebuild.
     */
    protected ArrayList<View> recordList = new ArrayList<View>();
    /**
     * Last parsed page data. It is written only on the UI thread, by loadFormDataBase and the
     * network callback, before refreshView runs.
     */
    protected FundData fundData;

    public FundViewTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundViewTemplate(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // The code is read before anything else because the handler message sent below queries the
        // cache by it.
        windCode = getWindCode();
        pageView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.fundview_template, null);
        this.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        scrollViewBody = (LinearLayout) pageView.findViewById(R.id.scrollview_body);
        scrollView = (PullToRefreshScrollView) pageView.findViewById(R.id.scrollView);
        setScrollView();
        // The failure view must exist before the first message is handled, because both load paths
        // may show it.
        addLoading();
        // Message 101 only shows a fresh cache; a stale or missing cache is left for the request
        // made by show.
        mHandler.obtainMessage(101).sendToTarget();
    }

    @Override
    public void show() {
        super.show();
        // Registers the listeners again, replacing the ones set in init, before requesting.
        setScrollView();
        requestData();
    }

    private void setScrollView() {
        scrollView.getLoadingLayoutProxy().setPullLabel("正在刷新");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新数据");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新");
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down skips the two-hour cache check and always asks the network.
                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                Log.e(TAG, "need to request");
                requestFundData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only scrolls back to the top 200 ms later and ends the refresh
                // indicator; it loads nothing.
                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ScrollView mScrollView = scrollView.getRefreshableView();
                                            mScrollView.smoothScrollBy(0, 0 - mScrollView.getScrollY());
                                        }
                                    }
                                , 200);
                    }
                });
                refreshComplete();
            }
        });
        final ScrollView mScrollView = scrollView.getRefreshableView();
        mScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // At the bottom when scrollY reaches the content height minus the viewport
                    // height. Example: content 3000 px and viewport 1800 px means scrollY must be
                    // at least 1200.
                    if (mScrollView.getScrollY() >= mScrollView.getChildAt(0).getMeasuredHeight() -
                            mScrollView.getHeight()) {
                        Log.e(TAG, "bootom");
                        EventTracker.track("922400050010");
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Any new touch hides the failure view.
                    loading_failure.setVisibility(GONE);
                }
                // Returns false so the scroll view still scrolls and drags.
                return false;
            }
        });
    }


    /**
     * Posted so onRefreshComplete runs after the current event has been handled.
     */
    private void refreshComplete() {
        post(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
            }
        });
    }

    private void addLoading() {
        // Starts invisible; the load paths show it on error or on empty content.
        loading_failure = new FundLoadFailure(getContext());
        loading_failure.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Centred horizontally, 100 dp below the top of the page.
        params.topMargin = DensityUtil.dpToPx(100.0F);
        pageView.addView(loading_failure, params);
        loading_failure.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a press the view hides itself and shows the body again. It returns false so
                // the press passes on, and it consumes every other action.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setVisibility(View.INVISIBLE);
                    scrollViewBody.setVisibility(View.VISIBLE);
                    return false;
                }
                return true;
            }
        });
    }

    private void composeView(LinearLayout body, FundData fundData) {
        if (fundData != null) {
            scrollViewBody.removeAllViews();
            scrollViewBody.setVisibility(VISIBLE);
            addSectionInfo(fundData);
            addSubSectionInfo(fundData);
        }
    }


    /**
     * Appends one view per cell of each top-level section, in array order, straight into the body.
     * Cells the factory returns null for are skipped, and sections with no cells are passed over.
     */
    private void addSectionInfo(FundData fundData) {
        SectionInfo[] sectionInfoList = fundData.getSectionifo();
        if (sectionInfoList == null) return;
        int length = sectionInfoList.length;
        CreateViewFactory viewFactory = CreateViewFactory.getInstance();
        for (int i = 0; i < length; i++) {
            Cells[] cells = sectionInfoList[i].getCells();
            if (cells == null) continue;
            int cell_size = cells.length;
            for (int ii = 0; ii < cell_size; ii++) {
                Cells c = cells[ii];
                View cellView = viewFactory.getView(c, getContext());
                if (cellView != null) {
                    // These two cell types are kept as candidates for the share image.
                    if (cells[ii].getCellType().equals("17") || cells[ii].getCellType().equals("39")) {
                        recordList.add(cellView);
                    }
                    scrollViewBody.addView(cellView);
                }

            }
        }
    }

    /**
     * Like addSectionInfo, but a subsection with a title gets a collapsible SectionView header
     * that holds its cells. Subsections without a title put their cells directly in the body.
     */
    private void addSubSectionInfo(FundData fundData) {
        if (fundData == null) return;
        SubSectionInfo[] subSectionInfoList = fundData.getSubSectionInfo();
        if (subSectionInfoList == null) return;
        int length = subSectionInfoList.length;
        CreateViewFactory viewFactory = CreateViewFactory.getInstance();
        for (int i = 0; i < length; i++) {
            String title = subSectionInfoList[i].getTitle();
            SectionView sectionView = null;
            if (title != null) {  // 如果有title先添加title
                sectionView = new SectionView(getContext());
                sectionView.setTitle(title);
                scrollViewBody.addView(sectionView);
                sectionView.setExpandListener(expandListener);
            }
            Cells[] cells = subSectionInfoList[i].getCells();
            if (cells == null) continue;
            int cell_size = cells.length;
            for (int ii = 0; ii < cell_size; ii++) {
                Cells c = cells[ii];
                View cellView = viewFactory.getView(c, getContext());
                if (cellView != null) {
                    if (cells[ii].getCellType().equals("17") || cells[ii].getCellType().equals("39")) {
                        recordList.add(cellView);
                    }
                    // A subsection's cells go inside its header view only when a title created
                    // one.
                    if (sectionView != null) {
                        sectionView.addContent(cellView);
                    } else {
                        scrollViewBody.addView(cellView);
                    }
                }

            }
        }
    }

    /**
     * Called when a section expands, with y and height taken as the expanded content's offset and
     * size. After 100 ms it scrolls down by the smaller of height and the distance from the
     * current scroll position to y. Example: y=900, scrollY=600, height=500 gives a distance of
     * 300, so it scrolls by 300.
     */
    private SectionView.ExpandListener expandListener = new SectionView.ExpandListener() {
        @Override
        public void expand(final int y, final int height) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScrollView mScrollView = scrollView.getRefreshableView();
                    int scrollY_distan = y - mScrollView.getScrollY();
                    if (scrollY_distan >= height) {
                        mScrollView.smoothScrollBy(0, height);
                    } else {
                        mScrollView.smoothScrollBy(0, scrollY_distan);
                    }
                }
            }, 100);
        }
    };


    private FundData test() {
        FundData fundData = null;
        try {
            InputStream inputStream = getResources().getAssets().open("testjsonfile.json");
            int lenght = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            String result = EncodingUtils.getString(buffer, "UTF-8");
            fundData = JsonParse.getInstance().parse(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fundData;
    }


    @Override
    public void setViewDelegate(ViewDelegate controller) {
        super.setViewDelegate(controller);
        // The delegate is kept so refreshViewController can pass the current fund to it. The event
        // listener is set so share requests reach getF5BitMap.
        this.controller = controller;
        this.controller.setF5EventListener(mIF5eEventListener);
    }

    private F5EventListener mIF5eEventListener = new F5EventListener() {
        @Override
        public Object getF5BitMap(String cmd) {
            ShareDataWraper[] shareData = null;
            // Returns null unless the command is SHARE and fund info has loaded. getShareData
            // receives the share info and the chosen cell view, or null when no cell was recorded.
            if (SHARE.equals(cmd) && fundData != null && fundData.getFundInfo() != null) {
                GetShareDataFactory factory = GetShareDataFactory.getInstance();
                View cellview_3A = null;
                // Prefers the first CellType_39_1 in the list and falls back to the first recorded
                // view; with none recorded, each share way keeps its own image.
                if (recordList.size() > 1) {
                    cellview_3A = recordList.get(0);
                    int end = recordList.size();
                    for (int i = 0; i < end; i++) {
                        View cellview = recordList.get(i);
                        if (recordList.get(i) instanceof CellType_39_1) {
                            cellview_3A = cellview;
                            break;
                        }
                    }
                } else if (!recordList.isEmpty()) {
                    cellview_3A = recordList.get(0);
                }
                shareData = factory.getShareData(fundData.getFundInfo().getShareinfo(), cellview_3A);
            }
            return shareData;
        }
    };

    @Override
    public boolean needBottomView() {
        return true;
    }

    @Override
    public void sub(boolean reconnect) {

    }

    @Override
    public void unsub() {

    }

    @Override
    public void baseDispose() {
        // Marks the view as disposed and releases the request manager if one was made.
        isDisposed = true;
        if (manager != null) {
            manager.release();
        }
    }

    @Override
    public void onSkyLoginResp(int result) {
        // Only result 0 leads to a load, through message 100, so either the network or the cache
        // is used depending on the cache age.
        if (result == 0) {
            mHandler.obtainMessage(100).sendToTarget();
        }
    }

    private void refreshViewController() {
        // Hands the delegate a fund object holding this view's code and the loaded name. Nothing
        // is passed until both the delegate and fund info exist.
        if (controller != null) {
            if (fundData != null && fundData.getFundInfo() != null) {
                Log.e(TAG, "fundData........");
                currentFund = new FundExponentData();
                FundInfo currentExponent = currentFund;
                currentExponent.windCode = this.windCode;
                Log.e(TAG, "fundDataCode = " + this.windCode);
                currentExponent.name = fundData.getFundInfo().getName();
                controller.setCurrentFund(currentFund);
            }
        }
    }

    private String getTagToken() {
        return System.currentTimeMillis() + "";
    }


    private void requestFundData() {
        // The reply arrives through IFundDataListener. Both branches post their UI work to this
        // view's thread.
        FundManager.getInstance().getFundInfo(windCode, getModel().type, new IFundDataListener() {

            @Override
            public void onError(net.renvatec.model.Error error, Token<?> token, BaseHandle context, Object cacheData) {
                AppUtils2.showToast(ParseError.parse2Str(error), 1);
                ((F5Activity) getContext()).onDataError();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Passing false shows the failure view and hides the body. The last good
                        // fundData stays in place for the title and share paths.
                        refreshView(fundData, false);
                    }
                });
            }

            @Override
            public void callBack(String result) {
                final String newresult = result;
                post(new Runnable() {
                    @Override
                    public void run() {
                        String newData = getMainJson(newresult);
                        ((F5Activity) getContext()).onDataReady();
                        // Empty content, a missing or unparseable reply, or a JSON null (which
                        // getString returns as "null") all count as no data.
                        if ("".equals(newData) || newData == null || "null".equals(newData)) {
                            loading_failure.setVisibility(View.VISIBLE);
                            refreshComplete();
                        } else {
                            // The content goes to disk first and is then read back. The parsed
                            // page and the cache file therefore always match, and the database row
                            // gets the new write time.
                            final String filePath = saveData(newData);
                            if (filePath != null) {
                                final String newData1 = getContent(filePath);
                                fundData = JsonParse.getInstance().parse(newData1);
                                refreshView(fundData, true);
                            } else {
                                loading_failure.setVisibility(View.VISIBLE);
                                refreshComplete();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 刷新UI
     */
    final void refreshView(FundData fundData, boolean flag) {
        // Builds from the field this.fundData rather than the argument. Both callers set the field
        // first, so the two match. With flag true the body and recordList are rebuilt; with flag
        // false only the failure view is shown.
        if (flag) {
            if (this.fundData != null) {
                scrollViewBody.removeAllViews();
                recordList.clear();
                scrollViewBody.setVisibility(View.VISIBLE);
                addSectionInfo(this.fundData);
                addSubSectionInfo(this.fundData);
            }
        } else {
            loading_failure.setVisibility(View.VISIBLE);
            scrollViewBody.setVisibility(View.INVISIBLE);
        }
        // The title is updated on both branches, so a failed refresh still shows the name from
        // earlier data.
        if (mTitleView != null && this.fundData != null && this.fundData.getFundInfo() != null) {
            mTitleView.setText(this.fundData.getFundInfo().getName());
        }
        refreshViewController();
        post(new Runnable() {
            @Override
            public void run() {
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 保存数据
     */
    final String saveData(String value) {
        // Removes ".OF" from the code for the file names, so "000001.OF" is saved as <external
        // storage>/wind/data/000001/000001.json.
        String fitwindcode = windCode.replace(".OF", "");
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wind/data/";
        String path = root + fitwindcode;
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String filePath = path + "/" + fitwindcode + ".json";
        boolean result = FileIOUtils.writeFileFromBytesByStream(filePath, value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Only a successful write stores a database row with the full code, the current time and
        // the path. That time is what isNeedToRequestData later compares. A failed write returns
        // null, and the caller shows the failure view.
        if (result) {
            FundBaseOrmModel orm = new FundBaseOrmModel();
            orm.setWind_code(windCode);
            orm.setInput_time(System.currentTimeMillis());
            orm.setFile_path(filePath);
            CommDao.getInstance().createOrUpdateByKey(orm, FundBaseOrmModel.class);
            return filePath;
        } else {
            return null;
        }
    }

    /**
     * 获取接口返回的有用数据
     */
    final String getMainJson(String strJson) {
        // Returns the value of the "Content" key. It returns null when the reply is not a JSON
        // object or has no such key, since getString throws JSONException for a missing key.
        String strFormertJson = null;
        try {
            JSONObject mainJson = new JSONObject(strJson);
            strFormertJson = mainJson.getString("Content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strFormertJson;
    }


    private boolean dataHasLoad = false;
    /**
     * Both messages look up the cache row and its age first. Message 100 fetches when the cache is
     * stale or missing and loads it otherwise. Message 101 never fetches; it only loads a fresh
     * cache. Any other message is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<FundBaseOrmModel> baseOrmModelList = checkDataBase();
            boolean flag = isNeedToRequestData(baseOrmModelList);
            if (msg.what == 100) {
                if (flag) {
                    Log.e(TAG, "need to request");
                    requestFundData();
                } else
                    loadFormDataBase(baseOrmModelList.get(0));
            } else if (msg.what == 101) {
                if (flag) {
                    return;
                } else {
                    loadFormDataBase(baseOrmModelList.get(0));
                }
            }
        }
    };


    /**
     * 请求数据
     */
    public void requestData() {
        // Does nothing without a network connection or while EventTracker reports blocked.
        // Otherwise it reuses the request manager, pointing it at the current code, and sends
        // message 100.
        if (AppUtils2.isNetworkAvailable()) {
            if (!EventTracker.isBlocked(false)) {
                isDataBack = 0;
                if (manager == null) {
                    manager = new FundRequestManager(windCode);
                } else {
                    manager.setWindCode(windCode);
                }
                mHandler.obtainMessage(100).sendToTarget();
            }
        }
    }

    /**
     * Loads the cached file named by the row. If the file is missing or unreadable, getContent
     * returns null and nothing on screen changes.
     */
    final void loadFormDataBase(FundBaseOrmModel orm) {
        Log.e(TAG, "get from dataBase");
        ((F5Activity) getContext()).onDataReady();
        String newData = getContent(orm.getFile_path());
        if (newData != null) {
            // Set only once a cache file has been read.
            dataHasLoad = true;
            fundData = JsonParse.getInstance().parse(newData);
            refreshView(fundData, true);
            post(new Runnable() {
                @Override
                public void run() {
                    scrollView.onRefreshComplete();
                }
            });
        }
    }


    /**
     * 查询一下数据库是否有数据
     */
    final List<FundBaseOrmModel> checkDataBase() {
        // Looks up the cache row by wind code only. Callers use just the first result.
        FundBaseOrmModel orm = new FundBaseOrmModel();
        orm.wind_code = windCode;
        return CommDao.getInstance().queryByKey(orm, FundBaseOrmModel.class);
    }

    /**
     * 判断时间对比 2小时既可以更新UI
     */
    final boolean isNeedToRequestData(List<FundBaseOrmModel> baseOrmModelList) {
        // Returns true when there is no row or when the first row is more than 7,200,000 ms (two
        // hours) old. Example: a row written 3 hours ago is 10,800,000 ms old, which exceeds the
        // limit, so a fetch follows.
        boolean flag = false;
        if (baseOrmModelList != null && baseOrmModelList.size() > 0) {
            FundBaseOrmModel orm = baseOrmModelList.get(0);
            long inputTime = orm.getInput_time();
            long currentTime = System.currentTimeMillis();
            if (currentTime - inputTime > 7200000)
                flag = true;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 读取json获取
     */
    final String getContent(String path) {
        // Sizes the buffer from available() and decodes it as UTF-8. Returns null if the file does
        // not exist or reading throws.
        File file = new File(path);
        String content = null;
        if (file.exists()) {
            try (FileInputStream stream = new FileInputStream(file)) {
                int lenght = stream.available();
                byte[] buffer = new byte[lenght];
                stream.read(buffer);
                content = EncodingUtils.getString(buffer, "UTF-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    @Override
    public void setTitleView(TextView textNamge, TextView textCode) {
        super.setTitleView(textNamge, textCode);
        this.mTitleView = textNamge;
        // The name is kept to one line no wider than two thirds of the screen; on a 1080 px wide
        // screen that is 720 px.
        mTitleView.setMaxLines(1);
        int titleWidth = ScreenMetricsHelper.screenWidthPx * 2 / 3;
        mTitleView.setMaxWidth(titleWidth);
        // Fills the name right away if data has already loaded. Otherwise refreshView sets it
        // after the next load.
        if (fundData != null && fundData.getFundInfo() != null) {
            textNamge.setText(fundData.getFundInfo().getName());
        }
    }
}
