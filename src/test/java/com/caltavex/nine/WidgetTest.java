/*
 * Builds the shared widgets directly on the application context and runs them through display,
 * hide and destroy. The tests check adapter handling, the waterfall adapter's cell reuse, the
 * category panel's items and selection, and the round views' pixels. Native graphics mode lets
 * draw() produce real pixels for those checks.
 */
package com.caltavex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.caltavex.nine.info.TopNavigationInfo;
import com.caltavex.nine.widget.common.TTSButton;
import com.caltavex.nine.widget.common.TTSViewPager;
import com.caltavex.nine.widget.common.TTSWaterfallAdapter;
import com.caltavex.nine.widget.common.TTSWaterfallCellView;
import com.caltavex.nine.widget.common.TTSWaterfallListView;
import com.caltavex.nine.widget.round.RoundRectCoverView;
import com.caltavex.nine.widget.round.RoundRectView;
import com.caltavex.nine.widget.topmenu.ExtendedMenuBar;
import com.caltavex.nine.widget.topmenu.ExtendedMenuBarItem;
import com.caltavex.nine.widget.topmenu.TopMenuInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The shared widgets' own rules, which every screen built of them rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
    private Context mContext = null;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        mContext = AppHost.app();
    }

    @Test
    public void aButtonDropsItsBackgroundWhileHiddenAndGetsItBack() {
        TTSButton button = new TTSButton(mContext);
        button.setBackgroundResource(R.drawable.my_register_img);
        // The button is displayed once before hide, so hide has a background to drop and display
        // has one to restore.
        button.display();
        button.hide();
        assertNull(button.getBackground());
        button.display();
        assertNotNull(button.getBackground());
    }

    @Test
    public void pagersAndListsTakeAnAdapterOfAnyKind() {
        TTSViewPager pager = new TTSViewPager(mContext);
        PagerAdapter pages = new PagerAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        // A pager with an empty adapter gets through display, hide and destroy and still returns
        // that same adapter.
        pager.setAdapter(pages);
        pager.display();
        pager.hide();
        pager.destroy();
        assertSame(pages, pager.getAdapter());

        TTSWaterfallListView list = new TTSWaterfallListView(mContext);
        // The waterfall list takes a plain ArrayAdapter, not only TTSWaterfallAdapter.
        ArrayAdapter<String> rows = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, List.of("a"));
        list.setAdapter(rows);
        list.display();
        list.hide();
        list.destroy();
        assertSame(rows, list.getAdapter());
    }

    /**
     * Records the last item bound and whether hide reached this cell. Each override calls super
     * first, so the base behaviour still runs.
     */
    private static class Cell extends TTSWaterfallCellView {
        Object mShown = null;
        boolean mHidden = false;

        Cell(Context context) {
            super(context);
        }

        @Override
        public void setInfo(Object info) {
            super.setInfo(info);
            mShown = info;
        }

        @Override
        public void hide() {
            super.hide();
            mHidden = true;
        }
    }

    @Test
    public void aWaterfallHidesItsShownCellsAndBindsThemAgainAfterAChange() {
        final List<String> items = new ArrayList<String>(List.of("a", "b"));
        TTSWaterfallAdapter adapter = new TTSWaterfallAdapter(mContext) {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            protected TTSWaterfallCellView createView() {
                return new Cell(getContext());
            }
        };
        FrameLayout parent = new FrameLayout(mContext);
        // With a null convertView the adapter builds a cell through createView() and binds item 0
        // to it.
        Cell cell = (Cell) adapter.getView(0, null, parent);
        assertEquals("a", cell.mShown);
        adapter.display();
        // hide() on the adapter reaches the cells it has handed out.
        adapter.hide();
        assertTrue(cell.mHidden);

        items.set(0, "c");
        adapter.notifyDataSetChanged();
        // Passing the cell back as convertView reuses it and binds the changed item "c".
        assertSame(cell, adapter.getView(0, cell, parent));
        assertEquals("c", cell.mShown);
    }

    /**
     * TopNavigationInfo goes into a list of TopMenuInfo, so it is one; tagName and color are the
     * fields set here.
     */
    private static TopNavigationInfo category(String name) {
        TopNavigationInfo info = new TopNavigationInfo();
        info.tagName = name;
        info.color = Color.RED;
        return info;
    }

    @Test
    public void theMorePanelTakesATitleAndANewListOfCategories() {
        final List<Integer> chosen = new ArrayList<Integer>();
        ExtendedMenuBar panel = new ExtendedMenuBar(mContext);
        panel.setListener(new ExtendedMenuBar.Listener() {
            @Override
            public void onExtendedMenuBarHidden() {
            }

            @Override
            public void onExtendedMenuBarItemSelected(int index) {
                chosen.add(index);
            }

            @Override
            public void onExtendedMenuBarVisible() {
            }
        });
        panel.setTitle("选择商品分类");
        panel.setValue(new LinkedList<TopMenuInfo>(List.of(category("精选"), category("女装"), category("居家"))));
        // The second list replaces the first, so only its two items remain.
        panel.setValue(new LinkedList<TopMenuInfo>(List.of(category("美食"), category("数码"))));

        List<ExtendedMenuBarItem> items = AppHost.findAll(panel, ExtendedMenuBarItem.class);
        assertEquals(2, items.size());
        // A click on the second item reports index 1 and makes it the current item.
        items.get(1).performClick();
        assertEquals(List.of(1), chosen);
        assertEquals(1, panel.getCurrentItem());
    }

    private static Bitmap draw(View view, int size) {
        // Measures the view at exactly size by size pixels, lays it out and draws it into a new
        // ARGB bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void roundViewsDrawTheirShapesAtEachSizeAndOnEveryDraw() {
        RoundRectView round = new RoundRectView(mContext);
        round.leftMargin = round.topMargin = round.rightMargin = round.bottomMargin = 10;
        round.radius = 6;
        round.leftTopCorner = round.rightTopCorner = round.leftBottomCorner = round.rightBottomCorner = true;
        round.marginColor = Color.RED;
        round.borderColor = Color.GREEN;
        round.insideColor = Color.BLUE;
        // reset() is called after the fields are set, before any draw.
        round.reset();
        FrameLayout parent = new FrameLayout(mContext);
        parent.addView(round, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // At 100 px each margin is 10 px, so x=3 lies in the left margin and (50,50) is inside. At
        // 60 px the right margin covers x=50 to 59, which holds x=55.
        Bitmap big = draw(parent, 100);
        assertEquals(Color.RED, big.getPixel(3, 50));
        assertEquals(Color.BLUE, big.getPixel(50, 50));
        // At a smaller size the margin takes what was inside before.
        assertEquals(Color.RED, draw(parent, 60).getPixel(55, 30));

        // The cover is given no insideColor.
        RoundRectCoverView cover = new RoundRectCoverView(mContext);
        cover.leftMargin = cover.topMargin = cover.rightMargin = cover.bottomMargin = 10;
        cover.radius = 6;
        cover.marginColor = Color.RED;
        cover.borderColor = Color.GREEN;
        cover.reset();
        assertEquals(Color.RED, draw(cover, 100).getPixel(3, 50));
        Bitmap again = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Drawn again onto a fresh canvas without a new measure, the margin is still red and the
        // middle is not red.
        cover.draw(new Canvas(again));
        assertEquals(Color.RED, again.getPixel(3, 50));
        assertFalse(again.getPixel(50, 50) == Color.RED);
    }
}
