package com.velretix.musen.view.banner.holder;

/**
 * Gives the banner a new page holder for each page it shows.
 */
public interface CBViewHolderCreator<Holder> {

	Holder createHolder();
}
