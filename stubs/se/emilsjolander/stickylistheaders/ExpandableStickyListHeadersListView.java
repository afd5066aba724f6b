// Stand-in for the stickylistheaders library (se.emilsjolander.stickylistheaders): the list whose
// sections open and close, with the paging state, clearing and row access that the app's copy of
// the library added.
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

    /** animType is 0 to expand a row and 1 to collapse it. */
    public interface IAnimationExecutor {
        void executeAnim(View target, int animType);
    }

    public enum LoadingStatus { NONE, LOADING, LAST }

    private final Set<Long> collapsed = new HashSet<Long>();
    private final WeakHashMap<View, Long> itemHeaders = new WeakHashMap<View, Long>();
    private IAnimationExecutor animExecutor = new IAnimationExecutor() {
        @Override
        public void executeAnim(View target, int animType) {
            target.setVisibility(animType == 0 ? View.VISIBLE : View.GONE);
        }
    };
    private LoadingStatus loadingStatus = LoadingStatus.NONE;

    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    void onItemView(View item, long headerId) {
        itemHeaders.put(item, headerId);
        item.setVisibility(collapsed.contains(headerId) ? View.GONE : View.VISIBLE);
    }

    public void setAnimExecutor(IAnimationExecutor executor) {
        animExecutor = executor;
    }

    public boolean isHeaderCollapsed(long headerId) {
        return collapsed.contains(headerId);
    }

    public void expand(long headerId) {
        if (collapsed.remove(headerId)) animate(headerId, 0);
    }

    public void collapse(long headerId) {
        if (collapsed.add(headerId)) animate(headerId, 1);
    }

    private void animate(long headerId, int animType) {
        for (View v : new ArrayList<View>(itemHeaders.keySet())) {
            if (v.getParent() != null && itemHeaders.get(v) == headerId) animExecutor.executeAnim(v, animType);
        }
    }

    public void setLoadingStatus(LoadingStatus status) {
        loadingStatus = status;
    }

    public LoadingStatus getLoadingStatus() {
        return loadingStatus;
    }

    /** Empties the list and forgets which sections are closed, until the adapter's data changes. */
    public void clear() {
        collapsed.clear();
        itemHeaders.clear();
        cleared = true;
        rows.notifyDataSetChanged();
    }

    /** The adapter's rows shown, without the list's own header and footer views. */
    public int getRealCount() {
        return rows.getCount();
    }

    public void notifyDataSetChanged() {
        cleared = false;
        rows.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        return (T) adapter.getItem(position);
    }
}
