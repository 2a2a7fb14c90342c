/*
 * Wraps a row's root view click in a one-second throttle per view before notifying an
 * ItemClickCallback and any listener read back from the view. setupClickListener puts
 * throttledClickListener on the root view; each click then checks and updates the static
 * ClickThrottle.timestamps map, which every holder shares. Only clicks that pass reach
 * itemClickCallback.onItemClick and externalClickListener. debouncedReceiver is a separate
 * listener, gated by ClickThrottle.isThrottled, that calls the callback and any listener stored
 * under the clicked view's id in childClickListeners.
 */
package app.login.country.adapter.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.ClickThrottle;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

/**
 *  将条目的点击事件加上防抖功能，且对业务是透明
 */
public abstract class BaseViewHolder<DataType> extends RecyclerView.ViewHolder {

    public View rootView;
    public SparseArray<View.OnClickListener> childClickListeners;
    public ItemClickCallback itemClickCallback;

    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        childClickListeners = new SparseArray<>();
        if (itemClickCallback != null) {
            setupClickListener();
        }
    }

    public boolean clickSuppressed = false;
    public View.OnClickListener externalClickListener;
    public final View.OnClickListener debouncedReceiver = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            if (ClickThrottle.isThrottled()) return;

            if (BaseViewHolder.this.itemClickCallback != null
                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                BaseViewHolder.this.itemClickCallback.onItemLongClick(view, getAdapterPosition());
            }
            // Child listeners are looked up by the clicked view's id, so a view with no listener
            // registered under its id gets no child dispatch.
            if (childClickListeners.get(view.getId()) != null) {
                childClickListeners.get(view.getId()).onClick(view);
            }
        }
    };

    /**
     * 透明防抖：1 秒内，同一 view 只放行一次。
     */
    public final View.OnClickListener throttledClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ---- 第一步：判断是否需要防抖 ----
            String key = Integer.toHexString(System.identityHashCode(v)) + "_";
            boolean suppress;
              {
                // A key not yet stored counts as time 0, so diff equals the current time and the
                // first click on a view always passes.
                long lastTime = ClickThrottle.timestamps.get(key) == null ? 0L : ClickThrottle.timestamps.get(key);
                long now = System.currentTimeMillis();
                long diff = now - lastTime;

                // Example: stored 5000 and a click at 5600 gives diff 600, which is suppressed; a
                // click at 6200 gives diff 1200, passes and stores 6200. A diff of 0 or less, from
                // the same millisecond or a clock set back, also passes.
                suppress = 0L < diff && diff < 1000L;
                if (!suppress) {
                    ClickThrottle.timestamps.put(key, now);
                    // 清理过期记录，防止 Map 无限增长（简易内存泄漏防护）
                    Iterator<Map.Entry<String, Long>> it = ClickThrottle.timestamps.entrySet().iterator();
                    while (it.hasNext()) {
                        // Entries older than ten seconds are dropped; the entry just stored has
                        // age 0 and stays. This sweep runs only on clicks that pass.
                        if (now - it.next().getValue() > 10000L) {
                            it.remove();
                        }
                    }
                }
            }

            // ---- 第二步：放行才通知业务层 ----
            if (!suppress) {
                // The adapter position is read again at call time, and the callback is skipped
                // while the holder has no adapter position.
                if (BaseViewHolder.this.itemClickCallback != null
                        && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    BaseViewHolder.this.itemClickCallback.onItemClick(v, getAdapterPosition());
                }
                if (BaseViewHolder.this.externalClickListener != null) {
                    BaseViewHolder.this.externalClickListener.onClick(v);
                }
            }
        }
    };

    /**
     * Uses reflection to walk up to android.view.View, read its private mListenerInfo field, then
     * read that object's mOnClickListener. It throws NoSuchFieldException or
     * IllegalAccessException if either field is absent or cannot be read.
     */
    public final View.OnClickListener getOriginalClickListener(View v)
            throws NoSuchFieldException, IllegalAccessException {
        Class<?> viewClass = v.getClass();
        while (viewClass != View.class) viewClass = viewClass.getSuperclass();
        Field listenerInfoField = viewClass.getDeclaredField("mListenerInfo");
        listenerInfoField.setAccessible(true);
        Object listenerInfo = listenerInfoField.get(v);
        Field onClickListenerField = listenerInfoField.getType().getDeclaredField("mOnClickListener");
        onClickListenerField.setAccessible(true);
        return (View.OnClickListener) onClickListenerField.get(listenerInfo);
    }



    /**
     * Makes the root view clickable and installs throttledClickListener, unless the root view
     * already has a click listener.
     */
    public final void setupClickListener() {
        // 已设置点击监听器，跳过
        if (rootView.hasOnClickListeners()) return;

        // 强制 view 可点击
        rootView.setClickable(true);

        if (rootView.hasOnClickListeners() && !this.clickSuppressed) {
            try {
                // 读旧监听器，保存后替换为防抖包装器
                this.externalClickListener = getOriginalClickListener(rootView);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.getMessage();
            } finally {
                this.rootView.setOnClickListener(throttledClickListener);
            }

        } else {
            this.rootView.setOnClickListener(throttledClickListener);

        }
    }


}
