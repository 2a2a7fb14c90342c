package pushlib.channel.report;

import android.content.Context;

import app.context.Marker;

/**
 * What PushInit.dealPushChannelRegi registers with: the context and the report action the chosen
 * channel's token is reported to (null: the token is uploaded when push is off).
 */
public class PushContextHolder {
    public final Context context;
    public final Marker reportAction;

    public PushContextHolder(Context context, Marker reportAction) {
        this.context = context;
        this.reportAction = reportAction;
    }
}
