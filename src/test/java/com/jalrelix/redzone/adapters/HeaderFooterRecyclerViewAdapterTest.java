/*
 * Checks that the header/footer adapter numbers its items as headers, then content, then footers,
 * and hands each section's bind method a position counted from that section's own start. Parts
 * records every bind as the holder's part letter, a section letter and the position it received.
 * bindAll then creates and binds a holder for each adapter position, using the view type the
 * adapter reports for it. The record therefore shows which section's create and bind methods each
 * position reached.
 */
package com.jalrelix.redzone.adapters;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderFooterRecyclerViewAdapterTest {

    static class VH extends RecyclerView.ViewHolder {
        final String strPart;

        VH(ViewGroup parent, String strPart) {
            super(new View(parent.getContext()));
            this.strPart = strPart;
        }
    }

    static class Parts extends HeaderFooterRecyclerViewAdapter<VH, VH, VH> {
        /**
         * Plain mutable counts, so the test can reshape the sections between two bindAll calls.
         */
        int intHeaders = 2, intContent = 3, intFooters = 1;
        final List<String> arrBound = new ArrayList<>();

        protected int getHeaderItemCount() { return intHeaders; }
        protected int getFooterItemCount() { return intFooters; }
        protected int getContentItemCount() { return intContent; }
        protected VH onCreateHeaderItemViewHolder(ViewGroup parent, int type) { return new VH(parent, "H"); }
        protected VH onCreateFooterItemViewHolder(ViewGroup parent, int type) { return new VH(parent, "F"); }
        protected VH onCreateContentItemViewHolder(ViewGroup parent, int type) { return new VH(parent, "C"); }
        protected void onBindHeaderItemViewHolder(VH vh, int position) { arrBound.add(vh.strPart + "h" + position); }
        protected void onBindFooterItemViewHolder(VH vh, int position) { arrBound.add(vh.strPart + "f" + position); }
        protected void onBindContentItemViewHolder(VH vh, int position) { arrBound.add(vh.strPart + "c" + position); }

        /**
         * Runs the create-then-bind cycle a RecyclerView would run, once per position from 0 to
         * getItemCount() - 1.
         */
        List<String> bindAll() {
            ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
            // arrBound is shared by every bind, so it is cleared first; otherwise a second call
            // would return the first call's entries too.
            arrBound.clear();
            for (int i = 0; i < getItemCount(); i++) {
                onBindViewHolder(onCreateViewHolder(parent, getItemViewType(i)), i);
            }
            return arrBound;
        }
    }

    @Test
    public void headersThenContentThenFootersEachBoundAtItsOwnPosition() {
        Parts adapter = new Parts();
        // 2 headers + 3 content items + 1 footer = 6 positions.
        assertEquals(6, adapter.getItemCount());
        // Position 2 is the first content item, so it is bound as content position 0 ("Cc0"), and
        // position 5 as footer position 0 ("Ff0").
        assertEquals(Arrays.asList("Hh0", "Hh1", "Cc0", "Cc1", "Cc2", "Ff0"), adapter.bindAll());
        // With no content, positions 2 and 3 must go straight to the footers as footer positions 0
        // and 1.
        adapter.intContent = 0;
        adapter.intFooters = 2;
        assertEquals(Arrays.asList("Hh0", "Hh1", "Ff0", "Ff1"), adapter.bindAll());
    }
}
