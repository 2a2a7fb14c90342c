/*
 * Delivers reported events to the user-action tracking library and reports the outcome through the
 * callback. postBatch takes serialized event strings, such as those built by
 * LifecycleEventReporter.cacheEvent, parses each into key/value items and hands them to
 * UserActionConfig.trackBatch in chunks. postEvent turns one map into an item array and queues it
 * on the UserAction singleton. Both methods cast the callback to LifecycleEventReporter, so any
 * other EventCallback implementation passed in fails with ClassCastException. The Sky callback
 * methods only log or do nothing.
 */
package app.event.report;

import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.eagle.useraction.UserAction;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.sky.api.data.SkyMessage;

import app.bootstrap.WindApp;
import app.useraction.task.UserActionConfig;
import app.process.ProcessUtils2;
import app.sky2.callback.ErrorCallback;
import app.sky2.callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Sky Event channel.
 */

public class EventChannel extends EventChannelBase implements ErrorCallback, RequestCallback {

    /**
     * Each string is read as "key&@&value" pairs joined by "@&@". Success is reported only if at
     * least one list of items reached trackBatch; null or empty input goes straight to postError.
     */
    @Override
    public void postBatch(String[] content, EventCallback eventCallback) {
        int state = 0;
        if (content == null || content.length == 0) {
            LogHelper.d(EventReporter.TAG, " SkyPostChannel postEvent content content is null");
            if (eventCallback != null) {
                ((LifecycleEventReporter) eventCallback).postError();
            }
        } else {
            // -1 until at least one batch has been handed over
            int batchState = -1;
            ArrayList userActionDatas = new ArrayList<>();
            for (String item : content) {
                // A fresh list per item; a null item, a null function ID or an item whose pairs
                // are all rejected leaves it empty, so nothing is added for that item.
                ArrayList<SkyUserAction.ParamItem> paramItems = new ArrayList<>();
                if (item == null) {
                    LogHelper.d(EventReporter.TAG, " SkyPostChannel transToData item  null");
                } else if (EventReporter.getFunc_ID() == null) {
                    LogHelper.d(EventReporter.TAG, " SkyPostChannel transToData getFunc_ID == null");
                } else {
                    // an item is a list of "key&@&value" pairs joined by "@&@"
                    String[] pairs;
                    // An item with no "@&@" is treated as a single pair.
                    if (!item.contains("@&@")) {
                        pairs = new String[]{item};
                    } else {
                        pairs = item.split("@&@");
                    }
                    for (String pair : pairs) {
                        // indexOf > 0 requires a non-empty key before the separator. split drops
                        // trailing empty strings, so "a&@&" yields one element and is skipped,
                        // while "a&@&b&@&c" keeps only a and b.
                        if (pair != null && pair.indexOf("&@&") > 0) {
                            String[] keyValue = pair.split("&@&");
                            if (keyValue.length > 1) {
                                paramItems.add(new SkyUserAction.ParamItem(keyValue[0], keyValue[1]));
                            }
                        }
                    }
                }
                if (!paramItems.isEmpty()) {
                    userActionDatas.add(paramItems);
                }

                // Flushes every 1000 parsed items so one trackBatch call never gets more; e.g.
                // 2500 valid items go out as 1000 and 1000 inside the loop, then the remaining 500
                // after it.
                if (userActionDatas.size() >= 1000) {
                    String functionId = EventReporter.getFunc_ID();
                    UserActionConfig.trackBatch(functionId, userActionDatas);
                    userActionDatas.clear();
                    batchState = 0;
                }
            }
            if (!userActionDatas.isEmpty()) {
                String functionId = EventReporter.getFunc_ID();
                UserActionConfig.trackBatch(functionId, userActionDatas);
            } else {
                // With nothing left to send, the outcome depends on whether any 1000-item chunk
                // was flushed inside the loop; when the final chunk is sent, state stays 0 and
                // success is reported.
                state = batchState;
            }
            if (state == -1) {
                if (eventCallback != null) {
                    ((LifecycleEventReporter) eventCallback).postError();
                }
            } else if (eventCallback != null) {
                ((LifecycleEventReporter) eventCallback).postSuccess();
            }

        }
    }

    /**
     * Builds a ParamItem array whose first entry maps "key" to extra and whose remaining entries
     * hold one map entry each, turning null values into "". The array is then queued under the
     * current function ID unless the app is running in the web process.
     */
    @Override
    public void postEvent(String extra, Map map, EventCallback eventCallback) {

        if (map == null || map.keySet().size() == 0) {
            LogHelper.d(EventReporter.TAG, " SkyPostChannel postEvent HashMap map is null");
            if (eventCallback != null) {
                ((LifecycleEventReporter) eventCallback).postError();
            }
        } else {
            SkyUserAction.ParamItem[] userActionData;
            if (map.keySet().size() == 0) {
                userActionData = new SkyUserAction.ParamItem[0];
            } else {
                Object[] key = map.keySet().toArray();
                // One extra slot holds the leading "key" item; e.g. a map with two entries gives
                // an array of three.
                userActionData = new SkyUserAction.ParamItem[key.length + 1];
                try {
                    userActionData[0] = new SkyUserAction.ParamItem("key", extra);
                    for (int i = 0; i < key.length; ++i) {
                        Object value = map.get(key[i]);
                        if (value == null) {
                            value = "";
                        }
                        userActionData[i + 1] = new SkyUserAction.ParamItem(key[i].toString(), value.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (userActionData.length == 0) {
                LogHelper.d(EventReporter.TAG, " SkyPostChannel postEvent HashMap UserActionData is null");
                if (eventCallback != null) {
                    ((LifecycleEventReporter) eventCallback).postError();
                }
                return;
            }

            String functionId = EventReporter.getFunc_ID();
            HashMap<String, String> hashMap = UserActionConfig.functionIds;

            // In the web process nothing is queued, yet the callback still receives postSuccess.
            final boolean isWeb = ProcessUtils2.isWebProcess(WindApp.getApplication());
            if (!isWeb) {
                LogHelper.d("useraction", "functionid = " + functionId);
                ExecutorService userActionExec = UserAction.executor;
                UserAction.InstanceHolder.INSTANCE.addAction(functionId, userActionData);
            }
            if (eventCallback != null) {
                ((LifecycleEventReporter) eventCallback).postSuccess();
            }
        }
    }

    @Override
    public void onSkyMessageReceive(SkyMessage message) {
        LogHelper.e(EventReporter.TAG,"onSkyMessageReceive");
    }

    @Override
    public void onSkyError(int code, int subCode) {

    }
}
