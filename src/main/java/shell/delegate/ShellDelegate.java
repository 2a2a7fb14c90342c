/*
 * Turns a JSON request string from the web page into a call on one handler. shell_Req flattens the
 * top-level JSON object into string values, lets subclasses inspect them in onPreExecute, then
 * posts the map through the application so execute runs in the listener it calls back. execute
 * routes requests that have an operate key through dispatchOperate to the abstract handlers.
 * Requests without that key pass action, reqId and param to dispatchAction, which does nothing
 * here. Helper methods read JSON fields with defaults instead of throwing.
 */
package shell.delegate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import com.selmetix.init.component.BaseApplication;

import shell.model.ActionParamInfo;
import shell.protocol.IOperate;
import shell.protocol.IShellProtocol;

public abstract class ShellDelegate implements IShellDelegate, IShellProtocol, IOperate {


    @Override
    public void shell_Req(String json) {
        // Values become strings through toString, so nested objects or arrays arrive as JSON text,
        // and keys with null values are dropped.
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(json);
            Set<String> keySet = jsonObject.keySet();
            for (String string : keySet) {
                if (jsonObject.get(string) == null) {
                    continue;
                }
                params.put(string, jsonObject.get(string).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed; params is then empty and jsonObject may be null, so
        // overrides must allow both cases.
        onPreExecute(params, jsonObject);
        BaseApplication app = BaseApplication.getInstance();
        // The map travels as the message object with what set to 0 and is cast back in the
        // listener; the unchecked cast holds because this same HashMap is posted.
        app.post(0, params, new BaseApplication.MessageListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(int what, Object obj) {
                HashMap<String, String> hashMap = (HashMap<String, String>) obj;
                execute(hashMap);
            }
        });
    }

    public void onPreExecute(HashMap<String, String> paramsMap,JSONObject jsonObject){
    }

    /**
     *
     * 执行
     */
    public void execute(HashMap<String, String> executeMap){
        String operate = executeMap.get("operate");
        // operate takes priority when a request carries both operate and action; a failed parse
        // reaches dispatchAction with three nulls.
        if (operate!=null) {
            dispatchOperate(operate, executeMap);
        }else {
            String action = executeMap.get("action");
            String reqId = executeMap.get("reqId");
            String param = executeMap.get("param");
            dispatchAction(action, reqId, param);
        }
    }

    public void dispatchAction(String action, String reqId, String param) {


    }

    /**
     * 按 operate 分发操作
     */
    public void dispatchOperate(String operate, HashMap<String, String> executeMap) {

        // Operate names are matched exactly and case-sensitively, back and skip both call back(),
        // and any other name goes to extraOperate with the whole map.
        if ("pagejump".equals(operate)) {
            //页面跳转
            try {
                String data=executeMap.get("data");
                // data is itself JSON text such as {"functionid":"<page id>","id":"<url>|<name>"};
                // a missing field becomes null through getJsonString, and malformed text is
                // printed and the jump is skipped.
                JSONObject job=JSON.parseObject(data);
                String function=getJsonString("functionid", job);
                String parameter=getJsonString("id", job);
                jumpPage(function,parameter,data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("login".equals(operate)) {
            //登录
            login(executeMap.get("callback"));
        } else if ("getskydata".equals(operate)) {
            //调用sky接口
            getSkyData(executeMap.get("cmdcode"), executeMap.get("inputparam"), executeMap.get("callback"));
        } else if ("getinfo".equals(operate)) {
            //获取全局信息
            getInfo(executeMap.get("keys"),executeMap.get("callback"));
        } else if ("useraction".equals(operate)) {
            //用户行为监控
            String data=executeMap.get("data");
            // data must be a JSON array of ActionParamInfo. As with pagejump, a parse error is
            // caught and printed, and the action is skipped.
            List<ActionParamInfo> actionParamInfo;
            try {
                actionParamInfo=parseArray(data, ActionParamInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            userAction(executeMap.get("actionid"),actionParamInfo);
        } else if ("msgalert".equals(operate)) {
            //弹出dialog
            alertDialog(executeMap.get("msg"));
        }else if("popvc".equals(operate)){
            //弹出页面
            popvc();
        }else if ("back".equals(operate) || "skip".equals(operate) ) {
            //返回
            back();
        } else if("close".equals(operate)){
            //关闭页面
            close();
        } else  {
            //操作可以扩充
            extraOperate(operate, executeMap);
        }
    }

    /**
     * 调用{@link #extraOperate(String, String, String)}
     */
    public void extraOperate(String type, HashMap<String, String> executeMap){
        // Reads data and callback from the map and forwards them; when type or the map is null,
        // nothing is called.
        if(type!=null&&executeMap!=null){
            String data=executeMap.get("data");
            String callblack=executeMap.get("callback");
            extraOperate(type,data,callblack);
        }
    }

    /**
     * 返回操作
     */
    public abstract void back();

    /**
     * 关闭页面
     */
    public abstract void close();

    /** 登录 */
    public abstract void login(String callback);

    /**
     * 获取数据
     */
    public abstract void getSkyData(String cmd,String inputparam,String callBack);

    /**
     * 获取全局信息
     *
     * @param keys 以逗号分隔的键
     */
    public abstract void getInfo(String keys,String callBack);

    /**
     * 页面跳转
     */
    public abstract void jumpPage(String function,String parameter,String data);

    /**
     * 用户行为统计
     */
    public abstract void userAction(String actionid,List<ActionParamInfo> actionParamInfo);

    /**
     * Dialog弹出操作
     */
    public abstract void alertDialog(String msg);

    /**
     * 其他扩展操作
     */
    public abstract void extraOperate(String operate,String data,String callback);

    /** 弹出js页面 */
    public abstract void popvc();

    public int getJsonInt(String key,JSONObject envelope,int defNum){
        // A missing key and a failed conversion both return defNum, so callers cannot tell the two
        // apart.
        if(key==null||envelope==null||!envelope.containsKey(key)){
            return defNum;
        }
        try {
            // A value that cannot convert to int throws and falls back to defNum; for example, key
            // "n" holding "abc" returns defNum.
            return envelope.getIntValue(key);
        } catch (Exception e) {
            e.printStackTrace();
            return defNum;
        }
    }

    public String getJsonString(String key,JSONObject envelope){
        // Returns null both for a missing key and for a key whose value is null.
        if(key==null||envelope==null||!envelope.containsKey(key)){
            return null;
        }
        try {
            return envelope.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This wrapper and parseArray below pass straight through to fastjson, so exceptions from bad
     * text reach the caller.
     */
    public static <T> T parseObject(String text, Class<T> clazz){
        return JSON.parseObject(text, clazz);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz){
        return JSON.parseArray(text, clazz);
    }


}
