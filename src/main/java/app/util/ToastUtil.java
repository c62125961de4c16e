/*
 * Shows text in one shared Toast with a custom centred layout that is inflated on first use. The
 * view, its text field and the toast are kept in static fields and reused, so each new call
 * replaces the text of a toast that is already on screen.
 */
package app.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

/********************************************************
 * ToastUtil 便捷调用Toast的工具类
 *******************************************************/
public class ToastUtil {

	/**
	 * These equal Toast.LENGTH_SHORT and Toast.LENGTH_LONG and are passed straight to setDuration.
	 */
	public static final int LENGTH_SHORT = 0;
	public static final int LENGTH_LONG = 1;

	private static Toast toast;
	private static View view;
	private static TextView textView = null;

	/**
	 * 弹出Toast,短时间显示
	 */
	public static void show(String text) {
		showWithDuration(text, Toast.LENGTH_SHORT);
	}

	/**
	 * 弹出Toast,短时间显示
	 */
	public static void showResource(int resId) {
		String text = MTApp.getInstance().getString(resId);
		showWithDuration(text, Toast.LENGTH_SHORT);
	}

	public static void showResourceWithDuration(int resId, int duration) {
		String text = MTApp.getInstance().getString(resId);
		showWithDuration(text, duration);
	}

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * 自定义显示时间的Toast
	 */
	public static void showWithDuration(CharSequence text, int duration) {
		if (textView == null) {
			view = BaseUtils.inflateView(MTApp.getInstance(),
					R.layout.my_toast_layout);
			// If inflation fails, nothing is shown and nothing is cached, so the next call tries
			// again.
			if (view == null) {
				return;
			}
			textView = (TextView) view.findViewById(R.id.toast_text_id);
		}

		if (toast == null) {
			toast = new Toast(MTApp.getInstance());
			toast.setView(view);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}

		textView.setText(text);
		toast.setDuration(duration);
		toast.show();
	}
}
