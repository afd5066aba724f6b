/*
 * Loads the member's favourite brands first and only then the full brand list, starting the second
 * request from the first request's callbacks so the favourite id set is filled before any row is
 * shown. The full list is bound to a multiple-choice ListView, and a row starts checked when its
 * brand id is in that set. Row i always stands for brands.get(i), and save relies on that to turn
 * checked positions back into ids. Saving joins the checked ids with commas and sends them on a
 * background task. Both loader listeners are handed to the data manager's release when the
 * activity is destroyed.
 */
package com.braretra.zenlaro.brand;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.OneApiManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.dto.BrandItemDto;
import com.braretra.manager.dto.BrandListPackageDto;

import java.util.ArrayList;
import java.util.HashSet;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Favourite brand edit: every brand with a check mark on the member's favourites; saving sends
 * the checked brand ids.
 */
public class FavoriteBrandEditActivity extends BaseActivity {

    /**
     * Encrypted member number taken from the login context in loadLaunchParam; both loads and the
     * save request send it.
     */
    private String memberNo = null;
    private ListView listView = null;
    /**
     * Brands in row order. Adapter rows and checked positions use the same indexes, so this list
     * must only be replaced together with the adapter.
     */
    private final ArrayList<BrandItemDto> brands = new ArrayList<BrandItemDto>();
    /**
     * Ids already marked favourite; used only to set the initial check marks.
     */
    private final HashSet<String> favorites = new HashSet<String>();

    public static Intent getLocalIntent(Context context) {
        return new Intent(context, FavoriteBrandEditActivity.class);
    }

    @Override
    protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException {
        // A member who is not logged in has the launch rejected with the need-login message
        // instead of reaching doCreate without a member number.
        try {
            memberNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            throw new InvalidLaunchParamException(getString(R.string.msg_need_login));
        }
    }

    @Override
    protected void checkLaunchCondition() {
        showErrorView();
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_brand_edit_layout);
        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBar.initialize(getString(R.string.label_interest_brand_edit), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);
        actionBar.setOnActionbarViewClickListener(new CommonActionBarView.OnActionbarViewClickListener() {
            @Override
            public void onClickBackButton() {
                finish();
            }

            @Override
            public void onClickSlidingButton() {
            }

            @Override
            public void onClickHomeButton() {
            }

            @Override
            public void onClickExitButton() {
            }
        });
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
        setErrorView((CommonErrorView) findViewById(R.id.layout_error_view));
        listView = (ListView) findViewById(R.id.list);
        // Multiple-choice mode makes the ListView keep a check state for each position, which save
        // reads back with isItemChecked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // The animation is stopped by allBrandDcl or by either listener's business-error path.
        startLoadingAnimation(CMD_LOADING, false);
        BrareTraDataManager.getInstance().loadFavoriteBrandList(favoriteDcl, memberNo);
    }

    private BrareTraDataManager.BrandListDcl favoriteDcl = new BrareTraDataManager.BrandListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object obj) {
            BrandListPackageDto dto = (BrandListPackageDto) obj;
            // Ids count only when the package has likeYn set; otherwise the set stays empty and
            // every row starts unchecked.
            if (dto != null && dto.likeYn) {
                for (BrandItemDto item : dto.getBrandList())
                    favorites.add(item.brandId);
            }
            // The full list is requested in both the changed and the not-changed callback, so
            // check marks can be applied in one pass once it arrives.
            BrareTraDataManager.getInstance().loadBrandList(allBrandDcl, memberNo, false);
        }

        @Override
        public void onDataNotChanged() {
            BrareTraDataManager.getInstance().loadBrandList(allBrandDcl, memberNo, false);
        }

        @Override
        public void onServerResponseBizError(String errMsg) {
            // A business error ends the chain here: the full list is never requested.
            stopLoadingAnimation(CMD_LOADING);
            showCommonAlertPopup("", errMsg, null);
        }
    };

    private BrareTraDataManager.BrandListDcl allBrandDcl = new BrareTraDataManager.BrandListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object obj) {
            stopLoadingAnimation(CMD_LOADING);
            BrandListPackageDto dto = (BrandListPackageDto) obj;
            // Clearing first means a null package leaves an empty list and binds an empty adapter.
            brands.clear();
            if (dto != null)
                brands.addAll(dto.getBrandList());
            ArrayList<String> names = new ArrayList<String>();
            for (BrandItemDto item : brands)
                names.add(item.brandName);
            listView.setAdapter(new ArrayAdapter<String>(FavoriteBrandEditActivity.this, android.R.layout.simple_list_item_multiple_choice, names));
            // Example: brands [A, B, C] with favourites {C} check only row 2.
            for (int i = 0; i < brands.size(); i++)
                listView.setItemChecked(i, favorites.contains(brands.get(i).brandId));
            // The error view is hidden only after a list has been bound; the not-changed and error
            // paths leave it as it was.
            hideErrorView();
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(CMD_LOADING);
        }

        @Override
        public void onServerResponseBizError(String errMsg) {
            stopLoadingAnimation(CMD_LOADING);
            showCommonAlertPopup("", errMsg, null);
        }
    };

    /**
     * Collects ids by checked position. Example: rows A, B, C with A and C checked give "A,C";
     * with no row checked an empty string is sent.
     */
    private void save() {
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0; i < brands.size(); i++) {
            if (listView.isItemChecked(i))
                ids.add(brands.get(i).brandId);
        }
        final String brndList = TextUtils.join(",", ids);
        startLoadingAnimation(CMD_LOADING, true);
        new AsyncTask<Void, Void, BaseBean>() {
            @Override
            protected BaseBean doInBackground(Void... params) {
                try {
                    return OneApiManager.getInstance().getMyOneApi().editFavoriteBrandList(10 * 1000, memberNo, brndList);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(BaseBean result) {
                stopLoadingAnimation(CMD_LOADING);
                if (result == null) {
                    showPopupCommonDataLoaderException(getString(R.string.msg_popup_common_data_loader_exception_data_src_access_fail));
                } else if (result.getResult() != 0) {
                    showCommonAlertPopup("", result.getMsg(), null);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.execute();
    }

    @Override
    protected void doDestroy() {
        BrareTraDataManager.getInstance().release(favoriteDcl);
        BrareTraDataManager.getInstance().release(allBrandDcl);
    }
}
