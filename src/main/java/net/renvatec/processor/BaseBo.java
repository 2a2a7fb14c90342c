/*
 * Base for data-access objects that post requests over the SKY channel, track each pending request
 * by its token, and route replies and errors back to listeners. A subclass method builds a
 * RequestSkyData and calls dealSkyOperation, which serializes the body and returns the token from
 * SkyProcessor.postMessage. When that method is called through getProxy, internalInvoke records
 * the call in mListeners under its token and reports send-time failures to the first listener
 * argument. The inner DefaultSkyCallbackHandler later matches the reply's serial number against
 * mListeners, removes the entry and decodes the body into the listener's object or list;
 * reSendRequest replays a recorded call.
 */
package net.renvatec.processor;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.NetworkUtils;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.BaseHandle;
import com.selmetix.sky.api.data.PacketStreamException;
import com.selmetix.sky.api.data.SkyMessage;

import app.sky2.ValueHolder;
import app.sky2.callback.ErrorCallback;
import app.sky2.callback.RequestCallback;
import base.lib.sky.protocol.stream.PacketStream;
import sky.callback.HttpCallback;
import sky.http.model.HttpResponse;

import net.renvatec.impl.BaseRequestListListener;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.impl.BaseWMMSkyListData;
import net.renvatec.interf.CloudSerialList;
import net.renvatec.interf.ProxyInstance;
import net.renvatec.interf.SkySerialList;
import net.renvatec.listener.BaseRequestListener;
import net.renvatec.model.Error;
import net.renvatec.model.IntegerToken;
import net.renvatec.model.Sort;
import net.renvatec.model.request.CommonRequest;
import net.renvatec.model.request.DefaultCloudData;
import net.renvatec.model.request.DefaultSkyData;
import net.renvatec.model.request.RequestCloudData;
import net.renvatec.model.request.RequestSkyData;
import net.renvatec.model.util.CloudUtil;
import net.renvatec.model.util.GenericUtil;
import net.renvatec.model.util.SkySerialUtil;

import org.json.JSONException;

/**
 * <p>文件名称:BaseBo.java
 * <p>功能说明:基础Dao类
 */
public class BaseBo {
	/** 未知错误*/
	public static final IntegerToken UN_KNONW_TOKEN = new IntegerToken(-255);
	/** 排序词组*/
	public static final String REPORT_COMMAND_SORT = " sort=[%s]";
	/**
	 * Followed by the column list with spaces removed; REPORT_COMMAND_SHOWALL replaces it when no
	 * columns are given, and REPORT_COMMNAD_PAGE takes the page size first, then the page number.
	 */
	public static final String REPORT_COMMAND_SHOWNAME = " showcolumnname=";
	public static final String REPORT_COMMAND_SHOWALL = " showcolumnname=all";
	public static final String REPORT_COMMNAD_PAGE = " pagesize=[%d] pageno=[%d]";
	/** 当前对象的Activity*/
	public BaseHandle mActivity;
	/** 当前对象下未回调的请求*/
	public Map<IntegerToken,CommonRequest> mListeners = new HashMap<IntegerToken,CommonRequest>();
		
	/**
	 * The handle is passed to every listener onError call from this object and its inner handlers;
	 * the handler classes are non-static, so they also read this instance's mListeners.
	 */
	public BaseBo(BaseHandle mActivity){
		this.mActivity = mActivity;
	}
	
	/**
	 * 执行动态代理时初始化回调
	 * @param proxyObj 执行方法的对象
	 * @param method 当前执行的方法
	 * @param args 当前执行的参数
	 * @return 发送成功返回的Token
	 */
	private Object internalInvoke(Object proxyObj,Method method,Object[] args){
		// Invokes the method on the real BaseBo, not on the proxy, so the call does not loop back
		// into the handler. The result is returned unchanged, but when it is an IntegerToken the
		// call is also recorded and send-time failures are reported.
		Object result = null;
		try {
			result = method.invoke(proxyObj, args);
			if (result instanceof IntegerToken){
				IntegerToken token = (IntegerToken)result;
				//将所有请求放入集合中
				CommonRequest defaultListener = new CommonRequest(proxyObj, method,token,args);
				// Under the map lock an equal request already pending is dropped first, and the
				// new one is kept only for a positive token: a post that returns 12 is stored
				// under token 12, while 0 or -1 is never stored, so no reply can be matched to it.
				synchronized (mListeners) {
					defaultListener.setSendTime(System.currentTimeMillis());
					if (mListeners.containsValue(defaultListener)){
						removeRequest(defaultListener);
					}
					if (token.tokenValue() > 0){
						mListeners.put((IntegerToken)result, defaultListener);
					}
				}
				
				//错误回调处理
				if (args != null && args.length > 0){
					for (int i = 0; i < args.length; i++){
						Object arg = args[i];
						if (arg instanceof BaseRequestListener){
							BaseRequestListener listener = (BaseRequestListener)arg;
							// Tokens are compared by reference, so only the shared constant
							// instances, such as the one dealSkyOperation returns when offline,
							// select these errors; any other token with value -1 means the channel
							// is still connecting, and all other values report nothing. Because of
							// the break, only the first BaseRequestListener argument is notified.
							if (token == DefaultCloudData.NETWORK_ERROR_TOKEN || token == DefaultSkyData.SKY_NETWORK_ERROR_TOKEN){
								listener.onError(Error.NetDisconnected, token,mActivity, null);
							} else if (token == DefaultSkyData.SKY_UN_LOGIN){
								listener.onError(Error.SKYUNLOGIN, token, mActivity, null);
							} else if (token == UN_KNONW_TOKEN){
								listener.onError(Error.DataError, token, mActivity, null);
							} else {
								if (token.tokenValue() == -1){
									listener.onError(Error.SkyIsConnecting, token, mActivity, null);
								}
							}
							break;
						}
					}
				}
			}
			return result;
		} catch (InvocationTargetException e){
			if (e.getTargetException() != null){
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return UN_KNONW_TOKEN;
	}
	
	/** 
	 * 删除指定的请求队列
	 * @param comRequest 待删除的请求队列对象
	 */
	private void removeRequest(CommonRequest comRequest){
		// Keeps the last matching entry and removes it by key; the caller already holds the lock
		// on mListeners.
		Map.Entry<IntegerToken, CommonRequest> result = null;
		for (Map.Entry<IntegerToken, CommonRequest> entry : mListeners.entrySet()){
			if (entry.getValue().equals(comRequest)){
				result = entry;
			}
		}
		if (result != null)
			removeMyOperation(result.getKey());
	}
	
	/**
	 * 取消某个数据请求
	 * @param token
	 */
	public void cancelRequest(IntegerToken token){
		// A token with no pending request is ignored; after removal, a late reply for this token
		// no longer matches in onSkyMessageReceive and is not decoded.
		CommonRequest comRequest = mListeners.get(token);
		if (comRequest != null){
			removeMyOperation(token);
		}
	}
	
	/**
	 * 执行动态代理的接口回调
	 */
	public Object getProxy(){
		// getInterfaces lists only the interfaces the runtime class declares itself, so for
		// IAddressDaoImpl the proxy implements IAddressDao. Calls through this proxy, and replays
		// by reSendRequest, are tracked in mListeners and get the send-time error callbacks;
		// calling the implementation directly skips both.
		return Proxy.newProxyInstance(this.getClass().getClassLoader(), this.getClass().getInterfaces(), 
				new DefaultInvokeHandler(this));
	}
	
	/**
	 * 执行动态代理接口回调后初始化对象
	 */
	public class DefaultInvokeHandler implements InvocationHandler{
		
		public BaseBo bo;
		
		public DefaultInvokeHandler(BaseBo bo){
			this.bo = bo;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			// The proxy argument is ignored; the stored BaseBo is the call target.
			return internalInvoke(bo, method, args);
		}
		
	}
	
	/**
	 * [WMS]专用-发送请求
	 * @param requestData 请求数据
	 * @param results 返回消息结果集
	 */
	@Deprecated
	public IntegerToken dealCloudOperation(final RequestCloudData requestData,final BaseRequestListener results){
		// The network-error result is mapped to the shared constant rather than a new token, so
		// the reference check in internalInvoke recognizes it; any other value, including
		// negatives, becomes a new token.
		IntegerToken token = null;
		DefaultCloudData defaultData = new DefaultCloudData();
		defaultData.setCommand(requestData.getCommand());
		defaultData.setListener(requestData.getListener());
		int nToken = CloudUtil.submitCloudData(defaultData);
		if (nToken == DefaultCloudData.NETWORK_ERROR_TOKEN.tokenValue()){
			token = DefaultCloudData.NETWORK_ERROR_TOKEN;
		} else {
			token = new IntegerToken(nToken);
		}
		return token;
	}
	
	/**
	 * 
	 * @param defaultCommmand 默认的命令字
	 * @param sort 排序字段
	 * @param pageNo 当前页的页码
	 * @param pageRow 每页显示的行数
	 */
	public String dealCommandSortAndPage(String defaultCommmand,Sort[] sort,Integer pageNo,Integer pageRow){
		// Passing no column list makes the command ask for all columns.
		return dealCommandSortAndPage(null,defaultCommmand,sort,pageNo,pageRow);
	}
	
	/**
	 * 
	 * @param columnsName 字段名
	 * @param defaultCommmand 默认的命令字
	 * @param sort 排序字段
	 * @param pageNo 当前页的页码
	 * @param pageRow 每页显示的行数
	 */
	public String dealCommandSortAndPage(String columnsName,String defaultCommmand,Sort[] sort,Integer pageNo,Integer pageRow){
		// Example: defaultCommmand "list", two sorts whose toString gives a and b, columnsName "
		// id, name ", pageNo 2 and pageRow 20 give "list sort=[a, b] showcolumnname=id,name
		// pagesize=[20] pageno=[2]". Arrays.toString adds brackets that substring strips, so an
		// empty sort array still yields " sort=[]".
		StringBuilder request = new StringBuilder().append(defaultCommmand);
		if (sort != null){
			String sSort = Arrays.toString(sort);
			request.append(String.format(REPORT_COMMAND_SORT,sSort.substring(1,sSort.length() -1)));
		}
		if (columnsName == null || columnsName.trim().length() == 0)
			request.append(REPORT_COMMAND_SHOWALL);
		else 
			request.append(REPORT_COMMAND_SHOWNAME).append(columnsName.replace(" ", ""));
		
		// Paging is appended only when both values are given.
		if (pageRow != null && pageNo != null){
			request.append(String.format(REPORT_COMMNAD_PAGE, pageRow,pageNo));
		}
		return request.toString();
	}
	
	/**
	 * [SKY]发送数据请求
	 * @param requestData 请求数据
	 */
	public IntegerToken dealSkyOperation(final RequestSkyData requestData){
		// Without a connection nothing is built or posted and the shared network-error constant is
		// returned, which internalInvoke reports as NetDisconnected.
		IntegerToken token = null;
		if (!NetworkUtils.isConnected()){
			token = DefaultCloudData.NETWORK_ERROR_TOKEN;
		} else {
			DefaultSkyData defaultData = new DefaultSkyData();
			defaultData.setAppClass(requestData.getAppClass());
			defaultData.setCommandId(requestData.getCommandId());
			defaultData.setSkylog(requestData.getSkylog());
			RequestCallback skyListener = requestData.getListener();
			defaultData.setReceiver(requestData.getListener());
			PacketStream sStream = new PacketStream();
			try {
				// Other listener types send an empty body. Serialization errors are printed,
				// nothing is sent and UN_KNONW_TOKEN is returned.
				if (skyListener instanceof DefaultSkyCallbackHandler<?>){
					SkySerialUtil.writeStreamData(sStream, requestData.reqeustData(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return UN_KNONW_TOKEN;
			}
			defaultData.setBody(sStream.toByteArray(), sStream.toByteArray().length);
			// The returned int becomes the token under which internalInvoke files the request and
			// against which onSkyMessageReceive matches the reply's serial number; 6000 is the
			// fixed timeout argument here, where the three-argument overload takes it from the
			// caller.
			int nToken = SkyProcessor.getInstance().postMessage(defaultData, false, 0, 6000);
			token = new IntegerToken(nToken);
		}
		return token;
	}
	
	/**
	 * [SKY]发送数据请求
	 * @param requestData 请求数据
	 * @param timeOut 超时时间
	 * @param log 日志队列
	 */
	public IntegerToken dealSkyOperation(final RequestSkyData requestData,final int timeOut,final ValueHolder log){
		// Same steps as the single-argument form except that timeOut goes to postMessage; the log
		// holder sent is the one from requestData.
		IntegerToken token = null;
		if (!NetworkUtils.isConnected()){
			token = DefaultCloudData.NETWORK_ERROR_TOKEN;
		} else {
			DefaultSkyData defaultData = new DefaultSkyData();
			defaultData.setAppClass(requestData.getAppClass());
			defaultData.setCommandId(requestData.getCommandId());
			RequestCallback skyListener = requestData.getListener();
			defaultData.setReceiver(requestData.getListener());
			defaultData.setSkylog(requestData.getSkylog());
			PacketStream sStream = new PacketStream();
			try {
				if (skyListener instanceof DefaultSkyCallbackHandler<?>){
					SkySerialUtil.writeStreamData(sStream, requestData.reqeustData(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return UN_KNONW_TOKEN;
			}
			defaultData.setBody(sStream.toByteArray(), sStream.toByteArray().length);
			int nToken = SkyProcessor.getInstance().postMessage(defaultData, false, 0, timeOut);
			token = new IntegerToken(nToken);
		}
		return token;
	}

	/**
	 * [WMS]专用-重复发送请求
	 * @param token 重传
	 */
	public IntegerToken reSendRequest(IntegerToken token){
		// The old entry is removed before replaying, so a reply to the old token is no longer
		// decoded; internalInvoke calls the stored method with the stored arguments and files the
		// result under the new token. A token that is not pending yields UN_KNONW_TOKEN and
		// nothing is sent.
		CommonRequest defaultListener = mListeners.get(token);
		if (defaultListener != null){
			removeMyOperation(token);
			return (IntegerToken)internalInvoke(defaultListener.getProxyObj(), 
					defaultListener.getmMethod(),defaultListener.getmArgs());
		}
		return UN_KNONW_TOKEN;
	}
	
	/**
	 * 删除所有操作
	 */
	public void removeAllOperations(){
		// After clearing, replies to earlier tokens no longer match a pending entry and are not
		// decoded.
		mListeners.clear();
	}
	
	/**
	 * 删除指定操作
	 * @param token 删除的对象
	 */
	public void removeMyOperation(IntegerToken token){
		mListeners.remove(token);
	}
	
	/**
	 * 云端数据的SKY回调
	 */
	public class DefaultSkyCallbackHandlerForCloud extends DefaultSkyCallbackHandler<BaseWMMSkyListData>{
		
		public DefaultSkyCallbackHandlerForCloud(BaseRequestListListener listener){
			this(listener,0);
		}
		
		public DefaultSkyCallbackHandlerForCloud(BaseRequestListListener listener,int serialCode){
			// Wraps the list listener in a CloudBaseRequestObjectListener, so unSerializeBody
			// takes the single-object path with BaseWMMSkyListData as T, and passes serial code 10
			// and Byte.class as the generic class to SkySerialUtil.
			super(new CloudBaseRequestObjectListener(listener,serialCode),10,Byte.class);
		}
	}
	
	/**
	 * 内外共享云网定义类型回调
	 */
	@Deprecated
	public abstract class DefaultHttpCallbackHandler<T> implements HttpCallback{
		
		public Class<T> mClass;
		public int serialCode;
		public BaseRequestListListener<T> mListener;

		public void OnHttpCallback(HttpResponse response) {
			if (response != null){
				Map<IntegerToken,CommonRequest> listeners = mListeners;
				throw null;
			}
		}
		
		/**
		 * 数据反序列化
		 * @param responseData 返回的数据
		 */
		public void serialData(ArrayList<?> responseData){
			// Builds one new T per response item; an item that is both CloudSerialList and
			// ProxyInstance is filled first so getProxyInstance can pick a replacement, and
			// whatever item results is filled again before being added. An item that fails is
			// printed and left out, and the listener still gets the list, which is empty when
			// responseData is null.
			ArrayList<T> resultList = new ArrayList<T>();
			if (responseData != null){
				for (Object httpItem : responseData){
					Class<T> mClass = getGenericClass();
					try {
						T item = mClass.newInstance();
						if (item instanceof CloudSerialList){
							if (item instanceof ProxyInstance){
								ProxyInstance proxy = (ProxyInstance)item;
								((CloudSerialList)item).serial((List)httpItem,serialCode);
								Object proxyItem = proxy.getProxyInstance(serialCode);
								if (proxyItem != null){
									item = (T)proxyItem;
								}
							}
						}
						if (item instanceof CloudSerialList){
							((CloudSerialList)item).serial((List)httpItem,serialCode);
						}
						resultList.add(item);
					} catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			mListener.render(resultList);
		}
		
		public DefaultHttpCallbackHandler(BaseRequestListListener<T> listener){
			this(listener,0);
		}
		
		/**
		 * Deserializes at once with serialCode still 0; T comes from the runtime class through
		 * getGenericClass.
		 */
		public DefaultHttpCallbackHandler(BaseRequestListListener<T> listener,ArrayList<?> responseData){
			this.mListener = listener;
			serialData(responseData);
		}
		
		public DefaultHttpCallbackHandler(BaseRequestListListener<T> listener,int serialCode){
			this.mListener = listener;
			this.serialCode = serialCode;
		}
		
		/**
		 * Resolved once from the runtime class through GenericUtil and cached in mClass.
		 */
		private Class<T> getGenericClass(){
			if (mClass == null){
				mClass = GenericUtil.getSuperClassGenricType(this.getClass());
			}
			return mClass;
		}
	}
	
	/**
	 * 内外共享SKY网定义类型回调
	 */
	public abstract class DefaultSkyCallbackHandler<T> extends SkyMessage implements RequestCallback, ErrorCallback{
		
		public Class<T> mClass;
		public int serialCode;
		/**
		 * Set from every incoming header, including -1, before the pending check.
		 */
		public int serialNum;
		public BaseRequestListener mListener;
		/**
		 * Passed to SkySerialUtil as the type argument when decoding a single object.
		 */
		public Class<?> mGenericClass;
		
		public DefaultSkyCallbackHandler(BaseRequestListener listener){
			// null selects the Class<?> overload, since null cannot be an int, so this ends with
			// serialCode 0 and no generic class.
			this(listener,null);
		}
		
		public DefaultSkyCallbackHandler(BaseRequestListener listener,int serialCode){
			this(listener,serialCode,null);
		}
		
		public DefaultSkyCallbackHandler(BaseRequestListener listener,Class<?> type){
			this(listener,0,type);
		}
		
		public DefaultSkyCallbackHandler(BaseRequestListener listener,int serialCode,Class<?> type){
			this.mListener = listener;
			this.serialCode = serialCode;
			this.mGenericClass = type;
		}

		@Override
		public void onSkyError(int errorCode,int nToken) {
			// Without a listener nothing is reported and the pending entry is kept; mListener is
			// null once unSerializeBody has run.
			if (mListener == null)
				return;
			Error error = Error.ServerError;
			//请求超时
			if (errorCode == 1073741827){
				error = Error.RequestTimeout;
			//网络断开
			} else if (errorCode == 1073741825){
				error = Error.NetDisconnected;
			}
			mListener.onError(error, new IntegerToken(nToken),mActivity, null);
			// After notifying, the pending entry is removed, so a later reply with this token is
			// not decoded.
			IntegerToken token = new IntegerToken(nToken);
			CommonRequest defaultListener = mListeners.get(token);
			boolean bHasTokenList = false;
			synchronized (mListeners) {
				bHasTokenList = mListeners.containsKey(token);
			}
			if (bHasTokenList){
				mListeners.remove(token);
			}
		}

		@Override
		public void onSkyMessageReceive(SkyMessage message) {
			serialNum = message.getSkyHeader().getSerialNum();
			// A serial number of -1 is ignored. Otherwise the body is decoded only while the token
			// is still pending, and the entry is removed first, so a duplicate reply, or one for a
			// cancelled or re-sent request, is dropped.
			if (message.getSkyHeader().getSerialNum() != -1){
				IntegerToken token = new IntegerToken(message.getSkyHeader().getSerialNum());
				CommonRequest defaultListener = mListeners.get(token);
				if (defaultListener != null){
					defaultListener.setReceiveTime(System.currentTimeMillis());
				}
				boolean bHasTokenList = false;
				synchronized (mListeners) {
					bHasTokenList = mListeners.containsKey(token);
				}
				if (bHasTokenList){
					mListeners.remove(token);
					unSerialize(message.getSerializedData(),message.getLength());
					return;
				}
			}
		}

		@Override
		public boolean unSerializeBody(byte[] skyData, int offset,int length) {
			PacketStream stream = new PacketStream(skyData,offset,length,false);
			// The filterStream hook runs on the stream before decoding, so a subclass can consume
			// leading bytes; the base version does nothing.
			filterStream(stream);
			try {
				Class<T> mClass = getGenericClass();
				// An object listener gets one new T: a SkySerialList is filled in place, while any
				// other type is replaced by the object serialClass returns. A list listener gets a
				// list decoded with T as the element type; other listener types receive nothing.
				if (mListener instanceof BaseRequestObjectListener){
					BaseRequestObjectListener mListener = (BaseRequestObjectListener)this.mListener;
					Object obj = SkySerialUtil.newInstance(mClass);
					if (obj instanceof SkySerialList){
						SkySerialUtil.serialClass(obj, stream,mGenericClass, serialCode);
					} else {
						obj = SkySerialUtil.serialClass(obj, stream,mGenericClass, serialCode);
					}
					mListener.render(obj);
				} else if (mListener instanceof BaseRequestListListener){
					ArrayList<? super Object> list = new ArrayList<Object>();
					BaseRequestListListener mListListener = (BaseRequestListListener)this.mListener;
					mListListener.render((List)SkySerialUtil.serialClass(list, stream, mClass,serialCode));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any decoding failure is reported as ParseError with no token.
				mListener.onError(Error.ParseError, null,mActivity, null);
			} finally {
				stream.close();
				// Clearing mListener makes the handler deliver at most once; a later call renders
				// nothing, and onSkyError then returns early.
				mListener = null;
			}
			return true;
		}
		
		/**
		 * 过滤数据流
		 */
		public void filterStream(PacketStream skyData){
			
		}
		
		public int getSerialCode(){
			return serialCode;
		}
		
		/**
		 * 序列化对象
		 * @param obj 待序列化对象
		 * @param stream 检测流
		 * @param serialCode 序列化编码
		 * @param clazz 泛型类型
		 * @throws IOException
		 * @throws IllegalAccessException
		 * @throws InstantiationException
		 * @throws NoSuchMethodException
		 * @throws InvocationTargetException
		 * @throws SkyStreamException
		 * @throws JSONException
		 */
		public boolean serialList(Object obj,PacketStream stream,int serialCode,Class<?> clazz) throws IOException, 
			IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, PacketStreamException, JSONException{
			// The argument order differs from SkySerialUtil.serialClass: serialCode comes before
			// the class here. It returns true on success; failures surface as exceptions.
			SkySerialUtil.serialClass(obj, stream,clazz, serialCode);
			return true;
		}
		
		/**
		 * Passes the runtime class to GenericUtil.getSuperClassGenricType once and caches the
		 * result in mClass, so later calls skip the lookup.
		 */
		private Class<T> getGenericClass(){
			if (mClass == null){
				mClass = GenericUtil.getSuperClassGenricType(this.getClass());
			}
			return mClass;
		}
	}
}
