package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.ydt.R;

import java.util.Arrays;

/**
 * The message boxes of the message list, one message_item row each with its type and latest
 * message. No message source is joined, so each box shows no_message. Reminders are the fifth
 * box, which MessageActivity opens at list position 5 (the list's header row comes first).
 */
public class MessageAdapter extends AbsListAdapter<Integer, MessageAdapter.Holder> {

	public MessageAdapter(Context context) {
		super(context, Arrays.asList(R.string.system_msg, R.string.notify, R.string.user_msg, R.string.user_news,
				R.string.reminder));
	}

	@Override
	protected int getItemViewLayout() {
		return R.layout.message_item;
	}

	@Override
	protected Holder buildItemViewHolder(View convertView) {
		Holder holder = new Holder();
		holder.type = (TextView) convertView.findViewById(R.id.tv_type);
		holder.content = (TextView) convertView.findViewById(R.id.msg_content);
		return holder;
	}

	@Override
	protected void bindDataToView(Integer object, Holder holder) {
		holder.type.setText(object);
		holder.content.setText(R.string.no_message);
	}

	static class Holder {
		TextView type;
		TextView content;
	}
}
