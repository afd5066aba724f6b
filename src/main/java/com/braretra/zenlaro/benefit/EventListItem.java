/*
 * Renders one event row and turns its taps into navigation callbacks. A parent first calls
 * setEventStyle, which fixes the date bar and chooses between the text-only layout and the network
 * thumbnail. It then calls setData, which fills texts, icons and backgrounds from an EventItemDto
 * using the eventType and oldStyle stored by that first call. init inflates the layout into this
 * view and wires two clickable areas to onClick, which forwards the current item to the
 * UserActionListener. Because setData reads the fields setEventStyle writes, calling them in the
 * other order renders with the previous style.
 */
package com.braretra.zenlaro.benefit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.manager.dto.EventItemDto;
import com.braretra.util.common.CompatibilitySupport;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class EventListItem extends RelativeLayout implements View.OnClickListener {
    private NetworkImageView thumbnailView = null;
    private View dimView = null;

    private RelativeLayout ingDateLayout = null;
    private RelativeLayout endDateLayout = null;
    private RelativeLayout oldTypeLayout = null;
    private RelativeLayout winnerLayout = null;

    private ImageView newIcon = null;

    private TextView ingDateText = null;
    private TextView endDateText = null;
    private TextView titleText = null;
    private TextView periodText = null;

    /**
     * Receives detail and winner-page requests; it stays null until setUserActionListener is
     * called, and taps are ignored while it is null.
     */
    private UserActionListener listener = null;
    /**
     * Item last passed to setData; onClick hands this to the listener, so it is null if setData
     * was given null.
     */
    private EventItemDto eventItem = null;

    /**
     * Value 1 selects the in-progress bar with the apply period and new icon. Any other value
     * selects the end-date bar, dim overlay and winner area. It stays 1 until setEventStyle runs.
     */
    private int eventType = 1;
    /**
     * True for the text-only layout that shows title and period instead of the thumbnail.
     */
    private boolean oldStyle = false;

    /**
     * Callbacks fired from onClick; both receive the row's current item.
     */
    public interface UserActionListener {
        public void moveEventDetailPage(EventItemDto item);
        public void moveWinnerAnnouncePage(EventItemDto item);
    }

    public EventListItem(Context context) {
        super(context);
        init(context);
    }

    public EventListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public EventListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setUserActionListener(UserActionListener listener) {
        this.listener = listener;
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this RelativeLayout,
     * and the returned view is this item itself, so the lookups below search this view's own tree.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_event_list_item, this, true);

        thumbnailView = (NetworkImageView)view.findViewById(R.id.event_list_item_thumbnail_iv);
        dimView = view.findViewById(R.id.event_list_item_thumbnail_dim);

        ingDateLayout = (RelativeLayout)view.findViewById(R.id.event_list_item_ing_date_layout);
        endDateLayout = (RelativeLayout)view.findViewById(R.id.event_list_item_end_date_layout);
        oldTypeLayout = (RelativeLayout)view.findViewById(R.id.event_list_item_old_type_layout);
        winnerLayout = (RelativeLayout)view.findViewById(R.id.event_list_item_winner_layout);


        newIcon = (ImageView)view.findViewById(R.id.event_new_icon);

        ingDateText = (TextView)view.findViewById(R.id.event_list_item_ing_date_tv);
        endDateText = (TextView)view.findViewById(R.id.event_list_item_end_date_tv);
        titleText = (TextView)view.findViewById(R.id.event_list_item_title_tv);
        periodText = (TextView)view.findViewById(R.id.event_list_item_period_tv);

        // Both click targets share this object as listener; onClick tells them apart by view id.
        view.findViewById(R.id.event_list_item_content_layout).setOnClickListener(this);
        view.findViewById(R.id.event_list_item_winner_layout).setOnClickListener(this);
    }

    /**
     * Must run before setData, which reads both stored values. It sets which date bar is visible,
     * whether the thumbnail or the text block shows, and the end-date text colour and background.
     */
    public void setEventStyle(int eventType, boolean oldStyle) {
        this.eventType = eventType;
        this.oldStyle = oldStyle;

        if(eventType == 1) {
            ingDateLayout.setVisibility(View.VISIBLE);
            endDateLayout.setVisibility(View.GONE);
        } else {
            ingDateLayout.setVisibility(View.GONE);
            endDateLayout.setVisibility(View.VISIBLE);
        }

        if(oldStyle) {
            oldTypeLayout.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.GONE);

            // Old-style rows get dark end-date text on the plain left bar; thumbnail rows get
            // white text on the event bar.
            endDateText.setTextColor(getResources().getColor(R.color.color_383838));
            CompatibilitySupport.setViewBackground(endDateText, getResources().getDrawable(R.drawable.bar_before_left));
        } else {
            oldTypeLayout.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);

            endDateText.setTextColor(getResources().getColor(R.color.color_ffffff));
            CompatibilitySupport.setViewBackground(endDateText, getResources().getDrawable(R.drawable.bar_event_left));
        }
    }

    /**
     * A null item only clears eventItem and leaves earlier text and images in place. The
     * imageLoader is used only for rows that are not old style.
     */
    public void setData(EventItemDto item, ImageLoader imageLoader) {
        eventItem = item;
        if(eventItem != null) {
            // For example, eventType 1 with isNew true shows the start and end dates formatted
            // into the period string, shows the new icon and hides the dim overlay.
            if(eventType == 1) {
                dimView.setVisibility(View.GONE);
                ingDateText.setText(
                        getResources().getString(R.string.msg_event_ing_peroid, item.eventApplyStartDate, item.eventApplyEndDate));
                // Accessibility reads a separate spoken string built from the same two dates.
                ingDateText.setContentDescription(
                        getResources().getString(R.string.talkback_event_date, item.eventApplyStartDate, item.eventApplyEndDate));

                if(item.isNew) {
                    newIcon.setVisibility(View.VISIBLE);
                } else {
                    newIcon.setVisibility(View.GONE);
                }
            } else {
                // Any other type shows the release date over a dimmed thumbnail.
                endDateText.setText(getResources().getString(R.string.msg_event_end_date, item.eventReleaseDate));
                dimView.setVisibility(View.VISIBLE);

                // With no winner announcement registered, the winner area is hidden and both the
                // text and its layout get the light or day drawable. Otherwise the winner area
                // shows and both get the same left drawables setEventStyle picks. Either way this
                // replaces the background setEventStyle set on endDateText.
                if(!item.isRegWinnerAnnounce) {
                    winnerLayout.setVisibility(View.GONE);
                    if(oldStyle) {
                        CompatibilitySupport.setViewBackground(endDateText,
                                getResources().getDrawable(R.drawable.bar_event_light));
                        CompatibilitySupport.setViewBackground(endDateLayout,
                                getResources().getDrawable(R.drawable.bar_event_light));
                    } else {
                        CompatibilitySupport.setViewBackground(endDateText,
                                getResources().getDrawable(R.drawable.bar_event_day));
                        CompatibilitySupport.setViewBackground(endDateLayout,
                                getResources().getDrawable(R.drawable.bar_event_day));
                    }

                } else {
                    winnerLayout.setVisibility(View.VISIBLE);

                    if(oldStyle) {
                        CompatibilitySupport.setViewBackground(endDateText,
                                getResources().getDrawable(R.drawable.bar_before_left));
                        CompatibilitySupport.setViewBackground(endDateLayout,
                                getResources().getDrawable(R.drawable.bar_before_left));
                    } else {
                        CompatibilitySupport.setViewBackground(endDateText,
                                getResources().getDrawable(R.drawable.bar_event_left));
                        CompatibilitySupport.setViewBackground(endDateLayout,
                                getResources().getDrawable(R.drawable.bar_event_left));
                    }
                }
            }

            // Old-style rows show the title and a "start ~ end" period as text; other rows load
            // the image URL through the shared loader and use the description for accessibility.
            if(oldStyle) {
                titleText.setText(item.eventTitle);
                periodText.setText(item.eventApplyStartDate + " ~ " + item.eventApplyEndDate);
            } else {
                thumbnailView.setImageUrl(item.eventImageUrl, imageLoader);
                thumbnailView.setContentDescription(item.eventDescription);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // ActionChecker decides whether this tap is allowed; a rejected tap does nothing.
        if(ActionChecker.getInstance().isPossibleAction(v)) {
            switch(v.getId()) {
                case R.id.event_list_item_content_layout:
                    if(listener != null) {
                        listener.moveEventDetailPage(eventItem);
                    }
                    break;
                case R.id.event_list_item_winner_layout:
                    if(listener != null) {
                        listener.moveWinnerAnnouncePage(eventItem);
                    }
                    break;
            }
        }
    }
}
