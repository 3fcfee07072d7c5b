/*
 * Builds a titled text block from an inflated layout: a title set once from a styled attribute,
 * and a content view that holds HTML converted to styled text. setContent parses markup with
 * Html.fromHtml, and getContent turns the displayed spans back into markup with Html.toHtml. The
 * two form a round trip whose output is regenerated rather than copied.
 */
package com.quabetix.lightpulse.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.lightpulse.R;

public class Custom_SeeAllTextClick extends RelativeLayout {
	private TextView txt_title;
	private View bt_see;
	private TextView txt_content;
	String text = "<p>\n" +
			"\tThink Defferent\n" +
			"</p>\n" +
			"<p>\n" +
			"\tHere’s to the crazy ones. The misfits. The rebels. The troublemakers. The round pegs in the square holes. The ones who see things differently. They’re not fond of rules. And they have no respect for the status quo. You can quote them, disagree with them, glorify or vilify them. About the only thing you can’t do is ignore them. Because they change things. They push the human race forward. And while some may see them as the crazy ones, we see genius. Because the people who are crazy enough to think they can change the world, are the ones who do.\n" +
			"</p>\n" +
			"<p>\n" +
			"\t- Apple Inc.\n" +
			"</p>";

	public Custom_SeeAllTextClick(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Custom_SeeAllTextClick(Context context) {
		this(context, null);
	}

	public Custom_SeeAllTextClick(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.custom_seeall_text, this);
		initView(view);

		// Only index 0 of the Custom_SeeAll_Txt styleable is read, and it supplies the title.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Custom_SeeAll_Txt, defStyleAttr, 0);
		String text = array.getString(0);
		array.recycle();

		setTitleTxt(text);
	}

	private void setTitleTxt(String txt) {
		txt_title.setText(txt);
	}

	public void setContent(String text) {
		txt_content.setText(Html.fromHtml(text));

	}
	public String getContent(){
		// The cast expects the content text to be a Spanned, as setContent leaves it; Html.toHtml
		// then emits its own tags, so the result may differ from the string passed in.
		return Html.toHtml((Spanned) txt_content.getText());
	}

	private void initView(View view) {
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		bt_see = (View) view.findViewById(R.id.bt_see);
		txt_content = (TextView) view.findViewById(R.id.txt_content);
	}
}
