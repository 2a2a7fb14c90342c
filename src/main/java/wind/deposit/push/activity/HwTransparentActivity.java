/*
 * Handles a push notification tap: it reads the "ext" string extra, logs it and parses it as JSON.
 * When parsing succeeds, it launches the app with a small JSON carrying only the message Id and
 * MsgTag, then closes itself at once.
 */
package wind.deposit.push.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import base.RootWindActivity;

import app.common.util.AppHelper;
import wind.deposit.R;
import wind.push.PushInit;

public class HwTransparentActivity extends RootWindActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_trans);

        String extInfo = getIntent().getStringExtra("ext");
        // A missing extra becomes the text "null" for the debug log. That text is non-empty, so it
        // still passes the check below and goes to the parser.
        if (extInfo == null) extInfo = "null";
        PushInit.writeDebugFileLog(" [HwTransparentActivity].onCreate, extInfo = " + extInfo);

        if (!TextUtils.isEmpty(extInfo)) {
            PushPayload extInfoJson = null;
            // Any parse exception is only printed, so extInfoJson stays null and no launch
            // happens.
            try {
                JSONObject obj            = JSON.parseObject(extInfo);
                if (obj != null) {
                    String  title        = obj.getString("Title");
                    String  messageBody  = obj.getString("MessageBody");
                    String  Id           = obj.getString("Id");
                    String  MsgTag       = obj.getString("MsgTag");

                    JSONObject jsonExtra = new JSONObject();
                    jsonExtra.put("Id", Id);
                    jsonExtra.put("MsgTag", MsgTag);

                    extInfoJson = new PushPayload();
                    extInfoJson.title       = title;
                    extInfoJson.messageBody = messageBody;
                    extInfoJson.extraJson   = jsonExtra.toJSONString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (extInfoJson != null) {
                AppHelper.launchWithPushMessage(this, extInfoJson.extraJson);
            }
        }

        // finish runs on every path, so the activity closes whether or not a launch happened.
        finish();
    }

    @Override
    public ViewGroup getMainBodyView() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    /**
     * Holder for the parsed fields. As a non-static inner class, each instance is tied to the
     * enclosing activity.
     */
    public class PushPayload
    {
        public String title;
        public String messageBody;
        public String extraJson;
    }
}
