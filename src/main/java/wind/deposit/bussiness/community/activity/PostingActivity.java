/*
 * Lets the user write a community post with text and up to six photos, then submits it through
 * PostCache. Photos come from the camera (request 401), the photo selector (request 23) or the
 * preview gallery (request 32). onActivityResult passes each returned path list to addPhotos,
 * which appends it to selectedPaths and lays out thumbnails in rows of three inside picContainer.
 * On send, the text is checked for length and forbidden words and the network is checked. A
 * progress bar then opens and PostCache.addPost runs with a PostResultCallback; onPostResult
 * caches the returned images and closes the screen.
 */
package wind.deposit.bussiness.community.activity;

import com.blankj.utilcode.util.NetworkUtils;
import app.util.AppUtils2;
import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.core.AppConfig;
import util.DensityUtil;
import util.Logger;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.community.cache.PostCache;
import wind.deposit.bussiness.community.model.QuestNewsResp;
import wind.deposit.common.filter.SensitiveWordFilter;

/**
 * 发送帖子界面
 */
public class PostingActivity extends BaseFundActivity implements OnClickListener{

	/**
	 * Holds at most two horizontal rows of square slots built by addPhotos; the last slot of the
	 * last row is the "add" button until six photos fill both rows.
	 */
	private LinearLayout picContainer;
	/**
	 * Panel offering the local-picture and camera choices; toggled by iv_pic and hidden whenever
	 * the text box is tapped, photos are picked or back is pressed.
	 */
	LinearLayout selectPicLayout;
	private ScrollView editScroll;
	private ImageView picToggle;
	private LinearLayout localPicLayout;
	private LinearLayout cameraLayout;   //拍照布局
	private TextView cancelView;
	private TextView sendView;
	EditText contentEdit;
	/**
	 * Set in onDestroy so that refreshView, which may run after the screen is gone, skips touching
	 * the progress bar.
	 */
	boolean destroyed;
	/**
	 * Pointer position of the last ACTION_DOWN on the scroll view, used by handleScrollTouch to
	 * measure how far a drag has travelled.
	 */
	int touchDownX;
	int touchDownY;
	private ImageView addPicView;
	private ImageView addCameraView;
	private Uri cameraImageUri;	//相机拍照返回到的路径，返回时使用
	/**
	 * Paths of the photos chosen so far, in grid order; its size drives the six-photo limit, and
	 * it is the list handed to PostCache on send.
	 */
	final ArrayList<String> selectedPaths = new ArrayList<String>();

	/**
	 * Thumbnails are told apart by their tag: the "image_add" slot behaves like the add-picture
	 * button, and a real photo opens the gallery.
	 */
	private View.OnClickListener thumbClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			if ("image_add".equals(v.getTag())) {
				// Routing through onClick reuses the six-photo check and the selector launch
				// instead of duplicating them.
				PostingActivity.this.onClick(addPicView);
			} else if ("image".equals(v.getTag())) {
				//开启图片浏览器
				Intent intent=new Intent(PostingActivity.this, CaptureImageGalleryActivity.class);
				intent.putStringArrayListExtra("imagePaths", selectedPaths);
				// The tapped slot's grid position picks the matching path, so the gallery opens on
				// that photo; its result returns as request 32.
				intent.putExtra("currImagePath", selectedPaths.get(PostingActivity.getViewIndex(v)));
				startActivityForResult(intent,32);
			}
		}
	};

	/**
	 * Shared by every thumbnail: clears the view before loading, scales exactly to the slot,
	 * honours EXIF rotation and fades in over 300 ms.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY)
			.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
			.build();

	/**
	 * 滑动超过一定距离时隐藏软键盘
	 */
	static void handleScrollTouch(PostingActivity activity, View view, MotionEvent event) {
		// Only the down position is stored; every later move event is compared with it rather than
		// with the previous move.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchDownX = (int) event.getX();
			activity.touchDownY = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int moveX = (int) event.getX();
			int moveY = (int) event.getY();
			int dx = moveX - activity.touchDownX;
			int dy = moveY - activity.touchDownY;
			// A drag of more than 20 pixels on either axis counts as a scroll, so the keyboard is
			// dismissed; smaller jitter from a tap leaves it open.
			if (Math.abs(dx) > 20 || Math.abs(dy) > 20) {
				View edit = activity.contentEdit;
				InputMethodManager imm = (InputMethodManager)edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
				    imm.hideSoftInputFromWindow(edit.getApplicationWindowToken() , 0);
				}
			}
		} else {
			// Up, cancel and other actions clear the stored start point.
			activity.touchDownX = 0;
			activity.touchDownY = 0;
		}
	}

	/**
	 * 发帖返回后缓存图片并关闭界面
	 */
	static void onPostResult(PostingActivity activity, QuestNewsResp resp, List list) {
		// Images are cached only for a successful response (status 0) that lists at least one
		// image; the screen closes whatever the outcome.
		if (resp.status == 0 && resp.images != null && resp.images.length > 0) {
			PostCache.getInstance().cacheImages(resp, list);
		}
		activity.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target URI when the activity is recreated while the camera app was
		// in front, so the 401 result can still find the photo.
		if (savedInstanceState != null) {
			cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
		}
		setContentView(R.layout.posting_screen);
		// The shared title bar is hidden because this layout supplies its own cancel and send
		// views.
		titleBarHelper.setVisibility(View.GONE);
		picContainer = (LinearLayout)findViewById(R.id.ac_post_send_image_layout);
		selectPicLayout = (LinearLayout)findViewById(R.id.lin_select_pic);
		editScroll = (ScrollView)findViewById(R.id.sv_edit);
		picToggle = (ImageView)findViewById(R.id.iv_pic);
		localPicLayout = (LinearLayout)findViewById(R.id.lin_local_pic);
		cameraLayout = (LinearLayout)findViewById(R.id.lin_camera);
		cancelView = (TextView)findViewById(R.id.tv_cancel);
		sendView = (TextView)findViewById(R.id.tv_send);
		contentEdit = (EditText)findViewById(R.id.et_content);

		editScroll.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handleScrollTouch(PostingActivity.this, v, event);
				// Returning false lets the ScrollView still handle the event and scroll normally.
				return false;
			}
		});

		contentEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(selectPicLayout.getVisibility()==View.VISIBLE){
					selectPicLayout.setVisibility(View.GONE);
				}
			}
		});
		picToggle.setOnClickListener(this);
		localPicLayout.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		sendView.setOnClickListener(this);

		addPicView = (ImageView) findViewById(R.id.imageView_addPic);
		addCameraView = (ImageView) findViewById(R.id.imageView_addCamera);
		addPicView.setOnClickListener(this);
		addCameraView.setOnClickListener(this);
		// Records a user-action event for opening this screen.
		AppHelper.trackUserAction("922600240001", new SkyUserAction.ParamItem[0]);
	}

	/**
	 * 创建图片
	 *
	 * @param linearLayout
	 *            创建到的父view
	 */
	private ImageView createPhotoSlot(LinearLayout linearLayout) {
		// 图片
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		// 设置图片框的大小
		LayoutParams param = new LayoutParams((AppConfig.screenWidth - DensityUtil.dipToPx(10.0F) * 4) / 3, (AppConfig.screenWidth - DensityUtil.dipToPx(10.0F) * 4) / 3);
		// Each slot is a square a third of (screen width minus four 10-dip gaps) wide; if 10 dip
		// is 30 px on a 1080 px screen, that is (1080 - 120) / 3 = 320 px, with 10-dip left and
		// top margins.
		param.leftMargin = DensityUtil.dipToPx(10.0F);
		param.topMargin = DensityUtil.dipToPx(10.0F);
		linearLayout.addView(imageView, param);
		return imageView;
	}

	/**
	 * 获取图片的角标
	 */
	public static int getViewIndex(View v) {
		// Turns a thumbnail into its 0-5 position: rows tagged "first_lin" start at 0 and any
		// other row at 3, plus the view's index in its row, so the second slot of the second row
		// gives 3 + 1 = 4.
		LinearLayout lin = (LinearLayout) v.getParent();
		int selectedIndex = 0;
		if (((String) lin.getTag()).equalsIgnoreCase("first_lin")) {
			selectedIndex = 0;
		} else {
			selectedIndex = 3;
		}
		if (lin != null) {
			int childCount = lin.getChildCount();
			// The loop finds the view's column; 0 is returned if it is somehow not a child of its
			// parent.
			for (int i = 0; i < childCount; i++) {
				if (lin.getChildAt(i) == v) {
					selectedIndex += i;
					return selectedIndex;
				}
			}
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * 显示图片
	 */
	private void showImage(final String thumbPath, ImageView imageView) {
		ImageViewAware imageViewAware = new ImageViewAware(imageView, true);
		ImageLoader.getInstance().displayImage("file://" + thumbPath, imageViewAware, imageOptions);
	}

	/**
	 * 创建拍照文件
	 */
	private static File createImageFile(int type) {
		// Returns a timestamped file in the public DCIM/Camera folder, creating the folder first;
		// only type 1 yields a file, any other type returns null.
		File file = null;
		File storageDir = null;
		try {
			storageDir = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 如果文件夹不存在则创建新的文件夹
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}

		// 获取当前时间作为命名文件基准
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());

		// Names follow IMG_yyyyMMdd_HHmmss.jpg, using the moment of the call.
		if (type == 1) {// 相片
			file = new File(storageDir.getPath() + File.separator + "IMG_"
					+ timeStamp + ".jpg");
		}

		return file;
	}
	/**
	 * 添加图片
	 *
	 *  */
	private void addPhotos(ArrayList<String> selectedPhotos) {
		// Each path becomes one filled slot. The trailing "add" slot of the last row is reused for
		// the photo, and a new "add" slot is placed after it unless all six slots are filled.
		if (selectedPhotos == null || selectedPhotos.size() == 0) {
			return;
		}

		for (int i = 0; i < selectedPhotos.size(); i++) {
			// 记录选中的图片路径
			String filePath = selectedPhotos.get(i);
			if(!TextUtils.isEmpty(filePath)){
				selectedPaths.add(filePath);
			}
			final String path = selectedPhotos.get(i);
			int linChildCount = picContainer.getChildCount();
			// The first photo builds row one as [photo, add].
			if (linChildCount == 0) {
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setTag("first_lin");
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				// 添加该LinearLayout控件到Activity显示页面中

				LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				picContainer.addView(linearLayout, rowParams);

				// 创建该LinearLayout中的子控件（一行最多3个图片框）
				ImageView imageView = createPhotoSlot(linearLayout);
				imageView.setTag("image");
				showImage(path, imageView);
				imageView.setOnClickListener(thumbClickListener);

				imageView = createPhotoSlot(linearLayout);
				imageView.setTag("image_add");
				imageView.setOnClickListener(thumbClickListener);
				imageView.setImageResource(R.drawable.add_image_selector);

			} else {
				// Later photos always go into the last row, whose last child is the current "add"
				// slot.
				LinearLayout linearLayout = (LinearLayout) picContainer.getChildAt(linChildCount - 1);//选中父布局
				// Rows are tagged here so getViewIndex can tell the first row from the second.
				if (linChildCount == 1) {// 第一个linearlayout
					linearLayout.setTag("first_lin");
				} else if (linChildCount == 2) {// 第二个linearlayout
					linearLayout.setTag("second_lin");
				}
				int childCount = linearLayout.getChildCount();
				ImageView imageView = (ImageView) linearLayout.getChildAt(childCount - 1);

				// A full row of three: the "add" slot becomes the photo. Only while this is the
				// first row does a second row start, holding just a new "add" slot; after the
				// sixth photo no "add" slot remains.
				if (3 == childCount) {
					imageView.setTag("image");
					showImage(path, imageView);
					if (2 != linChildCount) {
						// 另起一行
						LinearLayout linear2 = new LinearLayout(this);
						linear2.setOrientation(LinearLayout.HORIZONTAL);

						// 添加该LinearLayout控件到Activity显示页面中
						LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						picContainer.addView(linear2, rowParams);
						// 在新的一行中创建添加图片框
						ImageView imageView2 = createPhotoSlot(linear2);
						imageView2.setTag("image_add");
						imageView2.setOnClickListener(thumbClickListener);
						imageView2.setImageResource(R.drawable.add_image_selector);
					}
				} else {
					// Row not yet full: the "add" slot takes the photo and a fresh "add" slot is
					// appended, for example [photo, add] becomes [photo, photo, add].
					imageView.setTag("image");
					showImage(path, imageView);
					imageView = createPhotoSlot(linearLayout);
					imageView.setTag("image_add");
					imageView.setOnClickListener(thumbClickListener);
					imageView.setImageResource(R.drawable.add_image_selector);
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target across recreation; onCreate reads it back.
		outState.putParcelable("cameraImageUri", cameraImageUri);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// refreshView checks this flag before closing the progress bar.
		destroyed = true;
		selectedPaths.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			// Opening the panel is refused once six photos are chosen; closing it is always
			// allowed. The keyboard is hidden in either case.
			if(selectPicLayout.getVisibility()==View.GONE){
				// 检测可选择的图片数量
				if (selectedPaths != null && selectedPaths.size() >= 6) {
					AppUtils2.showToast("亲，最多只能选择六张图片哦!", Toast.LENGTH_SHORT);
				} else {
					selectPicLayout.setVisibility(View.VISIBLE);
				}
			}else{
				selectPicLayout.setVisibility(View.GONE);
			}
			InputMethodManager imm = (InputMethodManager)contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
			    imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken() , 0);
			}

			break;

		case R.id.lin_camera:
		case R.id.imageView_addCamera:

			// 检测可选择的图片数量
			if (selectedPaths != null && selectedPaths.size() >= 6) {
				AppUtils2.showToast("亲，最多只能选择六张图片哦!", Toast.LENGTH_SHORT);
			} else {
				// EXTRA_OUTPUT makes the camera write straight to cameraImageUri, which
				// onActivityResult then reads for request 401.
				Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				cameraImageUri = Uri.fromFile(createImageFile(1));
				cameraIntent.putExtra("orientation", 0);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
				cameraIntent.putExtra("return-data",false);
				startActivityForResult(cameraIntent, 401);
			}
			break;

		case R.id.lin_local_pic:
		case R.id.imageView_addPic:
			// 检测可选择的图片数量
			if (selectedPaths != null && selectedPaths.size() >= 6) {
				AppUtils2.showToast("亲，最多只能选择六张图片哦!", Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent(this, PhotoSelectorActivity.class);
				// Tells the selector how many photos are already chosen, so it can limit how many
				// more may be added.
				intent.putExtra("add_photo_size", selectedPaths.size());
				this.startActivityForResult(intent, 23);
			}
			break;
		case R.id.tv_cancel:
			confirmExit();
			break;
		case R.id.tv_send:

			String content = contentEdit.getText().toString();

			// Without photos the text is required and must be 5 to 1000 characters; with photos
			// any text, including none, is accepted.
			if(selectedPaths.size()==0){
				// 提交前验证
				if (TextUtils.isEmpty(content)) {
					AppUtils2.showToast("您还没输入帖子内容", Toast.LENGTH_SHORT);
					break;
				} else {
					// The word list is loaded here before checkForbiddenWords reads it.
					SensitiveWordFilter.getInstance().loadWords();
					if (content.length() < 5 || content.length() > 1000) { // 内容长度限制
						AppUtils2.showToast("帖子内容为" + 5 + "~" + 1000 + "个字", Toast.LENGTH_SHORT);
						break;
					}
				}
			}

			// Sending stops if the text contains a forbidden word; checkForbiddenWords has already
			// shown the message.
			if (checkForbiddenWords(content)) {
				// 客户点击提交，有网络提示可用，否则终止提交
				if (!NetworkUtils.isConnected()) {
					AppUtils2.showToast("无网络连接，请稍后再试", Toast.LENGTH_SHORT);
					break;
				}
				InputMethodManager inputMethodManager = (InputMethodManager)contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
				    inputMethodManager.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken() , 0);
				}
				// The same list object as selectedPaths is handed to addPost.
				ArrayList<String> imageUris = selectedPaths;

				// The progress bar stays open until refreshView closes it.
				openProgressBar();

				PostCache.getInstance().addPost(
						"【标题】",
						content,imageUris,new PostResultCallback(this));

				AppHelper.trackUserAction("922600240002", new SkyUserAction.ParamItem[0]);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With EXTRA_OUTPUT set, a successful capture is RESULT_OK, and the picture is at
		// cameraImageUri whether or not data is null.
		if(401==requestCode){
			// The scan broadcast makes the new photo visible to other gallery apps before its path
			// is added to the grid.
			if(RESULT_OK==resultCode){
				ArrayList<String> list = new ArrayList<String>();
				if (TextUtils.isEmpty(cameraImageUri.getPath())) {
				} else {
					final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					intent.setData(Uri.parse("file://"+ cameraImageUri.getPath()));
					sendBroadcast(intent);
					list.add(cameraImageUri.getPath());
					addPhotos(list);

					Logger.getInstance().log("拍照路径：" + cameraImageUri.getPath());
				}
			}
		}else if(23==requestCode){
			if(RESULT_OK==resultCode && data!=null){
				// The selector returns its chosen paths under "PHOTO_SELECTOR"; they are appended
				// after any photos already chosen.
				ArrayList<String> list=data.getStringArrayListExtra("PHOTO_SELECTOR");
				addPhotos(list);
				if(selectPicLayout.getVisibility()==View.VISIBLE){
					selectPicLayout.setVisibility(View.GONE);
				}
			}
		}else if(requestCode==32){
			if(RESULT_OK==resultCode && data!=null){
				ArrayList<String> selectedPhotos = data
						.getStringArrayListExtra("PHOTO_SELECTOR");
				// The gallery result replaces the whole selection: paths and thumbnails are
				// cleared and the grid is rebuilt from the returned list.
				if (selectedPaths != null && selectedPaths.size() > 0) {
					selectedPaths.clear();
				}
				picContainer.removeAllViews();
				addPhotos(selectedPhotos);
			}
		}
	}

	@Override
	public final void refreshView() {
		// Posted to the UI thread so it may be called from any thread.
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	if(destroyed){
		    		return;
		    	}
		    	closeProgressBar();
		    }
		});
	}

	/**
	 * 确认退出该界面的提示
	 **/
	private void confirmExit() {
		InputMethodManager imm = (InputMethodManager)contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
		    imm.hideSoftInputFromWindow(contentEdit.getApplicationWindowToken() , 0);
		}
		// Leaves at once when there is no text and no photo; otherwise asks before discarding. The
		// user action is recorded either way.
		if (TextUtils.isEmpty(contentEdit.getText().toString())&& (selectedPaths == null || selectedPaths.size() <= 0)) {
			this.finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(PostingActivity.this);
			builder.setMessage("您有内容还没有发布哦，是否放弃？");
			builder.setTitle("操作提示");
			builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					PostingActivity.this.finish();
				}
			});
			builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
		AppHelper.trackUserAction("922600240005", new SkyUserAction.ParamItem[0]);
	}

	private boolean checkForbiddenWords(final String msg) {
		// The keys of the filter's word map are the forbidden words.
		Set<String> forbiddenWords = SensitiveWordFilter.getInstance().getWords().keySet();
		Iterator<String> iter = forbiddenWords.iterator();
		String headline;
		while (iter.hasNext()) {
			headline = iter.next();
			// The first word found as a substring is named in the message and blocks sending; if
			// none matches, true is returned.
			if (msg.contains(headline)) {
				showMessage(getString(
								R.string.post_text_filter,
                                headline));
				return false;
			}
		}
		return true;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is taken over: it hides the picker panel and goes through the
        // same exit confirmation as the cancel button. Held-key repeats go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	if(selectPicLayout.getVisibility()==View.VISIBLE){
        		selectPicLayout.setVisibility(View.GONE);
			}
        	confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
