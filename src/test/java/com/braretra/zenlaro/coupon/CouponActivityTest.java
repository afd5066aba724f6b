package com.braretra.zenlaro.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braretra.zenlaro.PhoneTest;
import com.braretra.zenlaro.SeedMember;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import device.Device;
import kr.co.ivlog.mobile.app.zenlaro.R;

public class CouponActivityTest extends PhoneTest {

    /** before: actions on the home tab first (kim closes the password-change notice). */
    static Device couponBox(String id, String password, String... before) throws Exception {
        Device device = SeedMember.login(id, password);
        for (String a : before) {
            device.act(a);
        }
        device.act("tap main_tab_my_one");
        device.act("tap coupon_layout");
        return device;
    }

    /** A usable coupon of the list opens its detail. */
    @Test
    public void couponOpensItsDetail() throws Exception {
        Device device = couponBox("hong", "test1234!");
        // The heading is expected to count the three usable coupons of this seed member.
        assertEquals("홍길동님의 쿠폰 3장", SeedMember.text(device, R.id.own_coupon_count_text));
        device.act("tap 아메리카노 1잔 무료");

        assertEquals(OneCouponDetailActivity.class, device.top().getClass());
        assertEquals("2026.12.01 ~ 2026.12.31", SeedMember.text(device, R.id.expiration_date_text));
        assertEquals("공항점 제외", SeedMember.text(device, R.id.use_place_text));
    }

    /** A coupon used at a store's terminal leaves the usable list for the used one. */
    @Test
    public void usedCouponMovesToTheUsedList() throws Exception {
        Device device = SeedMember.login("hong", "test1234!");
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("membership.server") + "/app/pos/useCpn.do").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("cpn_cd=C2026120001&mcht_no=M0101".getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"result\":0"));
        // The box is opened only after the server call, so the count drop from 3 to 2 comes from
        // the app's own request.
        device.act("tap main_tab_my_one");
        device.act("tap coupon_layout");
        assertEquals("홍길동님의 쿠폰 2장", SeedMember.text(device, R.id.own_coupon_count_text));
        // The sort spinner switches the list to used coupons, and the heading then counts those
        // instead.
        device.act("tap one_coupon_sort_sipnner");
        device.act("tap 사용한 쿠폰");
        assertEquals("홍길동님이 쓴 쿠폰 2장", SeedMember.text(device, R.id.own_coupon_count_text));
    }

    /** A member without coupons sees the empty notice and no list. */
    @Test
    public void noCouponsShowsTheEmptyNotice() throws Exception {
        Device device = couponBox("kim", "kim5678!", "tap actionbar_exit_btn");

        assertEquals(CouponActivity.class, device.top().getClass());
        // isShown requires the view and all its ancestors to be visible, so the notice must be
        // showing and the list must be hidden.
        assertTrue(device.top().findViewById(R.id.no_coupon_text).isShown());
        assertEquals("쿠폰이 없습니다.", SeedMember.text(device, R.id.no_coupon_text));
        assertFalse(device.top().findViewById(R.id.default_list).isShown());
    }

    /** A brand coupon link whose coupon is no longer in the box shows the server's notice; the use-store button then does nothing. */
    @Test
    public void brandCouponWithoutDetailIgnoresTheUseStoreButton() throws Exception {
        Device device = SeedMember.login("hong", "test1234!");
        // The deep link names coupon BC999, which is not in the member's box. The server's notice
        // appears and is confirmed, and the use-store tap must then leave the detail screen on
        // top.
        device.act("open zenlaro://open?action=M050806&brnd_cd=1&cpn_id=BC999");
        assertEquals(BrandCouponDetailActivity.class, device.top().getClass());
        device.act("tap buttonConfirm");
        device.act("tap used_store_btn");
        assertEquals(BrandCouponDetailActivity.class, device.top().getClass());
    }
}
