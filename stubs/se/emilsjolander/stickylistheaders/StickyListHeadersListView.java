// Stand-in for the stickylistheaders library (se.emilsjolander.stickylistheaders): a ListView in a
// FrameLayout. Each section's header is shown above its first row, and the header of the top row
// stays pinned over the list while it scrolls.
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public class StickyListHeadersListView extends FrameLayout {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    final ListView list;
    StickyListHeadersAdapter adapter;
    boolean cleared;
    final BaseAdapter rows = new Rows();
    private OnHeaderClickListener headerClickListener;
    private AbsListView.OnScrollListener scrollListener;
    private View sticky;
    private long stickyId;
    private int stickyPosition = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            cleared = false;
            stickyPosition = -1;
            rows.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            rows.notifyDataSetInvalidated();
        }
    };

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The list takes the layout's list attributes (divider, selector, padding); the frame keeps
        // the id, visibility and background.
        list = attrs == null ? new ListView(context) : new ListView(context, attrs);
        list.setId(View.NO_ID);
        list.setVisibility(View.VISIBLE);
        list.setBackground(null);
        setPadding(0, 0, 0, 0);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                updateSticky();
                if (scrollListener != null) scrollListener.onScroll(view, first, visible, total);
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        cleared = false;
        stickyPosition = -1;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        list.setAdapter(rows);
        updateSticky();
    }

    public void addHeaderView(View v) {
        list.addHeaderView(v);
    }

    public void addFooterView(View v) {
        list.addFooterView(v);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * In this stub the position goes straight to the inner ListView, so the chosen row lands at
     * the very top, under the pinned header; the library's setSelection instead calls
     * setSelectionFromTop(position, 0), which moves the row down by the sticky header's height.
     */
    public void setSelection(int position) {
        list.setSelection(position);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    /** Called for each item view as it is bound. */
    void onItemView(View item, long headerId) {
    }

    private void clickHeader(View header, int position, long headerId, boolean isSticky) {
        if (headerClickListener != null) headerClickListener.onHeaderClick(this, header, position, headerId, isSticky);
    }

    private boolean isSectionStart(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private static void detach(View v, ViewGroup keep) {
        if (v.getParent() instanceof ViewGroup && v.getParent() != keep) ((ViewGroup) v.getParent()).removeView(v);
    }

    /** Pins the header of the top row; the next section's header pushes it up as it arrives. */
    void updateSticky() {
        int position = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
        if (adapter == null || position < 0 || position >= rows.getCount() || list.getChildCount() == 0) {
            if (sticky != null) sticky.setVisibility(View.GONE);
            stickyPosition = -1;
            return;
        }
        long headerId = adapter.getHeaderId(position);
        while (position > 0 && adapter.getHeaderId(position - 1) == headerId) position--;
        if (stickyPosition != position || stickyId != headerId) {
            View header = adapter.getHeaderView(position, sticky, this);
            if (header != sticky) {
                if (sticky != null) removeView(sticky);
                detach(header, this);
                addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
                sticky = header;
            }
            final int p = position;
            final long id = headerId;
            sticky.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickHeader(v, p, id, true);
                }
            });
            stickyPosition = position;
            stickyId = headerId;
        }
        sticky.setVisibility(View.VISIBLE);
        float offset = 0;
        if (list.getChildCount() > 1) {
            int next = list.getFirstVisiblePosition() + 1 - list.getHeaderViewsCount();
            int top = list.getChildAt(1).getTop();
            if (next < rows.getCount() && adapter.getHeaderId(next) != headerId && top < sticky.getHeight()) offset = top - sticky.getHeight();
        }
        sticky.setTranslationY(offset);
    }

    /** A row: the section header when the item starts a section, then the item. */
    static class Row extends LinearLayout {
        View header;
        View item;

        Row(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }

    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            return adapter == null || cleared ? 0 : adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter == null ? 1 : adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            final long headerId = adapter.getHeaderId(position);
            View item = adapter.getView(position, row.item, row);
            View header = isSectionStart(position) ? adapter.getHeaderView(position, row.header, row) : null;
            row.removeAllViews();
            if (header != null) {
                detach(header, row);
                row.addView(header);
                header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickHeader(v, position, headerId, false);
                    }
                });
                row.header = header;
            }
            detach(item, row);
            row.addView(item);
            row.item = item;
            onItemView(item, headerId);
            return row;
        }
    }
}
