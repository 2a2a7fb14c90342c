/*
 * Fetches an image over HTTP with the shared client from HttpClientProvider. It either returns the
 * raw bytes synchronously or, on a new thread, decodes them to a Bitmap for an ImageCallback. Both
 * paths read the body through readInputStream only on status 200, and both print and swallow
 * exceptions.
 */
package datamodel.html;

import android.graphics.Bitmap;

import h.m.s.util.CommonUtil2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kernel.http.HttpClientProvider;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import util.DensityUtil;

public class ImageGet {

	 //方法1，最为基础的获取图片的方法
	   public static byte [] getImage(String path)
	   {
	     byte [] img = null;
	     
		try{
			// 新建HttpGet对象
			HttpGet httpRequest = new HttpGet(path);
			// 发送请求并等待响应
			HttpResponse httpResponse = null;
			// The shared client must be a DefaultHttpClient; otherwise the cast fails and null is
			// returned.
			httpResponse = ((DefaultHttpClient) HttpClientProvider.get()).execute(httpRequest);
			HttpEntity entity = httpResponse.getEntity();
			if (entity == null){
				return null;
			}
			
			if(httpResponse.getStatusLine().getStatusCode() == 200) {
				img = readInputStream(entity.getContent());
			}
			// This also runs for non-200 replies, draining the body so the connection is released.
			entity.consumeContent();
		} catch (Exception e1){
			e1.printStackTrace();
		}
	     return img;
	   }
	   public static byte [] readInputStream(InputStream inStream) throws IOException
	   {
	     try{
	     // Copies the stream in 1024-byte chunks until read returns -1; on OutOfMemoryError the
	     // result is null, not a partial array.
	     byte [] buffer = new byte[1024];
	     int len = 0;
	     ByteArrayOutputStream bos = new ByteArrayOutputStream();
	     while((len = inStream.read(buffer)) != -1){
	       bos.write(buffer, 0, len);
	     }
	     bos.close();
	     return bos.toByteArray();
	     }
	     catch(OutOfMemoryError e)
	     {
	    	 return null;
	     }
	   }
	
	/**
	 * 回调方法，获得图片数据
	 */
	public interface ImageCallback{
		public void getImage(Bitmap bm);
	}
	
	//方法2，这个方法里面会开一个线程来获取图片，获取完成后会回调
	public static void getImage(final String path, final ImageCallback callback){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					CommonUtil2.record(path);
					// 新建HttpGet对象
					HttpGet httpRequest = new HttpGet(path);
					// 发送请求并等待响应
					HttpResponse httpResponse = null;
					httpResponse = ((DefaultHttpClient) HttpClientProvider.get()).execute(httpRequest);
					HttpEntity entity = httpResponse.getEntity();
					if (entity == null){
						return ;
					}
					
					if(httpResponse.getStatusLine().getStatusCode() == 200) {
						//将输入流转换为bitmap
						byte[] out = readInputStream(entity.getContent()); 
						// If readInputStream returned null, out.length throws, and the catch below
						// turns that into a null callback.
						Bitmap bmp = DensityUtil.decodeBitmap(out,0,out.length); 
						
						if (callback!=null){
							callback.getImage(bmp);							
						}
					} else {
						entity.consumeContent();
					}
				} catch (Exception e1){
					
					// Failures in the request, the read or the decode all reach the callback as
					// null.
					if (callback!=null){
						callback.getImage(null);
					}
					
					e1.printStackTrace();
				}
			}}).start();
	}
}
