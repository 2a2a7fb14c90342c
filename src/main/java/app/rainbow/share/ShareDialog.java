/*
 * Bottom-anchored dialog that shows a share card built from a PeaceCallShareModel: a cover image,
 * an anchor image, a QR code of the share URL, and the anchor name, start time and title. The
 * constructor inflates the layout, sizes the cover, wires close, save-image and two share
 * listeners, then fills the card only when a model is given. The save and share listeners snapshot
 * shareTipsRoot, so whatever the card shows at click time is what gets saved or shared; the share
 * listener routes results to shareCallBack.
 */
package app.rainbow.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.selmetix.log.log1.Logger;

import app.site.UpgradeHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.config.ScreenMetricsHelper;

import java.util.Hashtable;

import wind.deposit.R;
import wind.deposit.bussiness.news.view.PeaceCallShareModel;
import wind.deposit.bussiness.dradebex.share.ShareCallBack;
import wind.deposit.bussiness.dradebex.view.BaseSwipeWebActivity;
import wind.deposit.jalrevio.bo.JalreVioProcessor;

/**
 * 分享弹窗，可保存图片或分享到微信
 */
public class ShareDialog extends Dialog {

    public ImageView dismissButton;
    public ImageView shareImage;
    public ImageView qrCodeImage;
    public ImageView titleImage;
    public TextView dateText;
    public TextView shareTitleText;
    public TextView anchorNameText;
    public RelativeLayout shareTipsRoot;
    public LinearLayout wxMomentLayout;
    public LinearLayout wechatLayout;
    public LinearLayout saveImageLayout;
    public PeaceCallShareModel shareModel;
    /**
     * The context exactly as passed in, kept apart from getContext(); SaveImageClickListener
     * checks it for an Activity, and the Glide calls use its application context.
     */
    public Context context;

    public TextView titleText;

    public ShareDialog(Context context, PeaceCallShareModel model) {
        super(context, R.style.DiskDialogStyle);
        this.shareModel = model;
        this.context = context;
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with getContext(), which carries the DiskDialogStyle theme, rather than the raw
        // context passed in.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialog_oneshare_entrance, null);
        titleText = (TextView) root.findViewById(R.id.title_share_tv);
        dismissButton = (ImageView) root.findViewById(R.id.dismiss_img);
        shareImage = (ImageView) root.findViewById(R.id.big_share_img);

        // 设置图片比例
        int horizontalPadding = SizeUtils.dp2px(30);// 图片左右两侧留白
        // Width is the screen width in pixels minus the 30dp padding; for example, a 1080px screen
        // at density 3 gives 1080 - 90 = 990.
        float imgWidth = ScreenMetricsHelper.getScreenInfo(this.context).widthPx - horizontalPadding;
        float heightWidthScale = 1.7777778f;
        // Height is the width divided by 1.7777778, truncated by the cast: 990 / 1.7777778 =
        // 556.875, so the cover is given 556px.
        int imgHeight = (int) (imgWidth / heightWidthScale);
        ViewGroup.LayoutParams lp = shareImage.getLayoutParams();
        lp.height = imgHeight;
        shareImage.setLayoutParams(lp);

        qrCodeImage = (ImageView) root.findViewById(R.id.qrcode_img);
        titleImage = (ImageView) root.findViewById(R.id.title_img);
        dateText = (TextView) root.findViewById(R.id.date_txt);
        shareTitleText = (TextView) root.findViewById(R.id.sharetitle);
        anchorNameText = (TextView) root.findViewById(R.id.anchorName);
        dismissButton = (ImageView) root.findViewById(R.id.dismiss_img);
        dismissButton.setOnClickListener(new DismissClickListener(this));
        saveImageLayout = (LinearLayout) root.findViewById(R.id.saveimg_lin);
        wechatLayout = (LinearLayout) root.findViewById(R.id.wechat_lin);
        wxMomentLayout = (LinearLayout) root.findViewById(R.id.wxmoment_lin);
        shareTipsRoot = (RelativeLayout) root.findViewById(R.id.share_tips_root);
        saveImageLayout.setOnClickListener(new SaveImageClickListener(this));
        wxMomentLayout.setOnClickListener(new ShareClickListener(this));
        wechatLayout.setOnClickListener(new ShareWeChatClickListener(this));
        // Content is set before the null check below, so a dialog with no model still shows the
        // layout and working buttons, but no model images or text.
        setContentView(root);
        if (this.shareModel == null) return;
        // Loads use the application context, so they are not tied to the hosting Activity's
        // lifecycle; one default drawable covers both loading and failure.
        Glide.with(this.context.getApplicationContext())
                .load(this.shareModel.getCoverUrl())
                .placeholder(R.drawable.icon_default_long_w)
                .error(R.drawable.icon_default_long_w)
                .into(shareImage);
        Glide.with(this.context.getApplicationContext())
                .load(this.shareModel.getAnchorImageUrl())
                .placeholder(R.drawable.icon_default_big_w)
                .error(R.drawable.icon_default_big_w)
                .into(titleImage);

        // 生成分享链接的二维码
        if (UpgradeHolder.instance == null) {
            // Ensures UpgradeHolder's static instance exists; below, only the class name is used,
            // as the log tag.
            UpgradeHolder.instance = new UpgradeHolder();
        }
        String shareUrl = this.shareModel.getShareUrl();
        Bitmap qrCodeBitmap = null;
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // Highest error correction level, H, with a quiet zone one module wide.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            // The UTF-8 bytes are re-read as ISO-8859-1 so each byte becomes one char, and the
            // writer's default ISO-8859-1 encoding turns those chars back into the same bytes. The
            // matrix is requested at 300 by 300.
            BitMatrix matrix = writer.encode(new String(shareUrl.getBytes("UTF-8"), "ISO-8859-1"),
                    BarcodeFormat.QR_CODE, 300, 300, hints);
            // The size is read back from the matrix rather than assumed to be 300.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // Pixels are row-major, so (x, y) sits at y * width + x; with width 300 the
                    // point (5, 2) is index 605. Set modules become opaque black and all others
                    // opaque white.
                    pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            qrCodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrCodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            // Any failure, including a null share URL, leaves qrCodeBitmap null; the Glide load
            // below then shows the error drawable, since no fallback is set.
            e.printStackTrace();
            Logger.getInstance().saveThrowableLog(UpgradeHolder.class.getName(), e);
        }
        Glide.with(this.context.getApplicationContext()).asBitmap().load(qrCodeBitmap)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .placeholder(R.drawable.icon_default_big_w)
                .error(R.drawable.icon_default_big_w)
                .into(qrCodeImage);

        anchorNameText.setText(this.shareModel.getAnchorName());
        dateText.setText(this.shareModel.getStartTime());
        shareTitleText.setText(this.shareModel.getTitle());
    }

    @Override
    public void show() {
        // Window attributes are set before super.show(): the background is dimmed by half, and the
        // dialog is anchored to the bottom at full width. With no window, the dialog shows with
        // its theme's defaults.
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.50f;
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        super.show();
    }

    /**
     * 分享回调
     */
    public ShareCallBack shareCallBack = new ShareCallBack() {
        // Field initializers run before the constructor body, so this callback exists before any
        // listener can read it. Every outcome, whether complete, cancel or error, clears the
        // cached screen images.
        @Override
        public void onComplete(JalreVioProcessor.ShareType type) {
            BaseSwipeWebActivity.clearScreenImages();// 清除缓存图片
        }

        @Override
        public void onCancel(JalreVioProcessor.ShareType type) {
            BaseSwipeWebActivity.clearScreenImages();// 清除缓存图片
        }

        @Override
        public void onError(String code, String message, JalreVioProcessor.ShareType type) {
            // Only an error reaches the user, as a short toast with the callback's message, before
            // the same image cleanup runs.
            ToastUtils.showShort(message);
            BaseSwipeWebActivity.clearScreenImages();// 清除缓存图片
        }
    };

}
