package com.platform.ea.framework;

import android.view.View;

/**
 * Click on a RecyclerView item; data is whatever the adapter put in the view's tag.
 */
public interface OnRecyclerItemClickListener {
    /**
     * data may be null when the adapter set no tag.
     */
    void onItemClickListener(View view, Object data);
}
