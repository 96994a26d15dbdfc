// Stand-in for RollViewPager's OnItemClickListener (not served by any registry here).
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
