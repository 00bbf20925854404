package com.velretix.musen.view.banner.listener;

/**
 * A tap on a banner page, with that page's position in the banner's list.
 */
public interface OnItemClickListener {

	void onItemClick(int position);
}
