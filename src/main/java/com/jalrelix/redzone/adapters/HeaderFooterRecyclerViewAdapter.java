/*
 * Maps a flat adapter position onto three parts laid out in order: headers, then content, then
 * footers. The item count is the sum of the three counts. The view type is picked from the range a
 * position falls in, and the create and bind calls are routed to the subclass's part-specific
 * methods. Binding subtracts the earlier parts' counts, so each part sees positions starting at 0.
 */
package com.jalrelix.redzone.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Lists header items first, then content items, then footer items. Each part is counted, created
 * and bound by its own methods, which get positions relative to that part.
 */
public abstract class HeaderFooterRecyclerViewAdapter<ContentVH extends RecyclerView.ViewHolder,
        HeaderVH extends RecyclerView.ViewHolder, FooterVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Internal view types; the subclass's create methods receive these values as their viewType
     * argument.
     */
    private static final int TYPE_HEADER = 0, TYPE_CONTENT = 1, TYPE_FOOTER = 2;

    @Override
    public int getItemCount() {
        return getHeaderItemCount() + getContentItemCount() + getFooterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With 1 header, 3 content and 2 footer items: position 0 is a header, positions 1 to 3
        // are content, and positions 4 and 5 are footers, for 6 items in all.
        if (position < getHeaderItemCount())
            return TYPE_HEADER;
        return position < getHeaderItemCount() + getContentItemCount() ? TYPE_CONTENT : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER)
            return onCreateHeaderItemViewHolder(parent, viewType);
        if (viewType == TYPE_CONTENT)
            return onCreateContentItemViewHolder(parent, viewType);
        // Any type other than header or content falls through to the footer creator.
        return onCreateFooterItemViewHolder(parent, viewType);
    }

    /**
     * The casts hold only while each create method returns the holder type that its part binds.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 1 header and 3 content items, position 3 binds as content index 2, and position 5
        // binds as footer index 5 - 1 - 3 = 1.
        int intHeaders = getHeaderItemCount(), intContent = getContentItemCount();
        if (position < intHeaders)
            onBindHeaderItemViewHolder((HeaderVH) holder, position);
        else if (position < intHeaders + intContent)
            onBindContentItemViewHolder((ContentVH) holder, position - intHeaders);
        else
            onBindFooterItemViewHolder((FooterVH) holder, position - intHeaders - intContent);
    }

    protected abstract int getHeaderItemCount();

    protected abstract int getFooterItemCount();

    protected abstract int getContentItemCount();

    protected abstract HeaderVH onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType);

    protected abstract FooterVH onCreateFooterItemViewHolder(ViewGroup parent, int footerViewType);

    protected abstract ContentVH onCreateContentItemViewHolder(ViewGroup parent, int contentViewType);

    protected abstract void onBindHeaderItemViewHolder(HeaderVH headerViewHolder, int position);

    protected abstract void onBindFooterItemViewHolder(FooterVH footerViewHolder, int position);

    protected abstract void onBindContentItemViewHolder(ContentVH contentViewHolder, int position);
}
