/*
 * Shows a twelve-key numeric pad in a grid fed by the keys array, and reports taps through a
 * KeyboardClickListener set by the caller. Grid positions map one-to-one to array indexes, so the
 * last cell becomes a delete call and the tenth cell is swallowed.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.quabetix.lightpulse.R;
import com.quabetix.lightpulse.adapter.GridKeyBoardAdapter;
import com.quabetix.lightpulse.widget.NoScrollGridView;

public class Custom_NumberKeyboard extends RelativeLayout {
	private View selfView;
	private LayoutInflater inflater;
	private GridKeyBoardAdapter adapter;
	private NoScrollGridView grid_keyboard;
	/**
	 * Order matters: the click handler chooses actions by position, so indexes 9 and 11 keep their
	 * special handling even if the array contents change.
	 */
	public String[] keys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", ".",
			"0", "删除" };

	public void setOnKeyboardClickListener(KeyboardClickListener listener) {
		this.listener = listener;
	}

	private KeyboardClickListener listener;

	public interface KeyboardClickListener {
		public void clickKey(String key);

		public void deleteKey();
	}

	public Custom_NumberKeyboard(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflater = LayoutInflater.from(context);
		selfView = inflater.inflate(R.layout.custom_number_keyboard, this);
		initView(selfView);

		adapter = new GridKeyBoardAdapter(context, keys);
		grid_keyboard.setAdapter(adapter);
	}

	public Custom_NumberKeyboard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public Custom_NumberKeyboard(Context context) {
		this(context, null);
	}

	private void initView(View view) {
		grid_keyboard = (NoScrollGridView) view
				.findViewById(R.id.grid_keyboard);
		grid_keyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// With no listener set, taps are dropped silently.
				if (listener != null) {
					// Example: tapping the third cell gives position 2 and clickKey("3"); position
					// 9, the "." cell, reaches neither callback.
					if (position == 11) {
						listener.deleteKey();
					} else if (position != 9) {
						listener.clickKey(keys[position]);
					}
				}
			}
		});
	}
}
