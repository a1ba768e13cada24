/*
 * Base for list screens that pause the shared image loader while the list moves. On every resume
 * it installs a PauseOnScrollListener built from the two flags. The flags survive instance-state
 * save and restore under fixed keys. listView must be assigned by the subclass before onResume
 * runs, or installing the listener fails on null.
 */
package com.zalrara.la.base.activity;

import android.os.Bundle;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class LaAbsListViewBaseActivity extends LaBaseActivity{
	
	 protected AbsListView         listView;

	    protected boolean             pauseOnScroll = false;
	    /**
	     * Defaults pause loading during flings but not during ordinary scrolls.
	     */
	    protected boolean             pauseOnFling  = true;

	    /**
	     * A new listener is built each time, so flag changes take effect at the next resume;
	     * setOnScrollListener replaces any listener already on the list.
	     */
	    private void applyScrollListener() {
	        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	    }

	    /** Restore saved params: pauseOnScroll, pauseOnFling */
	    @Override
	    public void onRestoreInstanceState(Bundle state) {
	        super.onRestoreInstanceState(state);
	        // The fallback values match the field initializers, so a bundle without these keys
	        // restores the defaults.
	        pauseOnScroll = state.getBoolean("STATE_PAUSE_ON_SCROLL", false);
	        pauseOnFling = state.getBoolean("STATE_PAUSE_ON_FLING", true);
	    }

	    /** Set scrolling listener for list view */
	    @Override
	    public void onResume() {
	        super.onResume();
	        applyScrollListener();
	    }

	    /** Save current params: pauseOnScroll, pauseOnFling */
	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
	        outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	    }

}
