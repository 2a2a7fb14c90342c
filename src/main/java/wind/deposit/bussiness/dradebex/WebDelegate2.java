/*
 * Subclass of WebDelegate whose shorter constructors pass null for the missing title and shell
 * handler, and whose onWebToLogin override does nothing, so calls to it have no effect.
 */
package wind.deposit.bussiness.dradebex;

import android.content.Context;

public class WebDelegate2 extends WebDelegate {
    
    public WebDelegate2(Context context) {
        
        this(context, null);
    }
    
    public WebDelegate2(Context context, IWebShellHandler shellHandler) {
        
        this(context, null, shellHandler);
    }
    
    public WebDelegate2(Context context, String title, IWebShellHandler shellHandler) {
        
        super(context, title, shellHandler);
    }
    
    @Override
    public void onWebToLogin(String back)
    {
    }
    
}
