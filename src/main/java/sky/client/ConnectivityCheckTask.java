/*
 * Checks on a background thread whether a running client still has a working network path and,
 * when it does not, reports the failure and disconnects the client. doInBackground first runs a
 * 3000 ms availability probe. For a client with a HeartbeatMonitor it then sends up to three
 * heartbeats and watches client.lastActiveTime, which SkyClient.dispatchMessage advances when
 * replies arrive. The Boolean result reaches onSuccess, and only FALSE makes it act. A client
 * whose running flag is found cleared at any checkpoint yields TRUE, so a stopped client is left
 * alone.
 */
package sky.client;

import android.os.Looper;

import com.selmetix.sky.utils.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.utils.Assist;
import app.login.SiteLog;
import sky.client.worker.HeartbeatMonitor;

public class ConnectivityCheckTask extends ThreadUtils.SimpleTask {
    public final SkyClient client;

    public ConnectivityCheckTask(SkyClient client) {
        this.client = client;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // running is read both before and after the blocking probe, so a client stopped during the
        // 3000 ms wait returns TRUE, which onSuccess ignores.
        if (!client.running) {
            return Boolean.TRUE;
        }
        boolean available = NetworkUtils.isAvailableTimeout("", "", 3000L);
        if (!client.running) {
            return Boolean.TRUE;
        }
        if (!available) {
            SiteLog.log(client.tag + " sky testNetWorkTimeout检测网络不可用");
            return Boolean.FALSE;
        }
        return testHeartBeat();
    }

    @Override
    public void onSuccess(Object result) {
        // Only an explicit FALSE with an errorHandler present tears the client down; TRUE or null
        // does nothing. notifyNetworkChange receives the -1002 code before onDisconnected, and
        // onDisconnected itself returns early unless the client is still running.
        if (result != null && !((Boolean) result) && client.errorHandler != null) {
            SiteLog.log(client.tag + " sky testNetWorkTimeout 关闭连接");
            client.errorHandler.notifyNetworkChange("SKY", -1002);
            client.onDisconnected();
        }
    }

    /**
     * Returns true when no HeartbeatMonitor exists, which is always the case with a SkyEngine
     * connection, or when lastActiveTime changes within three rounds of one send and one 500 ms
     * sleep. Example: a reply lands during the second sleep, the loop breaks with attempts at 2,
     * and the result is true. With no reply for 1.5 s, attempts drains to 0 and the result is
     * false. If the client stops mid-loop, the loop breaks with attempts above zero and returns
     * true.
     */
    private boolean testHeartBeat() {
        SiteLog.log(client.tag + " sky testNetWorkTimeout检测网络可用");
        HeartbeatMonitor monitor = client.heartbeatMonitor;
        if (monitor == null) {
            return true;
        } else if (Looper.myLooper() != Looper.getMainLooper()
                && Looper.myLooper() != SkyProcessor.getHandler().getLooper()) {
            long lastActive = client.lastActiveTime;
            int attempts = 3;
            // any response within the attempts moves lastActiveTime
            while (attempts > 0 && client.running) {
                monitor.send(true);
                try {
                    Assist.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the round still counts and the loop goes on.
                    e.printStackTrace();
                }
                if (!client.running || lastActive != client.lastActiveTime) {
                    break;
                }
                --attempts;
            }
            return attempts > 0;
        } else {
            // The blocking sleeps are refused on the main looper and on the SkyProcessor handler's
            // looper, where queued client work such as MessagePostTask would stall behind them.
            throw new IllegalStateException(client.tag + " 不能在主线程或Sky 线程中调用调用 testHeartBeat");
        }
    }
}
