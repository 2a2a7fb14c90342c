/*
 * Abstract generic contract: one method takes input and activity options, the other takes nothing.
 */
package f.a.e;

import android.annotation.SuppressLint;

public abstract class b<I> {
    public abstract void a(@SuppressLint("UnknownNullness") I input, androidx.core.app.ActivityOptionsCompat options);

    public abstract void b();
}
