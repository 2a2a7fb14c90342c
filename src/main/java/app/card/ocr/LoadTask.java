package app.card.ocr;

/**
 * 拷贝模型任务
 */
public final class LoadTask implements Runnable {
    public final ModelLoader loader;
    public final String modelName;
    public final String targetPath;

    public LoadTask(ModelLoader loader, final String modelName, final String targetPath) {
        this.loader = loader;
        this.modelName = modelName;
        this.targetPath = targetPath;
    }

    /**
     * Runs on the loader's executor. ready is read after the copy returns, then what 1 (success)
     * or what 0 with errorMessage is posted. Tasks of one loader run one at a time, so two copies
     * never write the same files or the ready flag together.
     */
    @Override
    public final void run() {
        synchronized (loader) {
            loader.copyAssets(loader.context, modelName, targetPath);
            if (loader.ready) {
                loader.handler.obtainMessage(1).sendToTarget();
            } else {
                loader.handler.obtainMessage(0, loader.errorMessage).sendToTarget();
            }
        }
    }
}
