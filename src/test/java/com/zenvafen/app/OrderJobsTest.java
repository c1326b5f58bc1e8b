package com.zenvafen.app;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvafen.app.adapter.MyOrderAdapter;
import com.zenvafen.app.bean.MyOrderListBean;
import com.zenvafen.app.controller.MyOrderController;
import com.zenvafen.app.ui.activity.MainActivity;
import com.zenvafen.app.ui.activity.MyOrderActivity;
import com.zenvafen.app.ui.activity.OrderDetailsActivity;
import com.zenvafen.app.utils.TimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My orders. The seeded user's orders are shared in the JVM: the job test deletes the newest
 * finished order (ZV202502200003), the last-row test the oldest (ZV202412080001); nothing else deletes.
 */
@Config(qualifiers = "h2000dp") // room for every row of a tab
public class OrderJobsTest extends AppTestCase {

    /** "My" → finished orders → a tap shows the order's details → delete removes it from the list and the backend. */
    @Test
    public void finishedOrderDetailsThenDelete() {
        MainActivity main = loginWithPassword();
        click(main.findViewById(R.id.btn_order_complete));
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.order_viewpager)).getCurrentItem());
        RecyclerView list = list(orders, 2);
        assertEquals(Arrays.asList("订单编号：ZV202502200003", "已完成", "删除", "开始时间：2025-02-20 07:45:00",
                "使用地点：广东省/深圳市/福田区", "1天1小时30分钟 |", "￥126.80"), texts(list.getChildAt(0)));

        click(list.getChildAt(0));
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        assertEquals(Arrays.asList("订单详情", "返回", "订单已完成", "充电时长", "1天1小时30分钟", "订单金额", "126.80元",
                "预付金额", "150.00元", "优惠券", "9折权益", "计费规则", "峰谷分时计费", "开始时间", "2025-02-20 07:45:00",
                "结束时间", "2025-02-21 09:15:00", "使用地点", "广东省/深圳市/福田区", "订单编号", "ZV202502200003",
                "设备编号", "ZV0101A", "联系客服"), texts(details.getWindow().getDecorView()));

        int rows = list.getAdapter().getItemCount();
        click(list.getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals(Collections.singletonList("删除成功"), texts(ShadowToast.getLatestToast().getView())); // ToastUtils' own view
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        assertFalse(texts(list).contains("订单编号：ZV202502200003"));
        // the home shortcut opens all orders, as the backend now has them
        click(main.findViewById(R.id.btn_home_myorder));
        MyOrderActivity again = next(main, MyOrderActivity.class);
        assertEquals(0, ((ViewPager) again.findViewById(R.id.order_viewpager)).getCurrentItem());
        assertTrue(texts(list(again, 0)).contains("订单编号：ZV202503050004"));
        assertFalse(texts(list(again, 0)).contains("订单编号：ZV202502200003"));
    }

    /**
     * Each tab asks for its statuses (all = underway + finished) and a pull down reloads its first page; the "my"
     * shortcuts open their tabs; an underway order's details have no end time.
     */
    @Test
    public void tabsFilterByStatus() {
        MainActivity main = loginWithPassword();
        click(main.findViewById(R.id.btn_order_all));
        assertEquals(0, ((ViewPager) next(main, MyOrderActivity.class).findViewById(R.id.order_viewpager)).getCurrentItem());
        click(main.findViewById(R.id.btn_order_ing));
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.order_viewpager)).getCurrentItem());

        List<String> all = rows(orders, 0), underway = rows(orders, 1), finished = rows(orders, 2);
        assertEquals(new HashSet<>(Arrays.asList("INIT", "underway")), statuses(underway));
        assertTrue(new HashSet<>(Arrays.asList("finished", "refunded")).containsAll(statuses(finished)));
        assertFalse(finished.isEmpty());
        Set<String> both = new HashSet<>(underway);
        both.addAll(finished);
        assertEquals(new HashSet<>(all), both);
        assertEquals(all.size(), both.size());
        assertTrue(texts(list(orders, 1)).contains("进行中"));
        pull((View) list(orders, 1).getParent(), 100, 400);
        assertEquals(underway, rows(orders, 1));

        RecyclerView list = list(orders, 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("订单编号：ZV202503050004")) {
                click(list.getChildAt(i));
            }
        }
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        List<String> shown = texts(details.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("订单进行中", "40分钟", "15.20元", "50.00元", "未使用优惠券", "2025-03-05 20:10:00")));
        assertFalse(shown.contains("结束时间"));
    }

    /** Deleting the only row left leaves the tab's empty view (checked on a one-row list of the fragment's adapter). */
    @Test
    public void deletingTheLastRowShowsTheEmptyView() {
        loginWithPassword();
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent().putExtra("currentItem", 2));
        RecyclerView list = list(orders, 2);
        MyOrderAdapter adapter = (MyOrderAdapter) list.getAdapter();
        List<MyOrderListBean.ListBean> oldest = new ArrayList<>();
        for (MyOrderListBean.ListBean row : adapter.getData()) {
            if (row.getOrderId().equals("ZV202412080001")) {
                oldest.add(row);
            }
        }
        assertEquals(1, oldest.size());
        adapter.replaceData(oldest);
        idle();
        click(list.getChildAt(0).findViewById(R.id.iv_delete));
        assertTrue(adapter.getData().isEmpty());
        assertEquals(Collections.singletonList("暂无数据"), texts(list));
    }

    /** A recreated screen (a rotation) keeps each tab's own orders. */
    @Test
    public void tabsKeepTheirOrdersWhenRecreated() {
        loginWithPassword();
        ActivityController<MyOrderActivity> orders = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("currentItem", 1)).setup();
        List<String> underway = rows(orders.get(), 1);
        assertEquals(underway, rows(orders.recreate().get(), 1));
    }

    /** The second user's 11 finished orders: a load-more brings the 11th, and paging then ends. */
    @Test
    public void pagingEndsWithTheLastOrder() {
        loginWithPassword("13800138002");
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent().putExtra("currentItem", 2));
        assertEquals(10, rows(orders, 2).size());
        RecyclerView list = list(orders, 2);
        for (int i = 0; i < 2; i++) { // the list laid out tall enough for all rows, then a pull up
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 30000);
            pull((View) list.getParent(), 400, 100);
        }
        assertEquals(11, rows(orders, 2).size());
        assertEquals(2, new ViewModelProvider(orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.order_viewpager + ":2")).get(MyOrderController.class).getCurrentPage());
    }

    /** Durations: minutes up to an hour, then hours and minutes up to a day, then days, hours and minutes. */
    @Test
    public void durationTexts() {
        assertEquals("0分钟", TimeUtil.convertMinues("0"));
        assertEquals("60分钟", TimeUtil.convertMinues("60"));
        assertEquals("1小时1分钟", TimeUtil.convertMinues("61"));
        assertEquals("24小时0分钟", TimeUtil.convertMinues("1440"));
        assertEquals("1天0小时1分钟", TimeUtil.convertMinues("1441"));
        assertEquals("2天3小时7分钟", TimeUtil.convertMinues(String.valueOf(2 * 1440 + 3 * 60 + 7)));
        assertEquals("1小时35分钟", TimeUtil.calculateTimeDifference(0, 95 * 60000L + 59999));
        assertEquals("25小时0分钟", TimeUtil.calculateTimeDifference(25 * 3600000L, 0));
    }

    private static RecyclerView list(MyOrderActivity orders, int tab) {
        View page = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.order_viewpager + ":" + tab).getView();
        return page.findViewById(R.id.order_recyclerview);
    }

    /** The tab's orders as "orderId status", in list order. */
    private static List<String> rows(MyOrderActivity orders, int tab) {
        List<String> out = new ArrayList<>();
        for (MyOrderListBean.ListBean row : ((MyOrderAdapter) list(orders, tab).getAdapter()).getData()) {
            out.add(row.getOrderId() + " " + row.getOrderStatus());
        }
        return out;
    }

    private static Set<String> statuses(List<String> rows) {
        Set<String> out = new HashSet<>();
        for (String row : rows) {
            out.add(row.substring(row.indexOf(' ') + 1));
        }
        return out;
    }

    /** A finger drag on the list's refresh layout from one height to another: down pulls to refresh, up loads more. */
    private static void pull(View layout, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        idle();
    }
}
