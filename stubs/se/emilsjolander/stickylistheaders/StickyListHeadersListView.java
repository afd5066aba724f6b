// Stand-in for StickyListHeaders (se.emilsjolander; the served 2.7.0 lacks members the app calls):
// a ListView that shows each header above the first item with its header id. Headers scroll
// with the list instead of sticking.
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;

public class StickyListHeadersListView extends FrameLayout {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    protected final ListView list;
    protected StickyListHeadersAdapter adapter;
    protected final HashSet<Long> collapsed = new HashSet<Long>();
    private OnHeaderClickListener headerClickListener;
    private final Rows rows = new Rows();

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int row = position - list.getHeaderViewsCount();
                if (row >= 0 && row < rows.entries.size() && rows.entries.get(row) < 0 && headerClickListener != null) {
                    int item = -rows.entries.get(row) - 1;
                    headerClickListener.onHeaderClick(StickyListHeadersListView.this, view, item, adapter.getHeaderId(item), false);
                }
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rows.rebuild();
            }
        });
        rows.rebuild();
        list.setAdapter(rows);
    }

    public void addHeaderView(View v) {
        list.addHeaderView(v);
    }

    public void addFooterView(View v) {
        list.addFooterView(v);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        list.setOnScrollListener(l);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener l) {
        headerClickListener = l;
    }

    /** Scrolls to the header of the item at position (an adapter position). */
    public void setSelection(int position) {
        int row = rows.entries.indexOf(-position - 1);
        if (row < 0)
            row = rows.entries.indexOf(position);
        list.setSelection(Math.max(row, 0) + list.getHeaderViewsCount());
    }

    /**
     * Row list: a header row is -(first item) - 1, an item row is its adapter position. Items under
     * a collapsed header have no row.
     */
    private class Rows extends BaseAdapter {
        final ArrayList<Integer> entries = new ArrayList<Integer>();

        void rebuild() {
            entries.clear();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    long id = adapter.getHeaderId(i);
                    if (i == 0 || adapter.getHeaderId(i - 1) != id)
                        entries.add(-i - 1);
                    if (!collapsed.contains(id))
                        entries.add(i);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int row) {
            int e = entries.get(row);
            return e < 0 ? null : adapter.getItem(e);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int row) {
            return entries.get(row) < 0 ? 0 : 1;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            int e = entries.get(row);
            if (e < 0)
                return adapter.getHeaderView(-e - 1, convertView, parent);
            View v = adapter.getView(e, convertView, parent);
            v.setTag(getHeaderTagKey(), adapter.getHeaderId(e));
            return v;
        }
    }

    static int getHeaderTagKey() {
        return 0x7f7f0001;
    }

    protected void refreshRows() {
        rows.rebuild();
    }
}
