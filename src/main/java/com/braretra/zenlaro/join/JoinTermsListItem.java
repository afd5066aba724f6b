/*
 * Wraps the terms-row layout as a compound view and forwards both the item data and the action
 * listener to the JoinTermsListItemMore inside it. All three constructors run the same inflation,
 * so the row behaves the same whether it is created in code or from XML.
 */
package com.braretra.zenlaro.join;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.manager.dto.JoinTermsItemDto;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class JoinTermsListItem extends RelativeLayout implements View.OnClickListener {
    private JoinTermsListItemMore moreView = null;

    public JoinTermsListItem(Context context) {
        super(context);
        initViews(context);
    }

    public JoinTermsListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public JoinTermsListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void setUserActionListener(JoinTermsListItemMore.UserActionListener listener) {
        // Does nothing if the inflated layout has no more view.
        if (moreView != null) {
            moreView.setUserActionListener(listener);
        }
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attach set to true, so the layout's children become children of this view.
        View layout = inflater.inflate(R.layout.view_join_terms_list_item, this, true);
        moreView = (JoinTermsListItemMore) layout.findViewById(R.id.join_terms_list_item_content_more);
    }

    public void setData(JoinTermsItemDto termsItem) {
        // A null item leaves the previous content in place.
        if (termsItem == null) {
            return;
        }
        moreView.setData(termsItem);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ActionChecker rejects are ignored.
        if (!ActionChecker.getInstance().isPossibleAction(v)) {
            return;
        }

        v.getId();
    }
}
