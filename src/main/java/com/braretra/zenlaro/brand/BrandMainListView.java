/*
 * Shows brand groups in an expandable list, each group row with a title and a settings button and
 * each child row with a brand image, benefit texts and up to four benefit icons. Every constructor
 * builds the inner adapter, but it is attached only when setAdapter() is called, and setData must
 * supply the titles, child lists and image loader before rows have content. The adapter reads the
 * outer fields directly, so setData, setExtendLayout and showHeaderView change what is drawn on
 * the next notifyDataSetChanged. Clicks on a group's settings controls go to the
 * OnSettingIconClickListener, and the header close button hides the banner and records that choice
 * in shared preferences.
 */
package com.braretra.zenlaro.brand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.BrandItemDto;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class BrandMainListView extends ExpandableListView
{
    /**
     * Header banner types passed to setData as headerType; getGroupView checks them only for group
     * 0, and only while headerVisible is true.
     */
    public static final int HEADER_NONE_TYPE = 0;

    public static final int HEADER_SET_TYPE = 1;

    public static final int HEADER_USED_TYPE = 2;

    private BrandExpandableAdapter adapter = null;

    /**
     * Holds no data of its own: titles, child lists, image loader, header state and extendLayout
     * are all read from the enclosing view's fields each time a row is bound.
     */
    class BrandExpandableAdapter extends BaseExpandableListAdapter
    {
        private Context context;

        private LayoutInflater inflater = null;

        /**
         * Shared between both row kinds and reassigned on every bind; applyBenefitIcons reads it,
         * so it must run right after getChildView sets it to the child row's holder.
         */
        private ViewHolder holder = null;

        /**
         * Scratch reference overwritten by every getChildItem call; it holds only the list of the
         * group most recently looked up.
         */
        private ArrayList<BrandItemDto> childList;

        public BrandExpandableAdapter(Context context)
        {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Returns null when no titles are set or groupPosition is past the end, rather than
         * throwing.
         */
        public String getGroupTitle(int groupPosition)
        {
            String groupTitle = null;
            if (groupTitles != null && groupTitles.size() > groupPosition)
            {
                groupTitle = groupTitles.get(groupPosition);
            }
            return groupTitle;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            return getChildItem(groupPosition, childPosition);
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            int result = 0;
            if (childItems != null && childItems.size() > groupPosition)
            {
                // Each entry of childItems is cast to a list of BrandItemDto, so every group slot
                // must hold such a list or this cast fails with ClassCastException.
                result = ((ArrayList<BrandItemDto>)childItems.get(groupPosition)).size();
            }
            return result;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            // Ids are just positions, so the same id returns for whatever item sits at that index
            // after the data changes.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent)
        {
            if (convertView == null)
            {
                holder = new ViewHolder();
                // One layout serves all child rows; the holder caches its views in the tag so
                // recycled rows skip the findViewById calls.
                convertView = inflater.inflate(R.layout.view_brand_expandalbe_child_list_item, null);
                holder.childTitleImage = (NetworkImageView)convertView.findViewById(R.id.tv_child_title);
                holder.child1Text = (TextView)convertView.findViewById(R.id.tv_child_1);
                holder.child2Text = (TextView)convertView.findViewById(R.id.tv_child_2);

                holder.iconOneLayout = (LinearLayout)convertView.findViewById(R.id.child_icon_one_layout);
                holder.icon1 = (ImageView)convertView.findViewById(R.id.iv_child_icon_1);
                holder.icon2 = (ImageView)convertView.findViewById(R.id.iv_child_icon_2);

                holder.iconTwoLayout = (LinearLayout)convertView.findViewById(R.id.child_icon_two_layout);
                holder.icon3 = (ImageView)convertView.findViewById(R.id.iv_child_icon_3);
                holder.icon4 = (ImageView)convertView.findViewById(R.id.iv_child_icon_4);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            // Set before the URL so the NetworkImageView shows brand_default while the image loads
            // or when no image can be fetched.
            holder.childTitleImage.setDefaultImageResId(R.drawable.brand_default);

            BrandItemDto mBrandItemDto = getChildItem(groupPosition, childPosition);

            if (mBrandItemDto != null)
            {
                holder.childTitleImage.setImageUrl(mBrandItemDto.brandImageUrl4, imageLoader);
                holder.child1Text.setText(mBrandItemDto.brandBenefit1);
                // Benefits 2 and 3 share one text view, joined by a single space.
                holder.child2Text.setText(mBrandItemDto.brandBenefit2 + " " + mBrandItemDto.brandBenefit3);

                applyBenefitIcons(mBrandItemDto);

                // Read aloud by TalkBack; for example name "A", benefit texts "B", "C", "D" and
                // only isStamp true give "ABC D" followed by the stamp label wrapped in the
                // benefit talkback format.
                String msg = mBrandItemDto.brandName + mBrandItemDto.brandBenefit1
                        + mBrandItemDto.brandBenefit2 + " " + mBrandItemDto.brandBenefit3
                        + buildBenefitText(mBrandItemDto);
                convertView.setContentDescription(msg);
            }
            else if (context != null)
            {
                // When no item exists at this position only the description changes, to the
                // no-image talkback message.
                convertView.setContentDescription(context.getString(R.string.talkback_main_brand_no_image));
            }

            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return getGroupTitle(groupPosition);
        }

        @Override
        public int getGroupCount()
        {
            // Zero groups until setData supplies titles, and again after clear().
            return groupTitles == null ? 0 : groupTitles.size();
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                holder = new ViewHolder();
                // Inflated against the parent without attaching, so the layout's own size
                // parameters apply.
                convertView = inflater.inflate(R.layout.view_brand_expandalbe_group_list_item, parent, false);
                holder.mainBg = (RelativeLayout)convertView.findViewById(R.id.main_bg);
                holder.groupTitleView = (TextView)convertView.findViewById(R.id.tv_group_title);
                holder.brandSettingsView = (TextView)convertView.findViewById(R.id.tv_brand_settings);
                holder.settingButton = (TextView)convertView.findViewById(R.id.tv_btn);
                holder.rightButtonLayout = (RelativeLayout)convertView.findViewById(R.id.right_btn);
                holder.headerView = (RelativeLayout)convertView.findViewById(R.id.header_view);
                holder.headerMessageText = (TextView)convertView.findViewById(R.id.header_mgs_text);
                holder.headerCloseButton = (Button)convertView.findViewById(R.id.header_close_btn);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            String groupTitle = getGroupTitle(groupPosition);
            holder.groupTitleView.setText(groupTitle);

            // The group's look is chosen by comparing its title with the brand label string. When
            // the brand group is the only group its title is hidden and the settings text offers
            // favorite setup; with more groups the title shows and the button's background is
            // removed.
            if (groupTitle.equals(context.getResources().getString(R.string.label_brand)))
            {
                if (getGroupCount() == 1)
                {
                    holder.groupTitleView.setVisibility(View.GONE);
                    holder.brandSettingsView.setVisibility(View.VISIBLE);
                    holder.brandSettingsView.setText(getResources().getString(R.string.action_favorite_setting));
                    holder.settingButton.setBackgroundResource(R.drawable.main_btn_set);
                    holder.settingButton.setContentDescription(getResources().getString(R.string.talkback_main_brand_setting));
                    holder.mainBg.setBackgroundResource(R.drawable.main_bg_e7round);
                }
                else
                {
                    holder.groupTitleView.setVisibility(View.VISIBLE);
                    holder.groupTitleView.setContentDescription(getResources().getString(R.string.talkback_main_brand_list, groupTitle));
                	holder.brandSettingsView.setVisibility(View.GONE);
                    holder.settingButton.setBackgroundResource(0);
                    holder.mainBg.setBackgroundResource(R.drawable.main_bg_e7round);
                }
            }

            // The interest brand group always shows both title and edit text, with its own bar
            // background.
            if (groupTitle.equals(context.getResources().getString(R.string.label_interest_brand)))
            {
                holder.groupTitleView.setVisibility(View.VISIBLE);
            	holder.brandSettingsView.setVisibility(View.VISIBLE);
                holder.groupTitleView.setContentDescription(getResources().getString(R.string.talkback_main_brand_list, groupTitle));
                holder.brandSettingsView.setText(getResources().getString(R.string.action_favorite_edit));
                holder.settingButton.setBackgroundResource(R.drawable.main_btn_set);
                holder.settingButton.setContentDescription(getResources().getString(R.string.talkback_main_brand_edit));
                holder.mainBg.setBackgroundResource(R.drawable.bar_brand_like);
            }

            // Giving mainBg a listener makes it clickable, so touches on it are consumed here and
            // do nothing.
            holder.mainBg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });

            // Listeners are replaced on each bind, so a recycled row reports the position it is
            // showing now, not the one it was inflated for.
            holder.settingButton.setTag(groupPosition);
            holder.settingButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The click is forwarded only when ActionChecker allows an action for this
                    // view; the listener receives the current group count and this group's
                    // position.
                    if (ActionChecker.getInstance().isPossibleAction(view))
                    {
                        settingIconClickListener.onSettingIconClick(getGroupCount(), groupPosition);
                    }
                }
            });

            holder.brandSettingsView.setTag(groupPosition);
            holder.brandSettingsView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (ActionChecker.getInstance().isPossibleAction(view))
                    {
                        settingIconClickListener.onSettingIconClick(getGroupCount(), groupPosition);
                    }
                }
            });

            // The button is selected while the layout is not extended; its drawable can use the
            // selected state to show the two modes.
            if (extendLayout)
            {
                holder.settingButton.setSelected(false);
            }
            else
            {
                holder.settingButton.setSelected(true);
            }

            // The banner belongs only to the first group; every other row hides it explicitly,
            // since a recycled row may have been group 0 before.
            if (groupPosition == 0)
            {
                if (headerVisible) 
                {
                    switch(headerType)
                    {
                    case HEADER_NONE_TYPE:
                        holder.headerView.setVisibility(View.GONE);
                        holder.headerMessageText.setVisibility(View.GONE);
                        holder.headerCloseButton.setVisibility(View.GONE);
                        break;
                    case HEADER_SET_TYPE:
                        holder.headerView.setVisibility(View.VISIBLE);
                        holder.headerMessageText.setVisibility(View.VISIBLE);
                        holder.headerCloseButton.setVisibility(View.VISIBLE);
                        holder.headerMessageText.setText(getResources().getString(R.string.msg_sub_brand_header_one));
                        break;
                    case HEADER_USED_TYPE:
                        holder.headerView.setVisibility(View.VISIBLE);
                        holder.headerMessageText.setVisibility(View.VISIBLE);
                        holder.headerCloseButton.setVisibility(View.VISIBLE);
                        // Inserts the logged-in member's name into the message and renders it as
                        // HTML; when no user is logged in the exception is caught and the message
                        // text is left as it was.
                        try
                        {
                            holder.headerMessageText.setText(Html.fromHtml(getResources().getString(R.string.msg_sub_brand_header_two,  UserManager.getInstance().getLoginContext().getMemberName())));
                        }
                        catch (BrareTraLoginContext.NotLoggedInException e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                else
                {
                    holder.headerView.setVisibility(View.GONE);
                    holder.headerMessageText.setVisibility(View.GONE);
                    holder.headerCloseButton.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.headerView.setVisibility(View.GONE);
                holder.headerMessageText.setVisibility(View.GONE);
                holder.headerCloseButton.setVisibility(View.GONE);
            }
            
            // Closing hides the banner for the whole list, then clears the popup flag: the
            // logged-out flag when no one is logged in, otherwise the flag stored under the saved
            // user id.
            holder.headerCloseButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    showHeaderView(false);
                    
                    if (!UserManager.getInstance().getLoginContext().isLoggedIn())
                    {
                        SharedPreferencesApi.getInstance().setLogoutBrandPopupDisplay(false);
                    }
                    else
                    {
                        SharedPreferencesApi.getInstance().setLoginBrandPopupDisplay(SharedPreferencesApi.getInstance().getUserId(), false);
                    }
                }
            });
            return convertView;
        }

        /**
         * Returns null for a group index past the end, a null child list, or a child index past
         * that list's end, so callers must null-check.
         */
        public BrandItemDto getChildItem(int groupPosition, int childPosition)
        {
            BrandItemDto mBrandItemDto = null;

            if (childItems != null && childItems.size() > groupPosition)
            {
                childList = (ArrayList<BrandItemDto>)childItems.get(groupPosition);

                if (childList == null)
                {
                    mBrandItemDto = null;
                }
                else
                {
                    if (childList.size() <= childPosition)
                    {
                        mBrandItemDto = null;
                    }
                    else
                    {
                        mBrandItemDto = childList.get(childPosition);
                    }
                }
            }
            return mBrandItemDto;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }

        /**
         * Fills the four icon slots in order with stamp, event, coupon and shop icons for the
         * flags that are true. For example isEvent and isCoupon true fill icon1 with event and
         * icon2 with coupon, while icon3 and icon4 stay cleared. Four flags and four slots mean
         * every true flag always gets a slot. Uses the holder set by the getChildView call in
         * progress.
         */
        private void applyBenefitIcons(BrandItemDto data) 
        {
            if (data != null) 
            {
                ImageView icons[] = 
                { 
                        holder.icon1, 
                        holder.icon2, 
                        holder.icon3, 
                        holder.icon4 
                };

                int stamp = 0;
                int event = 0;
                int coupon = 0;
                int cootoo = 0;

                // Each benefit type fills at most one icon slot, in a fixed order
                for (ImageView icon : icons) 
                {
                    // Cleared first so a recycled row never keeps an icon from the item it showed
                    // before.
                    icon.setImageDrawable(null);

                    if (data.isStamp && stamp == 0) 
                    {
                        icon.setImageResource(R.drawable.main_icon_stamp);
                        stamp++;
                    } 
                    else if (data.isEvent && event == 0) 
                    {
                        icon.setImageResource(R.drawable.main_icon_event);
                        event++;
                    } 
                    else if (data.isCoupon && coupon == 0) 
                    {
                        icon.setImageResource(R.drawable.main_icon_coupon);
                        coupon++;
                    } 
                    else if (data.isCootoo && cootoo == 0) 
                    {
                        icon.setImageResource(R.drawable.main_icon_shop);
                        cootoo++;
                    }
                }
            }
        }

        /**
         * Builds the spoken benefit list for the content description: each true flag adds a space
         * and its label, so stamp and coupon give " <stamp> <coupon>", which is then put into the
         * benefit talkback format. Returns an empty string when the item is null or no flag is
         * set.
         */
        private String buildBenefitText(BrandItemDto data) 
        {
            String text = "";

            if (data == null) {
                text = "";
            } else {
                if (data.isStamp) {
                    text = text + " ";
                    text = text + context.getResources().getString(R.string.label_stamp);
                }
                if (data.isEvent) {
                    text = text + " ";
                    text = text + context.getResources().getString(R.string.label_event);
                }
                if (data.isCoupon) {
                    text = text + " ";
                    text = text + context.getResources().getString(R.string.label_coupon);
                }
                if (data.isCootoo) {
                    text = text + " ";
                    text = text + context.getResources().getString(R.string.label_shopping);
                }
                if (!TextUtils.isEmpty(text))
                    text = getResources().getString(R.string.talkback_main_brand_benefit, text);
            }

            return text;
        }

        /**
         * One holder type serves both group and child rows; only the fields for the row kind being
         * inflated are filled, the others stay null.
         */
        class ViewHolder
        {
            public RelativeLayout mainBg, rightButtonLayout;

            public TextView groupTitleView, settingButton, brandSettingsView;

            public NetworkImageView childTitleImage;

            public TextView child1Text, child2Text;

            public LinearLayout iconOneLayout, iconTwoLayout;

            public ImageView icon1, icon2, icon3, icon4;

            private RelativeLayout headerView;

            private TextView headerMessageText;
            
            private Button headerCloseButton;
        }
    }

    /**
     * Stored by reference from setData; the group count and each group title come from this list.
     */
    private ArrayList<String> groupTitles = null;

    /**
     * Entry i is the child list for group i; an index with no entry yields zero children.
     */
    private ArrayList<Object> childItems = null;

    /**
     * Starts true, so the settings button is unselected until setExtendLayout(false).
     */
    private boolean extendLayout = true;

    private ImageLoader imageLoader = null;
    
    private int headerType = 0;
    
    /**
     * Starts false, so no banner is shown until showHeaderView(true) is called.
     */
    private boolean headerVisible = false;

    private UserActionListener userActionListener = null;

    public static interface UserActionListener
    {

    }

    public static interface OnSettingIconClickListener
    {
        /**
         * Receives the group count at click time and the clicked group's position.
         */
        public void onSettingIconClick(int gropuSize, int groupPosition);
    }

    private OnSettingIconClickListener settingIconClickListener = null;

    /**
     * The four-argument View constructor exists only from API level 21, hence the lint
     * suppression.
     */
    @SuppressLint("NewApi")
    public BrandMainListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);

        initAdapter(context);
    }

    public BrandMainListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        initAdapter(context);
    }

    public BrandMainListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initAdapter(context);
    }

    public BrandMainListView(Context context)
    {
        super(context);
        initAdapter(context);
    }

    /**
     * Only creates the adapter; the list has no adapter until setAdapter() is called.
     */
    private void initAdapter(Context mContext)
    {
        adapter = new BrandExpandableAdapter(mContext);
    }

    /**
     * Attaches the adapter built in the constructor; setData only notifies it, so without this
     * call nothing is shown.
     */
    public void setAdapter()
    {
        setAdapter(adapter);
    }

    public void setUserAction(UserActionListener userActionListener)
    {
        this.userActionListener = userActionListener;
    }

    public void setSettingIconClickListener(OnSettingIconClickListener settingIconClickListener)
    {
        this.settingIconClickListener = settingIconClickListener;
    }

    /**
     * Rebinds rows so each group's settings button picks up the new selected state.
     */
    public void setExtendLayout(boolean isExtend)
    {
        extendLayout = isExtend;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's lists rather than copies, so later changes to them appear after the next
     * notify, and clear() empties the caller's lists too. The image loader is used for every child
     * image.
     */
    public void setData(ArrayList<String> groupTitles, ArrayList<Object> childItems, ImageLoader imageLoader, int headerType)
    {
        this.groupTitles = groupTitles;
        this.childItems = childItems;
        this.imageLoader = imageLoader;
        this.headerType = headerType;
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Rebinds so group 0 shows or hides the banner; the header close button calls this with false.
     */
    public void showHeaderView(boolean visible)
    {
        headerVisible = visible;
        notifyDataSetChanged();
    }

    /**
     * Empties the lists passed to setData, then drops them, so the adapter reports zero groups on
     * the next bind.
     */
    public void clear()
    {
        if (groupTitles != null)
        {
            groupTitles.clear();
            groupTitles = null;
        }

        if (childItems != null)
        {
            childItems.clear();
            childItems = null;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Shared by every setter here; the null check covers a call made before initAdapter has run.
     */
    public void notifyDataSetChanged()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }
}
