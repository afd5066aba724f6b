/*
 * Drives the app's home screen: it shows the member's points, level and card barcode, or login and
 * card-issue prompts, plus a rotating banner carousel and an animated character. loadData asks
 * BrareTraDataManager for the banner package. Its listener stores the card number and points in
 * the login context and shared preferences, redraws points and barcode from those preferences,
 * sorts the banners and sets up the carousel. The arrow buttons, the self-reposting bannerHandler
 * and updateBannerImages share bannerList, bannerIndex and bannerDirection, while paused2,
 * switching and lastSwitchTime keep automatic and manual moves from colliding. onResume reloads
 * data and resumes rotation, onPause stops rotation and the character animation, and the login and
 * card-issue flows come back through onActivityResult.
 */
package com.braretra.zenlaro.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.toolbox.NetworkImageView;
import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.CardIssuanceUtil;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.zenlaro.util.PointNumberImg;
import com.braretra.zenlaro.webview.CommonWebViewActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.BannerItemDto;
import com.braretra.manager.dto.BannerListPackageDto;
import com.braretra.util.barcode.BarcodeUtil;
import com.braretra.util.common.CompatibilitySupport;
import com.braretra.util.common.DeviceWrapper;
import com.braretra.util.common.EncodingUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Clicks from every button and touch area registered in onCreateView are routed to onClick in this
 * fragment.
 */
public final class MainHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Values for bannerDirection; updateBannerImages reads it to pick which transition layer gets
     * the outgoing banner's image, and NONE fills both layers with the first banner.
     */
    public final static int NONE_DIRECTION_BANNER = 0;
    public final static int LEFT_DIRECTION_BANNER = 1;
    public final static int RIGHT_DIRECTION_BANNER = 2;

    /**
     * Request code for the login started from the card-issue prompt; onActivityResult matches it
     * to continue card issuance once login succeeds.
     */
    public static final int REQUEST_CODE_REQUEST_MOBILE_CARD = 153;

    private ScrollView scrollView = null;

    private RelativeLayout requestLoginLayout = null;//로그인 요청 레이아웃
    private RelativeLayout requestMobileCardLayout = null;//카드 임시 발행 유도 레이아웃

    private RelativeLayout pointLayout = null;//포인트 레이아웃
    private RelativeLayout pointTouchLayout = null;//포인트 영역(터치 영역)
    private LinearLayout onePointImgLayout = null;//포인트 숫자 이미지 레이어웃
    private ImageView levelImg = null;//회원 등급 이미지
    private Button moveButton = null;//포인트 이동 버튼

    private ImageView onesterImg = null;//오네스터 캐릭터 이미지
    private ImageView barcodeImg = null;//바코드 이미지
    private RelativeLayout barcodeLayout = null;//바코드 레이아웃

    private RelativeLayout transRightMiddleImgLayout = null;//중앙 메인 이미지(왼쪽으로 이동 애니메이션 할 이미지) 레이아웃
    private RelativeLayout transLeftMiddleImgLayout = null;//중앙 메인 이미지(오른쪽으로 이동 애니메이션 할 이미지) 레이아웃
    private RelativeLayout middleImgLayout = null;//중앙 메인 이미지(중앙에 위치한 이미지) 레이아웃
    private NetworkImageView transLeftMiddleImg = null;//중앙 메인 이미지(왼쪽으로 이동 애니메이션 할 이미지)
    private NetworkImageView transRightMiddleImg = null;//중앙 메인 이미지(오른쪽으로 이동 애니메이션 할 이미지)
    private NetworkImageView middleImg = null;//중앙 메인 이미지

    private Button leftButton = null;//중앙 메인 이미지 왼쪽으로 넘기는 버튼
    private Button rightButton = null;//중앙 메인 이미지 오른쪽으로 넘기는 버튼
    private Button playButton = null;//중앙 메인 이미지 자동 롤링 버튼
    private Button shortcutButton = null;//중앙 메인 이미지 링크 버튼

    private RelativeLayout bannerLayout = null;//중앙 메인 이미지 레이아웃

    /**
     * Kept within 0..size-1 by wrap-around in the arrow handlers and bannerHandler, and reset to 0
     * whenever a new list arrives.
     */
    private int bannerIndex = 0;//중앙 메인 이미지 인덱스
    private int bannerDirection = NONE_DIRECTION_BANNER;//중앙 메인 이미지 방향 정의( 기본 값은 방향 없음 )

    //중앙 메인 이미지 슬라이딩 관련 정의들
    private Animation rightToLeftAnim;
    private Animation leftToRightAnim;
    private Animation tempRightToLeftAnim;
    private Animation tempLeftToRightAnim;
    /**
     * Holds whichever character drawable is attached to onesterImg, the up or the left-right one,
     * or null after a stop; waitForAnimationEnd compares against it to decide whether to keep
     * polling.
     */
    private AnimationDrawable onesterAnimation;

    /**
     * When true, the next bannerHandler tick only clears it and does not rotate. It starts true
     * and is set again by onPause, by stopping playback and by a manual arrow move that ends while
     * auto-rotation is on, so the first tick after any of these leaves the banner in place.
     */
    private boolean paused2 = true;

    //자동 롤링 관련 처리
    private boolean playing = false;
    /**
     * Set by the arrow buttons and cleared when the transition animation ends; lets the animation
     * listeners tell a manual move from an automatic one.
     */
    private boolean switching = false;
    /**
     * Minimum gap between two automatic switches; a tick that arrives within 300 ms of the
     * previous switch is skipped.
     */
    private final long switchIntervalMillis = 300L;
    private long lastSwitchTime = 0L;

    /**
     * Set at the end of onCreateView; loadData does nothing before then because the load result
     * updates these views.
     */
    private boolean viewCreated = false;
    /**
     * Banner items from the last server response, sorted by displaySeq; null until the first
     * successful load, so carousel code checks it before use.
     */
    private ArrayList<BannerItemDto> bannerList = null;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener( ) {
        @Override
        public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
        }

        @Override
        public void onPageSelected( int position ) {
        }

        @Override
        public void onPageScrollStateChanged( int state ) {
        }
    };

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment.
     */
    public MainHomeFragment() {

    }

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_home_layout, container, false );

        scrollView = ( ScrollView ) view.findViewById( R.id.home_scroll_view );

        pointLayout = ( RelativeLayout ) view.findViewById( R.id.point_layout );
        pointLayout.setOnClickListener( this );//포인트 레이아웃은 전체적으로 다 클릭한다.
        pointTouchLayout = ( RelativeLayout ) view.findViewById( R.id.point_touch_layout );
        pointTouchLayout.setOnClickListener( this );
        levelImg = ( ImageView ) view.findViewById( R.id.level_img );
        onePointImgLayout = ( LinearLayout ) view.findViewById( R.id.one_point_img_layout );
        moveButton = ( Button ) view.findViewById( R.id.move_btn );
        moveButton.setOnClickListener( this );

        bannerLayout = ( RelativeLayout ) view.findViewById( R.id.banner_layout );
        transLeftMiddleImgLayout = ( RelativeLayout ) view.findViewById( R.id.trans_left_middle_img_layout );
        // Both transition layers start hidden and become visible only while a slide runs; the
        // animation listeners hide them again when it ends.
        transLeftMiddleImgLayout.setVisibility( View.GONE );
        transRightMiddleImgLayout = ( RelativeLayout ) view.findViewById( R.id.trans_right_middle_img_layout );
        transRightMiddleImgLayout.setVisibility( View.GONE );
        middleImgLayout = ( RelativeLayout ) view.findViewById( R.id.middle_img_layout );
        transLeftMiddleImg = ( NetworkImageView ) view.findViewById( R.id.trans_left_middle_img );
        transRightMiddleImg = ( NetworkImageView ) view.findViewById( R.id.trans_right_middle_img );
        middleImg = ( NetworkImageView ) view.findViewById( R.id.middle_img );
        middleImg.setOnClickListener( this );
        shortcutButton = ( Button ) view.findViewById( R.id.shortcut_btn );
        shortcutButton.setOnClickListener( this );
        // Stays hidden until updateBannerImages displays a real banner item.
        shortcutButton.setVisibility( View.GONE );
        leftButton = ( Button ) view.findViewById( R.id.view_pager_left_btn );
        leftButton.setOnClickListener( this );
        rightButton = ( Button ) view.findViewById( R.id.view_pager_right_btn );
        rightButton.setOnClickListener( this );
        playButton = ( Button ) view.findViewById( R.id.view_play_btn );
        playButton.setOnClickListener( this );

        barcodeLayout = ( RelativeLayout ) view.findViewById( R.id.barcode_layout );
        barcodeImg = ( ImageView ) view.findViewById( R.id.barcode_img );
        onesterImg = ( ImageView ) view.findViewById( R.id.onester_img );


        requestLoginLayout = ( RelativeLayout ) view.findViewById( R.id.request_login_layout );
        View requestLoginButton = view.findViewById( R.id.request_login_btn );
        requestLoginButton.setOnClickListener( this );

        requestMobileCardLayout = ( RelativeLayout ) view.findViewById( R.id.request_mobile_card_layout );
        View requestMobileCardButton = view.findViewById( R.id.request_mobile_card_btn );
        requestMobileCardButton.setOnClickListener( this );

        // Hands the full-screen animation frame to the base fragment as its loading view, used by
        // start/stopLoadingAnimation during card issuance.
        setLoadingView( ( CommonAnimationFullScreen ) view.findViewById( R.id.layout_animation_frame ) );

        viewCreated = true;

        return view;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // The two plain animations move the middle layer and the two temp ones move the transition
        // layers.
        rightToLeftAnim = AnimationUtils.loadAnimation( getMainActivity(), R.anim.main_banner_right_left_ani );
        leftToRightAnim = AnimationUtils.loadAnimation( getMainActivity(), R.anim.main_banner_left_right_ani );
        tempRightToLeftAnim = AnimationUtils.loadAnimation( getMainActivity(), R.anim.main_banner_temp_right_left_ani );
        tempLeftToRightAnim = AnimationUtils.loadAnimation( getMainActivity(), R.anim.main_banner_temp_left_right_ani );

        // Only the transition-layer animations get listeners, so hiding a transition layer and
        // clearing switching happen when the outgoing image finishes its slide.
        tempRightToLeftAnim.setAnimationListener( leftAnimationListener );
        tempLeftToRightAnim.setAnimationListener( rightAnimationListener );
    }

    /**
     * 최초 또는 리스트가 변경되었을때 바날이미지 뷰의 이미지를 변경시킨다.
     */
    private void updateBannerImages() {

        //error처리
        if ( bannerList == null ) {
            return;
        }

        // An index past the end of the list leaves the current images untouched instead of
        // throwing.
        if ( bannerList.size( ) <= bannerIndex ) {

            return;
        }

        //해당 배너 아이템 추출
        final BannerItemDto bannerItemDto = bannerList.get( bannerIndex );

        //error처리
        if ( bannerItemDto == null || isActivityUnavailable( ) ) {
            return;
        }

        shortcutButton.setVisibility( View.VISIBLE );
        //해당 배너의 이미지 로딩 진행
        middleImg.setDefaultImageResId( R.drawable.img_main_circle );
        middleImg.setImageUrl( bannerItemDto.imgUrl, getMainActivity().getApp( ).getNetworkImageLoader( ) );

        // Accessibility text falls back to a formatted string containing the banner name when the
        // item has no description.
        if ( TextUtils.isEmpty( bannerItemDto.imgDesc ) ) {
            middleImg.setContentDescription( getActivity( ).getResources( ).getString( R.string.talkback_main_banner, bannerItemDto.bannerName ) );
        } else {
            middleImg.setContentDescription( bannerItemDto.imgDesc );
        }

        switch ( bannerDirection ) {
            case LEFT_DIRECTION_BANNER : {

                //왼쪽으로 움직일 배너 칸 처리
                final BannerItemDto tempBanItem = ( bannerIndex + 1 == bannerList.size( ) ) ? bannerList.get( 0 ) : bannerList.get( bannerIndex + 1 );

                transLeftMiddleImg.setDefaultImageResId( R.drawable.img_main_circle );
                transLeftMiddleImg.setImageUrl( tempBanItem.imgUrl, getMainActivity().getApp( ).getNetworkImageLoader( ) );
            }
            break;
            case RIGHT_DIRECTION_BANNER : {

                //오른쪽으로 움직일 배너 칸 처리
                final BannerItemDto tempBanItem = ( bannerIndex - 1 == -1 ) ? bannerList.get( bannerList.size( ) - 1 ) : bannerList.get( bannerIndex - 1 );

                transRightMiddleImg.setDefaultImageResId( R.drawable.img_main_circle );
                transRightMiddleImg.setImageUrl( tempBanItem.imgUrl, getMainActivity().getApp( ).getNetworkImageLoader( ) );
            }
            break;
            case NONE_DIRECTION_BANNER : {

                //첫번째 아이템으로 왼쪽 오른쪽 이미지를 모두 채운다
                final BannerItemDto tempBanItem = bannerList.get( 0 );

                //왼쪽으로 움직일 배너 칸 처리
                transLeftMiddleImg.setDefaultImageResId( R.drawable.img_main_circle );
                transLeftMiddleImg.setImageUrl( tempBanItem.imgUrl, getMainActivity().getApp( ).getNetworkImageLoader( ) );

                //오른쪽으로 움직일 배너 칸 처리
                transRightMiddleImg.setDefaultImageResId( R.drawable.img_main_circle );
                transRightMiddleImg.setImageUrl( tempBanItem.imgUrl, getMainActivity().getApp( ).getNetworkImageLoader( ) );
            }
            break;
        }
    }

    @Override
    protected void actionAfterCommonDataLoaderException() {
        startUpAni( );
    }

    @Override
    public void onLoginComplete() {

        // A finished login triggers a fresh banner and card load.
        loadData();
    }

    @Override
    public void onLoginFail() {

        // A failed login switches the screen to the login and card prompts.
        setLoggedInView(false);
    }

    public void loadData(){

        if(!viewCreated){

            return;
        }

        String memberNoEnc = null;

        try {
            // The login-context chain throws NotLoggedInException for guests; it is swallowed and
            // the load goes ahead with a null member number, so banners are requested either way,
            // and setLoggedInView(true) runs only when no exception was thrown.
            memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
            setLoggedInView( true );
        } catch (BrareTraLoginContext.NotLoggedInException e){

        }

        BrareTraDataManager.getInstance( ).loadMainBannerList( mainBannerListener, memberNoEnc );
    }

    /**
     * Copies the card number and available points from the response into the login context and
     * shared preferences. The card number arrives encrypted with the login nonce; it is decrypted
     * with that nonce and re-encrypted with EncodingUtil.getNewKey() before storing, which is the
     * key updateBarcode decrypts with. Points are stored with the same call, matching
     * updatePointView, and the card-exists flag is true for any non-empty card number.
     */
    private void saveCardInfo( BannerListPackageDto bannerListPackageDto ){
        try {
            UserManager.getInstance( ).getLoginContext( ).setMemberMobileCardNo(bannerListPackageDto.cardNumber);

            String decryptMobileCardNo = EncodingUtil.decrypt(UserManager.getInstance().getLoginContext().getNonce(), bannerListPackageDto.cardNumber);
            SharedPreferencesApi.getInstance().setCardNumber(EncodingUtil.encrypt(EncodingUtil.getNewKey(), decryptMobileCardNo));

            UserManager.getInstance( ).getLoginContext( ).setMemberAvailablePoint(bannerListPackageDto.availablePoint);
            SharedPreferencesApi.getInstance().setUserPoint(EncodingUtil.encrypt(EncodingUtil.getNewKey(), bannerListPackageDto.availablePoint));
            UserManager.getInstance( ).getLoginContext( ).setMemberMobileCard( !TextUtils.isEmpty( bannerListPackageDto.cardNumber ) );
            SharedPreferencesApi.getInstance().setCardNumberExist(!TextUtils.isEmpty(bannerListPackageDto.cardNumber));
        } catch ( BrareTraLoginContext.NotLoggedInException e ) {

            // Without a login context, the logged-out view is shown only when auto-login cannot
            // happen (auto-login off, or stored id or password empty); otherwise the current view
            // is left as it is.
            if ( !SharedPreferencesApi.getInstance( ).getAutoLogin( ) || TextUtils.isEmpty( SharedPreferencesApi.getInstance( ).getUserId( ) ) || TextUtils.isEmpty( SharedPreferencesApi.getInstance( ).getUserPassword( ) ) ) {

                setLoggedInView( false );
            }

        } catch ( Exception e ) {
            // Any other failure, such as a decrypt error, is only printed, and the values stored
            // before it keep their new contents.
            e.printStackTrace( );
        }

    }

    /**
     * Both views read from shared preferences rather than from the response, so they show whatever
     * saveCardInfo last stored.
     */
    private void refreshPointAndBarcode(){

        //포인트 설정
        updatePointView( );

        //바코드 설정
        updateBarcode( );
    }

    /**
     * Callback for loadMainBannerList; it is built with the base fragment's shared exception
     * handler for loader failures.
     */
    private BrareTraDataManager.MainBannerListDcl mainBannerListener = new BrareTraDataManager.MainBannerListDcl( mBaseCommonDataLoaderExceptionHandler ) {

        private void applyBannerList( BannerListPackageDto bannerListPackageDto ) {

            //error처리
            if ( bannerListPackageDto == null || isActivityUnavailable() ) {
                return;
            }

            // Card data is saved before the refresh so the point and barcode views read the new
            // values.
            saveCardInfo( bannerListPackageDto );

            refreshPointAndBarcode( );

            if ( bannerList != null ) {

                bannerList.clear( );
            }

            bannerList = bannerListPackageDto.getBannerList( );

            // Sorted in place, then bannerIndex goes back to 0 so the first banner in display
            // order is shown.
            Collections.sort( bannerList, displaySeqComparator );

            bannerIndex = 0;

            setupBannerView( );

            startUpAni( );
        }

        @Override
        public void onDataChanged( final Object result ) {

            // The result is cast to BannerListPackageDto; a null result is ignored by
            // applyBannerList.
            applyBannerList( ( BannerListPackageDto ) result );
        }

        // Unchanged data leaves the carousel and member views as they are.
        @Override
        public void onDataNotChanged() {

        }

        @Override
        public void onServerResponseBizError( String error ) {

            // Shows the server's message with an empty title and no listener, then starts the
            // character animation anyway.
            showCommonAlertPopup( "", error, null );
            startUpAni( );
        }
    };

    /**
     * Called only after bannerList is set. One banner or none hides the arrows and play button and
     * clears the direction; two or more show them, mark play as selected and start rotation to the
     * right. Images load last, so the direction chosen here decides what the transition layers
     * hold, and the shortcut button, hidden first, reappears only if an item is displayed.
     */
    private void setupBannerView( ) {
        bannerLayout.setVisibility(View.VISIBLE);
        shortcutButton.setVisibility(View.GONE);
        if ( bannerList.size( ) <= 1 ) {

            leftButton.setVisibility( View.GONE );
            rightButton.setVisibility( View.GONE );
            playButton.setVisibility( View.GONE );

            //배너가 1개 이하인 경우 초기로
            bannerDirection = NONE_DIRECTION_BANNER;
        } else {

            leftButton.setVisibility( View.VISIBLE );
            rightButton.setVisibility( View.VISIBLE );
            playButton.setVisibility( View.VISIBLE );
            playButton.setSelected( true );
            //자동 롤링은 오른쪽 방향으로 진행
            bannerDirection = RIGHT_DIRECTION_BANNER;
            playBanner( true );
        }
        updateBannerImages( );
    }

    /**
     * 배너 아이템의 순서를 기준으로 정렬한다.
     */
    private static final Comparator<BannerItemDto> displaySeqComparator = new Comparator() {
        private final Collator collator = Collator.getInstance( );

        @Override
        public int compare( Object o1, Object o2 ) {
            return compareByDisplaySeq( ( BannerItemDto ) o1, ( BannerItemDto ) o2 );
        }

        public int compareByDisplaySeq( BannerItemDto lhs, BannerItemDto rhs ) {

            return collator.compare( lhs.displaySeq, rhs.displaySeq );
        }
    };

    /**
     * Returns null once the fragment is detached, and the cast requires the host activity to be a
     * MainActivity.
     */
    private MainActivity getMainActivity() {

        return  getActivity( ) == null ? null : (MainActivity)getActivity( );
    }

    /**
     * True when there is no host activity or it is finishing; view updates and delayed callbacks
     * check this before touching the activity.
     */
    private boolean isActivityUnavailable( ) {

        return getMainActivity() == null || getMainActivity().isFinishing( );
    }

    /**
     * Redraws the point digits and level badge from stored data. The point string comes from
     * shared preferences decrypted with EncodingUtil.getNewKey(); an empty value or a decrypt
     * failure shows "0". When the login context reports no login, the exception is swallowed and
     * whatever was drawn before it stays.
     */
    private void updatePointView() {

        if(isActivityUnavailable()){

            return;
        }

        try{
            final String encryptPoint = SharedPreferencesApi.getInstance().getUserPoint();

            if(onePointImgLayout != null){

                onePointImgLayout.removeAllViews( );
            }

            String point = "0";

            if(TextUtils.isEmpty( encryptPoint )){

                point = "0";
            }else {

                try {

                    //복호화 진행
                    point = EncodingUtil.decrypt(EncodingUtil.getNewKey(), encryptPoint);
                } catch (Exception e){

                    point = "0";
                }
            }

            // PointNumberImg turns the point string into a list of ImageViews, which are inserted
            // at their list positions so their order is kept.
            ArrayList< ImageView > onePointList = new PointNumberImg( ).getImageViewList( getMainActivity( ), 1, point );

            for ( int inx = 0; inx < onePointList.size( ); ++inx ) {

                onePointImgLayout.addView( onePointList.get( inx ), inx );
            }

            pointTouchLayout.setContentDescription( getResources( ).getString( R.string.talkback_main_point, point ) );

            // Only codes 10, 11, 13 and 14 change the badge; any other level leaves the previous
            // image and description in place.
            String memberLevel = UserManager.getInstance().getLoginContext( ).getMemberLevel( );
            if ( memberLevel.equals( "10" ) ) {//일반

                levelImg.setImageResource( R.drawable.ic_level_basic );
                levelImg.setContentDescription( getResources( ).getString( R.string.talkback_main_level_normal ) );
            } else if ( memberLevel.equals( "11" ) )//VIP

            {
                levelImg.setImageResource( R.drawable.ic_level_vip );
                levelImg.setContentDescription( getResources( ).getString( R.string.talkback_main_level_vip ) );
            } else if ( memberLevel.equals( "13" ) )//VVIP
            {
                levelImg.setImageResource( R.drawable.ic_level_vvip );
                levelImg.setContentDescription( getResources( ).getString( R.string.talkback_main_level_vvip ) );
            } else if ( memberLevel.equals( "14" ) )//SVIP
            {
                levelImg.setImageResource( R.drawable.ic_level_svip );
                levelImg.setContentDescription( getResources( ).getString( R.string.talkback_main_level_svip ) );
            }
        } catch(BrareTraLoginContext.NotLoggedInException e){
            //업는경우는 패스
        }
    }

    /**
     * Renders the stored card number as a barcode. The stored value is decrypted with
     * EncodingUtil.getNewKey(), matching how saveCardInfo stored it; an empty value leaves the
     * previous barcode image, and any decode or drawing failure is printed and skipped.
     */
    private void updateBarcode() {

        if ( isActivityUnavailable() ) {

            return;
        }

        BarcodeUtil barcodeUtil = new BarcodeUtil( );

        String cardNubmer = SharedPreferencesApi.getInstance( ).getCardNumber( );

        if(!TextUtils.isEmpty( cardNubmer )) {

            try {

                String cardNumberKey = EncodingUtil.getNewKey( );

                cardNubmer = EncodingUtil.decrypt( cardNumberKey, cardNubmer );

                Bitmap barcodeImage = barcodeUtil.getBarcodeLargeImage( getMainActivity( ), cardNubmer );

                barcodeImg.setImageBitmap( barcodeImage );

                // The decrypted card number also becomes the barcode's accessibility description.
                barcodeImg.setContentDescription( getResources( ).getString( R.string.talkback_main_barcode_text, cardNubmer ) );

            } catch ( Exception e ) {

                e.printStackTrace( );
            }
        }
    }

    /**
     * Switches between the member area and the login prompt. When logged in, the stored
     * card-exists flag chooses between the barcode and the card-issue prompt; when logged out,
     * both prompts show and the barcode and points hide. The character image stays visible in both
     * states.
     */
    private void setLoggedInView( boolean isLoggedIn ) {

        if ( isLoggedIn ) {

            // 로그인이 되었을경우 로그인 요청페이지를 감추고 포인트페이지와 바코드 페이지를 보여준다.
            pointLayout.setVisibility( View.VISIBLE );
            onesterImg.setVisibility( View.VISIBLE );
            requestLoginLayout.setVisibility( View.GONE );

            if(SharedPreferencesApi.getInstance().getCardNumberExist()){

                barcodeLayout.setVisibility( View.VISIBLE );
                requestMobileCardLayout.setVisibility( View.GONE );
            }else {

                requestMobileCardLayout.setVisibility( View.VISIBLE );
                barcodeLayout.setVisibility( View.GONE );
            }
        } else {

            // 로그인이 안되었을경우 로그인 요청페이지와 카드 임시발급페이지 요청 페이지를 모두 보여주고 포인트페이지와 바코드페이지를 감춘다.
            requestLoginLayout.setVisibility( View.VISIBLE );
            requestMobileCardLayout.setVisibility( View.VISIBLE );
            barcodeLayout.setVisibility( View.GONE );
            onesterImg.setVisibility( View.VISIBLE );

            pointLayout.setVisibility( View.GONE );
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground, refreshing card data and banners.
        loadData();//데이터 새로고침

        // The play state survives a pause in the button's selected flag, so rotation resumes only
        // if it was on; this uses the current bannerList, and a newly loaded list restarts
        // rotation through setupBannerView.
        if ( playButton.isSelected( ) ) {
            playBanner( true );
        }
		
        // INVISIBLE rather than GONE keeps the banner's space in the layout while offline.
        if( DeviceWrapper.getInstance( ).IsConnectedToNetwork( ) ) {
            bannerLayout.setVisibility( View.VISIBLE );
        }else{
            bannerLayout.setVisibility( View.INVISIBLE );
        }

        // The logged-in view is used when a session exists or auto-login has a stored id and
        // password, so a member about to be logged in automatically skips the login prompt; points
        // and barcode are then redrawn from preferences.
        if ( !UserManager.getInstance( ).getLoginContext().isLoggedIn( ) && ( !SharedPreferencesApi.getInstance( ).getAutoLogin( ) || TextUtils.isEmpty( SharedPreferencesApi.getInstance( ).getUserId( ) ) || TextUtils.isEmpty( SharedPreferencesApi.getInstance( ).getUserPassword( ) ) ) ) {

            setLoggedInView( false );
        } else {
            setLoggedInView( true );

            refreshPointAndBarcode( );

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the character animation and auto-rotation, and sets paused2 so the first tick
        // after resuming only clears it.
        stopUpAni( );
        stopAndClearAni( );
        bannerHandler.removeMessages(0);
        paused2 = true;
        playBanner( false );
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick( View v ) {

        // ActionChecker.isPossibleAction gates each click; rejected clicks and clicks while the
        // activity is going away are ignored.
        if(!ActionChecker.getInstance().isPossibleAction( v ) || isActivityUnavailable()){

            return;
        }

        // The analytics tracker is fetched up front for the cases that send click events.
        final Tracker tracker = getMainActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

        switch ( v.getId( ) ) {
            case R.id.point_touch_layout://포인트 영역
            case R.id.move_btn://포인트 이동 영역

                // Both point areas open the same deep link, but only with a network connection;
                // otherwise the network-error popup shows.
                if (  DeviceWrapper.getInstance( ).IsConnectedToNetwork( ) ) {

                    //구글 애널리틱스 이벤트 전송
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory( "클릭현황" )
                            .setAction( "링크" )
                            .setLabel( "/홈/포인트" )
                            .build());

                    String deeplink = "M050200";
                    startActivity( DeepLink.getIntent( getMainActivity( ), deeplink ) );

                } else {

                    showNetworkErrorPopup( );
                }

                break;
            case R.id.request_login_btn:

                    //로그인 처리
                    if (  DeviceWrapper.getInstance( ).IsConnectedToNetwork( ) ) {

                        //구글 애널리틱스 이벤트 전송
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory( "클릭현황" )
                                .setAction( "링크" )
                                .setLabel( "/홈/로그인" )
                                .build());

                        // Request code 152 is matched in onActivityResult, where a successful
                        // login calls MainActivity.checkStatus.
                        startActivityForResult(LoginActivity.getLocalIntent(getMainActivity()), 152);
                    } else {

                        showNetworkErrorPopup( );
                    }
                break;
            case R.id.middle_img:
            case R.id.shortcut_btn://메인 중앙 배너 클릭후 이동할 링크 배너

                // Opens the link of the banner currently in the middle.
                openBannerLink( bannerIndex );

                break;
            case R.id.view_pager_left_btn://왼쪽으로 이동 버튼

                if(bannerList != null){

                    // Marks a manual move, so when auto-rotation is on the end of the transition
                    // sets paused2 and the next automatic tick is skipped.
                    switching = true;
                    if ( bannerList.size( ) > 1 ) {
                        // Wraps from the first banner to the last: with 3 banners, index 0 becomes
                        // 2.
                        if ( bannerIndex - 1 == -1 ) {
                            bannerIndex = bannerList.size( ) - 1;
                        } else {
                            --bannerIndex;
                        }
                    } else {
                        bannerIndex = 0;
                    }

                    //왼쪽으로 이동 시키기 위해
                    bannerDirection = LEFT_DIRECTION_BANNER;

                    // Starts the left transition layer's temp animation and the middle layer's
                    // animation, then updateBannerImages loads the new banner in the middle and
                    // the previously shown one in the left layer.
                    transLeftMiddleImgLayout.startAnimation( tempRightToLeftAnim );
                    transLeftMiddleImgLayout.setVisibility( View.VISIBLE );
                    middleImgLayout.startAnimation( leftToRightAnim );

                    updateBannerImages( );
                }

                break;

            case R.id.view_pager_right_btn://오른쪽으로 이동 버튼

                if(bannerList != null){

                    // Same manual-move marking as the left button.
                    switching = true;
                        if(bannerList.size( ) > 1) {
                            // Wraps from the last banner to the first: with 3 banners, index 2
                            // becomes 0.
                            if ( bannerIndex + 1 == bannerList.size( ) ) {
                                bannerIndex = 0;
                            } else {
                                ++bannerIndex;
                            }
                        }else{
                            bannerIndex = 0;
                        }

                        //오른쪽으로 이동 시키기 위해
                        bannerDirection = RIGHT_DIRECTION_BANNER;

                        // Loads the new middle banner and puts the previously shown one in the
                        // right transition layer, which then slides and is hidden by
                        // rightAnimationListener.
                        updateBannerImages( );

                        middleImgLayout.startAnimation( rightToLeftAnim );

                        transRightMiddleImgLayout.startAnimation( tempLeftToRightAnim );
                        transRightMiddleImgLayout.setVisibility( View.VISIBLE );
                }

                break;

            case R.id.view_play_btn://자동 롤링

                // The button's selected flag holds the play state; toggling it starts or stops
                // rotation.
                v.setSelected( !v.isSelected( ) );
                playBanner( v.isSelected( ) );

                break;

            case R.id.request_mobile_card_btn://모바일 카드 발행 버튼

                // Issuing needs a network connection; without one the method returns here instead
                // of breaking out of the switch.
                if ( !DeviceWrapper.getInstance( ).IsConnectedToNetwork( ) ) {

                    showNetworkErrorPopup( );
                    return;
                }

                if(UserManager.getInstance( ).getLoginContext().isLoggedIn()){
                    requestMobileCardIssue( );
                }else {

                    // Guests get a login prompt; confirming starts login with
                    // REQUEST_CODE_REQUEST_MOBILE_CARD, and cancelling does nothing.
                    showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                        @Override
                        public void onClickConfirmBtn() {

                            startActivityForResult(LoginActivity.getLocalIntent(getMainActivity()), REQUEST_CODE_REQUEST_MOBILE_CARD);
                        }

                        @Override
                        public void onClickCancelBtn() {

                        }
                    });
                }

                break;
            default :
                break;
        }
    }

    /**
     * Sends the click event, then starts CardIssuanceUtil's issuance process, with
     * cardIssuanceListener reporting its progress.
     */
    private void requestMobileCardIssue(){

        if(isActivityUnavailable()){

            return;
        }

        final Tracker tracker = getMainActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory( "클릭현황" )
                .setAction( "링크" )
                .setLabel( "/홈/모바일카드 발급" )
                .build());

        CardIssuanceUtil cardIssuanceUtil = new CardIssuanceUtil(getMainActivity());

        cardIssuanceUtil.setCardIssueListener(cardIssuanceListener);
        cardIssuanceUtil.cardIssueProcess();
    }

    /**
     * Each callback uses the same loading id 241, so stopLoadingAnimation ends the animation that
     * cardIssueStart began.
     */
    private CardIssuanceUtil.CardIssuanceListener cardIssuanceListener = new CardIssuanceUtil.CardIssuanceListener() {
        @Override
        public void cardIssueStart( ) {

            startLoadingAnimation( 241, true );
        }

        @Override
        public void cardIssueSuccess( ) {

            stopLoadingAnimation( 241 );
            showCommonAlertPopup( "", getString( R.string.msg_mycard_mobile_card_regist_complete ), null );

            if( !isActivityUnavailable( ) ){

                // On success the host activity refreshes its fragment data, and the logged-in view
                // is reapplied when a session exists.
                getMainActivity().refreshFragmentData( );
            }

            if ( UserManager.getInstance( ).getLoginContext().isLoggedIn( ) ) {

                setLoggedInView( true );
            }

        }

        @Override
        public void cardIssueFail( ) {

            stopLoadingAnimation( 241 );
            // Failure only stops the loading animation and shows a message; no stored state
            // changes.
            showCommonAlertPopup( "", getString( R.string.msg_mycard_mobile_card_regist_fail ), null );
        }

        @Override
        public void stopLoading( ) {

            stopLoadingAnimation( 241 );
        }
    };

    private void showNetworkErrorPopup( ) {

        // The confirm handler is empty; the popup only informs.
        showCommonAlertPopup( "", getString( R.string.msg_check_network_state ), new CommonAlarmPopup.UserActionListener( ) {

            @Override
            public void onClickConfirmBtn( ) {
            }
        } );
    }

    /**
     * 배너 클릭시 이동할 링크를 가져와 클릭에 따른 동작을 한다.
     * @param checkBannerIndex 클릭한 배너의 인덱스
     */
    private void openBannerLink( int checkBannerIndex ) {
        //error처리
        if ( bannerList == null || bannerList.size( ) <= checkBannerIndex ) {

            return;
        }

        //해당 배너 아이템 추출
        final BannerItemDto bannerItemDto = bannerList.get( checkBannerIndex );

        //링크를 추출
        if ( bannerItemDto == null ) {

            return;
        }

        String linkUrl = bannerItemDto.linkUrl;
        String bannerName = bannerItemDto.bannerName;

        // A banner with an empty link does nothing; otherwise a click event labelled with the
        // banner name is sent and the URL opens in the common web view under a fixed title.
        if ( !TextUtils.isEmpty( linkUrl ) ) {

            //구글 애널리틱스 이벤트 전송
            final Tracker tracker = getMainActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory( "클릭현황" )
                    .setAction( "링크" )
                    .setLabel( "/홈/메인 이벤트/" + bannerName )
                    .build());

            startActivity( CommonWebViewActivity.getLocalIntent( getMainActivity( ), "이벤트 상세", linkUrl ) );
        }
    }

    /*  onester 관련 애니메이션을 실행한다.  */
    private void waitForAnimationEnd( final AnimationDrawable ad ) {
        // Polls every 400 ms on a new Handler until the up animation reaches its last frame, then
        // stops it and starts the left-right animation. The chain ends early when onesterAnimation
        // no longer refers to the watched drawable, as after stopUpAni or stopAndClearAni clears
        // the field.
        new Handler( ).postDelayed( new Runnable( ) {

            @Override
            public void run( ) {

                if ( ad != onesterAnimation ) {

                    return;
                }
                // Compares the frame being drawn with the final one; any earlier frame schedules
                // another check.
                if ( ad.getCurrent( ) != ad.getFrame( ad.getNumberOfFrames( ) - 1 ) ) {

                    waitForAnimationEnd( ad );
                } else {

                    stopUpAni( );
                    startLeftRightAni( );
                }
            }
        }, 400 );
    }

    /**
     * Waits 500 ms and checks the activity again inside the delayed task, since it may finish in
     * between. The up drawable is created only if none is held, and a running animation returns
     * early, so repeated calls from loads and errors do not restart it; while the left-right
     * animation is running, the call also changes nothing.
     */
    public void startUpAni( ) {

        if(getMainActivity( ) == null || getMainActivity().isFinishing()){

            return;
        }

        new Handler( ).postDelayed( new Runnable( ) {

            @Override
            public void run( ) {

                if ( isActivityUnavailable( ) ) {

                    return;
                }

                // 최고 메모리용 애니메이션을 사용한다.
                if ( onesterAnimation == null ) {

                    onesterAnimation = ( AnimationDrawable ) getResources( ).getDrawable( R.anim.onester_main_up_ani );
                }

                if(onesterAnimation != null){

                    if(onesterAnimation.isRunning()){

                        return;
                    }

                    CompatibilitySupport.setViewBackground( onesterImg, onesterAnimation );
                    onesterAnimation.start( );
                    waitForAnimationEnd( onesterAnimation );
                }
            }
        }, 500L );
    }

    /**
     * Stops the character animation, removes it from the image background, detaches its callback
     * and drops the reference, which also ends any waitForAnimationEnd polling.
     */
    public void stopUpAni( ) {

        if ( onesterAnimation != null && onesterAnimation.isRunning() ) {
            onesterAnimation.stop();
        }

        onesterImg.setBackgroundDrawable( null );

        if (onesterAnimation != null) {

            onesterAnimation.setCallback(null);
            onesterAnimation = null;
        }

        recycleFrames(onesterAnimation);
    }

    /* // onester 관련 애니메이션을 실행한다  */

    // 애니메이션
    private void startLeftRightAni() {

        // Called only from waitForAnimationEnd once the up animation ends; it replaces
        // onesterAnimation with a new left-right drawable and starts it.
        if( isActivityUnavailable( ) ){

            return;
        }

        // 최고 메모리용 애니메이션을 사용한다.
        onesterAnimation = (AnimationDrawable) getResources( ).getDrawable( R.anim.onester_main_left_right_ani );
        if ( onesterAnimation != null ) {
            CompatibilitySupport.setViewBackground( onesterImg, onesterAnimation );
            onesterAnimation.start();
        }
    }

    /**
     * Same teardown as stopUpAni; onPause calls both in turn.
     */
    private void stopAndClearAni() {
        if (onesterAnimation != null && onesterAnimation.isRunning()) {
            onesterAnimation.stop();
        }

        onesterImg.setBackgroundDrawable(null);

        if (onesterAnimation != null) {

            onesterAnimation.setCallback(null);
            onesterAnimation = null;
        }

        recycleFrames(onesterAnimation);
    }

    /**
     * Recycles the bitmap of each BitmapDrawable frame, ignoring failures, then detaches the
     * drawable's callback; a null drawable returns at once.
     */
    private void recycleFrames(AnimationDrawable drawable) {
        if (drawable == null)
            return;
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            Drawable frame = drawable.getFrame(i);
            if (frame instanceof BitmapDrawable) {
                try{
                    ((BitmapDrawable)frame).getBitmap().recycle();
                }catch (Exception err)
                {

                }
            }
        }
        drawable.setCallback( null );
    }

    /**
     * Stores the play state in playing, and with two or more banners and a live activity switches
     * the button icon and description. Starting removes any pending tick and sends one at once; if
     * paused2 is set that tick only clears it, so the first move comes 3000 ms later. Stopping
     * removes pending ticks and sets paused2; with one banner or none, rotation stops and the
     * direction resets, and a null list changes only playing.
     */
    public void playBanner( boolean isPlaying ) {

        playing = isPlaying;

        //배너가 없으면 아무것도 하지 않고, 1개일경우 자동 롤링을 멈춘다.
        if ( bannerList != null ) {
            if ( bannerList.size( ) > 1 ) {

                if ( !isActivityUnavailable( ) ) {

                    //자동롤링을 할경우
                    if ( isPlaying ) {

                        bannerDirection = RIGHT_DIRECTION_BANNER;

                        playButton.setBackgroundResource( R.drawable.btn_main_stop );
                        // 시작하자 마자 실행하게 만든다.
                        bannerHandler.removeMessages(0);
                        bannerHandler.sendEmptyMessage(0);
                        playButton.setContentDescription( getResources( ).getString( R.string.talkback_main_home_fragment_stop_btn ) );
                    }
                    //멈출경우
                    else {
                        bannerDirection = NONE_DIRECTION_BANNER;
                        playButton.setBackgroundResource( R.drawable.btn_main_play );
                        bannerHandler.removeMessages(0);
                        paused2 = true;
                        playButton.setContentDescription( getResources( ).getString( R.string.talkback_main_home_fragment_play_btn ) );
                    }
                }
            }
            else {
                bannerDirection = NONE_DIRECTION_BANNER;
                bannerHandler.removeMessages(0);
            }
        }
    }

    /**
     * Self-rescheduling timer on message 0: each tick first posts the next one 3000 ms ahead, so
     * only removeMessages(0) ends the loop. A tick skips rotation when paused2 is set or the
     * previous switch was at most 300 ms ago, and clears paused2 either way.
     */
    private Handler bannerHandler = new Handler( ) {
        @Override
        public void handleMessage( Message msg ) {
            bannerHandler.sendEmptyMessageDelayed( 0, 3000 );

            if ( paused2 == true || ( System.currentTimeMillis( ) - lastSwitchTime <= switchIntervalMillis ) ) {

                paused2 = false;
                return;
            }
            lastSwitchTime = System.currentTimeMillis( );

            // Advances with wrap-around (with 4 banners, index 3 becomes 0), then runs the same
            // image update and animations as the right arrow without setting switching.
            if(bannerList.size() > 1) {

                if(bannerList.size( ) > 1) {
                    if ( bannerIndex + 1 == bannerList.size( ) ) {
                        bannerIndex = 0;
                    } else {
                        ++bannerIndex;
                    }
                }else{

                    bannerIndex = 0;
                }

                bannerDirection = RIGHT_DIRECTION_BANNER;

                updateBannerImages( );

                middleImgLayout.startAnimation( rightToLeftAnim );

                transRightMiddleImgLayout.startAnimation( tempLeftToRightAnim );
                transRightMiddleImgLayout.setVisibility( View.VISIBLE );
            }

            paused2 = false;
        }

    };

    /**
     * Ends a left move: hides the left transition layer and, if the move was manual during
     * playback, sets paused2 so the next tick is skipped; switching is cleared in every case.
     */
    private Animation.AnimationListener leftAnimationListener = new Animation.AnimationListener( ) {

        @Override
        public void onAnimationStart( Animation animation ) {

        }

        @Override
        public void onAnimationEnd( Animation animation ) {

            transLeftMiddleImgLayout.setVisibility( View.GONE );
            if ( playing && switching ) {

                paused2 = true;
            }
            switching = false;
        }

        @Override
        public void onAnimationRepeat( Animation animation ) {

        }
    };

    /**
     * Mirror of leftAnimationListener for the right layer, which automatic rotation also uses;
     * those moves leave switching false, so they never set paused2.
     */
    private Animation.AnimationListener rightAnimationListener = new Animation.AnimationListener( ) {

        @Override
        public void onAnimationStart( Animation animation ) {

        }

        @Override
        public void onAnimationEnd( Animation animation ) {

            transRightMiddleImgLayout.setVisibility( View.GONE );
            if ( playing && switching ) {

                paused2 = true;
            }
            switching = false;
        }

        @Override
        public void onAnimationRepeat( Animation animation ) {

        }
    };

    /**
     * Used to delay card issuance after a login result.
     */
    private Handler mainHandler = new Handler( );

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Only RESULT_OK acts; any other result for either request code is ignored.
        if ( requestCode == 152 ) {
            switch ( resultCode ) {
                case Activity.RESULT_OK://로그인 완료시

                    getMainActivity().checkStatus();

                    break;
                default :
                    break;
            }
        } else if (requestCode == REQUEST_CODE_REQUEST_MOBILE_CARD) {//모바일 카드 발급 요청 중 로그인 완료후 발급 진행

            switch (resultCode){

                case Activity.RESULT_OK :

                    // Card issuance starts 250 ms after the login result rather than inside this
                    // callback.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            requestMobileCardIssue();
                        }
                    }, 250L);
                    break;
                default :
                    break;
            }
        }
    }

    @Override
    public void setScrollTop() {
        // ScrollView clamps the negative offset to zero, so this scrolls to the top; nothing
        // happens when detached or before the view exists.
        if(getActivity() != null && scrollView != null) {

            scrollView.scrollTo(0, -1000);
        }
    }
}
