/*
 * Base for RxJava observers that are also their own Disposable. The first upstream passed to
 * onSubscribe is kept in an atomic reference, and dispose swaps in the DISPOSED marker that
 * isDisposed checks.
 */
package k.a.y;

import h.m.s.util.CommonUtil2;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class b<T> implements Observer<T>, Disposable {
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();
@Override
    public final void onSubscribe(Disposable d) {
        // 只接受第一次订阅，重复订阅时释放新的订阅并上报
        Objects.requireNonNull(d, "next is null");
        // Only the first subscription wins the compareAndSet. A later one is disposed, and it is
        // reported through rejectMultipleSubscribe unless dispose() already ran, in which case the
        // marker makes it a silent drop.
        if (!this.upstream.compareAndSet(null, d)) {
            d.dispose();
            if (this.upstream.get() != DisposableHelper.DISPOSED) {
                CommonUtil2.rejectMultipleSubscribe(getClass());
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this.upstream);
    }
}
