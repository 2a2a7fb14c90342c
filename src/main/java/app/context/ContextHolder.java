/*
 * Holds an Android Context and a Marker tag, both public, mutable fields that callers can set.
 */
package app.context;

import android.content.Context;

public class ContextHolder
{
    public Context context;
    
    public Marker tag;
    
    public ContextHolder(Context context)
    {
        this.context = context;
    }
}
