/*
 * Builds a non-cancelable dialog from a custom layout with a title, a message and two buttons
 * whose clicks go to DialogInterface listeners. Builder collects the texts and listeners, and
 * create() inflates the layout and wires the buttons. Only after create() can the positive button
 * run an optional countdown, which relabels it each second and clicks it at zero.
 * CancelPositionButton stops a running countdown, and starting a new countdown always cancels the
 * previous one first.
 */
package cn.com.lanrator.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.R;

/**
 * 自定义样式的提示框: 标题, 内容, 确定和取消按钮; 确定按钮可倒计时后自动点击
 */
public class CustomStyleDialog extends Dialog {

	public CustomStyleDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private CustomStyleDialog dialog;
		private Button positiveButton;
		private CountDownTimer timer;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/** 确定按钮倒计时 seconds 秒, 到时自动点击 */
		public void setPositiveButton(final String text, int seconds) {
			// Cancelling first keeps a single timer alive, so two countdowns never both click.
			CancelPositionButton();
			// Counts down in one-second steps; seconds is widened to long before multiplying, so
			// large values do not overflow int.
			timer = new CountDownTimer(seconds * 1000L, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// positiveButton is assigned only in create(), so this overload must be called
					// after create(). Remaining milliseconds round up to whole seconds: 4200 ms
					// shows "(5)" and 1 ms shows "(1)".
					positiveButton.setText(text + "(" + (millisUntilFinished + 999) / 1000 + ")");
				}

				@Override
				public void onFinish() {
					positiveButton.setText(text);
					// The automatic click goes through the same OnClickListener as a tap, so the
					// positive listener runs.
					positiveButton.performClick();
				}
			}.start();
		}

		/**
		 * Does nothing when no countdown is running, and clearing the field makes repeated calls
		 * have no effect.
		 */
		public void CancelPositionButton() {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		public CustomStyleDialog create() {
			// Inflating against a throwaway FrameLayout without attaching gives the root view its
			// XML layout params, which setContentView then uses.
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_customstyle, new FrameLayout(context), false);
			dialog = new CustomStyleDialog(context, R.style.imm_dialog);
			dialog.setContentView(layout, layout.getLayoutParams());
			// The back key and outside touches do not dismiss the dialog.
			dialog.setCancelable(false);
			((TextView) layout.findViewById(R.id.imm_custom_title)).setText(title);
			((TextView) layout.findViewById(R.id.imm_custom_message)).setText(message);
			positiveButton = (Button) layout.findViewById(R.id.imm_custom_positiveButton);
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The listener is called without a null check, so setPositiveButton(text,
					// listener) must have supplied one before any click or before a countdown
					// ends. The listener receives the built dialog and BUTTON_POSITIVE.
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			Button negativeButton = (Button) layout.findViewById(R.id.imm_custom_negativeButton);
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The same rule holds for the negative listener, which receives
					// BUTTON_NEGATIVE.
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			return dialog;
		}
	}
}
