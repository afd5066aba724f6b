/*
 * Provides one shared set of API objects for the process. Building the singleton first loads the
 * API and web URL sets for the server type reported by Constants, so the URLs are loaded before
 * any API object can be reached through getInstance. Each getter creates its API object on the
 * first call and returns that same object on later calls.
 */
package com.braretra.manager.datamanager.network;

import com.braretra.manager.datamanager.network.api.BeaconApi;
import com.braretra.manager.datamanager.network.api.BenefitApi;
import com.braretra.manager.datamanager.network.api.BrandApi;
import com.braretra.manager.datamanager.network.api.BrandCouponApi;
import com.braretra.manager.datamanager.network.api.IntroApi;
import com.braretra.manager.datamanager.network.api.MemberApi;
import com.braretra.manager.datamanager.network.api.MyOneApi;
import com.braretra.manager.datamanager.network.api.SettingApi;
import com.braretra.manager.datamanager.network.api.ShoppingApi;
import com.braretra.manager.datamanager.network.api.StoreApi;
import com.braretra.util.common.Constants;

public class OneApiManager {
	private static OneApiManager instance;

	private IntroApi mIntroApi = null;
	private MemberApi mMemberApi = null;
	private StoreApi mStoreApi = null;
	private BenefitApi mBenefitApi = null;
	private BrandApi mBrandApi = null;
	private MyOneApi mMyOneApi = null;
	private SettingApi mSettingApi = null;
	private ShoppingApi mShoppingApi = null;
	private BrandCouponApi mBrandCouponApi = null;
	private BeaconApi mBeaconApi = null;

	private OneApiManager() {
		initialize();
	}

	public static OneApiManager getInstance() {
		// The second null check inside the lock stops initialize from running twice when threads
		// race on first access.
		if (null == instance) {
			synchronized (OneApiManager.class) {
				if (null == instance) {
					instance = new OneApiManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Runs only from the constructor, so the server type is read once for the singleton, and both
	 * URL sets are loaded for that same type.
	 */
	private void initialize() {
		Constants.ServerType serverType = Constants.getServerType();

		OneApiUrlSet.loadUrls(serverType);
		OneWebUrlSet.loadUrls(serverType);
	}

	public IntroApi getIntroApi() {
		// Created on the first call and reused afterwards; every getter below follows the same
		// lazy pattern.
		if (null == mIntroApi) {
			mIntroApi = new IntroApi();
		}

		return mIntroApi;
	}

	public MemberApi getMemberApi() {
		if (null == mMemberApi) {
			mMemberApi = new MemberApi();
		}

		return mMemberApi;
	}

	public StoreApi getStoreApi() {
		if (null == mStoreApi) {
			mStoreApi = new StoreApi();
		}

		return mStoreApi;
	}

	public BenefitApi getBenefitApi() {
		if (null == mBenefitApi) {
			mBenefitApi = new BenefitApi();
		}

		return mBenefitApi;
	}

	public BrandApi getBrandApi() {
		if (null == mBrandApi) {
			mBrandApi = new BrandApi();
		}

		return mBrandApi;
	}

	public MyOneApi getMyOneApi() {
		if (null == mMyOneApi) {
			mMyOneApi = new MyOneApi();
		}

		return mMyOneApi;
	}

	public SettingApi getSettingApi() {
		if (null == mSettingApi) {
			mSettingApi = new SettingApi();
		}

		return mSettingApi;
	}

	public ShoppingApi getShoppingApi() {
		if (null == mShoppingApi) {
			mShoppingApi = new ShoppingApi();
		}

		return mShoppingApi;
	}

	/**
	 * Creates and caches the BrandCouponApi in the same lazy way as the other getters, despite the
	 * different getter name.
	 */
	public BrandCouponApi getMyBrandCouponApi() {
		if (null == mBrandCouponApi) {
			mBrandCouponApi = new BrandCouponApi();
		}

		return mBrandCouponApi;
	}

	public BeaconApi getBeaconApi() {
		if (null == mBeaconApi) {
			mBeaconApi = new BeaconApi();
		}

		return mBeaconApi;
	}

}
