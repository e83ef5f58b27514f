/*
 * Lifecycle companion bound to an Activity. setActivity stores the activity and, for a
 * BaseActivity, registers this object through addOnEventActivity. The lifecycle methods here are
 * empty hooks for subclasses. Both constructors resolve the activity first, then call setData,
 * which runs addOrder and then setNew as a construction-time hook. DestroyListener callbacks
 * registered with the object run in onDestroy and are then dropped.
 */
package com.lordaza.chuck.gps.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lordaza.chuck.gps.activity.BaseActivity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;

public class OnEventActivity implements Observer,Serializable {
	public boolean onStop=false;

	/**
	 * A set, so a listener added twice is held once, and firing order is not defined.
	 */
	HashSet<DestroyListener> hashSetDestroy = new HashSet<DestroyListener>();

	public Activity activity;
	
	
	/**
	 * If no Activity is found, the exception is printed, activity stays null, and setData still
	 * runs.
	 */
	public OnEventActivity(Context context) {
		try {
			if (context instanceof Activity) {
				setActivity((Activity) context);
			} else {
				setActivity(getActivity(context));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// setNew can be overridden and runs inside this constructor, so in a subclass it executes
		// before that subclass's field initializers and constructor body.
		setData();

	}
	
	private void setData() {
		addOrder();
	}

	public OnEventActivity() {
		Activity activity = BaseActivity.getBaseActivity();
		if (activity != null) {
			setActivity(activity);
		} else {
			// A single retry after 35 s, on the main thread. If there is still no activity, none
			// is set.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					Activity activity = BaseActivity.getBaseActivity();
					if (activity != null) {
						setActivity(activity);
					}
				}
			}, 35000);
		}
		// setData runs at once, before any delayed retry, so setNew may see a null activity.
		setData();
	}

	private Activity getActivity(Context context)
			throws Exception {
		// Unwraps nested ContextWrapper layers through getBaseContext until an Activity or a
		// non-wrapper context is reached.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}

		if (!(context instanceof Activity)) {
			throw new Exception("Unable to get Activity.");
		}
		return (Activity) context;
	}

	public void onDestroy() {
		// Each listener is isolated so one failure does not stop the rest. A copy is walked, so a
		// listener may remove itself; the set is then cleared, so listeners fire once.
		for (DestroyListener temDestroyListener : new HashSet<DestroyListener>(hashSetDestroy)) {
			TemException.runPrint(()-> { temDestroyListener.onDestroy(); });
		}
		hashSetDestroy.clear();
	};


	public void destroy() {
	};
	
	public void init() {
	};
	/**
	 * @return the activity
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * @param activity
	 *            the activity to set
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
		// A non-BaseActivity is still stored but not registered. The exception is thrown and
		// caught only to print a warning and stack trace naming the activity class.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).addOnEventActivity(this);
		} else {
			try {
				Class<? extends Activity> class1 = activity.getClass();
				throw new Exception("警告：OnEventActivity没有与BaseActivity关联，一些方法将不可调用,当前对象为"
						+ class1.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onCreate(Bundle savedInstanceState){
	}
	
	public void onResume(){
	}
	public void onPause(){
	}

	public void onCreate() {
		
	}
	
	
	public void onRestart(){
	}


	public void onStart() {
		
	}

	public void onStop(){
		
	}
	
	@Override
	public void update(Observable observable, Object data) {
		
	}
	public void addDestroyListener(DestroyListener destroyListener) {
		hashSetDestroy .add(destroyListener) ;
	}
	public void removeDestroyListener(DestroyListener destroyListener) {
		hashSetDestroy.remove(destroyListener) ;
	}
	protected void addOrder() {
		setNew();
	}
	protected void setNew() {
	};
	
	public void start() {
		
	}
	public void stop() {
		
	}
	public interface DestroyListener {
		public void onDestroy();
	}

}
