/*
 * ListView of cards that owns its adapter and remembers, by card number, which rows have their
 * extra panel expanded, so that state survives row recycling. setData replaces the list and resets
 * expansion, the adapter rebinds each recycled MycardListItem to its card, and open clicks from
 * any row are ignored while a row reports it is locked. The adapter is built in each constructor
 * but attached only when the no-argument setAdapter() is called.
 */
package com.braretra.zenlaro.myone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.braretra.manager.dto.CardItemDto;

import java.util.HashSet;
import java.util.List;

public class MyCardListView extends ListView {

	private CardAdapter adapter = null;
	private List<CardItemDto> cardList = null;
	/**
	 * Shared by all rows: written through each row's LockStatusListener and read before any expand
	 * or collapse is applied.
	 */
	private boolean locked = false;
	private MycardListItem.UserActionListener itemUserActionListener = null;

	/**
	 * 재사용 시작 이후 현재 리스트를 열린 항목을 유지하기 위해 사용되어지는 리스트
	 */
	private HashSet<String> expandedCardNumbers = new HashSet<String>();

	public MyCardListView(Context context) {
		super(context);
		initAdapter(context);
	}

	public MyCardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdapter(context);
	}

	public MyCardListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAdapter(context);
	}

	private void initAdapter(Context context) {
		adapter = new CardAdapter(context);
	}

	public void setAdapter() {
		setAdapter(adapter);
	}

	public void setItemUserAction(MycardListItem.UserActionListener userActionListener) {
		itemUserActionListener = userActionListener;
	}

	/**
	 * clear() runs first and empties the previous list object itself, so a list passed in earlier
	 * ends up empty once a new one is set.
	 */
	public void setData(List<CardItemDto> list) {
		clear();
		cardList = list;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Calls clear() on the current list rather than only dropping the reference, then notifies so
	 * the rows disappear.
	 */
	public void clear() {
		expandedCardNumbers.clear();
		if (cardList != null) {
			cardList.clear();
			cardList = null;
		}
		adapter.notifyDataSetChanged();
	}

	class CardAdapter extends BaseAdapter {
		private Context con;

		public CardAdapter(Context con) {
			this.con = con;
		}

		@Override
		public int getCount() {
			return cardList == null ? 0 : cardList.size();
		}

		@Override
		public Object getItem(int position) {
			return getCardItem(position);
		}

		public CardItemDto getCardItem(int position) {
			// No list, or a position at or past the end, gives null; getView then returns the row
			// without binding it.
			return (cardList != null && cardList.size() > position) ? cardList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are cast to MycardListItem, the only row type this adapter creates.
			MycardListItem item = (MycardListItem) convertView;
			if (item == null) {
				item = new MycardListItem(con);
			}
			final CardItemDto cardItem = getCardItem(position);
			if (cardItem != null) {
				item.setListView((ListView) parent);
				item.setData(cardItem);
				item.setUserActionListener(itemUserActionListener);
				// Listeners are replaced on every bind so a recycled row acts on its current card,
				// not the one it showed before.
				item.setOnLockStatusListener(new MycardListItem.LockStatusListener() {
					@Override
					public void onLock(boolean lock) {
						MyCardListView.this.locked = lock;
					}
				});
				final MycardListItem listItem = item;
				item.setOnOpenButtonClickEvent(new MycardListItem.openActionListener() {

					@Override
					public void onClickOpen(boolean isOpen) {
						// While locked, the click changes neither the animation nor the stored
						// expanded state.
						if (!MyCardListView.this.locked) {
							listItem.setMoreVisibleWithAnimation(isOpen);

							if (!isOpen) {
								expandedCardNumbers.remove(cardItem.cardNumber);
							} else {
								expandedCardNumbers.add(cardItem.cardNumber);
							}
						}
					}
				});
				// Restores state without animation, e.g. a card opened earlier and scrolled back
				// into view comes back expanded.
				if (expandedCardNumbers.contains(cardItem.cardNumber)) {
					item.setMoreVisible(true);
				} else {
					item.setMoreVisible(false);
				}
			}
			return item;
		}
	}

	public void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public CardItemDto getItem(int position) {
		return adapter.getCardItem(position);
	}

}
