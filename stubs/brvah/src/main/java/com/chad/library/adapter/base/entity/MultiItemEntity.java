// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (no registry here serves that library):
// the one member its implementers use.
package com.chad.library.adapter.base.entity;

/**
 * A list item that tells its view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
