// Stand-in for BRVAH 2.x's MultiItemEntity (com.chad.library, JitPack only): an item that names
// its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
