/*
 * refresh takes a list, sorts it in place and redraws. Pinned notices come first, ordered by their
 * topType read as a number, largest first; the rest follow by noticeTime compared as text, newest
 * first. getView fills a row from the notice and its MsgContent. iconOf gives a fixed drawable for
 * some msg_code values and otherwise the sender's picture is loaded. lastMessage picks a kind
 * label, a JSON summary, or the content with HTML stripped and emoji parsed.
 */
package com.gy.amobile.person.refactor.im.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.tool.Emoparser;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.view.ImSystemMsgListFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * The conversations of the message home: pinned ones first (latest pin first), then by the time of
 * their last message, newest first. A row shows the picture, the name, the last message, its time
 * and the unread count.
 */
public class MsgFragmentAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Starts empty so getCount and getView work before the first refresh.
	 */
	private LinkedList<Notice> notices = new LinkedList<Notice>();

	public MsgFragmentAdapter(Context context) {
		this.context = context;
	}

	/** Shows these notices (the list itself, sorted in place). */
	public void refresh(LinkedList<Notice> list) {
		// The caller's own list is kept and reordered, so the caller sees the new order too.
		notices = list == null ? new LinkedList<Notice>() : list;
		Collections.sort(notices, new Comparator<Notice>() {
			@Override
			public int compare(Notice lhs, Notice rhs) {
				long top1 = topTime(lhs);
				long top2 = topTime(rhs);
				if (top1 != top2) {
					// A larger pin value comes first. Unpinned notices get -1, so every pinned one
					// sorts above them: pins 1700 and 1600 order 1700, 1600, then all unpinned
					// notices.
					return top1 > top2 ? -1 : 1;
				}
				String t1 = lhs.getNoticeTime() == null ? "" : lhs.getNoticeTime();
				String t2 = rhs.getNoticeTime() == null ? "" : rhs.getNoticeTime();
				// Times compare as text, newest first, which matches time order only while all
				// times share one fixed-width format. A null time becomes "" and sorts last.
				return t2.compareTo(t1);
			}
		});
		notifyDataSetChanged();
	}

	/** The pin time, or -1 for a notice that isn't pinned. */
	private static long topTime(Notice notice) {
		try {
			// A null topType and a non-numeric topType both count as unpinned.
			return notice.getTopType() == null ? -1 : Long.parseLong(notice.getTopType());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public void remove(int position) {
		// Out-of-range positions are ignored, and the list is not redrawn for them.
		if (position >= 0 && position < notices.size()) {
			notices.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.im_msg_list_item, parent, false);
		}
		ImageView ivHead = (ImageView) convertView.findViewById(R.id.im_msg_item_head);
		TextView tvName = (TextView) convertView.findViewById(R.id.im_msg_item_name);
		TextView tvContent = (TextView) convertView.findViewById(R.id.im_msg_item_content);
		TextView tvTime = (TextView) convertView.findViewById(R.id.im_msg_item_time);
		TextView tvCount = (TextView) convertView.findViewById(R.id.im_msg_item_count);
		Notice notice = notices.get(position);
		// A notice without content gets an empty MsgContent, so the lookups below read nulls
		// instead of failing.
		MsgContent msgContent = notice.getMsgContent() == null ? new MsgContent() : notice.getMsgContent();
		// The background uses the same pin test as the sort.
		convertView.setBackgroundResource(topTime(notice) == -1 ? R.color.white : R.color.im_msg_top_bg);

		// Codes with a fixed drawable skip loading; for the others, msg_icon is loaded with
		// im_adr_list_default passed for both fallback images.
		int icon = iconOf(msgContent);
		if (icon != 0) {
			ivHead.setImageResource(icon);
		} else {
			HSImageLoadManager.getInstance(context).load(ivHead, msgContent.getMsg_icon(),
					R.drawable.im_adr_list_default, R.drawable.im_adr_list_default);
		}
		tvName.setText(msgContent.getMsg_note());
		tvContent.setText(lastMessage(notice, msgContent));
		tvTime.setText(notice.getNoticeTime() == null ? "" : DateUtil.getTime(notice.getNoticeTime()));
		int sum = notice.getNoticeSum() == null ? 0 : notice.getNoticeSum();
		if (sum > 0) {
			tvCount.setVisibility(View.VISIBLE);
			// For example, 150 shows "99+" and 42 shows "42"; 0 or null hides the badge.
			tvCount.setText(sum > 99 ? "99+" : String.valueOf(sum));
		} else {
			tvCount.setVisibility(View.GONE);
		}
		return convertView;
	}

	/** The fixed picture of a platform notice, 0 for a chat (its sender's picture is loaded). */
	private static int iconOf(MsgContent msgContent) {
		String code = msgContent.getMsg_code();
		// Codes listed here get their own drawable. Any other code, including null, returns 0, and
		// the row then loads msg_icon.
		if ("1000".equals(code) || "2900".equals(code)) {
			return R.drawable.im_msg_system;
		} else if ("2000".equals(code)) {
			return R.drawable.im_msg_order;
		} else if ("800".equals(code)) {
			return R.drawable.im_msg_point;
		} else if ("900".equals(code)) {
			return R.drawable.im_msg_hsb;
		} else if ("4000".equals(code)) {
			return R.drawable.im_msg_new_friend;
		}
		return 0;
	}

	private CharSequence lastMessage(Notice notice, MsgContent msgContent) {
		String code = msgContent.getMsg_code();
		int kind = 0;
		// These msg_code values show a fixed label for their kind instead of their content.
		if ("10".equals(code)) {
			kind = R.string.im_msg_kind_picture;
		} else if ("11".equals(code)) {
			kind = R.string.im_msg_kind_location;
		} else if ("13".equals(code)) {
			kind = R.string.im_msg_kind_voice;
		} else if ("14".equals(code)) {
			kind = R.string.im_msg_kind_video;
		} else if ("15".equals(code)) {
			kind = R.string.im_msg_kind_goods;
		} else if ("16".equals(code)) {
			kind = R.string.im_msg_kind_order;
		} else if ("17".equals(code) || "18".equals(code)) {
			kind = R.string.im_msg_kind_share;
		}
		if (kind != 0) {
			return context.getString(kind);
		}
		String content = notice.getContent() == null ? "" : notice.getContent();
		if ("01009".equals(msgContent.getSub_msg_code())) {
			// a card-binding invitation (JSON) reads as in the system notices' list
			JSONObject json = JSON.parseObject(content);
			return ImSystemMsgListFragment.bindCardText(context.getResources(), json.getString("entResNo"), json.getString("name"));
		}
		if ("01001".equals(msgContent.getSub_msg_code()) || "01002".equals(msgContent.getSub_msg_code())) {
			// a letter (JSON) reads by its summary, as in the system notices' list
			return JSON.parseObject(content).getString("summary");
		}
		// Content containing "<" is treated as HTML and reduced to plain text before emoji
		// parsing.
		if (content.contains("<")) {
			content = Html.fromHtml(content).toString();
		}
		// Emoparser turns emoji codes in the text into a CharSequence for the title line.
		return Emoparser.getInstance(context).emoCharsequenceTitle(content);
	}
}
