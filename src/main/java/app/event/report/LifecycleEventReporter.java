/*
 * Buffers events in memory and in cache files, then uploads them in batches from onActivityStarted
 * while on Wi-Fi, within a quota of 3000 events per day. cacheEvent serializes each event into the
 * string format that EventChannel.postBatch parses, and spills the in-memory list to a
 * timestamp-named file every 1000 events. onActivityStarted gathers today's files plus the
 * in-memory list, trims them to the remaining quota and posts them with itself as the callback.
 * postSuccess then adds the count to the stored daily total and wipes the cache; postError only
 * logs, so the cache stays for the next try. pendingCount and pendingSize are shared between these
 * calls.
 */
package app.event.report;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.selmetix.log.log1.LogHelper;

import app.support.PreferenceStore;
import app.support.ValueParser;
import h.m.s.util.CommonUtil2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

/**
 * Sky event reporter.
 */

public class LifecycleEventReporter implements EventReporter.DialogHolder, EventChannelBase.EventCallback, ReportManager.EventListener {

    /**
     * Incremented on every resume and decremented on every start; an upload is attempted only when
     * a decrement brings it to zero or below, and it is reset to 0 once the Wi-Fi and quota checks
     * pass.
     */
    public int pendingCount = 0;

    /**
     * Size of the batch being posted. It is set just before postBatch and cleared after it, so
     * postSuccess sees it only when the channel calls back before returning, as
     * EventChannel.postBatch does.
     */
    public int pendingSize = 0;

    public EventCache cache;

    public static class EventCache {

        public int maxSize = 0;

        public int maxFiles = 0;

        public File cacheDir;

        public LinkedList<String> pendingEvents;

        /**
         * maxFiles is files divided by size, rounded up: 3000 and 1000 give 3. A size of 0 makes
         * the division infinite or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
         */
        public EventCache(int size, int files) {
            maxSize = size;
            double fs = files * 1.0 / size;
            maxFiles = (int) Math.ceil(fs);
            pendingEvents = new LinkedList<>();
        }

        /**
         * Resolves the directory lazily under the application cache dir and recreates it on any
         * call where it is missing.
         */
        public File getCacheDir() {
            if (cacheDir == null) {
                cacheDir = new File(EventReporter.application.getCacheDir(), "EventCache");
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return cacheDir;
        }

        public LinkedList<String> getPendingEvents() {
            if (pendingEvents == null) {
                pendingEvents = new LinkedList<>();
            }
            return pendingEvents;
        }

        /**
         * Names are the millisecond times under which cacheEvent writes files. A name that does
         * not parse counts as 0 and so is never from today; the comparison is against the start of
         * the current local day.
         */
        public final boolean isFileToday(String name) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            long start = calendar.getTimeInMillis();

            long fileStart = ValueParser.parseLongOr(name, 0L);
            return fileStart >= start;
        }
    }

    public LifecycleEventReporter() {
        pendingCount = 0;
        cache = new EventCache(1000, 3000);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        pendingCount--;
        if (pendingCount <= 0) {
            Application context = EventReporter.application;
            // check wifi
            if (!CommonUtil2.isWifiConnected(context)) {
                return;
            }
            // check user flow.
            boolean enoughFlow = false;
            int current = PreferenceStore.getInstance().prefs.getInt("key_post_number", 0);
            long lastTime = PreferenceStore.getInstance().prefs.getLong("key_post_save_time", 0L);
            // Upload is skipped only when 3000 or more events were already counted and the last
            // save was today; a count from an earlier day does not block it.
            if (current >= 3000) {
                enoughFlow = isSinceToday(lastTime);
            }
            if (enoughFlow) {
                return;
            }
            // The early returns above leave pendingCount unchanged.
            pendingCount = 0;
            if (cache == null) {
                return;
            }
            // get local events.
            LinkedList<String> pending = new LinkedList<>();
            File dir = cache.getCacheDir();
            File[] items = dir.listFiles();
            if (items != null) {
                for (File file : items) {
                    String name = file.getName();
                    // Files from earlier days are skipped here but left in place.
                    if (!cache.isFileToday(name)) {
                        continue;
                    }
                    LinkedList<String> temp = new LinkedList<>();
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            temp.add(line);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    pending.addAll(temp);
                }
            }
            // pending
            pending.addAll(cache.getPendingEvents());
            try {
                if (!pending.isEmpty()) {
                    // Remaining quota for today: e.g. 2500 already posted today gives a limit of
                    // 500, so 800 pending events lose their last 300; after a day change the full
                    // 3000 applies.
                    int limit = isSinceToday(lastTime) ? 3000 - current : 3000;
                    while (pending.size() > limit) {
                        pending.removeLast();
                    }
                    pendingSize = pending.size();
                    String[] data = new String[0];
                    EventChannelBase.getInstance().postBatch(pending.toArray(data), this);
                    pendingSize = 0;
                }
            } catch (Exception ignore) { }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        pendingCount++;
    }

    public final boolean isSinceToday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long temp = time;
        long today = calendar.getTimeInMillis();
        return temp >= today;
    }

    /**
     * Only logs, leaving the files and in-memory events for the next upload attempt.
     */
    public void postError() {
        LogHelper.e(EventReporter.TAG, "UseLifecycleEvent postError ");
    }

    /**
     * Adds pendingSize to today's stored total and stamps the current time; a total stored on an
     * earlier day restarts from 0. E.g. 1200 from today plus 500 gives 1700.
     */
    public void postSuccess() {
        LogHelper.i(EventReporter.TAG, "UseLifecycleEvent postSuccess ");
        // save
        if (pendingSize > 0) {
            // check today
            int count = 0;
            int lastNum = PreferenceStore.getInstance().prefs.getInt("key_post_number", 0);
            boolean today = isSinceToday(PreferenceStore.getInstance().prefs.getLong("key_post_save_time", 0L));
            if (today) {
                count = lastNum;
            }
            PreferenceStore numberStore = PreferenceStore.getInstance();
            numberStore.editor.putInt("key_post_number", count + pendingSize);
            numberStore.editor.commit();
            PreferenceStore timeStore = PreferenceStore.getInstance();
            timeStore.editor.putLong("key_post_save_time", System.currentTimeMillis());
            timeStore.editor.commit();
        }
        // All cache files are then deleted and the in-memory list is cleared, whatever pendingSize
        // was.
        File dir = cache.getCacheDir();
        // delete all
        File[] items = dir.listFiles();
        if (items != null) {
            for (File file : items) {
                file.delete();
            }
        }
        cache.pendingEvents.clear();
    }

    @Override
    public void onEvent(String name, Map<String, String> map) {
        cacheEvent(name, map);
    }

    public void cacheEvent(String name, Map map) {
        String item;
        if (map == null) {
            item = "";
        } else {
            StringBuilder builder = new StringBuilder("key&@&" + name);
            for (Object o : map.keySet()) {
                builder.append("@&@");
                builder.append(o);
                builder.append("&@&");
                builder.append(map.get(o));
            }
            item = builder.toString();
        }
        if (TextUtils.isEmpty(item) || cache == null) {
            return;
        }
        // When the in-memory list is full, earlier-day files are deleted, the list is written to a
        // new file, excess files are pruned and the list is cleared, all before this event is
        // added. Memory therefore holds at most maxSize events.
        if (cache.getPendingEvents().size() >= cache.maxSize) {
            // clean old files ?
            File dir = cache.getCacheDir();
            // 只保留当天的文件
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String fname = file.getName();
                    if (!cache.isFileToday(fname)) {
                        file.delete();
                    }
                }
            }
            // save current to file.
            BufferedWriter writer = null;
            try {
                // The file is named by the current millis and holds one event per line. If writing
                // throws, the trace is printed and the list is still cleared below, so those
                // events are not kept.
                writer = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(new File(dir, String.valueOf(System.currentTimeMillis())))));
                for (String event :cache. getPendingEvents()) {
                    writer.write(event);
                    writer.newLine();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // check files
            files = dir.listFiles();
            // Keeps at most maxFiles files by deleting the oldest excess entries, ordered by the
            // time in their names.
            if (files != null && files.length > cache.maxFiles && cache.maxFiles >= 0) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(ValueParser.parseLongOr(a.getName(), 0L),
                                ValueParser.parseLongOr(b.getName(), 0L));
                    }
                });
                // E.g. 4 files with maxFiles 3 gives dc 1, which deletes the file with the
                // smallest time, first after the sort.
                int dc = files.length - cache.maxFiles;
                for (int i = 0; i < dc; i++) {
                    files[i].delete();
                }
            }
            cache.getPendingEvents().clear();
        }
        // The new event is added after any spill, so it always lands in the fresh list.
        cache.getPendingEvents().add(item);
    }
}
