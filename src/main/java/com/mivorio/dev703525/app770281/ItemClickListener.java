/*
 * Single-method callback that is told the position of a clicked item.
 */
package com.mivorio.dev703525.app770281;

public interface ItemClickListener {
    void onItemClick(int position);
}
