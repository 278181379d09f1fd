// Stand-in for vlayout's VirtualLayoutManager (com.alibaba.android.vlayout; Central's builds need
// the old support library): a vertical grid whose span sizes DelegateAdapter sets from each
// sub-adapter's LayoutHelper.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {
    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }
}
