package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.adapter.EmoGridViewAdapter;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.tool.Emoparser;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon panel: pages of 7 x 3 cells, 19 emoticons then the delete key (cell 19) and the send
 * key (cell 20) on each page. A tap tells the listener the emoticon's index over all pages, the
 * cell on the page and the page.
 */
public class EmoGridView extends LinearLayout {
	public static final int PAGE_SIZE = 19;

	/** pos: index in Emoparser.getResIdList(); position: cell on the page; current: the page. */
	public interface OnEmoGridViewItemClick {
		void onItemClick(int pos, int position, int current);
	}

	private final ViewPager pager;
	private OnEmoGridViewItemClick listener;

	public EmoGridView(Context context) {
		this(context, null);
	}

	public EmoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pager = new ViewPager(context);
		pager.setId(R.id.im_emo_pager);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnEmoGridViewItemClick(OnEmoGridViewItemClick listener) {
		this.listener = listener;
	}

	/** Builds the pages from the emoticons of Emoparser. */
	public void setAdapter() {
		int[] all = Emoparser.getInstance(getContext()).getResIdList();
		final List<GridView> pages = new ArrayList<GridView>();
		for (int start = 0; start < all.length || start == 0; start += PAGE_SIZE) {
			int count = Math.min(PAGE_SIZE, all.length - start);
			int[] ids = new int[PAGE_SIZE + 2];
			System.arraycopy(all, start, ids, 0, count);
			ids[PAGE_SIZE] = R.drawable.im_emo_delete;
			ids[PAGE_SIZE + 1] = R.drawable.im_emo_send;
			final int page = pages.size();
			GridView grid = new GridView(getContext());
			grid.setNumColumns(ImConstants.EMO_LINE_COUNT);
			grid.setAdapter(new EmoGridViewAdapter(getContext(), ids));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (listener != null) {
						listener.onItemClick(page * PAGE_SIZE + position, position, page);
					}
				}
			});
			pages.add(grid);
			if (all.length == 0) {
				break;
			}
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
