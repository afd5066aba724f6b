/*
 * Feeds a sticky-header list of sign-up terms. Each JoinTermsItemDto becomes one row drawn by
 * JoinTermsListItem and one header showing its title plus a type label chosen by isRequiredTerms.
 * setData stores the list and calls rebuildHeaders, which builds one key string per non-null item;
 * getCount, getItem and both header methods read those keys. Row callbacks are passed on to the
 * UserActionListener with the row position added. expandedPositions records which headers show the
 * open arrow. setArrowStatus changes it, but arrows are redrawn only when headers are next bound.
 */
package com.braretra.zenlaro.join;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braretra.manager.dto.JoinTermsItemDto;
import com.braretra.util.common.CommonUtil;

import java.util.ArrayList;
import java.util.HashSet;

import kr.co.ivlog.mobile.app.zenlaro.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class JoinTermsExpandableAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    public interface UserActionListener {
        void onViewSpecialized(int position);
        void onChangedTermsAgree(int position, boolean isChecked);
    }

    private LayoutInflater inflater;
    private ArrayList<JoinTermsItemDto> items;
    private String[] headerKeys;
    private ArrayList<String> headerLabels;
    private UserActionListener userActionListener = null;
    private Context context;
    private HashSet<Integer> expandedPositions = new HashSet<Integer>();

    public JoinTermsExpandableAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Empties the previously held list object before taking the new one, so a caller still holding
     * the old list sees it empty. Expansion state is reset here, and then rebuildHeaders marks
     * every header expanded again.
     */
    public void setData(ArrayList<JoinTermsItemDto> items) {
        if (this.items != null) this.items.clear();
        this.items = items;
        if (expandedPositions != null) expandedPositions.clear();
        rebuildHeaders();
        notifyDataSetChanged();
    }
    
    public void setArrowStatus(int position, boolean isExpanded){
    	if(isExpanded) {
    		expandedPositions.add(position);
    	}
    	else {
    		expandedPositions.remove(position);
    	}
    }

    private void rebuildHeaders() {
        if (headerLabels != null) headerLabels.clear();
        headerLabels = new ArrayList<String>();
        for (int i=0; i<items.size(); i++) {
            JoinTermsItemDto dto = items.get(i);
            if (dto != null) {
                String requiredString = context.getResources().getString(R.string.label_join_terms_type_choice);
                if (dto.isRequiredTerms) requiredString = context.getResources().getString(R.string.label_join_terms_type_required);
                String title = dto.termsTitle + requiredString;
                // Key format is index + title + "_" + title + type label. For example, item 2
                // titled "Privacy" and required gives "2Privacy_Privacy" followed by the required
                // label. getHeaderView shows the part after the first underscore, and getHeaderId
                // uses the first character.
                headerLabels.add(String.valueOf(i) + dto.termsTitle + "_" + title);
            }
        }
        headerKeys = headerLabels.toArray(new String[headerLabels.size()]);
        
        // Every header starts out expanded after a rebuild.
        for(int i = 0; i< headerKeys.length; i++)
        	expandedPositions.add(i);
    }

    public void setUserActionListener(UserActionListener listener) {
        this.userActionListener = listener;
    }

    @Override
    public int getCount() {
        // Before setData has run there are no keys, so the list is empty.
        return headerKeys == null ? 0 : headerKeys.length;
    }

    @Override
    public Object getItem(int position) {
        return headerKeys == null ? null : headerKeys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as JoinTermsListItem. A fresh listener is set on each bind, so
        // callbacks report the position the row currently shows.
        JoinTermsListItem view = (JoinTermsListItem) convertView;
        if (view == null)
            view = new JoinTermsListItem(context);

        JoinTermsItemDto dto = items.get(position);
        if (dto != null) {
                view.setData(dto);
                view.setUserActionListener(new JoinTermsListItemMore.UserActionListener() {

                    @Override
                    public void onViewSpecialized() {
                        if (userActionListener != null) userActionListener.onViewSpecialized(position);
                    }

                    @Override
                    public void onChangedTermsAgree(boolean isChecked) {
                        if (userActionListener != null) userActionListener.onChangedTermsAgree(position, isChecked);
                    }
                });
        }

        return view;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        HeaderHolder holder;

        if (view == null) {
            holder = new HeaderHolder();
            view = inflater.inflate(R.layout.view_join_terms_list_header_item, parent, false);
            holder.titleView = (TextView) view.findViewById(R.id.join_terms_list_item_content_title);
            holder.arrowView = (TextView) view.findViewById(R.id.open_button);
            view.setTag(holder);
        } else {
            holder = (HeaderHolder) view.getTag();
        }
        // Keeps everything after the first underscore, that is, the title plus its type label.
        int firstSharpIndex = headerKeys[position].indexOf("_");
        String headerText = headerKeys[position].substring(firstSharpIndex + 1, headerKeys[position].length());
        if(expandedPositions.contains(position))
        	holder.arrowView.setBackgroundResource(R.drawable.main_img_arrow1_1);
        else	
        	holder.arrowView.setBackgroundResource(R.drawable.main_img_arrow1);
        
        holder.titleView.setCompoundDrawablePadding(CommonUtil.pixelToDip(context, 14));
        holder.titleView.setText(headerText);
        view.setContentDescription(headerText + context.getResources().getString(R.string.talkback_menu_close));

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the char code of the key's first character, which is the first digit of the item
        // index. For example, key "2Privacy_..." gives '2', which is 50.
        return headerKeys[position].subSequence(0, 1).charAt(0);
    }

    class HeaderHolder {
        TextView titleView;
        TextView arrowView;
    }
}
