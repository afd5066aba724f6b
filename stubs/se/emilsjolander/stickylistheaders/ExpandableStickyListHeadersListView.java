// Stand-in for StickyListHeaders (se.emilsjolander): the expandable list, with the members the app
// added to it (loading status, clear, real count, typed getItem).
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

    public enum LoadingStatus {
        NONE, LOADING, LAST
    }

    public interface IAnimationExecutor {
        void executeAnim(View target, int animType);
    }

    public static final int ANIMATION_EXPAND = 0;
    public static final int ANIMATION_COLLAPSE = 1;

    private IAnimationExecutor animExecutor;
    private LoadingStatus loadingStatus = LoadingStatus.NONE;

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimExecutor(IAnimationExecutor executor) {
        animExecutor = executor;
    }

    public boolean isHeaderCollapsed(long headerId) {
        return collapsed.contains(headerId);
    }

    public void expand(long headerId) {
        if (collapsed.remove(headerId))
            refreshRows();
    }

    public void collapse(long headerId) {
        if (collapsed.contains(headerId))
            return;
        for (int i = 0; i < list.getChildCount() && animExecutor != null; i++) {
            View child = list.getChildAt(i);
            if (Long.valueOf(headerId).equals(child.getTag(getHeaderTagKey())))
                animExecutor.executeAnim(child, ANIMATION_COLLAPSE);
        }
        collapsed.add(headerId);
        refreshRows();
    }

    public void setLoadingStatus(LoadingStatus status) {
        loadingStatus = status;
    }

    public LoadingStatus getLoadingStatus() {
        return loadingStatus;
    }

    /** Forgets the collapsed headers and the loading status. */
    public void clear() {
        collapsed.clear();
        loadingStatus = LoadingStatus.NONE;
        refreshRows();
    }

    public int getRealCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void notifyDataSetChanged() {
        refreshRows();
    }

    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        return (T) adapter.getItem(position);
    }
}
