/*
 * Receives taps from web-shell pages as ShellData and routes them by function id to hook methods.
 * Each tap is first reported for user-action tracking and then filtered: id 210 stops right after
 * tracking, a repeat of the same item within 500 ms is dropped, and the tap also stops when the
 * network is unavailable or still connecting. Taps that pass reach a switch that maps ids to
 * hooks. The last accepted tap time per item is kept in operationTimeMaps for the life of the
 * instance. Every hook is empty in this class, so a tap does nothing beyond tracking unless the
 * hook is overridden.
 */
package wind.deposit.bussiness.recommend.webshell.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmetix.eagle.useraction.SkyUserAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils2;
import app.common.util.AppHelper;
import wind.deposit.R;
import wind.deposit.bussiness.recommend.webshell.listener.IShellEventListenr;
import wind.deposit.bussiness.recommend.webshell.model.JSCallBack;
import wind.deposit.bussiness.recommend.webshell.model.ShellData;

public class ShellDelegate implements IShellEventListenr {
    /**
     * Read only by the net_error toast; the no-argument constructor leaves it null.
     */
    public Context context;

    public ShellDelegate(Context context) {
        this.context = context;
    }

    public ShellDelegate() {
    }

    public void onShellItemClick(ShellData shellData) {
        // Uses the item's own type as the function id.
        onShellItemClick(shellData.type, shellData);
    }

    @Override
    public void onShellItemClick(int functionId, ShellData shellData) {
        // Tracking runs before every filter, so id 210 and repeats inside the 500 ms window are
        // still reported.
        submitFunction(shellData);
        if(functionId == 210){
            return;
        }
        if (shellData == null) {
            // A null item is replaced by an empty ShellData so the repeat filter below has a key;
            // the switch then sees its empty fields.
            shellData = new ShellData("");
        }
        //过滤500毫秒内的同样操作
        Long operationTime = operationTimeMaps.get(shellData.toString());
        // An item not seen before counts as last accepted at time 0, so its first tap always
        // passes.
        if (operationTime == null) {
            operationTime = 0l;
        }
        long currentTime = System.currentTimeMillis();
        long ltime = currentTime - operationTime;
        // Example: with a tap accepted at 10000 ms, a repeat at 10300 gives 300 < 500 and is
        // dropped without updating the map, so a third tap at 10600 gives 600 and passes; the
        // window runs from the last accepted tap, not the last attempt.
        if (ltime < DOUBLECLICK) {
            return;
        }

        // The time is stored before the network checks, so a tap refused for being offline still
        // blocks repeats for 500 ms.
        operationTimeMaps.put(shellData.toString(), currentTime);

        boolean netOK = AppUtils2.isNetworkAvailable();
        // When offline, one short toast is shown and the tap ends there.
        if (!netOK) {
            AppUtils2.showToast("网络连接失败，请稍候重试", Toast.LENGTH_SHORT);
            return;
        }


        /**
         * 判断网络，没有网络直接提示用户，不触发跳转
         */
        if (!netOK) {
            AppUtils2.showToast(context.getString(R.string.net_error), Toast.LENGTH_LONG);
            return;
        }

        // While AppHelper.isNetworkConnecting(true) reports true, the tap ends without dispatch.
        if (AppHelper.isNetworkConnecting(true)) {
            return;
        }


        // Id 0 and any unlisted id go to onSelfDefinedItemClick, and 224, 225, 226 and 1001 all
        // log the title.
        switch (functionId) {
            case 0:
                onSelfDefinedItemClick(shellData);
                break;
            case 180:       // 产品详情页
                jumpToProductCenter(shellData.title, shellData.ExtraInfo);
                break;
            case 1:        //新手引导（安全保障页）
                onSecurityClick(shellData.link, shellData.title);
                break;
            case 48:        //跳到登录注册
                jump2LoginClick(shellData.link, shellData.title);
                break;
            case 49:        //跳到搜索页面
                jump2SearchClick();
                break;
            case 50:        //跳到分类列表
                jump2TypeListClick();
                break;
            // Ids 5 to 8 share onWebUrlClick and differ only in two flags: 5 sets neither, 6 sets
            // needSessionId, 7 sets autoGetTradePwd and 8 sets both.
            case 5:
                onWebUrlClick(shellData.link, shellData.title, false, false, shellData.ExtraInfo, shellData.triggerJsName, shellData.triggerJsParams);
                break;
            case 6:
                onWebUrlClick(shellData.link, shellData.title, true, false, shellData.ExtraInfo, shellData.triggerJsName, shellData.triggerJsParams);
                break;
            case 7:
                onWebUrlClick(shellData.link, shellData.title, false, true, shellData.ExtraInfo, shellData.triggerJsName, shellData.triggerJsParams);
                break;
            case 8:
                onWebUrlClick(shellData.link, shellData.title, true, true, shellData.ExtraInfo, shellData.triggerJsName, shellData.triggerJsParams);
                break;
            case 31:
                jumpToEarn(shellData.title, shellData.link);
                break;
            case 192: //跳转到其他APP
                onOtherAPPJump(shellData.title, shellData.link, shellData.ExtraInfo);
                break;
            case 224:       //写入日志
                onWriteLog(shellData.title);
                break;
            case 225:       //写入日志
                onWriteLog(shellData.title);
                break;
            case 226:       //写入日志
                onWriteLog(shellData.title);
                break;
            case 64:        //基金认购
                onFundPurchaseClick(shellData.link,shellData.title);
                break;
            case 65:        //基金赎回
                onFundRedeemClick(shellData.link,shellData.title);
                break;
            case 115:
                sendEmail();
                break;
            case 219: //找回交易密码
                jumpToFindTradePwd();
                break;
            case 217:
                jumpToAssetsExactPage();
                break;
            case 218:
                jumpToAssetsDetail();
                break;
            case 220: // 交易进度的取消委托
                onTradeCancelOrderSuccess();
                break;
            case 208: // 分享到动账提醒圈
                onMoneyMasterShare(shellData.title,shellData.link);
                break;
            case 210:
                break;
            case 216:
                onAssetOperate(shellData.link, shellData.title, shellData.ExtraInfo);
                break;
            case 999999://进行功能号扩展
                // The result of 999999 depends on whether the item carries a JS callback.
                processExtendProtocol(shellData);
                break;
            case 1001://写入日志
                onWriteLog(shellData.title);
                break;
            default:
                onSelfDefinedItemClick(shellData);
                break;
        }
    }


    /**
     * Strips every square bracket and splits on commas, so "[a,b]" gives {"a", "b"}; null gives
     * null, and whitespace around the items is kept.
     */
    private String[] parseString2Array(String str) {
        if (str == null) {
            return null;
        }
        str = str.replace("[", "").replace("]", "");
        return str.split(",");
    }

    public void jump2LoginClick(String link, String title) {
    }

    public void jump2SearchClick() {
    }

    public void jump2TypeListClick() {

    }


    public void onJsCallBack(String responseData, String callbackName, String cbId) {

    }


    //资产往上跳转精准业务页面
    public void jumpToAssetsExactPage() {

    }

    //资产往下跳转精准业务页面
    public void jumpToAssetsDetail() {

    }

    //从选择交易密码点击跳转找回密码
    public void jumpToFindTradePwd() {

    }

    //从交易进度页取消委托成功后的回调
    public void onTradeCancelOrderSuccess() {

    }

    //分享弹框到动账圈
    public void onMoneyMasterShare(String title, String link) {

    }

    //运营自己新增的功能号
    public void onSelfDefinedItemClick(ShellData shellData) {

    }

    private void processExtendProtocol(ShellData shellData) {
        // With a callback, the item's operate, the callback's keys and its methord go to
        // onJsCallBack as response data, callback name and callback id; without one, the whole
        // item goes to onSpecialOperate.
        JSCallBack callBack = shellData.jsonCallBack;
        if (callBack != null) {
            onJsCallBack(shellData.operate, callBack.keys, callBack.methord);
        } else {
            onSpecialOperate(shellData);
        }
    }


    public void onPageFinished(WebView view, String url) {

    }

    /**
     * Repeat window in milliseconds, compared against differences of System.currentTimeMillis.
     */
    private int DOUBLECLICK = 500;

    /**
     * Last accepted tap time per item, keyed by the item's string form.
     */
    private Map<String, Long> operationTimeMaps = new HashMap<>();

    public void onFundPurchaseClick(String link, String title) {

    }


    public void onFundRedeemClick(String link, String title) {

    }


    public void onFundListClick(String[] link, String title) {

    }


    public void onFinanceListClick(String[] link, String title) {

    }


    public void onProductListClick(String[] link, String title) {

    }

    public void onAssetOperate(String link, String title, String ExtraInfo) {

    }

    /**
     * 跳转网页链接
     *
     * @param link 需要跳转到的链接
     */
    public void onWebUrlClick(String link, String title, boolean needSessionId, boolean autoGetTradePwd, String extra, String triggerJsName, String triggerJsParams) {

    }


    public void jumpToEarn(String title, String extra) {

    }

    public void jumpToProductCenter(String title, String extra) {

    }

    public void onViewResume() {

    }

    public void onOtherAPPJump(String title, String link, String ExtraInfo) {

    }

    /** A plate chart, a scheme list or a special operation asked for by the page; the base does nothing with them. */
    public void onPlateClick(String plateChartId, String chartName) {
    }

    public void onSchemeClick(String lstSchemeCode, String lstSchemeName) {
    }

    public void onSpecialOprate(String operate, String type, String callback) {
    }

    public void onSecurityClick(String link, String title) {

    }

    public void onSpecialOperate(ShellData shellData) {

    }

    public void onOperateClick(String operate, String keys, String callback, String title, String config, String data) {

    }

    /**
     * 写入日志接口
     * @param title
     */
    public void onWriteLog(String title) {
    }

    /**
     * 发送邮件
     */
    public void sendEmail() {
    }


    /**
     * Nothing is tracked without a functionPoint. functionPointParameter that does not parse as a
     * JSON object is tracked as no parameters, and null values are skipped.
     */
    private void submitFunction(ShellData shellData) {
        if(shellData == null || TextUtils.isEmpty(shellData.functionPoint)){
            return;
        }
        ArrayList<SkyUserAction.ParamItem> paramItems = null;
        if(!TextUtils.isEmpty(shellData.functionPointParameter)){
            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(shellData.functionPointParameter);
            } catch (Exception e) {
                // Unparsable parameters are tracked as none.
            }
            if(jsonObject != null){
                Iterator<String> iterator  = jsonObject.keySet().iterator();
                // Entries whose value is null are skipped, so {"a":1,"b":null} yields a single
                // item a=1; values are sent in their toString form.
                paramItems = new ArrayList<>(2);
                while (iterator.hasNext()){
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    if (value != null) {
                        paramItems.add(new SkyUserAction.ParamItem(key,value.toString()));
                    }
                }
            }
        }
        // An object with no non-null values leaves an empty list and is tracked the same way as no
        // parameters.
        if(paramItems != null && paramItems.size()!=0){
            AppHelper.trackUserAction(shellData.functionPoint,paramItems.toArray(new SkyUserAction.ParamItem[paramItems.size()]));
        }else{
            AppHelper.trackUserAction(shellData.functionPoint);
        }
    }

}
