/*
 * Fragment activity base with a sliding menu: after the fragment base set-up, onCreate creates a
 * SlidingHelper, and state save and restore, view lookup, content views and key-up events all pass
 * through it. Content and menu fragments both replace the view in menu_frame, after the flag pair
 * picks the menu side and shadow.
 */
package com.telrovik.my.call.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.ActionMode;
import com.telrovik.my.call.R;
import com.slidingmenu.lib.SlidingMenu;

import unnamed.SlidingHelper;

public abstract class BaseSlidingFragmentActivity extends BaseFragmentActivity
{
	private SlidingMenu slidingMenu;
	private SlidingHelper slidingHelper;
	protected ActionMode actionMode;
	protected boolean initialized2;
	protected boolean actionModeStarted;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// set default data
		initialized2 = false;
		
		// get sliding helper and setup
		slidingHelper = new SlidingHelper(this);
		// The helper must exist and be set up before getSlidingMenu, which reads the menu from it.
		slidingHelper.setup();
		
		// get sliding menu reference
		slidingMenu = getSlidingMenu();
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		slidingHelper.restore(savedInstanceState);
	}
	
	@Override
	public View findViewById(int id)
	{
		View view = super.findViewById(id);
		// Views missing from the activity layout are looked up through the helper instead.
		return (view == null) ? slidingHelper.findView(id) : view;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		slidingHelper.save(outState);
	}
	
	@Override
	public void setContentView(int id)
	{
		// Inflated with no parent, so the root's own layout size is replaced by the match-parent
		// params below.
		setContentView(getLayoutInflater().inflate(id, null));
	}
	
	@Override
	public void setContentView(View v)
	{
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params)
	{
		// All setContentView overloads end here, so the helper attaches every content view.
		super.setContentView(v, params);
		slidingHelper.attach(v);
	}
	
	public final void setupMenuFrame()
	{
		attachMenuFrame(getLayoutInflater().inflate(R.layout.menu_frame, null));
	}
	
	private void attachMenuFrame(View v)
	{
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		attachBehind(v);
	}
	
	private void attachBehind(View v)
	{
		slidingHelper.attachBehind(v);
	}
	
	public final SlidingMenu getSlidingMenu()
	{
		return slidingHelper.getSlidingMenu();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The helper gets the key first; the superclass sees it only when the helper leaves it
		// unhandled.
		boolean handled = slidingHelper.onKeyUp(keyCode);
		if (!handled)
			handled = super.onKeyUp(keyCode, event);
		return handled;
	}
	
	public final void showMenu()
	{
		slidingMenu.f();
	}
	
	public final void showContent()
	{
		slidingMenu.d();
	}
	
	public final void showContentFragment(Fragment contentFragment)
	{
		replaceFragment(contentFragment, true, helper.tracker.animated);
	}
	
	public final void showMenuFragment(Fragment menuFragment)
	{
		replaceFragment(menuFragment, false, helper.tracker.animated);
	}
	
	private void replaceFragment(Fragment contentFragment, boolean forward, boolean animated)
	{
		// pick menu side and shadow from the two flags
		if (forward && !animated || !forward && animated) {
			slidingMenu.a(0);
			slidingMenu.c(R.drawable.shadow);
		}
		else {
			slidingMenu.a(1);
			slidingMenu.c(R.drawable.shadowright);
		}
		
		// attempt to replace fragments
		try {
			// Failures are swallowed, leaving the side and shadow already changed.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.menu_frame, contentFragment);
			transaction.commit();
		}
		catch (Exception e) {
			// do nothing -- unable to transition fragments
		}
	}
}
