/*
 * Builds a title item, an album item wired to ImagePickClickListener and a camera item wired to
 * CameraPermissionClickListener, then shows them in a BottomSheetDialog on the hosting
 * BaseWebActivity's fragment manager. The loaded strategy reaches only the camera item.
 */
package jsbridge.handlers

import android.content.Context
import ui.BottomSheetDialog
import wind.deposit.bussiness.dradebex.view.BaseWebActivity
import java.util.ArrayList
import java.util.HashMap

/**
 * 相册/拍照 ActionSheet 回调。
 * 扫描策略加载完成后弹出选择图片来源的底部对话框。
 */
class ImageSourceSheetCallback(
    private val context: Context,
    private val requestSessions: HashMap<Int, HashMap<String, String>>,
    private val sizeFlag: String,
    private val callBack: String
) : ScanStrategyLoader.StrategyCallback {

    override fun onStrategy(strategy: Int) {
        val itemList = ArrayList<BottomSheetDialog.Item>()

        // 标题
        val titleItem = BottomSheetDialog.Item().apply {
            showTxt = "选择图片来源"
            isTitle = true
        }

        // 相册
        val albumItem = BottomSheetDialog.Item().apply {
            showTxt = ""
            onClickListener = ImagePickClickListener(context, requestSessions, sizeFlag, callBack)
        }

        // 拍照
        val cameraItem = BottomSheetDialog.Item().apply {
            showTxt = ""
            // The strategy becomes scanType, so 0 takes the single-code path in CameraScanTask and
            // any other value takes the scan_sdk path with per-size codes.
            onClickListener = CameraPermissionClickListener(
                context, requestSessions, strategy, sizeFlag, callBack
            )
        }

        // The order of these adds sets the display order: title, album, camera.
        itemList.add(titleItem)
        itemList.add(albumItem)
        itemList.add(cameraItem)

        BottomSheetDialog()
            .setItemList(itemList)
            .also {
                it.show(
                    (context as BaseWebActivity).supportFragmentManager,
                    it.javaClass.name
                )
            }
    }
}
