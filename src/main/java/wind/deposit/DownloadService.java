/*
 * Runs a background download of an archive whose URL comes from the start intent, and reports
 * progress to one remote callback that clients register through the bound interface.
 * onStartCommand passes the URL to startDownload, which runs a DownloadTask that reports back
 * through taskListener. On success, installPlugin unzips the archive into the plugin root folder,
 * sends a final 100 to the callback and deletes the archive, and then the service stops itself.
 * The callback and downloadTask fields are shared by the binder, the listener and the lifecycle
 * methods.
 */
package wind.deposit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import download.task.DownloadTask;

import java.io.File;

import net.renvatec.model.util.CommonUtil;

import wind.deposit.bussiness.recommend.webshell.manager.WebShellManager;
import wind.deposit.xmlbo.aidl.IDownloadCallback;
import wind.deposit.xmlbo.aidl.IGetDownloadData;

public class DownloadService
    extends Service
{
    public IDownloadCallback callback;
    public DownloadTask downloadTask;
    public String downloadUrl;
    public DownloadTask.Listener taskListener;
    public IGetDownloadData.Stub binder;
     
    /**
     * Starts a download only when no task is held, so a start request that arrives while one is
     * set is ignored and the first URL wins; the listener sets downloadTask back to null only in
     * onOk.
     */
    public void startDownload(String url){
        if (downloadTask == null) {
            downloadUrl = url;
            downloadTask = new DownloadTask( taskListener );
            downloadTask.execute(new String[] { downloadUrl });
        }
    }

    public DownloadService() {
        super();
        taskListener = new DownloadTask.Listener() {
            
            public void onProgressUpdate(final int iProgress){
                if(callback != null){
                    try{
                        // A RemoteException from the client's process is printed and swallowed, so
                        // a failed update does not stop the running task.
                        callback.update(iProgress);
                    }
                    catch (RemoteException re){
                        re.printStackTrace();
                    }
                }
            }
            
            public void onOk( String result) {
                // The install runs before the task is cleared and the service stops, so a
                // registered callback still gets the final 100 from installPlugin.
                installPlugin(result);
                downloadTask = null;
                stopSelf();
            }

            public void onCancel() {                
                if (downloadTask != null)
                    downloadTask.cancel();
                stopSelf();                
            }

            public void onError(String errorMsg) {
                if (downloadTask != null)
                    downloadTask.cancel();
                stopSelf();
            }
        };
        
        // regester is the only path by which a bound client sets callback; basicTypes does
        // nothing.
        binder = new IGetDownloadData.Stub(){
            
            public void regester( IDownloadCallback ok )
                throws RemoteException
            {
                setCallback(ok);
            }
            
            
            public void basicTypes( int anInt, long aLong, boolean aBoolean,
                float aFloat, double aDouble, String aString )
            {
            }
        };
    }
        
    @Override    
    public IBinder onBind( Intent intent )
    {  
        return binder;
    }

    @Override    
    public void onDestroy()
    {
        // Clearing callback first means listener events that arrive during or after teardown are
        // not forwarded.
        callback = null;
        if (downloadTask != null)
            downloadTask.cancel();
        super.onDestroy();
    }

    @Override    
    public int onStartCommand( Intent intent, int flags, int startId )
    {
        // The intent can be null when the system restarts the service; a missing or empty extra
        // starts no download.
        final String url = intent != null ? intent.getStringExtra("download_url") : null;
        if (!TextUtils.isEmpty(url)){
         startDownload(url);   
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    public void setCallback( IDownloadCallback callback )
    {
        this.callback = callback;
    }
    
    // Replaces the plugin folder with the contents of the downloaded archive, then removes the archive.
    public final void installPlugin( String dowmloadFilePath )
    {
        // If the existing finance520 folder cannot be deleted, the method returns at once: nothing
        // is unzipped, no 100 is sent and the archive stays on disk.
        boolean deleteSuc = false;
        File finance520 = new File(WebShellManager.getPluginRootFolder() + File.separator + "finance520");
        boolean exists = finance520.exists();
        if(exists){
            deleteSuc = CommonUtil.deleteFile(finance520);
            if (!deleteSuc)
                return;
        }
        // This is reached only when the folder was absent or has just been deleted, so the unzip
        // always runs here.
        if (deleteSuc || !exists){
            try{
                CommonUtil.unZipFolder(dowmloadFilePath, WebShellManager.getPluginRootFolder());
            }catch (Exception e){
              e.printStackTrace();
              return;
            }
        }
        // A local copy is read once, so the null check and the call use the same reference even if
        // onDestroy clears the field meanwhile.
        IDownloadCallback callback = this.callback;
        if (callback != null){
            try{
            callback.update(100);
            }catch(RemoteException e){e.printStackTrace();}
        }
        
        // The archive is removed only after a successful unzip, because a failed unzip returns
        // earlier and leaves the file in place.
        File station = new File(dowmloadFilePath);
        if(station.exists())
            station.delete();
    }
}
