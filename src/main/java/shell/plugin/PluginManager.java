package shell.plugin;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.sky2.ValueHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kernel.http.HttpClientProvider;
import com.selmetix.sky.api.BaseHandle;

import net.ixtero.model.PluginListReqest;
import net.ixtero.model.PluginListRsponse;
import net.ixtero.model.PluginVersionInfo;
import net.ixtero.stockcommon.StockCommonBao;
import net.ixtero.stockcommon.StockCommonImpl;
import net.renvatec.impl.BaseRequestObjectListener;
import net.renvatec.model.Token;
import net.renvatec.model.util.CommonUtil;
import net.renvatec.processor.InterfaceFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import tools.PluginStats;
import wind.BundledPluginUnzipper;
import wind.logging.LogHelper2;

import app.business.version.AppInfo;

import com.selmetix.init.component.BaseApplication;

public class PluginManager {
    public final static String TAG = "PluginManager";
    public static final String LOGFILE = "WebShell";
	public static String DEF_FILE_PATH = "";
	public static PluginManager instance = null;

	public Map<String, IPluginListener> listeners;

    public PluginManager(Context context) {
		// 初始化文件路径
		DEF_FILE_PATH = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath())
				.append(File.separator).append("Wind").append(File.separator).append(context.getPackageName())
				.append(File.separator).append("file").append(File.separator).toString();
		listeners = Collections.synchronizedMap(new HashMap<String, IPluginListener>());
    }

	private File[] getFiles(String moduleId) {
		File[] files = null;
		String path = getPluginRootFolder() + moduleId;
		File file = new File(path);
		try {
			files = file.listFiles(new FileNameSelector("html"));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return files;
	}

	// 文件名升序排序
	private File[] sortByName(File[] files) {
		if (files != null && files.length > 1) {
			final List<String> fileNames = new ArrayList<String>();
			for (int i = 0; i < files.length; i++) {
				fileNames.add(files[i].getName());
			}
			Collections.sort(fileNames, new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {

					return lhs.compareTo(rhs);
				}
			});
			File[] sortFiles = new File[fileNames.size()];
			for (int i = 0; i < fileNames.size(); i++) {
				String fileName = fileNames.get(i);
				for (int j = 0; j < files.length; j++) {
					if (fileName.equals(files[j].getName())) {
						sortFiles[i] = files[j];
						break;
					}
				}
			}
			return sortFiles;
		}
		return files;
	}

    public static boolean compareVersion(String oldVersion, String newVersion) {
        if (oldVersion.equals(newVersion)) {
            return false;
        }

        String[] oldVersions = oldVersion.split("\\.");
        String[] newVersions = newVersion.split("\\.");

        int index = oldVersions.length < newVersions.length ? oldVersions.length : newVersions.length;
        for (int i = 0; i < index; ++i) {
            if (Integer.parseInt(newVersions[i]) > Integer.parseInt(oldVersions[i])) {
                return true;
            } else if (Integer.parseInt(newVersions[i]) < Integer.parseInt(oldVersions[i]))  {
                return false;
            }
        }

        for (int i = index; i < newVersions.length; ++i) {
            if (Integer.parseInt(newVersions[i]) > 0) {
                return true;
            }
        }

        return false;
    }

	/**
	 * 获取本地WebPlug(全量，插件缓存或者assets指定的文件).
	 */
	public void getWebPlug(final String pluginId, final String defaultAssetZipFile,
                           IPluginListener listener) {
		if ( null == listener) {
			return;
		}
        listeners.put(pluginId, listener);
        List<String> htmlFiles = getHtmlFilesPath(pluginId);

		if (htmlFiles == null || htmlFiles.size() <= 0) {
            LogHelper2.logTagged(LOGFILE, TAG, "本地解压:" + pluginId);
            loadLocalWebPlug(pluginId, defaultAssetZipFile);
		} else {
            LogHelper2.logTagged(LOGFILE, TAG, "本地缓存:" + pluginId);
			listener.onPluginSuccess(htmlFiles);
		}
	}

	/*
	 * 读取本地插件的版本号，并请求插件更新接口
	 */
	public void checkVersion(String[] pluginKeys) {
        if (pluginKeys.length < 1) {
            return;
        }
        updateWebViews(pluginKeys);
	}

	public void checkTradeVersion(String pluginKey) {
		checkVersion(new String[] { pluginKey });
	}

	public static PluginManager getInstance(Context context) {
		if (null == instance) {
			instance = new PluginManager(context);
		}

		return instance;
	}

    public void setWebShellListener(String pluginId, IPluginListener listener) {
        if (listener == null) {
            return;
        }

        listeners.put(pluginId, listener);
    }

    public void removeWebShellListener(String pluginId) {
        if (listeners.containsKey(pluginId)) {
            listeners.remove(pluginId);
        }
    }

    public List<String> getHtmlFilesPath(String moduleId) {
        List<String> htmlFiles = null;
        File[] files = getFiles(moduleId);
        if (files != null && files.length >= 1) {
            files = sortByName(files);
            htmlFiles = new ArrayList<String>();
            for (int i = 0; i < files.length; i++) {
                htmlFiles.add(files[i].getPath());
            }
        }
        return htmlFiles;
    }

	public static String getPluginRootFolder() {
		return DEF_FILE_PATH;
	}

	public void getVersionInfo(final String[] pluginKeys, String[] pluginVersions) {
        final PluginListReqest reqParam = new PluginListReqest();
		reqParam.pluginKeys = pluginKeys;
        reqParam.pluginVersions = pluginVersions;
		reqParam.clientType = ((AppInfo) BaseApplication.getInstance().getConfig())
				.getClientType();
		reqParam.softType = ((AppInfo) BaseApplication.getInstance().getConfig())
				.getSoftType();
		reqParam.softVersion = ((AppInfo) BaseApplication.getInstance().getConfig())
				.getSoftVersion();

        com.selmetix.log.log1.LogHelper.d("TEST", new StringBuilder("getVersionInfo -> ")
                               .append(reqParam.pluginVersions[0]).toString());

        ValueHolder skylog = new ValueHolder("插件版本号检测");
		InterfaceFactory.getInterface(StockCommonBao.class,
                StockCommonImpl.class, null).getStockCommom(reqParam, new BaseRequestObjectListener<PluginListRsponse>() {

			@Override
			public void onError(net.renvatec.model.Error error, Token<?> request,
					BaseHandle context, Object source) {

			}

			@Override
			public void render(PluginListRsponse response) {
				if (response.resultCode == 0 && null != response.versionInfoList
						&& response.versionInfoList.size() > 0) {
					for (int i = 0; i < response.versionInfoList.size(); i++) {
						PluginVersionInfo version = response.versionInfoList.get(i);
						if (null == version) {
							return;
						}
                        LogHelper2.logTagged(LOGFILE, TAG, new StringBuilder("get version result:")
                                                .append(version.updateFlag).toString());
						if (version.updateFlag > 0) {
                            // Each plugin is compared with the version it was asked about.
                            int index = java.util.Arrays.asList(pluginKeys).indexOf(version.pluginId);
                            String oldVersion = reqParam.pluginVersions[index < 0 ? 0 : index];
                            if (!compareVersion(oldVersion, version.pluginVersion)) {
                                removeWebShellListener(version.pluginId);
                                continue;
                            }
							updatePlugin(version);
                        } else {
                            removeWebShellListener(version.pluginId);
                        }
					}
				} else {
					// 请求失败或无数据时清除监听器
					listeners.clear();
				}
			}

		}, skylog);
	}

	private void updatePlugin(PluginVersionInfo version) {
		String url = version.url;
        LogHelper2.logTagged(LOGFILE, TAG, new StringBuilder(">>>>url>>>").append(url)
                .append(" moduleId:").append(version.pluginId)
                .append(" version:").append(version.pluginVersion)
                .toString());
		String tempFilePath = "";
        String moduleId = version.pluginId;
		try {
			tempFilePath = downloadZip(url);
            File dest = new File(getPluginRootFolder() + File.separator + version.pluginId);
			boolean isModuleExists = dest.exists();
            boolean delResult = false;
			// 先删除文件夹
			if (isModuleExists) {
                delResult = CommonUtil.deleteFile(dest);
                LogHelper2.logTagged(LOGFILE, TAG, delResult + "delResult  moduleId:" + version.pluginId);
			}

			// 文件夹不存在或已删除时直接解压文件
			if (delResult || !isModuleExists) {
				CommonUtil.unZipFolder(tempFilePath, getPluginRootFolder());
				List<String> htmlFiles = getHtmlFilesPath(moduleId);

				// 从缓存中读listener
				if (listeners.containsKey(moduleId)) {
					if (null != htmlFiles && htmlFiles.size() > 0) {
                        LogHelper2.logTagged(LOGFILE, TAG, "updatePlugin  moduleId:" + version.pluginId);
						listeners.get(moduleId).onPluginUpdate(moduleId, htmlFiles);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 下载失败
			if (listeners.containsKey(moduleId)) {
				listeners.get(moduleId).onError(net.renvatec.model.Error.PlugUpdateError);
			}
		}

		// 删除临时文件
		delFile(tempFilePath);
	}

	private String downloadZip(String url) {
		// 如果地址有问题会抛出UnknownHost异常
		HttpClient client = HttpClientProvider.get();
		HttpGet get = new HttpGet(url);
		InputStream is = null;
		try {
			HttpResponse beforeResponse = client.execute(get);
			HttpEntity beforeEntity = beforeResponse.getEntity();
			if (beforeEntity != null && beforeResponse.getStatusLine()
					.getStatusCode() == 200) {
				is = beforeEntity.getContent();
			}
			if (is != null) {
				// 缓存
				File tempFile = File.createTempFile("temp", ".zip");
				String tmpFilePath = tempFile.getAbsolutePath();
				FileOutputStream fos = new FileOutputStream(tempFile);
				try {
					byte[] buffer = new byte[128];
					int count = 0;
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close();
				}
				is.close();
				return tmpFilePath;
			} else {
				throw new RuntimeException("stream is null");
			}

		} catch (Throwable e) {
			throw sneakyThrow(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}

	}

	// 删除文件
	public void delFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	private void updateWebViews(String[] moduleIds) {
        if (moduleIds.length < 1) {
            return;
        }
        String[] newModuleIds = new String[moduleIds.length];
        String[] oldVersions = new String[moduleIds.length];
		for (int i = 0; i < moduleIds.length; i++) {
			String moduleId = moduleIds[i];
            newModuleIds[i] = new StringBuilder().append(moduleId).append("").toString();
			String path = getPluginRootFolder() + moduleIds[i] + File.separator;
            LogHelper2.logTagged(LOGFILE, TAG, "updateWebViews:" + path);
			try {
				String version = "1.0.0";
                File configFile = new File(path + "config.json");
                if (configFile.exists()) {
                    JSONObject config = JSON.parseObject(FileReader.getFileBody(path + "config.json"));
                    version = config.getString("version");

					if (TextUtils.isEmpty(version)) {
						version = "1.0.0";
					} else {
						LogHelper2.logTagged(LOGFILE, TAG, "config.json version:" + version);
					}
				}
                LogHelper2.logTagged(LOGFILE, TAG, "old version:" + version);
				oldVersions[i] = version;
			} catch (Exception e) {
				e.printStackTrace();
                LogHelper2.logTagged(LOGFILE, TAG, "read config.json error:" + moduleIds[i]);
				oldVersions[i] = "1.0.0";
			}
		}
		getVersionInfo(newModuleIds, oldVersions);
	}

    public void loadLocalWebPlug(final String pluginId, final String defaultAssetZipFile) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    new BundledPluginUnzipper().unzip(defaultAssetZipFile,
                            getPluginRootFolder());
                    List<String> htmlFiles = getHtmlFilesPath(pluginId);

                    IPluginListener listener = listeners.get(pluginId);
                    if (listener != null) {
                        if (null != htmlFiles && htmlFiles.size() > 0) {
                            PluginStats stat = PluginStats.instance;
                            stat.report();
                            listener.onPluginSuccess(htmlFiles);
                        } else {
                            listener.onError(net.renvatec.model.Error.NoData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    IPluginListener listener = listeners.get(pluginId);
                    if (listener != null) {
                        listener.onError(net.renvatec.model.Error.NoData);
                    }
                }
            }
        }).start();
    }

	// 以非受检方式重新抛出任意异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public class FileNameSelector implements FilenameFilter {
		public String extension = ".";

		/**
		 * @param terms
		 *            传入的要过滤的扩展名
		 */
		public FileNameSelector(String terms) {
			extension = extension + terms;
		}

		@Override
		public boolean accept(File dir, String filename) {
			return filename.endsWith(extension);
		}
	}
}
