/*
 * Lets a fragment switch its host's tabs by position.
 */
package ru.minonix.pear;

/**
 * Selects a navigation item (a tab) of the host's action bar by its position.
 */
public interface NavigationCallback {
	void selectNavigationItem(int itemPosition);
}
