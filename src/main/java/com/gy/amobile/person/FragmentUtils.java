/*
 * Static helpers that run support-library fragment transactions on an activity's FragmentManager,
 * targeting a given container id. The replace variants swap the container's content; the add
 * variants add a fragment only when it is not yet added and hide a given main fragment. Every
 * variant pushes an unnamed back-stack entry, so popBackStack, as in fragmentPopBackStack, undoes
 * it. Every commit uses commitAllowingStateLoss, so calls made after the activity saved its state
 * do not throw, but the change can be lost when the activity is restored.
 */
package com.gy.amobile.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/*********************************************************************
 * 功能描述: Fragment插入替换操作封装
 * 
 */
public class FragmentUtils {
	/**
	 * Open transition applied only by the animated variants; the NoDrawing ones skip
	 * setTransition.
	 */
	private static final int TRANSIT = FragmentTransaction.TRANSIT_FRAGMENT_OPEN; 
	 
	/**
	 * A null activity or fragment returns silently; null args keeps whatever arguments the
	 * fragment already has.
	 */
	public static void replaceFragment(FragmentActivity activity , Fragment fragment, Bundle args , int contentViewId) { 
		if(activity == null || fragment == null) 
			return; 
			 
		if(args!= null)
			fragment.setArguments(args); 
			 
		// 获取fragment manager 管理者
		FragmentManager fragmentManager = activity.getSupportFragmentManager(); 
		FragmentTransaction transaction = fragmentManager.beginTransaction(); 
		// 添加动画
		transaction.setTransition(TRANSIT); 
		// 替换
		transaction.replace(contentViewId, fragment); 
		// 添加到回退栈
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss(); 
	}

	/********************************************************************* 
	 * 功能描述: 不带动画Fragment替换
	 */
	public static void replaceNoDrawingFragment(FragmentActivity activity,Fragment fragment, Bundle args, int contentViewId) {
		if (activity == null || fragment == null)
			return;

		if (args != null)
			fragment.setArguments(args);

		// 获取fragment manager 管理者
		FragmentManager fragmentManager = activity
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		// 替换
		transaction.replace(contentViewId, fragment);
		// 添加到回退栈
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}
	 
	/********************************************************************* 
	 * 功能描述: 带动画添加Fragment，隐藏当前Fragment
	 */
	public static void addFragment(FragmentActivity activity , Fragment fragment,Fragment mainFragment,Bundle arguments, int resViewId) { 
		// mainFragment is the fragment to hide. Arguments are set only when fragment is not yet
		// added; otherwise no transaction runs.
		if(activity == null || fragment == null) 
			return; 
		
		if(!fragment.isAdded()){
			if(arguments != null)
				fragment.setArguments(arguments);
			FragmentManager manager = activity.getSupportFragmentManager(); 
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.setTransition(TRANSIT); 
			transaction.add(resViewId, fragment);
			// mainFragment goes to hide without the null check applied to activity and fragment.
			transaction.hide(mainFragment);
			transaction.show(fragment);  
			transaction.addToBackStack(null); 
			transaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * 不带动画添加Fragment，隐藏当前Fragment
	 * @param activity
	 * @param fragment
	 * @param mainFragment
	 * @param arguments
	 * @param resViewId
	 */
	public static void addNoDrawingFragment(FragmentActivity activity, Fragment fragment,Fragment mainFragment, Bundle arguments, int resViewId) {
		if (activity == null || fragment == null)
			return;
		try {
			// Here arguments are set before the isAdded check, so they are applied even when no
			// transaction follows; any exception from these steps is printed and swallowed.
			if (arguments != null)
				fragment.setArguments(arguments);

			if (!fragment.isAdded()) {
				FragmentManager manager = activity
						.getSupportFragmentManager();
				FragmentTransaction transaction = manager
						.beginTransaction();
				transaction.add(resViewId, fragment);
				transaction.hide(mainFragment);
				transaction.show(fragment);
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 回退
	 */
	public static void fragmentPopBackStack(FragmentActivity activity) {
		if (activity == null )
			return;

		// popBackStack only queues the pop and returns at once; on an empty back stack it does
		// nothing.
		activity.getSupportFragmentManager().popBackStack();
	}
	
	/********************************************************************* 
	 * 功能描述: 移除Fragment
	 */
	public static void removeFragment(FragmentActivity activity , Fragment fragment) { 
		if(activity == null || fragment == null) 
			return; 
 
		if(! (fragment instanceof Fragment)) 
			return; 
		FragmentManager manager = activity.getSupportFragmentManager(); 
		FragmentTransaction transaction = manager.beginTransaction(); 
		     
		// When the fragment is not added, the transaction is committed empty and changes nothing.
		if(fragment.isAdded()) 
			transaction.remove(fragment); 
	 
		transaction.commitAllowingStateLoss(); 
	}
}
