/*
 * Drops the timeout records of a request once its response has arrived; SkyClient.dispatchMessage
 * posts this task to the SkyProcessor handler when a response matches a pending request. Every
 * record whose header serial equals serialNum is removed through the iterator. SkyClient's
 * timeoutHandler, which runs on the same handler, therefore never sees those records and cannot
 * fail an answered request.
 */
package sky.client;

import com.selmetix.log.log1.Logger;

import java.util.Iterator;

import app.sky2.SkyLogCache;

public final class RemoveRecordTask implements Runnable {
    public final SkyClient client;
    public final int serialNum;
    
    public RemoveRecordTask(SkyClient skyClient, int serialNum) {
        this.client = skyClient;
        this.serialNum = serialNum;
    }
    
    @Override
    public final void run() {
        SkyClient skyClient = this.client;
        int serialNum = this.serialNum;
        Iterator<SkyClient.TimeoutRecord> it = skyClient.timeoutRecords.iterator();
        long currentTimeMillis = System.currentTimeMillis();
        while (true) {
            while (it.hasNext()) {
                SkyClient.TimeoutRecord next = it.next();
                if (next.request.getSkyHeader().getSerialNum() == serialNum) {
                    // A reply more than 2000 ms after sendTime is logged. For example, a request
                    // sent at 1000 and answered at 3500 gives 2500 and produces a log line; the
                    // record is removed either way. commandid is the command minus appClass
                    // shifted left 20 bits: appClass 3 and command 3145730 give 3145730 - 3145728
                    // = 2.
                    long time = currentTimeMillis - next.sendTime;
                    if (time > 2000L) {
                        String s = skyClient.tag + " SkyClient 请求>2s *** serialNum = " + next.request.getSkyHeader().getSerialNum() + ",appclass=" + next.request.getAppClass() + ",commandid=" + (next.request.getCommand() - (next.request.getAppClass() << 20)) + ",all=" + next.request.getCommand();
                        Logger.getInstance().writeLog("sky_iolist", s);
                        SkyLogCache.logBase(String.valueOf(next.request.getCommand()), "other", "removeRecord >>> " + s);
                    }
                    it.remove();
                }
            }
            return;
        }
    }
}
