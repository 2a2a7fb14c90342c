/*
 * Shows a confirmation dialog with a title, a message and up to two buttons, set up through
 * chained setters before or after display. Each setter stores its value in a field and calls
 * updateStyle. updateStyle copies the fields into the views only once onCreateView has found them,
 * so values set early are applied when the view is built. A button tap dismisses the dialog first
 * and then calls the matching listener. showDialog removes any fragment already under the shared
 * tag and adds this one in the same transaction, through a show override that commits with state
 * loss allowed.
 */
package ui.wui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selmetix.log.log1.Logger;


import app.support.AppContext;

import java.lang.reflect.Field;

import wind.deposit.R;

/**
 * 通用的确认弹框，在不关闭或者不恢复的情况下，同一时间只能展示一个,根据tag唯一性
 */
public class CommonAlertDialog extends DialogFragment {
	/**
	 * These view references stay null until onCreateView runs, and updateStyle skips any that are
	 * still null.
	 */
	private TextView titleText;
	private TextView contentText;
	private TextView cancelText;
	private TextView conformText;
	private View lineView;
	private String title;
	private String content;
	/**
	 * When set, this text replaces content in the message view, so a styled CharSequence wins over
	 * a plain String.
	 */
	private CharSequence charSequence;
	/**
	 * NO_GRAVITY leaves the layout's own gravity for the message untouched.
	 */
	private int gravity = Gravity.NO_GRAVITY;
	private String cancelString;
	private String conformString;
	private boolean hideTitle = false;

	private View.OnClickListener conformListener;
	private View.OnClickListener cancelListener;

	/**
	 * Buttons stay hidden until a listener setter gives them text, because updateStyle hides any
	 * button whose text is empty.
	 */
	public static CommonAlertDialog createDialog(String title, String content) {
		CommonAlertDialog dialog = new CommonAlertDialog();
		dialog.setTitle(title);
		dialog.setContent(content);
		return dialog;

	}

	/**
	 * Both ids are resolved to strings through AppContext when this is called.
	 */
	public static CommonAlertDialog createDialog(int titleResId, int content) {
		return createDialog(AppContext.getString(titleResId), AppContext.getString(content));
	}

	private void initListener() {
		// Dismissal happens first, then the optional listener runs; with a null listener the
		// button only closes the dialog.
		cancelText.setOnClickListener(v -> {
			this.dismiss();
			if (null != cancelListener) {
				cancelListener.onClick(v);
			}
		});
		conformText.setOnClickListener(v -> {
			this.dismiss();
			if (null != conformListener) {
				conformListener.onClick(v);
			}
		});
	}

	@Override
	public void dismiss() {
		// Any exception from the library dismiss is printed rather than thrown, so the button
		// handlers and onViewStateRestored never see it.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The style is set before super.onCreate so it is already in place when the dialog is
		// created.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.common_dialog_style);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_common_dialog, container);
		titleText = root.findViewById(R.id.title);
		contentText = root.findViewById(R.id.content);
		if (hideTitle) {
			titleText.setVisibility(View.GONE);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentText.getLayoutParams();
			layoutParams.topMargin = layoutParams.bottomMargin;
			contentText.setLayoutParams(layoutParams);
		}
		cancelText = root.findViewById(R.id.cancel);
		conformText = root.findViewById(R.id.conform);
		lineView = root.findViewById(R.id.line);
		// Listeners are attached and stored values applied only after all five views are found,
		// since updateStyle writes to each of them.
		initListener();
		updateStyle();
		return root;
	}

	//防止在Dialog显示期间APP kill,导致已经暂停的Dialog在APP恢复期间会再显示一次
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// A non-null bundle only arrives when the fragment is recreated from saved state, so a
		// normal first show is never dismissed here.
		if (savedInstanceState != null) {
			this.dismiss();
		}
	}

	/**
	 * A null or empty text hides the cancel button and the divider line on the next updateStyle.
	 */
	public CommonAlertDialog setCancelListener(String cancelS, View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		this.cancelString = cancelS;
		updateStyle();
		return this;
	}

	public CommonAlertDialog setCancelListener(int idRes, View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		this.cancelString = AppContext.getString(idRes);
		updateStyle();
		return this;
	}

	/**
	 * Uses the default cancel string as the button text.
	 */
	public CommonAlertDialog setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		cancelString = AppContext.getString(R.string.cancel);
		updateStyle();
		return this;
	}

	public CommonAlertDialog setConformListener(String conformS, View.OnClickListener conformListener) {
		this.conformListener = conformListener;
		this.conformString = conformS;
		updateStyle();
		return this;
	}

	public CommonAlertDialog setConformListener(int idRes, View.OnClickListener conformListener) {
		this.conformListener = conformListener;
		this.conformString = AppContext.getString(idRes);
		updateStyle();
		return this;
	}

	/**
	 * Uses the default confirm string from R.string.sure as the button text.
	 */
	public CommonAlertDialog setConformListener(View.OnClickListener conformListener) {
		this.conformListener = conformListener;
		conformString = AppContext.getString(R.string.sure);
		updateStyle();
		return this;
	}

	public CommonAlertDialog setContent(String content) {
		this.content = content;
		updateStyle();
		return this;
	}

	/**
	 * Once this is set, a later setContent(String) does not change the shown text, because
	 * charSequence keeps priority in updateStyle.
	 */
	public CommonAlertDialog setContent(CharSequence charSequence, int gravity) {
		this.charSequence = charSequence;
		this.gravity = gravity;
		updateStyle();
		return this;
	}

	public CommonAlertDialog setTitle(String title) {
		this.title = title;
		updateStyle();
		return this;
	}

	//反射+hook
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Returns -1 if a reflective lookup or the transaction throws. The exception is printed
		// and saved through Logger. Committing with state loss allowed lets the dialog show after
		// onSaveInstanceState.
		int result = -1;
		try {
			// Marks the fragment as shown by itself and not dismissed through DialogFragment's
			// private fields, the same state the library's show sets before adding the fragment.
			Class<?> dialogFragmentClass = DialogFragment.class;

			Field mDismissedField = dialogFragmentClass.getDeclaredField("mDismissed");
			mDismissedField.setAccessible(true);
			mDismissedField.set(this, false);

			Field mShownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
			mShownByMeField.setAccessible(true);
			mShownByMeField.set(this, true);

			transaction.add(this, tag);
			result = transaction.commitAllowingStateLoss();

			// The back stack id is the commit result and is stored only after the commit has
			// succeeded.
			Field mBackStackIdField = dialogFragmentClass.getDeclaredField("mBackStackId");
			mBackStackIdField.setAccessible(true);
			mBackStackIdField.set(this, result);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.getInstance().saveThrowableLog(getClass().getName(), e);
		}
		return result;
	}

	/**
	 * 避免同时展示多个确认框
	 */
	public void showDialog(FragmentActivity activity) {
		if (null == activity) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		if (null == fm) {
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		// All instances share this tag, so an existing dialog is removed in the same transaction
		// that adds this one, leaving at most one under the tag.
		Fragment dialog = fm.findFragmentByTag("CommonAlertDialog");
		if (null != dialog) {
			transaction.remove(dialog);
		}
		show(transaction, "CommonAlertDialog");
	}

	/**
	 * 避免同时展示多个确认框
	 */
	public void showDialog(Fragment fragment) {
		if (null == fragment) {
			return;
		}
		// Unlike the activity overload, this path has no finishing check; a fragment with no
		// manager makes the call return without showing anything.
		FragmentManager fm = fragment.getFragmentManager();
		if (null == fm) {
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		Fragment dialog = fm.findFragmentByTag("CommonAlertDialog");
		if (null != dialog) {
			transaction.remove(dialog);
		}
		show(transaction, "CommonAlertDialog");
	}

	public void updateStyle() {
		if (null != titleText) {
			titleText.setText(title);
		}
		if (null != contentText) {
			// Message text is chosen again on every call, so the styled text wins whenever it is
			// non-null.
			if (null != charSequence) {
				contentText.setText(charSequence);
			} else {
				contentText.setText(content);
			}
			if (gravity != Gravity.NO_GRAVITY) {
				contentText.setGravity(gravity);
			}
		}

		// The divider shows only when both buttons have text. For example, with only a confirm
		// text set, the cancel button and the line are both GONE.
		int lineVisity = View.VISIBLE;
		if (null != cancelText) {
			if (TextUtils.isEmpty(cancelString)) {
				cancelText.setVisibility(View.GONE);
				lineVisity = View.GONE;
			} else {
				cancelText.setText(cancelString);
				cancelText.setVisibility(View.VISIBLE);
			}
		}
		if (null != conformText) {
			if (TextUtils.isEmpty(conformString)) {
				conformText.setVisibility(View.GONE);
				lineVisity = View.GONE;
			} else {
				conformText.setText(conformString);
				conformText.setVisibility(View.VISIBLE);
			}
		}
		if (null != lineView) {
			lineView.setVisibility(lineVisity);
		}
	}
}
