package shell.plugin;

import java.util.List;

public interface IPluginListener {

    public void onPluginSuccess(List<String> htmlFilesPath);

    /**
     * 插件更新成功，返回新的插件html文件列表并更新本地缓存
     * @param pluginId 插件ID
     * @param newHtmlPathList 刷新后的html文件列表
     */
    void onPluginUpdate(String pluginId, List<String> newHtmlPathList);

    public void onError(net.renvatec.model.Error error);

    /**
     * 进度的回调
     * @param progress 当前已下载的量
     * @param total 总量
     */
    void onDownloadProgress(float progress, float total);
}
